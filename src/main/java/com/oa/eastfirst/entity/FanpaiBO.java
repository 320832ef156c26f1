package com.oa.eastfirst.entity;

/**
 * One feedback category of the feedback screen: its name, colour and whether it is chosen.
 */
public class FanpaiBO {
	private String name;
	private int color;
	private boolean selected;

	public FanpaiBO(String name, int color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
