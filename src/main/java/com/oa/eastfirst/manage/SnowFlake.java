/*
 * Holds one flake's position and its per-frame fall speed, storing a speed of 0 as 1.
 */
package com.oa.eastfirst.manage;

public class SnowFlake {
    FlakePosition position; //雪花位置
    int speed; // 雪花速度

    public SnowFlake(int x, int y, int speed){
        //Init snow position
        this.position = new FlakePosition(x,y);
        //Init velocity
        System.out.println("Speed:"+speed);

        this.speed = speed;
        if(this.speed == 0){
            this.speed = 1;
        }
    }
}
