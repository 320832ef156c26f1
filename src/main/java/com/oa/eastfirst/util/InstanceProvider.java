/*
 * Lazily creates one KeyFetcher and returns that same instance on every call.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.weather.KeyFetcher;

public class InstanceProvider {
	private static KeyFetcher instance;
	public static KeyFetcher getInstance(){
		if(instance==null){
			instance=new KeyFetcher();
		}
		return instance;
	}
}
