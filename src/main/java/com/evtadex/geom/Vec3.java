package com.evtadex.geom;

/**
 * A class to store a 3D vector of floating point numbers.
 * Vector components are public to avoid making get/set function calls.
 */
public class Vec3
{
    /**
     * All three components start at 0.0f until a caller assigns them.
     */
    public float x, y, z;

}
