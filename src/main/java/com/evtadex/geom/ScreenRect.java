package com.evtadex.geom;

import java.io.Serializable;

/**
 * A rectangle given by its left, bottom, right and top edges, together with
 * its placement (ndcLeft, ndcTop) and size (scaleX, scaleY) in normalized device coordinates.
 */
public class ScreenRect implements Serializable {
    public float ndcLeft, ndcTop;
    public float scaleX, scaleY;
    public float screenHeight, screenWidth;
    public float physicalWidth, physicalHeight;
    public float offsetX;
    public float marginX, marginY;

    /**
     * Sizes and centres use only the edge fields, not the ndc or scale fields.
     */
    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }


    public float getCenterX() {
        return left + getWidth() / 2;
    }

    public float getCenterY() {
        return bottom + getHeight() / 2;
    }

    public void resetDefaults() {
        screenHeight = 900f;
        physicalWidth = 2560f;
        screenWidth = 1600f;
        scaleY = 2;
        scaleX = 2;
        // Scale 2 starting from (-1, 1) spans the whole normalized device square.
        ndcLeft = -1f;
        ndcTop = 1f;
        offsetX = 0;

        // Here top is below bottom, so getHeight() is -0.348. getWidth() is 1.082, getCenterX() is
        // -0.019 and getCenterY() is 0.111.
        left = (float) -0.56;
        right = (float) 0.522;
        bottom = (float) (0.285);
        top = (float) (-0.063);
    }

    public float right;
    public float left;
    public float top;
    public float bottom;

}
