package com.oa.eastfirst;

/**
 * The web page screen the points screen opens by action (gift and coupon stores): the manifest
 * gives com.oa.eastfirst.message.IntegralActivity this action; the address goes in "url".
 */
public class novelActivity {
    public static final String RECEIVE_SEARCH_BROADCASTER = "com.oa.eastfirst.RECEIVE_SEARCH_BROADCASTER";
}
