/*
 * Models a tilted ellipse laid along the segment between two points and moves a shared target
 * point around its outline. setFromPoints runs first to set centre, radii and tilt. setRotation
 * then evaluates the outline point at that rotation and writes it into the Point2D given to the
 * constructor, which the caller still holds.
 */
package com.evtadex.effects;

import com.evtadex.geom.Point2D;
import com.evtadex.input.GeometryUtils;

public class EllipseGeometry {
    public float radiusX = 0;
    public float radiusY = 0;
    public float centerX = 0;
    public float centerY = 0;
    public float angle = 0;
    public float posX, posY;
    public float rotation = 0;
    Point2D target;


    public EllipseGeometry(Point2D aimedAt){
        target = aimedAt;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        posX = computeX();
        posY = computeY();
        target.x = posX;
        target.y = posY;

    }

    /**
     * The centre is the midpoint and radiusX half the distance, e.g. (0,0) and (4,0) give centre
     * (2,0) and radiusX 2.
     */
    public void setFromPoints(Point2D[] pts, float radY){
        Point2D a = pts[0]; Point2D b = pts[1];
        this.centerX = (a.x - b.x)/2 + b.x;
        this.centerY = (a.y - b.y)/2 + b.y;

        double distance = Math.sqrt(Math.pow(a.x-b.x,2) + Math.pow(a.y-b.y,2));
        radiusX = (float)Math.abs(distance/2);
        float angle = GeometryUtils.angleBetween(a, b);
        this.radiusY = radY;

        if ( Math.abs(a.x - b.x) < 0.00001){
            this.angle = (float)(Math.PI/2);
        }
        else{
            this.angle = (float)Math.atan((b.y - a.y)/(b.x - a.x));
        }

        // angles in radians
        if (angle <= Math.PI/2 && angle >=0){
            this.angle = angle;
        }else if (angle > 3*Math.PI/2 && angle <= 2*Math.PI){
            this.angle = (float)(angle - Math.PI);
        }else if (angle > Math.PI/2 && angle <= Math.PI){
            this.angle = angle;
        }else if (angle < 3*Math.PI/2 && angle > Math.PI){
            this.angle = (float)(angle - Math.PI);
        }else{
            this.angle = (float)(Math.PI - (2*Math.PI - angle));
            this.angle = (float)(angle - Math.PI);
        }


    }

    /**
     * Outline point at parameter rotation, turned by angle about the centre; at rotation 0 it is
     * the centre plus radiusX along the tilt.
     */
    public float computeX(){
        return (float)(radiusX*Math.cos(rotation)*Math.cos(angle) - radiusY*Math.sin(rotation)*Math.sin(angle) + centerX);
    }

    public float computeY(){
        return (float)(radiusX*Math.cos(rotation)*Math.sin(angle) + radiusY*Math.sin(rotation)*Math.cos(angle) + centerY);
    }


}
