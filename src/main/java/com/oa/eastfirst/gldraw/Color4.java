/*
 * Four public floats, set in red, green, blue, alpha order and changeable afterwards.
 */
package com.oa.eastfirst.gldraw;

/** An RGBA colour, each part 0..1. */
public class Color4 {
	public float red, green, blue, alpha;

	public Color4(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
