/*
 * A Runnable whose run does nothing and that only keeps its handler.
 */
package com.oa.eastfirst.fragemnt;

class EmptyRunnable implements Runnable {

	final WeatherDetailHandler owner;

	EmptyRunnable(WeatherDetailHandler weatherdetailhandler) {
		owner = weatherdetailhandler;
	}

	@Override
	public void run() {
	}
}
