package com.evtadex.effects;

/**
 * One falling particle of the rain and snow effects: position, speed and acceleration on each
 * axis, its life and how fast it fades, and what draws it.
 */
public class Particle {
	public boolean active;
	/** True for the first placement, which spreads particles over a taller band. */
	public boolean initial;
	public float life;
	public float fadeSpeed;
	public float x, y, z;
	public float xSpeed, ySpeed, zSpeed;
	public float xAccel, yAccel, zAccel;
	public CircleDrawer circle;
	public ScreenQuadRenderer quad;
}
