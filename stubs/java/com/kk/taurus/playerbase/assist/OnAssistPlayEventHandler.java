// Stand-in for the kk.taurus PlayerBase library (not served): carries out what covers ask of the player.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

public class OnAssistPlayEventHandler {

    public void requestPause(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.pause();
    }

    public void requestResume(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.resume();
    }

    /** The target position is the bundle's "int_data", in milliseconds. */
    public void requestSeek(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.seekTo(bundle == null ? 0 : bundle.getInt("int_data"));
    }

    public void requestStop(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.stop();
    }

    public void requestReset(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.reset();
    }

    /** Plays the source again from where it was. */
    public void requestRetry(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.rePlay(assistPlay.getCurrentPosition());
    }

    public void requestReplay(AssistPlay assistPlay, Bundle bundle) {
        assistPlay.rePlay(0);
    }
}
