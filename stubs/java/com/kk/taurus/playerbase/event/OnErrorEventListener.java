// Stand-in for the kk.taurus PlayerBase library (not served): told that playback failed ("int_arg1"/"int_arg2": MediaPlayer's what/extra).
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    int ERROR_EVENT_COMMON = -88000;

    void onErrorEvent(int eventCode, Bundle bundle);
}
