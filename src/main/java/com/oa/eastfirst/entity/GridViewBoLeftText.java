package com.oa.eastfirst.entity;

/**
 * A grid item shown as a colour swatch (an ARGB value) left of a text.
 */
public class GridViewBoLeftText {

	private int color;
	private String text;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
