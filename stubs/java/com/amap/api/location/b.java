package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): the client's options, with the
 * obfuscated member names location/CityLocator calls.
 */
public class b {
	/** Location mode. */
	public enum a_2 {
		Hight_Accuracy
	}

	a_2 mode = a_2.Hight_Accuracy;
	boolean onceLocation;
	boolean mockEnable;
	boolean needAddress = true;
	boolean wifiActiveScan;
	long interval = 2000L;

	public b a(a_2 mode) {
		this.mode = mode;
		return this;
	}

	/** Stop after the first result. */
	public b a(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	/** Accept mock locations. */
	public b b(boolean mockEnable) {
		this.mockEnable = mockEnable;
		return this;
	}

	/** Look up the address (city, district) of each fix. */
	public b c(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	/** Actively scan wifi (kept; Android's providers decide themselves). */
	public b d(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
		return this;
	}

	/** Milliseconds between fixes. */
	public b a(long interval) {
		this.interval = interval;
		return this;
	}
}
