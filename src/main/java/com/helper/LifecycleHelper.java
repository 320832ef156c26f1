package com.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evtadex.base.SensorListener;

/**
 * Feeds the accelerometer to a SensorListener while its screen runs (start in onResume, stop in
 * onPause). The x and y readings are smoothed (a rolling low-pass filter, so a tilt comes
 * through and jitter does not); z is passed as read, with the event's timestamp in ns.
 */
public class LifecycleHelper implements SensorEventListener {

	/** Weight of a new reading in the rolling x and y values. */
	static final float FILTER = 0.2f;

	public SensorListener listener;

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private boolean started;
	private boolean hasReading;
	private float rollingX, rollingY;

	public void init(Activity activity) {
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/** Does nothing before init, when the device has no accelerometer, or when already started. */
	public void start() {
		if (started || accelerometer == null) {
			return;
		}
		started = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop() {
		if (started) {
			sensorManager.unregisterListener(this);
			started = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		if (hasReading) {
			rollingX = x * FILTER + rollingX * (1 - FILTER);
			rollingY = y * FILTER + rollingY * (1 - FILTER);
		} else {
			rollingX = x;
			rollingY = y;
			hasReading = true;
		}
		if (listener != null) {
			listener.onSensorChanged(rollingX, rollingY, event.values[2], event.timestamp);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
