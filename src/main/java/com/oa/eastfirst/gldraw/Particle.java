package com.oa.eastfirst.gldraw;

/**
 * One sprite of WeatherEffectManager (a raindrop, snowflake, grain of sand, cloud, fog bank, sun,
 * star or lightning bolt): its art and quad size, place, motion, rotation, scale, sway, fading and
 * flashing, and what draws it (drawer for lightning, renderer for the others).
 */
public class Particle {
	public int textureRes;
	public float halfWidth, halfHeight;
	public float startX, startY;
	public float startSpeedX, startSpeedY;
	public float posX, posY, posZ;
	public float speedX, speedY, speedZ;
	public float accelX, accelY, accelZ;
	public float rotation, rotationFrom, rotationTo, rotationStep;
	public float scale, scaleFrom, scaleTo, scaleStep;
	public float swayRange, swaySpeed;
	public boolean swayRight;
	public float life, fade;
	public float alpha, targetAlpha;
	public boolean visible;
	public long flashDelay, hideDuration, hiddenSince;
	public long resetTime;
	public TextureDrawer drawer;
	public QuadRenderer renderer;
}
