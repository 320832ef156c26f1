/*
 * Decides from preferences whether an automatic weather update is due: an on/off toggle, the
 * stored last update time and an interval choice. The single instance holds no state of its own;
 * callers check shouldAutoUpdate and then call recordUpdateTime, which is what restarts the
 * interval.
 */
package com.oa.eastfirst.logic;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

public class WeatherUpdatePolicy {
	private static WeatherUpdatePolicy instance = new WeatherUpdatePolicy();

	private WeatherUpdatePolicy() {
	}

	public static WeatherUpdatePolicy getInstance() {
		return instance;
	}

	public void recordUpdateTime() {
		long currTime = System.currentTimeMillis();
		DefaultPrefs.putLong(UiUtils.getContext(),
				"last_update_weather_time", currTime);
	}

	public boolean shouldAutoUpdate() {
		boolean autoUpdateToggle = DefaultPrefs.getBoolean(
				UiUtils.getContext(), "auto_update_toogle",
				true);
		if (!autoUpdateToggle) {
			return false;
		}
		boolean result = false;
		long lastUpdateTime = DefaultPrefs.getLong(
				UiUtils.getContext(),
				"last_update_weather_time", -1);
		long currTime = System.currentTimeMillis();
		int autoUpdateInterval = DefaultPrefs.getInt(UiUtils.getContext(),
				"auto_update_interval", 0);
		// A missing (-1), negative or future stored time means update now, so a clock set
		// backwards does not hold updates off.
		if (lastUpdateTime == -1 || lastUpdateTime < 0
				|| lastUpdateTime > currTime) {
			return true;
		}
		// Whole hours elapsed, truncated: 2h59m gives 2, so with interval choice 1 (3 hours) the
		// result is false.
		int compareValue = (int) ((currTime - lastUpdateTime) / (1000 * 60 * 60));
		switch (autoUpdateInterval) {
		case 0:
			if (compareValue < 1)
				result = false;
			else
				result = true;
			break;
		case 1:
			if (compareValue < 3)
				result = false;
			else
				result = true;
			break;
		case 2:
			if (compareValue < 6)
				result = false;
			else
				result = true;
			break;
		case 3:
			if (compareValue < 24)
				result = false;
			else
				result = true;
			break;
		// Any interval value outside 0 to 3 makes every check due.
		default:
			result = true;
			break;
		}
		return result;
	}
}
