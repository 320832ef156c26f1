/*
 * Tracks one ripple's spread. update calls reset on first use. Then, only while running is true
 * and the drop has not disappeared, it advances currFrame and derives currSpreadInterval. It caps
 * that value at half of spreadIntervalMax and flags the drop disappeared at the cap.
 */
package com.evtadex.geom;

import com.evtadex.renderers.MaskRenderer;

public class RippleDrop {
    public boolean disappeared;
    public boolean initialized;
    public float x, y;
    public MaskRenderer renderer;
    public float currFrame, currSpreadInterval;
    public float threshold = 0.01f;
    public boolean running = false;
    long frameCounter = 0;
    /**
     * Static, so each reset, including a SmallRippleDrop's, rewrites theta for every drop.
     */
    public static float theta;

    /**
     * These statics are shared by every drop; omega = 2π / 6 ≈ 1.047.
     */
    public static float decay = 2.94f, timeStep = 0.052f,
            waveCount = 6.0f,
            omega = (float) (2.0f * Math.PI / waveCount);

    /**
     * Each drop's own spread limit (a SmallRippleDrop's is shorter); maxSpreadFrame = 4 / 0.052 ≈
     * 76.9.
     */
    public float spreadIntervalMax = 4f,
            maxSpreadFrame = spreadIntervalMax / timeStep;

    float radius = 80.0f;
    public RippleDrop() {
    }

    public String toString() {
        return "Drop currFrame" + currFrame + " currSpreadInterval" + currSpreadInterval + " theta" + theta
                + " maxSpreadFrame" + maxSpreadFrame;
    }

    public boolean isSpreadComplete() {
        return Math.abs(currSpreadInterval - 0.5f * spreadIntervalMax) < 1e-5;
    }

    public void reset() {
        // Recomputed here because a subclass may change spreadIntervalMax before calling this
        // reset.
        maxSpreadFrame = spreadIntervalMax / timeStep;

        computeTheta();
        initialized = true;

        currFrame = 10.0f; //initial delay before a ripple
    }

    public void computeTheta() {
        // Equals (ln(1/threshold) - 1) / (radius / 2); the defaults give (ln 100 - 1) / 40 ≈
        // 0.090.
        theta = (float) Math.log((1.0f / threshold) / 2.71828f) / (radius * 0.5f);
    }

    public void update() {
        if (!initialized) {
            reset();
        }

        if (running && !disappeared) {
            if (frameCounter > 1e9f) {
                frameCounter = 0;
            }
            frameCounter++;
            long frameCounterMod = frameCounter % 20;

            currFrame += 1.0f;

            // Adds 0.026 per frame starting from frame 10; the cap of 2 is first passed at frame
            // 77 (2.002) and clamped.
            currSpreadInterval = currFrame * 0.5f * timeStep;

            if (currSpreadInterval > 0.5f * spreadIntervalMax) {
                currSpreadInterval = 0.5f * spreadIntervalMax;
            }
            disappeared = isSpreadComplete();
        }
    }

}
