/*
 * Shows a full-cover loading spinner while the player buffers, and hides it on events that end
 * buffering or on any error. The spinner's AnimationDrawable is looked up on bind, started when
 * the cover is shown and stopped when hidden or unbound. On attach it syncs to the player's
 * buffering flag, but only in a playback state.
 */
package com.velsavik.core.video.cover;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class VideoPlayerLoadingCover extends BaseCover {


    private AnimationDrawable mAnimationDrawable;

    public VideoPlayerLoadingCover(Context context) {
        super(context);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        ImageView mIvLoading = findViewById(R.id.iv_loading);
        // The iv_loading drawable is cast to AnimationDrawable; a null drawable leaves the field
        // null, and setVisibility then skips the animation calls.
        mAnimationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter playerStateGetter = getPlayerStateGetter();
        if (playerStateGetter != null && isInPlaybackState(playerStateGetter)) {
            if (playerStateGetter.isBuffering()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.item_video_player_loading_cover, null);
    }

    @Override
    public int getCoverLevel() {
        return 0;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Keeps the frame animation in step with the cover, so it runs only while the cover is
     * visible.
     */
    private void setVisibility(int visibility) {
        if (mAnimationDrawable != null) {
            if (visibility == View.VISIBLE) {
                mAnimationDrawable.start();
            } else {
                mAnimationDrawable.stop();
            }
        }
        setCoverVisibility(visibility);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Uses the same event codes as the controller cover's spinner switch, so both indicators
        // change together.
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setVisibility(View.GONE);
                break;

            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Any error hides the spinner whatever its code.
        setVisibility(View.GONE);
    }

    // Player states -2, -1, 0, 1 and 5 are not treated as playback states
    private boolean isInPlaybackState(PlayerStateGetter playerStateGetter) {
        return playerStateGetter.getState() != -2 &&
                playerStateGetter.getState() != -1 &&
                playerStateGetter.getState() != 0 &&
                playerStateGetter.getState() != 1 &&
                playerStateGetter.getState() != 5;
    }
}
