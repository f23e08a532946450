/*
 * Keeps a single process-wide player built on a playerbase RelationAssist, whose SuperContainer
 * holds a blurred cover image behind the video. Callers obtain it through get(), call setImageUrl
 * with the clip length and cover URL before playback, and register an OnHandleListener. Player and
 * receiver events arrive through the overridden callbacks and are passed to that listener, while
 * short clips are restarted with rePlay(0) on completion. destroy() drops the shared instance so
 * the next get() builds a new one.
 */
package com.velsavik.core.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.BlurTransformation;
import com.velsavik.core.imageloader.PxImageLoader;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.SuperContainer;

public class ListPlayer extends BSPlayer {

    /**
     * Clip length limit in milliseconds: clips of 30,000 ms or less loop when playback completes.
     */
    public static final int MIN_PLAYER_VIDEO_TIME = 30 * 1000;
    private static ListPlayer instance;
    private RelationAssist mRelationAssist;
    private OnHandleListener onHandleListener;
    private SuperContainer mSuperContainer;
    private ImageView mBackGroundImageView;
    private Context mContext;
    /**
     * Set by setImageUrl, where -1 turns looping off; before any call it is 0, which counts as
     * short.
     */
    private long mVideoTime;

    private ListPlayer() {
    }

    public static ListPlayer get() {
        if (instance == null) {
            synchronized (ListPlayer.class) {
                // Checked a second time inside the lock so that two threads passing the first
                // check together create only one player.
                if (instance == null) {
                    instance = new ListPlayer();
                }
            }
        }
        return instance;
    }

    @Override
    protected RelationAssist onCreateRelationAssist() {
        mContext = App.getInstance();
        mSuperContainer = new SuperContainer(mContext);
        mBackGroundImageView = new ImageView(mContext);
        mBackGroundImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mBackGroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 makes the cover the first child, so it draws behind views added to the container
        // later.
        mSuperContainer.addView(mBackGroundImageView, 0);
        mRelationAssist = new RelationAssist(mContext, mSuperContainer);
        mRelationAssist.setEventAssistHandler(new OnAssistPlayEventHandler() {
            @Override
            public void requestRetry(AssistPlay assistPlay, Bundle args) {
                super.requestRetry(assistPlay, args);
            }
        });
        return mRelationAssist;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onSetDataSource(DataSource dataSource) {

    }

    @Override
    protected void onCallBackPlayerEvent(int event, Bundle args) {
        switch (event) {
            // playback completed
            case -99016:
                // short videos loop from the start
                if (mVideoTime != -1 && mVideoTime <= MIN_PLAYER_VIDEO_TIME) {
                    rePlay(0);
                }
                if (onHandleListener != null) {
                    onHandleListener.onPlayComplete();
                }
                break;
        }
    }

    @Override
    protected void onCallBackErrorEvent(int event, Bundle args) {

    }

    @Override
    protected void onCallBackReceiverEvent(int event, Bundle args) {
        switch (event) {
            case -100:
                if (onHandleListener != null) {
                    onHandleListener.onBack();
                }
                break;
            case -104:
                if (onHandleListener != null) {
                    onHandleListener.onToggleScreen();
                }
                break;
            case -107:
                if (onHandleListener != null) {
                    onHandleListener.onShare();
                }
                break;
            // This receiver event resets the player itself and is not passed to the listener.
            case -111:
                reset();
                break;
        }
    }

    /**
     * mBackGroundImageView and mContext exist only after onCreateRelationAssist has run, so this
     * must be called after that.
     */
    public void setImageUrl(long videoTime, String url, boolean isShowBackGroundImage) {
        mVideoTime = videoTime;
        // When shown, the container takes the pxClear colour behind the blurred image; when
        // hidden, it takes pxBlack instead.
        if (isShowBackGroundImage) {
            mBackGroundImageView.setVisibility(View.VISIBLE);
            PxImageLoader.getSharedInstance().load(url, mBackGroundImageView, new BlurTransformation(mContext));
            mSuperContainer.setBackgroundColor(mContext.getResources().getColor(R.color.pxClear));
        } else {
            mBackGroundImageView.setVisibility(View.GONE);
            mSuperContainer.setBackgroundColor(mContext.getResources().getColor(R.color.pxBlack));
        }
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }


    @Override
    public void destroy() {
        super.destroy();
        // Clearing the instance makes the next get() build a new player, and dropping the listener
        // stops callbacks to the old screen.
        instance = null;
        onHandleListener = null;
    }

    public static void stopPlayer() {
        get().stop();
        // get() builds a new player if destroy() has already cleared the instance.
        if (get().getReceiverGroup() != null) {
            get().getReceiverGroup().clearReceivers();
        }
    }
}
