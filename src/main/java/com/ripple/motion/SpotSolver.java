package com.ripple.motion;

import com.evtadex.effects.RippleGrid;

import java.util.HashMap;

/**
 * The map cover's colour at one point from the spots near it: the spots' values (their radius
 * field) are weighted by inverse squared distance, faded out towards the edge of the spots'
 * reach, and the result is coloured by RippleGrid.paletteColor. No spot gives the first palette
 * colour (white).
 */
public class SpotSolver {

	/** Spots further away than this (in NDC units) add nothing; RippleGrid looks no further. */
	static final float REACH = 0.33f;

	public static float[] solve(HashMap<Integer, RippleGrid.Spot> spots, float x, float y) {
		float weightSum = 0;
		float valueSum = 0;
		float nearest = REACH;
		for (RippleGrid.Spot spot : spots.values()) {
			float dx = x - spot.centerX;
			float dy = y - spot.centerY;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			if (distance >= REACH) {
				continue;
			}
			if (distance < 1e-4f) {
				return RippleGrid.paletteColor(spot.radius);
			}
			float weight = 1 / (distance * distance);
			weightSum += weight;
			valueSum += weight * spot.radius;
			nearest = Math.min(nearest, distance);
		}
		if (weightSum == 0) {
			return RippleGrid.paletteColor(0);
		}
		float fade = 1 - nearest / REACH;
		return RippleGrid.paletteColor(valueSum / weightSum * fade);
	}
}
