/*
 * Wraps a RelationAssist so that one video player can move between containers while the cover
 * group and mute state are applied again after each move. Each attachContainer or play call
 * registers the three internal listeners again and sets the receiver group before acting, so
 * events keep reaching the onCallBack methods. play runs the subclass's onSetDataSource hook
 * first, then applies the current volume, and only then sets the source and starts playback. The
 * remaining methods pass straight through to the assist.
 */
package com.velsavik.core.video;

import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;

/**
 * Base of a player shared between screens: it owns one RelationAssist (built by the subclass),
 * the cover group, and the volume, and passes the player's, error and cover events to the
 * subclass's callbacks. The container the video shows in can be changed with attachContainer.
 */
public abstract class BSPlayer {

    /**
     * Created once in the constructor by the subclass and never replaced, so every call below
     * reaches the same assist.
     */
    private final RelationAssist mRelationAssist;
    /**
     * Null until setReceiverGroup is called. It reaches the assist only on the next
     * attachContainer or play, so a change takes effect then.
     */
    private IReceiverGroup mReceiverGroup;
    /** Videos start muted (autoplay in lists); the covers' voice toggle opens the volume. */
    private boolean mOpenVolume;

    /**
     * The three listeners are built once and set on the assist again on each attach or play.
     */
    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            onCallBackPlayerEvent(eventCode, bundle);
        }
    };

    private final OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            onCallBackErrorEvent(eventCode, bundle);
        }
    };

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            onCallBackReceiverEvent(eventCode, bundle);
        }
    };

    protected BSPlayer() {
        // The subclass's onCreateRelationAssist and onInit run here, before the subclass's own
        // field initializers. They must not rely on those fields.
        mRelationAssist = onCreateRelationAssist();
        onInit();
    }

    protected abstract RelationAssist onCreateRelationAssist();

    protected abstract void onInit();

    protected abstract void onSetDataSource(DataSource dataSource);

    protected abstract void onCallBackPlayerEvent(int event, Bundle args);

    protected abstract void onCallBackErrorEvent(int event, Bundle args);

    protected abstract void onCallBackReceiverEvent(int event, Bundle args);

    private void attachListener() {
        mRelationAssist.setOnPlayerEventListener(mInternalPlayerEventListener);
        mRelationAssist.setOnErrorEventListener(mInternalErrorEventListener);
        mRelationAssist.setOnReceiverEventListener(mInternalReceiverEventListener);
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mReceiverGroup = receiverGroup;
    }

    public IReceiverGroup getReceiverGroup() {
        return mReceiverGroup;
    }

    /** Moves the video (with its covers) into the given container. */
    public void attachContainer(ViewGroup userContainer) {
        attachListener();
        // Set again here because setReceiverGroup only stores the group in this object.
        mRelationAssist.setReceiverGroup(mReceiverGroup);
        mRelationAssist.attachContainer(userContainer);
    }

    public void play(DataSource dataSource) {
        play(dataSource, false);
    }

    public void play(DataSource dataSource, boolean updateRender) {
        onSetDataSource(dataSource);
        attachListener();
        mRelationAssist.setReceiverGroup(mReceiverGroup);
        // Volume is applied before setDataSource, so the new video starts at the current mute
        // state: muted unless setOpenVolume(true) was called.
        applyVolume();
        mRelationAssist.setDataSource(dataSource);
        mRelationAssist.play(updateRender);
    }

    public boolean isPlaying() {
        return mRelationAssist.isPlaying();
    }

    public int getCurrentPosition() {
        return mRelationAssist.getCurrentPosition();
    }

    public int getDuration() {
        return mRelationAssist.getDuration();
    }

    public int getState() {
        return mRelationAssist.getState();
    }

    /** 1 when the volume is open, 0 when muted. */
    public float getVolume() {
        // Either full volume or silence, with nothing in between; applyVolume gives both channels
        // the same value.
        return mOpenVolume ? 1f : 0f;
    }

    public boolean isOpenVolume() {
        return mOpenVolume;
    }

    public void setOpenVolume(boolean openVolume) {
        mOpenVolume = openVolume;
        // Takes effect at once on whatever is playing, and play applies it again for each new
        // source.
        applyVolume();
    }

    private void applyVolume() {
        float volume = getVolume();
        mRelationAssist.setVolume(volume, volume);
    }

    public void pause() {
        mRelationAssist.pause();
    }

    public void resume() {
        mRelationAssist.resume();
    }

    public void seekTo(int msc) {
        mRelationAssist.seekTo(msc);
    }

    public void stop() {
        mRelationAssist.stop();
    }

    public void reset() {
        mRelationAssist.reset();
    }

    public void rePlay(int msc) {
        mRelationAssist.rePlay(msc);
    }

    public void destroy() {
        mRelationAssist.destroy();
    }
}
