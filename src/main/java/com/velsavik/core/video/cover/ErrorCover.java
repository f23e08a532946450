/*
 * Builds a text overlay on the video that an error event shows and a new data source hides, and
 * turns a tap into a retry request to the player.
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
 * Shown when the player fails: a tap retries. A new data source hides it.
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        TextView retry = new TextView(context);
        retry.setText("播放出错，点击重试");
        retry.setGravity(Gravity.CENTER);
        retry.setTextColor(0xFFFFFFFF);
        // White text over half-transparent black, so the frame behind stays visible.
        retry.setBackgroundColor(0x80000000);
        retry.setVisibility(View.GONE);
        retry.setOnClickListener(v -> {
            setCoverVisibility(View.GONE);
            // Hidden before the retry so the overlay does not stay up while the player tries
            // again. The null bundle sends no extra arguments.
            requestRetry(null);
        });
        return retry;
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            setCoverVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code shows the cover; neither the code nor the bundle is read.
        setCoverVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
