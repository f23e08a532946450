// Stand-in for the kk.taurus PlayerBase library (not served): a video view: a RelationAssist player shown inside this frame.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;

public class BaseVideoView extends FrameLayout {

    private final RelationAssist assist;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        assist = new RelationAssist(context);
        assist.attachContainer(this);
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        assist.setReceiverGroup(receiverGroup);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        assist.setOnPlayerEventListener(listener);
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        assist.setOnErrorEventListener(listener);
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        assist.setOnReceiverEventListener(listener);
    }

    public void setDataSource(DataSource dataSource) {
        assist.setDataSource(dataSource);
    }

    public void start() {
        assist.play();
    }

    public void pause() {
        assist.pause();
    }

    public void resume() {
        assist.resume();
    }

    public void seekTo(int msc) {
        assist.seekTo(msc);
    }

    public boolean isPlaying() {
        return assist.isPlaying();
    }

    public int getCurrentPosition() {
        return assist.getCurrentPosition();
    }

    public int getDuration() {
        return assist.getDuration();
    }

    public void stop() {
        assist.stop();
    }

    public void stopPlayback() {
        assist.destroy();
    }
}
