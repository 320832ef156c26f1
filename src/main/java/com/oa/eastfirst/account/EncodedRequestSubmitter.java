/*
 * Queues an EncodedRequestTask for the URL and content on the shared TaskExecutor and returns at
 * once.
 */
package com.oa.eastfirst.account;

import com.oa.eastfirst.weather.TaskExecutor;

public class EncodedRequestSubmitter {
    public static void submitEncodedRequest(String url, String content) {
        TaskExecutor.getInstance().execute(new EncodedRequestTask(content, url));
    }
}
