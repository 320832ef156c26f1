/*
 * Callback receiving three-axis sensor readings with their timestamp.
 */
package com.evtadex.base;

public interface SensorListener {
    public void onSensorChanged(float x, float y, float z, long timestamp);
}
