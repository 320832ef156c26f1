/*
 * Turns a page title delivered as a DataEvent into a weather result code. It strips the title
 * tags, appends "|" and the task's city, and posts the code from WeatherTask.handleResponse to the
 * task's handler, or 16 if anything throws.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

class TitleListener extends TaskHost.NullListener {
	final WeatherTask task;

	TitleListener(WeatherTask weathertask,com.oa.eastfirst.util.TaskHost taskhost) {
		// NullListener is an inner class, so its constructor must be called on a TaskHost
		// instance.
		taskhost.super();
		this.task = weathertask;
	}

	@Override
	public void onEvent(com.oa.eastfirst.util.TaskHost.DataEvent dataevent) {
		String result = "";
		try{
			result = dataevent.getData().toString();
			result = result.replace("<title>", "");
			result = result.replace("</title>", "");

			if (!TextUtils.isEmpty(result)) {
				// Appending the city guarantees the '|' that handleResponse needs for text
				// beginning with "cmd:".
				result = result + "|" + task.city;
			}		
			task.handler.sendEmptyMessage(task.handleResponse(result));
		}catch(Exception e){
			task.handler.sendEmptyMessage(16);
		}
	}
}
