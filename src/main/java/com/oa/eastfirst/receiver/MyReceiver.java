/*
 * Broadcast receiver whose onReceive ignores every intent it is given; its text field starts null.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver{
	
	String text=null;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
