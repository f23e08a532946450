/*
 * Builds a text overlay on the video, drives its visibility from player events, and turns a tap
 * into a replay request to the player.
 */
package com.velsavik.core.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Shown when the video has played to its end: a tap replays it from the start. A new data source
 * or a restart hides it.
 */
public class CompleteCover extends BaseCover {

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        TextView replay = new TextView(context);
        replay.setText("重播");
        replay.setGravity(Gravity.CENTER);
        // Opaque white text over black at about half alpha (0x80 of 0xFF), so the last frame stays
        // visible beneath.
        replay.setTextColor(0xFFFFFFFF);
        replay.setBackgroundColor(0x80000000);
        // Hidden until the play-complete event, so a new cover shows nothing.
        replay.setVisibility(View.GONE);
        replay.setOnClickListener(v -> {
            // Hidden first so the overlay is gone before playback starts again. The null bundle
            // sends no extra arguments with the replay request.
            setCoverVisibility(View.GONE);
            requestReplay(null);
        });
        return replay;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE) {
            setCoverVisibility(View.VISIBLE);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            setCoverVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
