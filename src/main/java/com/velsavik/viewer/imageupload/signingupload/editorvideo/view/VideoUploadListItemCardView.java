/*
 * Renders one entry of a video upload list as a card and turns taps on it into upload commands. A
 * caller binds a VideoFile and its list position through bind(DataItem, int). That call shows the
 * name and a thumbnail, uses the file's repeat flag and numeric state to choose which overlay,
 * progress, state and error views are visible, and then subscribes the click streams. The click
 * handlers read the stored file and position and send pause, start, resume, retry or delete to a
 * listener set beforehand with setMOnVideoItemClickListener. With no listener set, taps have no
 * effect.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewVideoUploadListBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoUploadListItemCardView extends ItemCardView<ItemCardViewVideoUploadListBinding> {
    /**
     * Holds the file from the latest bind. The click handlers read and modify this object, so they
     * act on the file from the most recent bind.
     */
    VideoFile mVideoFile;
    /**
     * May be null, in which case every click handler skips its call, including the local state
     * change on pause.
     */
    OnVideoItemClickListener mOnVideoItemClickListener;
    public OnVideoItemClickListener getMOnVideoItemClickListener() {
        return mOnVideoItemClickListener;
    }

    public void setMOnVideoItemClickListener(OnVideoItemClickListener mOnVideoItemClickListener) {
        this.mOnVideoItemClickListener = mOnVideoItemClickListener;
    }

    public VideoUploadListItemCardView(Context context) {
        super(context);
    }

    public VideoUploadListItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoUploadListItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * List position from the latest bind, passed back unchanged in every callback so the receiver
     * can locate the entry.
     */
    int position;

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_video_upload_list;
    }

    /**
     * Commands raised by taps on the card. Each one receives the bound file and its position, and
     * which one fires depends on the file's state at the moment of the tap.
     */
    public interface OnVideoItemClickListener {
        void onPause(VideoFile uploadFile, int position);

        void onResume(VideoFile uploadFile, int position);

        void onDelete(VideoFile uploadFile, int position);

        void onRetry(VideoFile uploadFile, int position);

        void onStart(VideoFile uploadFile, int position);
    }


    /**
     * The single-argument bind leaves the card unchanged, so content appears only through
     * bind(DataItem, int).
     */
    @Override
    public void bind(DataItem model) {

    }


    /**
     * Casts the model to VideoFile, so any other DataItem type throws ClassCastException. The file
     * and position are stored before the views are set, so later clicks use them.
     */
    public void bind(DataItem model, int position) {
        VideoFile uploadFile = (VideoFile) model;
        this.position = position;
        mVideoFile = uploadFile;
        // An empty or null name leaves the text view showing whatever it held before.
        if (!TextUtils.isEmpty(uploadFile.getName())) {
            mBinding.tvName.setText(uploadFile.getName());
        }

        // Loads the cover from the local path at 300 by 300 with the error drawable as fallback. A
        // path that no longer exists shows the error drawable directly, without calling the
        // loader.
        File file = new File(uploadFile.getPath());
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover, 300, 300, R.drawable.default_error);
        } else {
            mBinding.ivCover.setImageResource(R.drawable.default_error);
        }
        // The repeat flag is checked before the state. A repeated file therefore shows the illegal
        // icon, the progress text and the error message whatever its state number is.
        if (uploadFile.isRepeat()) {
            mBinding.ivMask.setVisibility(View.VISIBLE);
            mBinding.ivProgress.setVisibility(View.GONE);
            mBinding.ivPlay.setVisibility(View.GONE);
            mBinding.llState.setVisibility(View.VISIBLE);
            mBinding.ivState.setImageResource(R.mipmap.icon_upload_illegal);
            mBinding.tvState.setText(getResources().getString(R.string.video_illegal));
            mBinding.tvProgress.setText(uploadFile.getProgress());
            mBinding.tvProgress.setVisibility(View.VISIBLE);
            mBinding.tvError.setVisibility(View.VISIBLE);
            mBinding.tvError.setText(uploadFile.getErrorMessage());
        } else {
            // States 0 to 5 each set a fixed group of visible views. A state outside that range
            // leaves every view as the previous bind left it.
            if (uploadFile.getState() == 0) {   //等待上传
                mBinding.ivMask.setVisibility(View.VISIBLE);
                mBinding.ivProgress.setVisibility(View.GONE);
                mBinding.ivPlay.setVisibility(View.GONE);
                mBinding.llState.setVisibility(View.GONE);
                mBinding.tvProgress.setText(R.string.wait_for_upload);
                mBinding.tvProgress.setVisibility(View.VISIBLE);
                mBinding.tvError.setVisibility(View.GONE);
            } else if (uploadFile.getState() == 1) {    //上传中
                mBinding.ivMask.setVisibility(View.VISIBLE);
                mBinding.ivProgress.setVisibility(View.VISIBLE);
                // Bar width scales a 54dp track by the progress fraction. For example, if 54dp
                // converts to 162 px and getProgressPercent returns 0.5, the width becomes 81 px.
                mBinding.ivProgress.getLayoutParams().width = (int) (MeasUtils.dpToPx(54.0f, getContext()) * uploadFile.getProgressPercent());
                mBinding.ivPlay.setImageResource(R.mipmap.icon_upload_pause);
                mBinding.ivPlay.setVisibility(View.VISIBLE);
                mBinding.llState.setVisibility(View.INVISIBLE);
                mBinding.tvProgress.setText(uploadFile.getProgress());
                mBinding.tvProgress.setVisibility(View.VISIBLE);
                mBinding.tvError.setVisibility(View.GONE);
            } else if (uploadFile.getState() == 2) {    //上传暂停
                mBinding.ivMask.setVisibility(View.VISIBLE);
                mBinding.ivProgress.setVisibility(View.VISIBLE);
                mBinding.ivProgress.getLayoutParams().width = (int) (MeasUtils.dpToPx(54.0f, getContext()) * uploadFile.getProgressPercent());
                mBinding.ivPlay.setImageResource(R.mipmap.icon_upload_start);
                mBinding.ivPlay.setVisibility(View.VISIBLE);
                mBinding.llState.setVisibility(View.INVISIBLE);
                // Progress text and bar show this item's progress at the time it was paused.
                mBinding.tvProgress.setText(uploadFile.getProgress());
                mBinding.tvProgress.setVisibility(View.VISIBLE);
                mBinding.tvError.setVisibility(View.GONE);
            } else if (uploadFile.getState() == 3) {    //上传完成
                // A finished upload removes the mask, the bar and the play icon, and shows the
                // finish label with the checked icon in the state area.
                mBinding.ivMask.setVisibility(View.GONE);
                mBinding.ivProgress.setVisibility(View.GONE);
                mBinding.ivPlay.setVisibility(View.GONE);
                mBinding.tvProgress.setText(uploadFile.getProgress());
                mBinding.tvState.setText(getResources().getString(R.string.finish));
                mBinding.ivState.setImageResource(R.mipmap.icon_sex_checked);
                mBinding.llState.setVisibility(View.VISIBLE);
                mBinding.tvProgress.setVisibility(View.VISIBLE);
                mBinding.tvError.setVisibility(View.GONE);
            } else if (uploadFile.getState() == 4) {    //上传失败
                // A failed upload shows the retry label in the state area. This is the only state
                // in which a tap on llState sends onRetry.
                mBinding.ivMask.setVisibility(View.GONE);
                mBinding.ivProgress.setVisibility(View.GONE);
                mBinding.ivPlay.setVisibility(View.GONE);
                mBinding.tvState.setText(getResources().getString(R.string.upload_again));
                mBinding.ivState.setImageResource(R.mipmap.icon_upload_retry);
                mBinding.llState.setVisibility(View.VISIBLE);
                mBinding.tvProgress.setVisibility(View.GONE);
                mBinding.tvError.setText(uploadFile.getErrorMessage());
                mBinding.tvError.setVisibility(View.GONE);
            } else if (uploadFile.getState() == 5) {    //上传非法
                // Uses the same retry label but with the illegal icon, and keeps the mask; a tap
                // on the state area in this state sends nothing.
                mBinding.ivMask.setVisibility(View.VISIBLE);
                mBinding.ivProgress.setVisibility(View.GONE);
                mBinding.ivPlay.setVisibility(View.GONE);
                mBinding.tvState.setText(getResources().getString(R.string.upload_again));
                mBinding.ivState.setImageResource(R.mipmap.icon_upload_illegal);
                mBinding.llState.setVisibility(View.VISIBLE);
                mBinding.tvProgress.setVisibility(View.GONE);
                mBinding.tvError.setText(uploadFile.getErrorMessage());
                mBinding.tvError.setVisibility(View.GONE);
            }
        }
        // The click subscriptions are created after the views are set, on each call to this
        // method.
        initListener();


    }

    /**
     * Each of the three click streams uses throttleFirst with 200 ms: the first tap passes and
     * further taps within the next 200 ms are dropped, so a quick double tap sends one command.
     * ActionThrowable is passed as the error callback.
     */
    private void initListener() {
        RxView.clicks(mBinding.ivCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (mVideoFile.getState() == 1) {   //如果是上传中时，暂停上传
                    if (mOnVideoItemClickListener != null) {
                        // Pause sets state 2 locally before notifying the listener. A later tap
                        // after the throttle window therefore resumes instead of pausing again,
                        // even before the card is rebound.
                        mVideoFile.setState(2);
                        mOnVideoItemClickListener.onPause(mVideoFile, position);
                    }
                } else if (mVideoFile.getState() == 0) {    //如果是等待上传时。启动上传
                    // Start and resume leave the state unchanged here. It stays 0 or 2 until
                    // something else changes it, so repeated taps keep sending onStart or
                    // onResume.
                    if (mOnVideoItemClickListener != null) mOnVideoItemClickListener.onStart(mVideoFile, position);

                } else if (mVideoFile.getState() == 2) {    //如果是上传暂停时。开始上传
                    if (mOnVideoItemClickListener != null) {
                        mOnVideoItemClickListener.onResume(mVideoFile, position);
                    }
                }

            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.llState).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // Taps on the state area in any state other than 4 are ignored.
                if (mVideoFile.getState() == 4) {   //如果是上传失败则重试
                    if (mOnVideoItemClickListener != null) mOnVideoItemClickListener.onRetry(mVideoFile, position);
                }

            }
        }, new ActionThrowable());

        // Delete is sent in every state, including during an active upload, as long as a listener
        // is set.
        RxView.clicks(mBinding.btnDelete).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                if (mOnVideoItemClickListener != null) {
                    mOnVideoItemClickListener.onDelete(mVideoFile, position);
                }
            }
        }, new ActionThrowable());
    }
}
