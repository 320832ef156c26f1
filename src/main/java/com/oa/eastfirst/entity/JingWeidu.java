package com.oa.eastfirst.entity;

/**
 * Coordinates of one rain-map area, read by Gson from the "jingweidu" map: jingdu is the
 * longitude, weidu the latitude.
 */
public class JingWeidu {
	double jingdu;
	double weidu;

	public double getJingdu() {
		return jingdu;
	}

	public double getWeidu() {
		return weidu;
	}
}
