package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK: which gestures and controls the map offers.
 */
public class UiSettings {
    boolean rotateGestures = true;
    boolean overlookingGestures = true;
    boolean compass;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
