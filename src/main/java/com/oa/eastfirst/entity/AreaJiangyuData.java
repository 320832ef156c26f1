package com.oa.eastfirst.entity;

/**
 * One rainfall entry of an area, read by Gson: the time ("yyyy-MM-dd HH:mm") and the rain in mm.
 */
public class AreaJiangyuData {
	String time;
	float value;

	public String getTime() {
		return time;
	}

	public float getValue() {
		return value;
	}
}
