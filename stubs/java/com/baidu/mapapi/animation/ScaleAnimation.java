// Stand-in for the Baidu map SDK (not served; the map draws nothing): scales a marker between sizes; the marker ends at the last one.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {

    private final float endScale;

    public ScaleAnimation(float... scales) {
        endScale = scales.length == 0 ? 1f : scales[scales.length - 1];
    }

    public float getEndScale() {
        return endScale;
    }
}
