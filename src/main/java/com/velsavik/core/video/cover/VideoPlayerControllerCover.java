/*
 * Drives a player control overlay made of top and bottom bars that fade in and out, a seek bar
 * with elapsed and total time, a state icon and a buffering spinner. The host must call bindView
 * before any other method that touches the views, because the views come from outside rather than
 * from the inflated layout. Timer ticks from the player, user drags on the seek bar and private
 * event -201 all redraw through updateUI. Releasing a drag stops timer-driven redraws and posts
 * the seek after 300 ms. Later player events or the group value "timer_update_enable" turn timer
 * redraws back on.
 */
package com.velsavik.core.video.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.sdk.utils.PxLogUtil;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VideoPlayerControllerCover extends BaseCover implements OnTimerUpdateListener {

    private AnimationDrawable mAnimationDrawable;
    private ImageView mIvLoading;
    private ImageView mStateIcon;
    private TextView mCurrTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    /**
     * Format chosen by TimeUtil from the duration; it is rebuilt when null or when the duration
     * differs from the seek bar max, and it is reset to null on event -99001.
     */
    private String mTimeFormat;
    /**
     * Last buffer percentage reported by the player, scaled against the duration to set the seek
     * bar's secondary progress.
     */
    private int mBufferPercentage;

    private View mTopContainer;
    private View mBottomContainer;
    private ObjectAnimator mTopAnimator;
    private ObjectAnimator mBottomAnimator;
    /**
     * Progress to seek to when the delayed runnable fires; the initial -1, or any negative value,
     * makes the runnable return without seeking.
     */
    private int mSeekProgress = -1;
    /**
     * When false, onTimerUpdate ignores player ticks so a released drag is not overwritten before
     * the seek lands; sendSeekEvent clears it and events -99015 and -99014 or the group value set
     * it.
     */
    private boolean mTimerUpdateProgressEnable = true;

    /**
     * Main-looper handler used here only to post and remove the delayed seek runnable; its
     * handleMessage adds nothing to the base behaviour.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private VideoPlayerClickListener mVideoPlayerClickListener;

    public interface VideoPlayerClickListener {
        void onVideoCompleteShow(boolean show);
    }

    public VideoPlayerControllerCover(Context context) {
        super(context);
    }

    /**
     * Other methods dereference these views without null checks, so this must run first. The
     * loading image's drawable is cast to AnimationDrawable; a null drawable leaves the field
     * null, which every start and stop call checks for.
     */
    public void bindView(View mTopContainer, View mBottomContainer, ImageView mIvLoading, ImageView mStateIcon,
                         TextView mCurrTime, TextView mTotalTime, SeekBar mSeekBar) {
        this.mTopContainer = mTopContainer;
        this.mBottomContainer = mBottomContainer;
        this.mIvLoading = mIvLoading;
        this.mStateIcon = mStateIcon;
        this.mCurrTime = mCurrTime;
        this.mTotalTime = mTotalTime;
        this.mSeekBar = mSeekBar;
        this.mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        mAnimationDrawable = (AnimationDrawable) this.mIvLoading.getDrawable();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Matching unregister happens in onReceiverUnBind.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.item_video_controller_cover, null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();

    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // On detach both bars are hidden, and the spinner or icon is restored from the player's
        // buffering flag, but only in a playback state; otherwise the spinner is left as it was.
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);

        PlayerStateGetter playerStateGetter = getPlayerStateGetter();
        if (playerStateGetter != null && isInPlaybackState(playerStateGetter)) {
            if (playerStateGetter.isBuffering()) {
                setBufferLoadingVisibility(View.VISIBLE);
            } else {
                setBufferLoadingVisibility(View.GONE);
            }
        }
    }

    // Player states -2, -1, 0, 1 and 5 are not treated as playback states
    private boolean isInPlaybackState(PlayerStateGetter playerStateGetter) {
        return playerStateGetter.getState() != -2 &&
                playerStateGetter.getState() != -1 &&
                playerStateGetter.getState() != 0 &&
                playerStateGetter.getState() != 1 &&
                playerStateGetter.getState() != 5;
    }

    @Override
    public void onReceiverUnBind() {
        // Teardown hides the bars, cancels both fade animators and strips their listeners,
        // unregisters the group listener, drops any pending seek and stops the spinner animation.
        super.onReceiverUnBind();
        mTopContainer.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        cancelTopAnimation();
        cancelBottomAnimation();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        mHandler.removeCallbacks(mSeekEventRunnable);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Spinner and state icon are exclusive: VISIBLE shows the spinner and makes the icon
     * INVISIBLE, while any other value, GONE included, shows the icon and hides the spinner as
     * INVISIBLE so its layout space is kept.
     */
    private void setBufferLoadingVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mStateIcon.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.VISIBLE);
        } else {
            mStateIcon.setVisibility(View.VISIBLE);
            mIvLoading.setVisibility(View.INVISIBLE);
        }

        if (mAnimationDrawable != null) {
            if (visibility == View.VISIBLE) {
                mAnimationDrawable.start();
            } else {
                mAnimationDrawable.stop();
            }
        }
    }

    private Runnable mSeekEventRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 300 after the last call to sendSeekEvent and passes the stored progress as
            // "int_data" to requestSeek.
            if (mSeekProgress < 0) {
                return;
            }
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", mSeekProgress);
            requestSeek(bundle);
        }
    };

    /**
     * Debounces seeks: each call removes the pending runnable before reposting it, so several
     * calls within 300 produce a single seek with the last progress.
     */
    private void sendSeekEvent(int progress) {
        mTimerUpdateProgressEnable = false;
        mSeekProgress = progress;
        mHandler.removeCallbacks(mSeekEventRunnable);
        mHandler.postDelayed(mSeekEventRunnable, 300);
    }

    /**
     * Fades the top bar over 300: showing runs alpha 0 to 1 and sets VISIBLE at start, hiding runs
     * 1 to 0 and sets GONE at end. Any previous animator is cancelled and stripped of listeners
     * before the new one is built.
     */
    private void setTopContainerState(final boolean state) {
        mTopContainer.clearAnimation();
        cancelTopAnimation();
        mTopAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", state ? 0.0f : 1.0f, state ? 1.0f : 0.0f).setDuration(300);
        mTopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (state) {
                    mTopContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!state) {
                    mTopContainer.setVisibility(View.GONE);
                }
            }
        });
        mTopAnimator.start();
    }

    private void cancelTopAnimation() {
        if (mTopAnimator != null) {
            mTopAnimator.cancel();
            mTopAnimator.removeAllListeners();
            mTopAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Same fade as the top bar; isControllerShow reads only this bar's visibility, so its state
     * alone decides what toggleController does.
     */
    private void setBottomContainerState(final boolean state) {
        mBottomContainer.clearAnimation();
        cancelBottomAnimation();

        mBottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", state ? 0.0f : 1.0f, state ? 1.0f : 0.0f).setDuration(300);
        mBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (state) {
                    mBottomContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!state) {
                    mBottomContainer.setVisibility(View.GONE);
                }
            }
        });
        mBottomAnimator.start();
    }

    private void cancelBottomAnimation() {
        if (mBottomAnimator != null) {
            mBottomAnimator.cancel();
            mBottomAnimator.removeAllListeners();
            mBottomAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * Sets both bars without animation and resets alpha to 1, since a finished hide fade leaves
     * alpha at 0 and a direct show would otherwise stay invisible.
     */
    public void setContainerVisibility(int visibility) {
        mTopContainer.setVisibility(visibility);
        mTopContainer.setAlpha(1.0f);
        mBottomContainer.setVisibility(visibility);
        mBottomContainer.setAlpha(1.0f);
    }

    /**
     * A show fade sets VISIBLE at its start, so a second toggle during that fade already takes the
     * hide branch, which also logs through PxLogUtil.
     */
    public void toggleController() {
        if (isControllerShow()) {
            PxLogUtil.addAliLog("video-details-video");
            setControllerState(false);
        } else {
            setControllerState(true);
        }
    }

    private boolean isControllerShow() {
        return mBottomContainer.getVisibility() == View.VISIBLE;
    }

    public void setControllerState(boolean state) {
        setTopContainerState(state);
        setBottomContainerState(state);
    }

    @Override
    public int getCoverLevel() {
        return 0;
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Secondary progress is bufferPercentage / 100 × duration, or the full duration above 95
     * percent. Example: duration 200000 at 50 percent gives 100000, while 96 percent gives 200000.
     */
    private void setSeekProgress(int progress, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(progress);
        float multiple = mBufferPercentage * 1.0f / 100 * duration;
        setSecondProgress((mBufferPercentage > 95) ? duration : (int) multiple);
    }

    private void setSecondProgress(int secondProgress) {
        mSeekBar.setSecondaryProgress(secondProgress);
    }

    /**
     * Returns the seek bar position widened to long; after a drag this is the user's value until
     * timer redraws resume.
     */
    public long getCurrentProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public void onTimerUpdate(int position, int duration, int bufferPercentage) {
        if (!mTimerUpdateProgressEnable) {
            return;
        }
        // The duration is compared with the max set by the previous redraw, so the format is
        // rebuilt only when the duration changes.
        if (mTimeFormat == null || duration != mSeekBar.getMax()) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mBufferPercentage = bufferPercentage;
        updateUI(position, duration);
    }

    private void updateUI(int progress, int duration) {
        setSeekProgress(progress, duration);
        // Both texts share one format chosen from the duration, so elapsed and total time use the
        // same layout.
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, progress));
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, duration));
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // This switch handles the completion callback, timer re-enable, state icon and reset; the
        // second switch independently drives the spinner, so -99015, -99014 and -99001 act in
        // both.
        switch (eventCode) {
            case -99016:
                if (mVideoPlayerClickListener != null) {
                    mVideoPlayerClickListener.onVideoCompleteShow(true);
                }
                break;
            case -99015:
                mTimerUpdateProgressEnable = true;
                if (mVideoPlayerClickListener != null) {
                    mVideoPlayerClickListener.onVideoCompleteShow(false);
                }
                break;
            case -99014:
                mTimerUpdateProgressEnable = true;
                break;
            case -99031:
                int currentState = bundle.getInt("int_data");
                // State 4 selects the icon and state 3 clears it; any other value leaves it
                // unchanged.
                if (currentState == 4) {
                    mStateIcon.setSelected(true);
                } else if (currentState == 3) {
                    mStateIcon.setSelected(false);
                }
                break;
            case -99001:
                // Buffer and format are reset before the zeroed redraw, then the new DataSource
                // from the bundle is shared with the group under "data_source".
                mBufferPercentage = 0;
                mTimeFormat = null;
                updateUI(0, 0);
                DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                getGroupValue().putObject("data_source", dataSource);

                if (mVideoPlayerClickListener != null) {
                    mVideoPlayerClickListener.onVideoCompleteShow(false);
                }
                break;
        }
        // Show or hide the buffering indicator
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setBufferLoadingVisibility(View.GONE);
                break;
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setBufferLoadingVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    /**
     * Filters five keys but acts only on "timer_update_enable"; the value is unboxed to boolean,
     * so it must be a non-null Boolean.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("timer_update_enable")) {
                mTimerUpdateProgressEnable = (boolean) value;
            }
        }
    };

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        // Redraws from "int_arg1" position and "int_arg2" duration without checking the timer
        // flag; a null bundle or another code does nothing, and null is returned in all cases.
        if (eventCode == -201 && bundle != null) {
            int position = bundle.getInt("int_arg1");
            int duration = bundle.getInt("int_arg2");
            updateUI(position, duration);
        }
        return null;
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user changes redraw here; programmatic setProgress calls from updateUI are
            // ignored, avoiding a redraw loop.
            if (fromUser) {
                updateUI(progress, seekBar.getMax());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the seek is queued, resume is requested and the touch is reported to the
            // analytics helper.
            sendSeekEvent(seekBar.getProgress());
            requestResume(null);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public void setVideoPlayerClickListener(VideoPlayerClickListener videoPlayerClickListener) {
        // Holds one listener; passing null stops the completion callbacks.
        mVideoPlayerClickListener = videoPlayerClickListener;
    }
}
