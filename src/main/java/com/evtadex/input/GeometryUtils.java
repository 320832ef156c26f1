/*
 * Works out the direction of one point from another as an angle in [0, 2*PI), and casts a ray from
 * a point at such an angle onto an axis-aligned ellipse (center, halfWidth, halfHeight). The ray
 * is written as y = k*x + n with k = tan(angle); substituting it into the ellipse equation gives a
 * quadratic in x whose two roots are the crossings. The root on the side the ray points to is
 * kept, with angles at PI/2 and 3*PI/2 handled as vertical lines. distanceToEllipse returns how
 * far that crossing is from the start point, lineEllipseIntersection returns the crossing itself.
 */
package com.evtadex.input;

import android.util.Log;

import com.evtadex.geom.Ellipse;
import com.evtadex.geom.Point2D;

public class GeometryUtils {
    public static float angleBetween(Point2D c, Point2D p){
        float angle = 0;
        // Near-vertical case avoids dividing by a tiny dx; p above c gives PI/2, anything else,
        // including p equal to c, gives 3*PI/2.
        if(Math.abs(p.x - c.x) < 0.00001){
            if(p.y > c.y){
                angle = (float)Math.PI / 2f;
            }else {
                angle = 3f * (float)Math.PI / 2f;
            }
        }else {
            // atan gives (-PI/2, PI/2); the branches below shift it into [0, 2*PI), e.g. p - c =
            // (-1, -1) gives PI/4 + PI = 5*PI/4, and (1, -1) gives -PI/4 + 2*PI = 7*PI/4.
            angle = (float)(Math.atan((p.y - c.y) / (p.x - c.x)));
            if(angle == Float.NaN)
                angle = 0;
            if(p.x > c.x && p.y > c.y){

            }else if(p.x < c.x && p.y < c.y){
                angle += Math.PI;
            }else if(p.x < c.x && p.y > c.y){
                angle += Math.PI;
            }else if(p.x > c.x && p.y < c.y){
                angle += 2 * Math.PI;
            }

            // Horizontal case matches none of the quadrant branches, and atan of -0 would give -0
            // to the left, so 0 (right) and PI (left) are set explicitly.
            if(p.y == c.y){
                if(p.x > c.x){
                    angle = 0;
                }else {
                    angle = (float)Math.PI;
                }
            }
        }
        return angle;
    }

    /**
     * With the ellipse centered at (0, 0), halfWidth 2, halfHeight 1, c at the origin and angle 0,
     * k = 0 and n = 0, the quadratic below gives roots -2 and 2, and the result is 2.
     */
    public static float distanceToEllipse(Ellipse e, Point2D c, float angle){
        float k = (float)Math.tan(angle);
        float n = c.y - c.x * k;
        float dis = 4;
        //特殊cases
        if(Math.abs(angle - Math.PI/2) < 0.00001 || Math.abs(angle - 2f * Math.PI * 3f / 4f) < 0.00001){
            //竖线与椭圆的交点
            float neu = Math.abs(angle - Math.PI/2) < 0.00001? 1 : -1;
            float x = c.x;
            double yP = -Math.sqrt(Math.pow(e.halfHeight, 2) - Math.pow(e.halfHeight, 2) * Math.pow((x - e.centerX), 2) / Math.pow(e.halfWidth, 2)) + e.centerY;
            double yM = Math.sqrt(Math.pow(e.halfHeight, 2) - Math.pow(e.halfHeight, 2)  * Math.pow((x - e.centerX), 2) / Math.pow(e.halfWidth, 2)) + e.centerY;
            double smallerY = (yP>yM) ? yM : yP;
            double biggerY = (yP>yM) ? yP : yM;
            float endY = 0;
            // Pointing at PI/2 selects the larger y, otherwise the smaller.
            if(Math.abs(angle - Math.PI/2) < 0.00001){
                endY = (float)biggerY;
            }else{
                endY = (float)smallerY;
            }
            float deltaX = 0;
            // When c already sits on the chosen crossing, the opposite crossing is used.
            if(Math.abs(c.y - endY) < 0.00001){
                endY = (float)(Math.abs(angle - Math.PI/2) < 0.00001?smallerY:biggerY);
            }
            Point2D p1 = new Point2D();
            p1.x = x;
            p1.y = (float)yP;
            Point2D p2 = new Point2D();
            p2.x = x;
            p2.y = (float)yM;
            float distance1 = distance(p1, c);
            float distance2 = distance(p2, c);

            // On a vertical line the distance is just the y gap.
            dis = Math.abs(c.y - endY);
        }else {
            // Coefficients of a*x^2 + b*x + c1 = 0 from substituting y = k*x + n into the ellipse
            // equation; deta is the discriminant, and a negative one, a line missing the ellipse,
            // makes both roots NaN.
            float a = (float)(Math.pow(k, 2) * Math.pow(e.halfWidth, 2) + Math.pow(e.halfHeight, 2));
            float b = (float)(2 * Math.pow(e.halfWidth, 2) * k * (n - e.centerY) - 2 * Math.pow(e.halfHeight, 2) * e.centerX);
            float c1 = (float)(Math.pow(e.halfHeight, 2) * Math.pow(e.centerX, 2) - Math.pow(e.halfWidth, 2) * Math.pow(e.halfHeight, 2) + Math.pow(e.halfWidth, 2) * Math.pow((n - e.centerY), 2));
            float deta = (float)(Math.pow(b, 2) - c1 * (4f * a));
            //脚点
            float xEnd1 = (float)((-b - Math.pow(deta, 0.5)) / (2f * a));
            float xEnd2 = (float)((-b + Math.pow(deta, 0.5)) / (2f * a));

            float smallerX = (xEnd1>xEnd2)? xEnd2 : xEnd1;
            float biggerX = (xEnd1>xEnd2)? xEnd1 : xEnd2;
            //交点cases
            float deltaY = 0;

            Point2D p1 = new Point2D();
            Point2D p2 = new Point2D();
            // Angles in the first or fourth quadrant point toward larger x, so the larger root is
            // taken; others take the smaller.
            if(angle >= 0 && angle <= Math.PI / 2f || angle >= 3 * Math.PI / 2f && angle <= 2f * Math.PI){
                deltaY = k * biggerX + n;
                p1.x = biggerX;
                p1.y = deltaY;
            }else {
                deltaY = k * smallerX + n;
                p2.x = smallerX;
                p2.y = deltaY;
            }
            float distance1 = distance(p1, c);
            float distance2 = distance(p2, c);
            // Picks the distance to the point filled in by the same quadrant test.
            dis = (angle >= 0 && angle <= Math.PI / 2f || angle >= 3 * Math.PI / 2f && angle <= 2f * Math.PI) ? distance1 : distance2;
        }
        return dis;
    }

