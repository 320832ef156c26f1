/*
 * Holds host names and page URLs as mutable static strings. The page URLs are built from mainHost
 * once, when the class initializes, so reassigning mainHost later leaves them unchanged.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.application.BaseApplication;

public class ServerUrls {
    public static String configHost = "settings.example";
    public static String mainHost = "portal.example";
    public static String dataHost = "stats.example";
    public static String trackingHost = "metrics.example";
    public static String testUrl = "http://" + mainHost + "/test.html";
    /**
     * URLs ending in a parameter name and an equals sign expect the caller to append the value.
     */
    public static String pointUrl = "http://" + mainHost + "/point?k=";
    public static String mallUrl = "http://" + mainHost + "/mall2?k=";
    public static String integralRuleUrl = "http://" + mainHost + "/integralrule";
    public static String mallSuccessUrl = "http://" + mainHost + "/mall/success";
    public static String mallFailureUrl = "http://" + mainHost + "/mall/failure";
    public static String historyUrl = "http://" + mainHost + "/history?accid=";
    public static String historyDetailId2Url = "http://" + mainHost + "/history/detail/id/2";
    public static String historyDetailId1Url = "http://" + mainHost + "/history/detail/id/1";
    /**
     * Built from BaseApplication.TTKP_DFSHURUFA as it stands when this class initializes.
     */
    public static String regLogUrl = "http://" + BaseApplication.TTKP_DFSHURUFA + "/reglog/newuser?k="; // 注册接口
}
