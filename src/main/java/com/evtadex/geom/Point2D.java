/*
 * Mutable 2D position with public x and y plus accessor pairs, and public size and depth fields
 * that no method here reads; toString prints only x and y.
 */
package com.evtadex.geom;

public class Point2D {

    public float x;
    public float y;


    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String toString() {
        return " Position.X = " + this.x + " Position.Y = " + this.y;
    }
    public float size;
    public float depth;
}
