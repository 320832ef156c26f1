package com.oa.eastfirst.gldraw;

/**
 * One line figure of WaveRenderer (type 0 the grid, type 1 the curve), with the drawer holding
 * its lines and its place, motion, rotation and scale.
 */
public class WaveSprite {
	public int type;
	public GraphLinesDrawer drawer;
	public float width, height;
	public boolean active;
	public float alpha, alphaRate;
	public float scale, offset, angle;
	public float startX, startY;
	public float x, y;
	public float initVelocityX, initVelocityY;
	public float velocityX, velocityY;
	public float accelX, accelY;
	public float spin, spinAccel;
	public float rotation, startRotation, endRotation, rotationStep;
	public float scaleValue, startScale, endScale, scaleStep;
	public long resetTime;
}
