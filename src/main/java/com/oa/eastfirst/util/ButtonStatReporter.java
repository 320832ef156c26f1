/*
 * Reports a button click by joining device, app, OS, network, button and page fields with tab
 * characters and submitting the line to the click-stats URL through EncodedRequestSubmitter.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.account.EncodedRequestSubmitter;
import com.songheng.framework.util.CommonUtils;

public class ButtonStatReporter {
    public static void reportButtonClick(String btnname,String pagename) {
        String utfcode = "\t";
        // Field order forms the record layout, so inserting or moving a field shifts every later
        // tab-separated column.
        String title= NetworkUtil2.getDeviceId(UiUtils.getContext())
                +utfcode+AppConstants.appKey
                +utfcode+ "gsbrowser"
                +utfcode+ "gsbAndroid"
                +utfcode+CommonUtils.getVersionName(UiUtils.getContext())
                +utfcode+ "Android"
                +utfcode+CommonUtils.getOsVersion()
                +utfcode+NetworkUtil.getNetworkType(UiUtils.getContext())
                +utfcode+btnname
                +utfcode+pagename
                +utfcode+ "gsbrowser";
        System.out.println("btnname=" + btnname);
        EncodedRequestSubmitter.submitEncodedRequest(AppConstants.clickStatsUrl, title);
        }


}
