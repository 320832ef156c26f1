/*
 * Lazily creates one AQuery from the first caller's context and returns that same instance on
 * every later call, whatever context is passed then.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.androidquery.AQuery;

public class AQueryProvider {
	private static AQuery instance;
	public static AQuery getInstance(Context context){
		if(instance==null){
			instance=new AQuery(context);
		}
		return instance;
	}
}
