/*
 * Holds the account-service endpoints as mutable static strings, covering login, uid lookup,
 * third-party login, registration activation, binding, mobile binding, unbinding and account
 * lookup by uid.
 */
package com.oa.eastfirst.util;

public class ApiUrls {

	public static String loginUrl = "http://account.example/ucenter/otheruser/login";
	
	public static String getUidUrl = "http://account.example/ucenter/otheruser/getuid";

	/**
	 * Several endpoints use a bare IP host rather than the named host the others share; all of
	 * them use plain HTTP.
	 */
	public static String otherLoginUrl = "http://203.0.113.10/ucenter/otheruser/otherlogin";
	
	public static String regActiveUrl = "http://203.0.113.10/sendmsg/reg_active";
	
	public static String bindingUrl = "http://203.0.113.10/ucenter/otheruser/binding";
	
	public static String bindingMobileUrl = "http://account.example/ucenter/otheruser/bindingmobile";
	
	public static String unbindingUrl = "http://account.example/ucenter/otheruser/unbinding";
	
	public static String getAccountsByUidUrl = "http://account.example/ucenter/otheruser/getaccoutsbyuid";
}
