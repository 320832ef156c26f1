package com.oa.eastfirst.entity;

/**
 * A grid item shown as an icon (drawable resource id) above a text.
 */
public class GridViewTopIconBottomTextBO {

	private int resId;
	private String text;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
