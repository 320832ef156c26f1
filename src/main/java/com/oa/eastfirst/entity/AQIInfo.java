/*
 * Holds one hour of air-quality readings, each kept as text exactly as received. Every field has a
 * getter and a setter, and the object is Serializable.
 */
package com.oa.eastfirst.entity;

import java.io.Serializable;

/**
 * One hour of air quality: AQI and the pollutants (n2 holds the reply's no2).
 */
public class AQIInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String aqi;
	private String pm2_5;
	/**
	 * The accessors follow the field's name, so they are getN2 and setN2.
	 */
	private String n2;
	private String pm10;
	private String o3;
	private String time;


	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getPm2_5() {
		return pm2_5;
	}

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

	public String getN2() {
		return n2;
	}

	public void setN2(String n2) {
		this.n2 = n2;
	}

	public String getPm10() {
		return pm10;
	}

	public void setPm10(String pm10) {
		this.pm10 = pm10;
	}

	public String getO3() {
		return o3;
	}

	public void setO3(String o3) {
		this.o3 = o3;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
