/*
 * Advances a spreading value frame by frame until it reaches its cap of 1.35, then marks itself
 * disappeared and stops. update calls reset on first use. reset sets the class-wide theta shared
 * by all instances and zeroes currFrame.
 */
package com.evtadex.geom;

import android.util.Log;

public class DisappearingDrop {
    public boolean disappeared;
    public boolean initialized;
    public float currFrame, currSpreadInterval;
    long frameCounter = 0;
    public static float theta;

    float spreadMax = 200.0f;

    public DisappearingDrop() {
    }

    public String toString() {
        return "Drop currFrame" + currFrame + " currSpreadInterval" + currSpreadInterval + " theta" + theta
                + " maxSpreadFrame" + 45.0f + " hash" + hashCode();
    }

    public boolean shouldDisappear() {
        boolean disapear = false;
        // The tolerance absorbs float rounding around 1.35 after the clamp in update.
        if(Math.abs(currSpreadInterval - 1.35f) < 1e-5){
            disapear = true;
            Log.d("LianyiDrop","islIANYI DropShallDisapear" + toString() );
        }
        return disapear;
    }

    public void reset() {

        computeTheta();
        initialized = true;

        currFrame = 0.0f;

    }

    public void computeTheta() {
        theta = (float) Math.log(3678.796875) / (spreadMax * 0.5f);
    }

    public void update() {
        if (!initialized) {
            reset();
        }

        if (!disappeared) {
            if (frameCounter > 1e9f) {
                frameCounter = 0;
            }
            frameCounter++;
            long frameCounterMod = frameCounter % 20;

            currFrame += 1.0f;

            // Each frame adds 0.03, so the cap is reached at frame 45 (45 × 0.03 = 1.35), the
            // figure toString prints.
            currSpreadInterval = currFrame * 0.06f * 0.5f;

            if (currSpreadInterval > 1.35f) {
                currSpreadInterval = 1.35f;
            }

            disappeared = shouldDisappear();
        }
    }

}
