package com.oa.eastfirst.account;

import com.oa.eastfirst.weather.TaskExecutor;

public class EncodedRequestSubmitter {
    public static void submitEncodedRequest(String s, String s1) {
        TaskExecutor.getInstance().execute(new EncodedRequestTask(s1, s));
    }
}
