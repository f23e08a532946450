// Stand-in for the kk.taurus PlayerBase library (not served): a player that can be moved between containers.
package com.kk.taurus.playerbase.assist;

import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;

public interface AssistPlay {

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnErrorEventListener(OnErrorEventListener listener);

    void setOnReceiverEventListener(OnReceiverEventListener listener);

    void setReceiverGroup(IReceiverGroup receiverGroup);

    IReceiverGroup getReceiverGroup();

    void attachContainer(ViewGroup userContainer);

    void setDataSource(DataSource dataSource);

    void play();

    void play(boolean updateRender);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getState();

    void setVolume(float left, float right);

    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    void reset();

    void rePlay(int msc);

    void destroy();
}
