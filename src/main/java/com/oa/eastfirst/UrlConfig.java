package com.oa.eastfirst;

/**
 * Addresses of the points screen's web pages. The feedback page takes the channel key ("ad" or
 * "zz") at its end.
 */
public class UrlConfig {
    public static String feedbackUrl = "http://points.example/feedback?from=";
}
