package com.evtadex.geom;

/**
 * With zero half sizes every point gives NaN or infinity, so contains returns false.
 */
public class Ellipse {

    public float halfWidth = 0.0f;
    public float halfHeight = 0.0f;
    public float centerX = 0.0f;
    public float centerY = 0.0f;

    // Give it the bounds of a rectangle, and it will treat it as an ellipse containing them
    public void setBounds(float width, float height, float centerX, float centerY) {
        this.halfWidth = width / 2.0f;
        this.halfHeight = height / 2.0f;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public boolean contains(float x, float y) {
        x -= this.centerX;
        y -= this.centerY;

        // Points on the edge count as inside. For example, setBounds(4, 2, 0, 0) gives (2, 0) a
        // sum of exactly 1.
        float width = x * x / (this.halfWidth * this.halfWidth);
        float height = y * y / (this.halfHeight * this.halfHeight);
        float sum = width + height;

        return sum <= 1.0f;
    }

}
