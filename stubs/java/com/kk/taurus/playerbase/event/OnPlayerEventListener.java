// Stand-in for the kk.taurus PlayerBase library (not served): told of player events. The codes this stand-in sends:
// -99001 data source set ("serializable_data": the DataSource), -99010/-99011 buffering start/end,
// -99013/-99014 seek start/complete, -99015 first video frame shown, -99016 playback complete,
// -99031 state changed ("int_data": the PlayerStateGetter state).
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {

    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_BUFFERING_START = -99010;
    int PLAYER_EVENT_ON_BUFFERING_END = -99011;
    int PLAYER_EVENT_ON_SEEK_TO = -99013;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
