/*
 * Holds a single shortTitle string with a plain getter and setter.
 */
package com.oa.eastfirst.entity;

public class YujingdituDetail {
	String shortTitle;

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
}
