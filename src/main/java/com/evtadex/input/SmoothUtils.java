/*
 * Moves a value part of the way toward a target on each call, snapping to the target once a step
 * becomes tiny or would pass it.
 */
package com.evtadex.input;

public class SmoothUtils {
    public static final float smoothApproach(float value, float approachValue, float intensity) {
        float speed = 4.0f;
        // Rate is 4 * intensity, e.g. value 0, target 1, intensity 0.1 gives 0.4.
        return approach(value, approachValue, speed * intensity);
    }

    private static final float approach(float value, float approachValue, float rate) {

        if (value == approachValue) return approachValue;

        // The value after one step toward approachValue.
        float change = ((approachValue - value) * rate) +value;
        float tolerance = 0.0001f;

        // Steps under 0.0001 end the approach at the target.
        if(Math.abs(change - value) < tolerance) return approachValue;

        // Don't overshoot the value.
        if (change == value
                || (value > approachValue && change < approachValue)
                || (value < approachValue && change > approachValue)) {
            // A rate above 1 would pass the target, so the target is returned instead.
            return approachValue;
        }

        return change;
    }


}
