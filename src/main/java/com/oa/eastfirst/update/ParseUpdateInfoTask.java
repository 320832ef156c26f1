/*
 * Carries the downloaded update text to the UI thread and passes it to UpdateChecker2.onCheckInfo.
 */
package com.oa.eastfirst.update;

class ParseUpdateInfoTask implements Runnable {
	final String info;
	final FetchUpdateInfoTask fetchTask;
	ParseUpdateInfoTask(FetchUpdateInfoTask fetchTask, String info) {
		this.fetchTask = fetchTask;
		this.info = info;
	}
	@Override
	public void run() {
		fetchTask.owner.onCheckInfo(info);
	}
}
