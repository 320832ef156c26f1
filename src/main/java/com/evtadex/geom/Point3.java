package com.evtadex.geom;

/**
 * Vector of 3 float components.
 * Meant to be used as a POD.
 */
final public class Point3 {
    public float x, y, z;

    public String toString() {
        // For x=1, y=2, z=3 this gives "(1.0, 2.0, 3.0)".
        return new String("(" + x + ", " + y + ", " + z + ")");
    }
}
