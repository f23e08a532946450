/*
 * A playerbase cover that shows a looping loading animation while the player buffers. On attach,
 * visibility is set from the current state when the player is in a playback state. After that it
 * follows player events using the same two event-code groups as ListControllerCover, and any error
 * hides it. The animation is started and stopped together with the cover's visibility and is
 * stopped on unbind.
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

public class LoadingCover extends BaseCover {

    private AnimationDrawable mAnimationDrawable;

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        ImageView loadingIv = findViewById(R.id.iv_loading);
        // The cast assumes the layout gives iv_loading an AnimationDrawable; the drawable is
        // cached for setVisibility.
        mAnimationDrawable = (AnimationDrawable) loadingIv.getDrawable();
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
        // Outside a playback state the cover keeps whatever visibility it had.
        if (playerStateGetter != null && isInPlaybackState(playerStateGetter)) {
            if (playerStateGetter.isBuffering()) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * False for exactly the five listed state codes and true for any other.
     */
    private boolean isInPlaybackState(PlayerStateGetter playerStateGetter) {
        int state = playerStateGetter.getState();
        return !(state == -2
                || state == -1
                || state == 0
                || state == 1
                || state == 5);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle extra) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.item_video_loading_cover, null);
    }

    /**
     * The animation runs only while the cover is visible; with no drawable, only the cover
     * visibility changes.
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

    /**
     * Any error hides the cover and stops the animation, whatever the code.
     */
    @Override
    public void onErrorEvent(int errorCode, Bundle extra) {
        setVisibility(View.GONE);
    }

    @Override
    public int getCoverLevel() {
        return 0;
    }
}
