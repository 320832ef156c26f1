package com.oa.eastfirst.manage;

/**
 * Where one flake or drop of SnowView is drawn, in pixels.
 */
public class FlakePosition {
    int x;
    int y;

    public FlakePosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
