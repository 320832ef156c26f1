/*
 * Holds app-wide configuration as public static strings: request endpoints for search, key
 * retrieval, push news, statistics and site lists, names of stored preference keys, and storage
 * directories. Every directory path is built by prefixing appDirPath. These concatenations run
 * once at class initialization, so reassigning appDirPath or a host field afterwards leaves the
 * derived values unchanged.
 */
package com.oa.eastfirst.util;

/**
 * None of the fields are final, so any caller may overwrite them at runtime, and readers see
 * whatever value was last assigned.
 */
public class AppConstants {

    /*百度搜索地址  */
    public static String baiduSearchUrl = "http://m.baidu.com/s?from=YOUR_FROM_ID&word=";

    /* 获取秘钥接口 */
    public static String keyUrl = "http://api-v1.example/getkey/key";

    /* 应用标识 */
    public static String appKey = "YOUR_APP_KEY";

    /* 获取推送新闻详情接口 */
    public static String pushNewsUrl = "http://push.example/getpushnews";

    /* 推送新闻URL */
    public static String notifyUrlKey = "notify_url";

    /* 查询top20新闻更新状态提示 */
    public static String top20NewsIdKey = "top20news_id";

    /* 查询top20新闻中间间隔时间 */
    public static String refreshTimeKey = "refresh_time";

    /* 目录地址 */
    public static String appDirPath = "/gsbrowser";

    /* 图标缓存地址 */
    public static String webIconDir = appDirPath + "/webicon";
    /* 图标缓存地址 */
    public static String webTouchIconDir = appDirPath + "/webTouchicon";

    /* 文件缓存路径 */
    public static String fileDir = appDirPath + "/file";

    /* 存储位置 */
    public static String configName = "config";

    /* 判断是否刚刚操作活动标识字段 */
    public static String activityTimeKey = "is_Activity_Time";

    /* 扩展程序地址 */
    public static String downloadExtensionDir = appDirPath + "/downloadextension";

    /* 弹出导航微调框使用版本 */
    public static String controlDialogKey = "contril_dialog";

    /* 在线统计地址 */
    public static String onlineStatsUrl = "http://stats.example/appstatistics/online";

    /* 安装统计地址 */
    public static String installStatsUrl = "http://stats.example/appstatistics/install";

    /* 点击统计地址 */
    public static String clickStatsUrl = "http://stats.example/appstatistics/click";

    /* 功能数据 */
    public static String websiteListUrl = "http://sites.example/api/WebsiteList.aspx";

    /* 
     * ------------------------------------------------
     * 红包
     * ------------------------------------------------
     */
    public static String testHost = "staging.example";
    /**
     * The message endpoints below are composed from testHost, so with these values both of them
     * target the staging host.
     */
    public static String productionHost = "stats.example";

    // sendmsg config
    public static String messageConfigUrl = "http://" + testHost + "/sendmsg/config?plantform=android";

    // sendmsg list
    public static String messageListUrl = "http://" + testHost + "/sendmsg/get_list?plantform=android";

    /* 红包刷新时间 */
    public static String messageRefreshTimeKey = "message_refresh_time";

    /* 红包金额限制 */
    public static String bonusLimitKey = "bonus_limit";

}
