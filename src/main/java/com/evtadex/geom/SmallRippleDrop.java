package com.evtadex.geom;

public class SmallRippleDrop extends RippleDrop {

    @Override
    public void reset() {
        radius = 70;

        // spreadIntervalMax and threshold are this drop's own; timeStep is shared by every drop.
        spreadIntervalMax = 2f;
        timeStep = 0.052f;
        threshold = 0.041f;
        // must call super's reset at last
        super.reset();
        currFrame = 10.0f; //initial delay before a ripple
    }
}
