/*
 * Runs on the Timer thread and only forwards each tick as a what=1 message to the service's
 * handler, so the real work runs on the handler's thread.
 */
package com.oa.eastfirst.logic;

import android.os.Message;

import java.util.TimerTask;

class AutoUpdateTimerTask extends TimerTask {
	final ApplicationService service;
	
	AutoUpdateTimerTask(ApplicationService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		Message message = new Message();  
		message.what = 1;  
		service.handler.sendMessage(message); 
	}
}
