// Stand-in for the kk.taurus PlayerBase library (not served): a player over Android's MediaPlayer whose SuperContainer (video
// surface plus covers) can be attached to any container; it reports the player's events to its
// listeners and covers, and the covers' requests go through its OnAssistPlayEventHandler.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.widget.SuperContainer;

/**
 * Always decodes with a single Android MediaPlayer and draws into the one TextureView made in the
 * constructor, whereas PlayerBase's RelationAssist lets the app choose its decoder plan and its
 * render type.
 */
public class RelationAssist implements AssistPlay {

    private static final int TIMER_INTERVAL = 1000;

    private final Context context;
    private final SuperContainer superContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private DataSource dataSource;
    private int state = PlayerStateGetter.STATE_IDLE;
    private boolean buffering;
    private boolean startWhenPrepared;
    private int startPosition;
    private int bufferPercentage;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private OnReceiverEventListener receiverEventListener;
    private OnAssistPlayEventHandler eventAssistHandler = new OnAssistPlayEventHandler();

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerStateGetter.STATE_STARTED) {
                superContainer.dispatchTimerUpdate(getCurrentPosition(), getDuration(), bufferPercentage);
                handler.postDelayed(this, TIMER_INTERVAL);
            }
        }
    };

    private final PlayerStateGetter stateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isBuffering() {
            return buffering;
        }

        @Override
        public int getCurrentPosition() {
            return RelationAssist.this.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return RelationAssist.this.getDuration();
        }
    };

    public RelationAssist(Context context) {
        this(context, null);
    }

    public RelationAssist(Context context, SuperContainer superContainer) {
        this.context = context;
        this.superContainer = superContainer == null ? new SuperContainer(context) : superContainer;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        this.superContainer.setRenderView(textureView);
        this.superContainer.setHost(new CoverHost());
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler eventAssistHandler) {
        this.eventAssistHandler = eventAssistHandler;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorEventListener = listener;
    }

    @Override
    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        receiverEventListener = listener;
    }

    @Override
    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        superContainer.setReceiverGroup(receiverGroup);
    }

    @Override
    public IReceiverGroup getReceiverGroup() {
        return superContainer.getReceiverGroup();
    }

    @Override
    public void attachContainer(ViewGroup userContainer) {
        if (superContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
        }
        if (userContainer != null) {
            userContainer.addView(superContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void play() {
        play(false);
    }

    /** Plays the data source set last, from the start. */
    @Override
    public void play(boolean updateRender) {
        // The updateRender flag is ignored in this stub, whereas in PlayerBase true makes the
        // render view be created again before playing.
        if (dataSource != null) {
            open(dataSource, 0);
        }
    }

    private void open(DataSource source, int position) {
        releasePlayer();
        Bundle bundle = BundlePool.obtain();
        bundle.putSerializable("serializable_data", source);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        startWhenPrepared = true;
        startPosition = position;
        bufferPercentage = 0;
        player.setVolume(volumeLeft, volumeRight);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            setState(PlayerStateGetter.STATE_PREPARED);
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            if (startWhenPrepared) {
                mp.start();
                setState(PlayerStateGetter.STATE_STARTED);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                buffering = true;
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = false;
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, null);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        player.setOnSeekCompleteListener(mp -> playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null));
        player.setOnCompletionListener(mp -> {
            setState(PlayerStateGetter.STATE_PLAYBACK_COMPLETE);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            setState(PlayerStateGetter.STATE_ERROR);
            Bundle error = BundlePool.obtain();
            error.putInt("int_arg1", what);
            error.putInt("int_arg2", extra);
            superContainer.dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, error);
            if (errorEventListener != null) {
                errorEventListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, error);
            }
            return true;
        });
        try {
            player.setDataSource(context, android.net.Uri.parse(source.getData()));
            setState(PlayerStateGetter.STATE_INITIALIZED);
            player.prepareAsync();
        } catch (Exception | Error e) {
            setState(PlayerStateGetter.STATE_ERROR);
            Bundle error = BundlePool.obtain();
            error.putString("string_data", String.valueOf(e.getMessage()));
            superContainer.dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, error);
            if (errorEventListener != null) {
                errorEventListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_COMMON, error);
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", newState);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, bundle);
        handler.removeCallbacks(timer);
        if (newState == PlayerStateGetter.STATE_STARTED) {
            handler.post(timer);
        }
    }

    private void playerEvent(int eventCode, Bundle bundle) {
        superContainer.dispatchPlayerEvent(eventCode, bundle);
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private boolean inPlaybackState() {
        return mediaPlayer != null && (state == PlayerStateGetter.STATE_PREPARED
                || state == PlayerStateGetter.STATE_STARTED || state == PlayerStateGetter.STATE_PAUSED
                || state == PlayerStateGetter.STATE_PLAYBACK_COMPLETE);
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerStateGetter.STATE_STARTED;
    }

    @Override
    public int getCurrentPosition() {
        return inPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return inPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void pause() {
        if (state == PlayerStateGetter.STATE_STARTED) {
            mediaPlayer.pause();
            setState(PlayerStateGetter.STATE_PAUSED);
        } else {
            startWhenPrepared = false;
        }
    }

    @Override
    public void resume() {
        if (state == PlayerStateGetter.STATE_PAUSED || state == PlayerStateGetter.STATE_PREPARED) {
            mediaPlayer.start();
            setState(PlayerStateGetter.STATE_STARTED);
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void seekTo(int msc) {
        if (inPlaybackState()) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", msc);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
            mediaPlayer.seekTo(msc);
        } else {
            startPosition = msc;
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && state != PlayerStateGetter.STATE_IDLE && state != PlayerStateGetter.STATE_ERROR) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // Stopping a player that never prepared leaves nothing to stop.
            }
        }
        startWhenPrepared = false;
        setState(PlayerStateGetter.STATE_STOPPED);
    }

    @Override
    public void reset() {
        releasePlayer();
        setState(PlayerStateGetter.STATE_IDLE);
    }

    /** Plays the current data source again from msc milliseconds. */
    @Override
    public void rePlay(int msc) {
        if (dataSource != null) {
            open(dataSource, msc);
        }
    }

    @Override
    public void destroy() {
        releasePlayer();
        state = PlayerStateGetter.STATE_END;
        handler.removeCallbacks(timer);
        attachContainer(null);
        superContainer.setReceiverGroup(null);
    }

    private void releasePlayer() {
        handler.removeCallbacks(timer);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        buffering = false;
    }

    private class CoverHost implements BaseCover.Host {
        @Override
        public PlayerStateGetter getPlayerStateGetter() {
            return stateGetter;
        }

        @Override
        public void requestPause(Bundle bundle) {
            eventAssistHandler.requestPause(RelationAssist.this, bundle);
        }

        @Override
        public void requestResume(Bundle bundle) {
            eventAssistHandler.requestResume(RelationAssist.this, bundle);
        }

        @Override
        public void requestSeek(Bundle bundle) {
            eventAssistHandler.requestSeek(RelationAssist.this, bundle);
        }

        @Override
        public void requestStop(Bundle bundle) {
            eventAssistHandler.requestStop(RelationAssist.this, bundle);
        }

        @Override
        public void requestReset(Bundle bundle) {
            eventAssistHandler.requestReset(RelationAssist.this, bundle);
        }

        @Override
        public void requestRetry(Bundle bundle) {
            eventAssistHandler.requestRetry(RelationAssist.this, bundle);
        }

        @Override
        public void requestReplay(Bundle bundle) {
            eventAssistHandler.requestReplay(RelationAssist.this, bundle);
        }

        @Override
        public void notifyReceiverEvent(int eventCode, Bundle bundle) {
            superContainer.dispatchReceiverEvent(eventCode, bundle);
            if (receiverEventListener != null) {
                receiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        }
    }
}
