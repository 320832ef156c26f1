package com.oa.eastfirst.entity;

/**
 * A tag anchor on the warning map: the area code and the anchor point with its tag size, in px.
 */
public class PositionAndWidthBO {
	String id;
	float x;
	float y;
	float width;
	float height;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
