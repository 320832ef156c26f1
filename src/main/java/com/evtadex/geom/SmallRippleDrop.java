package com.evtadex.geom;

public class SmallRippleDrop extends RippleDrop {

    @Override
    public void reset() {
        radius = 70;

        // These fields are static, so setting them here changes them for every RippleDrop.
        spreadIntervalMax = 2f;
        timeStep = 0.052f;
        threshold = 0.041f;
        // must call super's reset at last
        super.reset();
        currFrame = 10.0f; //initial delay before a ripple
    }
}
