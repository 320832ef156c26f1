package com.oa.eastfirst.entity;

/**
 * One animated segment of a chart line: it is drawn from its start to (currX, currY), which a
 * property animator moves towards its end through setCurrX and setCurrY.
 */
public class DynamicDrawBo {

	public float startX, startY, endX, endY;
	public float currX, currY;
	public boolean shouldDraw;
	public boolean animEnd;

	public DynamicDrawBo(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.currX = startX;
		this.currY = startY;
	}

	public void setCurrX(float currX) {
		this.currX = currX;
	}

	public void setCurrY(float currY) {
		this.currY = currY;
	}
}
