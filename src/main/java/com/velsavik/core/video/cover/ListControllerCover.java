/*
 * A playerbase cover that draws list-item playback controls: a mute toggle, a buffering spinner, a
 * bottom progress bar, a total-time label, a one-time hint shown over mobile data and a dialog for
 * the auto-play setting. Player events switch the spinner on and off. Timer updates drive the
 * progress bar, and for clips of 30 seconds or less an Rx interval fills in the progress between
 * timer ticks every 50 ms. Taps on the root layout go through a gesture detector to an
 * OnVideoPlayerListener set by the owner. Views are looked up in onReceiverBind, so the other
 * callbacks rely on bind having run, and unbind stops the animation and the interval subscription.
 */
package com.velsavik.core.video.cover;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.video.ListPlayer;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ListControllerCover extends BaseCover
        implements OnTimerUpdateListener, View.OnClickListener, GestureDetector.OnDoubleTapListener {

    private ImageView mStateIconVoice;
    private RelativeLayout mRootLayout;
    private RelativeLayout mRl4GHint;
    private ProgressBar mBottomProgressBar;
    private TextView mTvCloseAutoPlay;
    private TextView mTotalTime;
    private ImageView mIvLoading;
    /**
     * Taken from the loading ImageView's drawable, so the cast assumes the layout gives iv_loading
     * an AnimationDrawable.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Computed from the duration of the first timer update and then reused, so a later duration
     * does not change the format.
     */
    private String mTimeFormat;
    private GestureDetectorCompat mGestureDetector;
    /**
     * At most one interpolation subscription is kept; each timer tick and each switch to buffering
     * unsubscribes the previous one.
     */
    private Subscription mSubscribeInterval;
    /**
     * Built lazily on the first short-clip tick and subscribed again on every later tick.
     */
    private Observable mObservableInterval;
    private OnVideoPlayerListener mOnVideoPlayerListener;
    /**
     * Index picked in the auto-play dialog; it is reset to -1 each time the dialog opens, and -1
     * means nothing was picked.
     */
    private int mChekedWhich = -1;

    public interface OnVideoPlayerListener{
        void onDoubleTap();
        void onSingleTap();
    }

    public ListControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.item_video_list_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mRootLayout = findViewById(R.id.rl_layout);
        mStateIconVoice = findViewById(R.id.iv_voice);
        mIvLoading = findViewById(R.id.iv_loading);
        mTotalTime = findViewById(R.id.tv_total_time);
        mBottomProgressBar = findViewById(R.id.bottom_seek_progress);
        mRl4GHint = findViewById(R.id.rl_4g_hint);
        mTvCloseAutoPlay = findViewById(R.id.tv_close_auto_play);
        mStateIconVoice.setOnClickListener(this);
        mTvCloseAutoPlay.setOnClickListener(this);

        // A selected icon means muted: volume 0 gives a selected icon and volume closed, any
        // positive volume gives the opposite.
        if(ListPlayer.get().getVolume()>0){
            mStateIconVoice.setSelected(false);
            ListPlayer.get().setOpenVolume(true);
        }else{
            mStateIconVoice.setSelected(true);
            ListPlayer.get().setOpenVolume(false);
        }
        // The spinner animation is cached here so setBufferLoadingVisibility can start and stop
        // it.
        mAnimationDrawable = (AnimationDrawable) mIvLoading.getDrawable();

        //监听单击双击时间
        mGestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener());
        mGestureDetector.setOnDoubleTapListener(this);
        // Returning true consumes every touch on the root layout, so the detector sees the whole
        // down/up sequence it needs to tell single taps from double taps.
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        // Stops the interval so its callbacks do not keep updating views after unbind.
        if (mSubscribeInterval != null) {
            mSubscribeInterval.unsubscribe();
        }
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter playerStateGetter = getPlayerStateGetter();
        // Outside a playback state the spinner is left as it was; otherwise it follows the
        // player's buffering flag.
        if (playerStateGetter != null && isInPlaybackState(playerStateGetter)) {
            if (playerStateGetter.isBuffering()) {
                setBufferLoadingVisibility(View.VISIBLE);
            } else {
                setBufferLoadingVisibility(View.GONE);
            }
        }
        // Show the mobile-data autoplay hint only once
        final ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
        String autoPlayVideo = configPreferences.getAutoPlayVideo();
        boolean first4GAutoPlayVideoHint = configPreferences.isFirst4GAutoPlayVideoHint();
        // The hint needs all three: the stored setting is "wifior4g", the first-time flag is still
        // set, and the device is on mobile data. The flag is cleared before showing, so the hint
        // appears at most once for each time the flag is set, and it hides itself after 5000 ms.
        if("wifior4g".equals(autoPlayVideo) && first4GAutoPlayVideoHint && NetworkUtil.isMoblieConnected(getContext())){
            configPreferences.setFirst4GAutoPlayVideoHint(false);
            mRl4GHint.setVisibility(View.VISIBLE);
            mRl4GHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mRl4GHint!=null){
                        mRl4GHint.setVisibility(View.GONE);
                    }
                }
            },5000);
        }else{
            mRl4GHint.setVisibility(View.GONE);
        }
    }

    /**
     * False for exactly the five listed state codes and true for any other value.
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
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice:
                // Tapping a selected (muted) icon opens the volume, tapping an unselected one
                // closes it, and the selection is then flipped so the icon matches the new volume.
                boolean isSelected = mStateIconVoice.isSelected();
                if(isSelected){
                    ListPlayer.get().setOpenVolume(true);
                    PxLogUtil.addAliLog("homefeed-video-cancel-mute");
                }else{
                    ListPlayer.get().setOpenVolume(false);
                    PxLogUtil.addAliLog("homefeed-video-mute");
                }
                mStateIconVoice.setSelected(!isSelected);
                break;

            case R.id.tv_close_auto_play:
                setVideoAutoPlayer();
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setVideoAutoPlayer() {
        mChekedWhich = -1;
        String[] arrVideoPlayers = {getContext().getResources().getString(R.string.wifiand4g),
                getContext().getResources().getString(R.string.onlywifi),
                getContext().getResources().getString(R.string.closautoplay)};
        // Maps the stored setting to the dialog's preselected index; an unknown value keeps index
        // 0.
        int defaultSelection = 0;
        final ConfigPreferences mConfigPreferences = App.getInstance().getConfigPreferences();
        String autoPlayVideo = mConfigPreferences.getAutoPlayVideo();
        if("wifior4g".equals(autoPlayVideo)){
            defaultSelection = 0;
        }else if("onlywifi".equals(autoPlayVideo)){
            defaultSelection = 1;
        }else if("close".equals(autoPlayVideo)){
            defaultSelection = 2;
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("视频自动播放");
        builder.setSingleChoiceItems(arrVideoPlayers, defaultSelection, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The pick is only recorded here; nothing is saved until the positive button is
                // pressed.
                mChekedWhich = which;
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming without tapping an item leaves the index at -1, which matches
                        // no case, so the stored setting stays as it was.
                        switch (mChekedWhich) {
                            case 0:
                                mConfigPreferences.setAutoPlayVideo("wifior4g");
                                break;
                            case 1:
                                mConfigPreferences.setAutoPlayVideo("onlywifi");
                                break;
                            case 2:
                                mConfigPreferences.setAutoPlayVideo("close");
                                PxLogUtil.addAliLog("homefeed-video-autoplay-off");
                                break;
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                });
        dialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                });
        dialog.show();
        PxLogUtil.addAliLog("homefeed-video-autoplay-setting");
    }

    /**
     * Showing the spinner hides the voice icon with INVISIBLE, which keeps its layout space, and
     * cancels interpolation so the bar holds still while buffering; hiding the spinner reverses
     * both. The animation is started or stopped with the spinner.
     */
    private void setBufferLoadingVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mStateIconVoice.setVisibility(View.INVISIBLE);
            mIvLoading.setVisibility(View.VISIBLE);
            if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
                mSubscribeInterval.unsubscribe();
            }
        } else {
            mStateIconVoice.setVisibility(View.VISIBLE);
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

    @Override
    public void onTimerUpdate(int curr, final int duration, int bufferPercentage) {
        // The format is fixed on the first tick.
        if (mTimeFormat == null) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        updateUI(curr, duration);

        // Longer clips move only on timer ticks; short ones also get smoothed progress from the
        // interval below.
        if (duration <= 30000) {//当视频长度小于30秒则一定作进度条动画
            if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
                mSubscribeInterval.unsubscribe();
            }
            // No interpolation is started while the player is buffering.
            PlayerStateGetter playerStateGetter = getPlayerStateGetter();
            // No interpolation is started while buffering, and the previous one was already
            // cancelled above.
            if (playerStateGetter != null && playerStateGetter.isBuffering()) {
                return;
            }
            if (mObservableInterval == null) {
                // Emits 0 through 18: the first value at once, then one every 50 ms on an io
                // thread, observed on the main thread so updateUI can touch views.
                mObservableInterval = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                        .take(19)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
            final int curtmp = curr;
            mSubscribeInterval = mObservableInterval.subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Adds 50 ms per emission to the tick's position: with curr 12000, emission 0
                    // gives 12050 and emission 18 gives 12950. Values past duration are skipped,
                    // so the bar never runs beyond the end.
                    int cur = curtmp + (int) ((aLong + 1) * 50);
                    if(cur<=duration) {
                        updateUI(cur, duration);
                    }
                }
            }, new ActionThrowable());
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The first group of codes hides the spinner, the second shows it, and other codes are
        // ignored; LoadingCover uses the same two groups.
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
    public void onReceiverEvent(int eventCode, Bundle extra) {

    }

    private void setTotalTime(int duration) {
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, duration));
    }

    private void setBottomSeekProgress(int curr, int duration) {
        mBottomProgressBar.setMax(1000);
        // Progress uses a 0 to 1000 scale: curr 15000 of duration 30000 gives 500. Multiplying in
        // float keeps large curr values from overflowing int.
        mBottomProgressBar.setProgress((int) (curr * 1f * 1000 / duration));
    }

    /**
     * Only the progress bar and the total-duration label are updated; no current-time text is set.
     */
    private void updateUI(int curr, int duration) {
        setBottomSeekProgress(curr, duration);
        setTotalTime(duration);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(mOnVideoPlayerListener!=null){
            mOnVideoPlayerListener.onSingleTap();
        }
        // The return values of these gesture callbacks do not change touch handling, because the
        // touch listener ignores the detector's result and always returns true.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if(mOnVideoPlayerListener!=null){
            mOnVideoPlayerListener.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * May be null; both tap callbacks check before calling it.
     */
    public void setOnVideoPlayerListener(OnVideoPlayerListener mOnVideoPlayerListener) {
        this.mOnVideoPlayerListener = mOnVideoPlayerListener;
    }

    @Override
    public void onErrorEvent(int errorCode, Bundle extra) {

    }

    @Override
    public int getCoverLevel() {
        return 0;
    }
}
