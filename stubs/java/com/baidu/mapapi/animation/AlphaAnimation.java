// Stand-in for the Baidu map SDK (not served; the map draws nothing): fades a marker between two alphas.
package com.baidu.mapapi.animation;

public class AlphaAnimation extends Animation {

    public AlphaAnimation(float... alphas) {
    }
}