    /**
     * Euclidean distance between the two points.
     */
    public static float distance(Point2D p, Point2D c){
        float d = (float)Math.sqrt(Math.pow((p.x - c.x), 2) + Math.pow((p.y - c.y), 2));
        return d;
    }

    //给定直线的倾角和直线经过的一个点以及一个椭圆，求直线和椭圆的交点
    public static Point2D lineEllipseIntersection(Ellipse e, Point2D c, float angle){
        Point2D p = new Point2D();
        double k = Math.tan(angle);
        double n = c.y - c.x * k;
        // Debug log of slope and intercept.
        Log.d("CalcUtils", "getJiaodian a" + k + " b" + n);
        //特殊cases
        if(Math.abs(angle - Math.PI/2) < 0.00001 || Math.abs(angle - 2f * Math.PI * 3f / 4f) < 0.00001){
            //竖线与椭圆的交点
            double x = c.x;
            double yP = -Math.sqrt(Math.pow(e.halfHeight, 2) - Math.pow(e.halfHeight, 2) * Math.pow((x - e.centerX), 2) / Math.pow(e.halfWidth, 2)) + e.centerY;
            double yM = Math.sqrt(Math.pow(e.halfHeight, 2) - Math.pow(e.halfHeight, 2)  * Math.pow((x - e.centerX), 2) / Math.pow(e.halfWidth, 2)) + e.centerY;
            double smallerY = (yP>yM) ? yM : yP;
            double biggerY = (yP>yM) ? yP : yM;
            double endY = 0;
            if(Math.abs(angle - Math.PI/2) < 0.00001){
                endY = biggerY;
            }else{
                endY = smallerY;
            }
            //起点与交点重合时取另一个交点
            if(Math.abs(c.y - endY) < 0.00001){
                // Falls back to the opposite y root when c lies on the chosen one.
                endY = Math.abs(angle - Math.PI/2) < 0.00001?smallerY:biggerY;
            }
            p.x = (float)x;
            p.y = (float)endY;

        }else {
            double a = Math.pow(k, 2) * Math.pow(e.halfWidth, 2) + Math.pow(e.halfHeight, 2);
            double b = 2 * Math.pow(e.halfWidth, 2) * k * (n - e.centerY) - 2 * Math.pow(e.halfHeight, 2) * e.centerX;
            double c2 = Math.pow(e.halfHeight, 2) * Math.pow(e.centerX, 2) - Math.pow(e.halfWidth, 2) * Math.pow(e.halfHeight, 2) + Math.pow(e.halfWidth, 2) * Math.pow((n - e.centerY), 2);
            double deta = Math.pow(b, 2) - c2 * (4 * a);
            //脚点
            float xEnd1 = (float)((-b - Math.sqrt(deta)) / (2 * a));
            float xEnd2 = (float)((-b + Math.sqrt(deta)) / (2 * a));

            float smallerX = (xEnd1>xEnd2)? xEnd2 : xEnd1;
            float biggerX = (xEnd1>xEnd2)? xEnd1 : xEnd2;
            double deltaX = 0;
            //确定是向左 还是向右
            if(angle >= 0 && angle <= Math.PI / 2f || angle >= 3 * Math.PI / 2f && angle <= 2f * Math.PI){
                deltaX = biggerX;
            }else{
                deltaX = smallerX;
            }
            //交点cases
            double deltaY = 0;
            // A start point lying on the ellipse would match its own crossing, so the other root
            // is taken, giving the far side.
            if (Math.abs(c.x - deltaX) < 0.00001) {//起点与交点重合时取另一个交点
                if(angle >= 0 && angle <= Math.PI / 2f || angle >= 3 * Math.PI / 2f && angle <= 2f * Math.PI){
                    deltaX = smallerX;
                }else{
                    deltaX = biggerX;
                }
            }
            // y follows from the line equation at the chosen x.
            deltaY = k * deltaX + n;
            p.x = (float)deltaX;
            p.y = (float)deltaY;
            Log.d("CalcUtils", "getJiaodian deta" + deta + " smallerX" + smallerX + " largerX" + biggerX + "endX" + deltaX + "endY" + deltaY);
        }
        return p;
    }
}
