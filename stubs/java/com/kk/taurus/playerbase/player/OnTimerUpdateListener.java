// Stand-in for the kk.taurus PlayerBase library (not served): told the playing position once a second (milliseconds).
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
