/*
 * Previews one local video in a VideoView over a thumbnail background and lets the user toggle
 * whether it is selected. Callers launch it through newInstance with a Bundle built by makeArgs,
 * and initView reads back the keys that makeArgs writes. initView then wires playback and loads
 * the thumbnail, and initListener wires the back, check-mark and next buttons. Selection changes
 * and submit are not returned as an activity result; they are posted as Bundles on RxBus under a
 * VideoSelectorFragment category, so the selector screen must be subscribed to see them.
 * mCurrentSelectCount and isSelectedNew are this screen's working copy of the selection state.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityEditorVideoPreviewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 预览 Video
 */
public class EditorVideoPreviewActivity
        extends DataBindingBaseActivity<ActivityEditorVideoPreviewBinding> {

    /**
     * Position of the video in the caller's list; it is read from the arguments but nothing shown
     * here uses it further.
     */
    private int mCurrentPosition;

    /**
     * Number of videos selected so far, counting this one when selected; the check-mark handler
     * raises or lowers it by one and compares it against mSelectCount.
     */
    private int mCurrentSelectCount;

    /**
     * 最大选择数
     */
    private int mSelectCount;

    /**
     * Selection state at launch; only isSelectedNew changes afterwards, so this keeps the starting
     * value.
     */
    private boolean isSelected;

    /**
     * Live selection state that the check-mark toggles; it starts equal to isSelected and drives
     * the check-mark image.
     */
    private boolean isSelectedNew;

    private VideoFile mVideoFile;

    private static final String CLASS_NAME = EditorVideoPreviewActivity.class.getName();

    public static final String KEY_SELECT_COUNT
            = CLASS_NAME + ".KEY_MAX_SELECT_COUNT";
    public static final String KEY_CURRENT_SELECT_COUNT
            = CLASS_NAME + ".KEY_CURRENT_SELECT_COUNT";

    public static final String KEY_CURRENT_POSITION
            = CLASS_NAME + ".KEY_CURRENT_POSITION";

    public static final String KEY_VIDEO_FILE
            = CLASS_NAME + ".KEY_VIDEO_FILE";

    public static final String KEY_IS_SELECTED
            = CLASS_NAME + ".KEY_IS_SELECTED";

    public static final String KEY_IS_CHANGED
            = CLASS_NAME + ".KEY_IS_CHANGED";

    public static final int RESULT_SUBMIT = 2001;

    public static final int RESULT_CANCEL = 2002;

    private Drawable thumb;

    /**
     * Starts the preview, nesting the whole args Bundle under the inherited KEY_REST_BINDER extra
     * instead of spreading its keys into the Intent.
     */
    public static void newInstance(Context context,
            Bundle args) {

        Intent i = new Intent(context, EditorVideoPreviewActivity.class);
        i.putExtra(KEY_REST_BINDER, args);
        context.startActivity(i);
    }

    /**
     * Packs every value initView reads, so arguments built any other way leave those fields at 0,
     * false or null.
     */
    public static Bundle makeArgs(int currentPosition,
            VideoFile videoFile, int maxSelectCount, int currentSelectedCount, boolean isSelected) {
        Bundle b = new Bundle();
        b.putInt(KEY_SELECT_COUNT, maxSelectCount);
        b.putInt(KEY_CURRENT_SELECT_COUNT, currentSelectedCount);
        b.putInt(KEY_CURRENT_POSITION, currentPosition);
        b.putSerializable(KEY_VIDEO_FILE, videoFile);
        b.putBoolean(KEY_IS_SELECTED, isSelected);
        return b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor_video_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The selected flag is read twice so that isSelected keeps the launch value while
        // isSelectedNew is free to change.
        mCurrentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION);
        mCurrentSelectCount = savedInstanceState.getInt(KEY_CURRENT_SELECT_COUNT);
        mSelectCount = savedInstanceState.getInt(KEY_SELECT_COUNT);
        isSelected = savedInstanceState.getBoolean(KEY_IS_SELECTED);
        isSelectedNew = savedInstanceState.getBoolean(KEY_IS_SELECTED);
        mVideoFile = (VideoFile) savedInstanceState.getSerializable(KEY_VIDEO_FILE);

        // Playback and the play button are only wired when the file has a path; the path string is
        // parsed directly as the video URI.
        if (mVideoFile != null && !TextUtils.isEmpty(mVideoFile.getPath())) {
            Uri uri = Uri.parse(mVideoFile.getPath());
            MediaController mediaController = new MediaController(this);

            mBinding.vvEditor.setMediaController(mediaController);
            mBinding.vvEditor.setVideoURI(uri);
            // When playback ends, the play overlay and the cached thumbnail come back, giving the
            // same look as before the first play.
            mBinding.vvEditor
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mBinding.ivPlay.setVisibility(View.VISIBLE);
                            if (thumb != null) {
                                mBinding.vvEditor
                                        .setBackground(thumb);
                            }
                        }
                    });
            mediaController.show();
            // Clicks closer than one second to the previous one are dropped, so a double tap
            // cannot start playback twice.
            RxView.clicks(mBinding.ivPlay)
                    .compose(bindToLifecycle())
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Acting only while the overlay is visible makes taps during playback
                            // do nothing; clearing the background is needed because the thumbnail
                            // drawable would otherwise cover the video frames.
                            if (mBinding.ivPlay.getVisibility() == View.VISIBLE) {
                                mBinding.ivPlay.setVisibility(View.GONE);
                                mBinding.vvEditor.start();
                                mBinding.vvEditor.setBackground(null);
                            }
                        }
                    });
        }

        setCheckMark(isSelected);
        File imageLocal = new File(mVideoFile.getPath());

        // Loads a bitmap from the local file, shows it as the VideoView background and keeps it in
        // thumb so the completion listener can show it again.
        PxImageLoader.getSharedInstance()
                .loadWithCallback(this,
                        Uri.fromFile(imageLocal),
                        new ImageLoader.OnBitmapLoadCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(),
                                        bitmap);
                                mBinding.vvEditor
                                        .setBackground(drawable);
                                thumb = drawable;
                            }
                        });

    }

    @Override
    protected void initListener() {
        RxView.clicks(mBinding.ivBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivCheckMark)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Deselecting is always allowed; selecting is only allowed while the count
                        // is below the maximum and the video passes the length and size checks.
                        if (isSelectedNew) {
                            isSelectedNew = false;
                            mCurrentSelectCount--;
                        } else {
                            if (mCurrentSelectCount != mSelectCount) {
                                // 单次最多加载10个视频,最少5秒
                                BigDecimal durationDecimal = new BigDecimal(
                                        mVideoFile.getDuration());
                                BigDecimal bigDecimal = new BigDecimal(5000L);
                                // The duration is compared as milliseconds, so a clip of exactly
                                // 5000 is also rejected because the test is less-than-or-equal.
                                if (durationDecimal.compareTo(bigDecimal) <= 0) {
                                    ToastUtil.toast("该视频时长小于5秒，不符合入库要求");
                                    return;
                                }
                                long size = mVideoFile.getSize();
                                // 2147483648 is 2^31 bytes, i.e. 2 GiB; a file of exactly that
                                // size is still accepted.
                                if (size > 2147483648L) {
                                    ToastUtil.toast("文件过大，要求文件不超过2G");
                                    return;
                                }
                                isSelectedNew = true;
                                mCurrentSelectCount++;
                            } else {
                                // At the cap, a count of 10 gets the per-load message and any
                                // other cap gets the 200-video message.
                                if (mCurrentSelectCount == 10) {
                                    ToastUtil.toast("一次最多加载10个视频");
                                } else {
                                    ToastUtil.toast("已达上限，单次最多提交200个视频");
                                }
                                return;
                            }
                        }
                        // Reached only after a state change; the Bundle carries the file but not
                        // the new flag, so the receiver must work out selected versus deselected
                        // itself.
                        setCheckMark(isSelectedNew);
                        Bundle bundle = new Bundle();
                        bundle.putString(VideoSelectorFragment.RXBUS_CATEGORY,
                                VideoSelectorFragment.RXBUS_PREVIEW_SELECTED);
                        bundle.putSerializable(VideoSelectorFragment.RXBUS_VALUE_PREVIEW_SELECTEDE_VIDEO_FILE,
                                mVideoFile);
                        RxBus.getInstance().post(bundle);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Submit only fires while the button is enabled; it tells the selector to
                        // submit through RxBus and then closes this screen.
                        if (mBinding.btnNext.isEnabled()) {
                            Bundle bundle = new Bundle();
                            bundle.putString(VideoSelectorFragment.RXBUS_CATEGORY,
                                    VideoSelectorFragment.RXBUS_PREVIEW_SUBMIT);
                            RxBus.getInstance().post(bundle);
                            finish();
                        }
                    }
                }, new ActionThrowable());
    }

    private void setCheckMark(boolean isSelected) {
        if (isSelected) {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_selected);
        } else {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_unselected);
        }
    }

    /**
     * Playback is only stopped if it is running, so a paused or finished video is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 当页面暂停释放视频资源
        if (mBinding.vvEditor != null && mBinding.vvEditor.isPlaying()) {
            mBinding.vvEditor.stopPlayback();
        }

    }

}
