// Stand-in for the kk.taurus PlayerBase library (not served): what a cover may read about the player. States: -2 released, -1 error, 0 idle,
// 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 playback complete.
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {

    int STATE_END = -2;
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARED = 2;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_STOPPED = 5;
    int STATE_PLAYBACK_COMPLETE = 6;

    int getState();

    boolean isBuffering();

    int getCurrentPosition();

    int getDuration();
}
