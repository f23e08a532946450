/*
 * Renders one row of a video upload list from a DraftBoxPhoto and turns taps on that row into
 * upload commands for an OnVideoItemClickListener. bind(item, position) stores the item and its
 * position in fields, then sets the name, cover, a size-progress text, a progress bar width and
 * the visibilities chosen by the item's vcgId and upload status. The click subscriptions are made
 * once in the constructor and read those fields when a tap arrives, so each tap acts on whichever
 * item was bound last. A listener must be set for any tap to have an effect.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewVideoUploadListBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoUploadListItemCardView extends
        ItemCardView<ItemCardViewVideoUploadListBinding> {


    /**
     * Receives pause, resume, start, retry and delete requests; every tap handler returns early
     * while this is null.
     */
    OnVideoItemClickListener mOnVideoItemClickListener;

    public OnVideoItemClickListener getMOnVideoItemClickListener() {
        return mOnVideoItemClickListener;
    }

    public void setMOnVideoItemClickListener(OnVideoItemClickListener onVideoItemClickListener) {
        mOnVideoItemClickListener = onVideoItemClickListener;
    }

    /**
     * Each callback gets both the bound item and the position passed to bind, so the receiver can
     * find the row in its own list.
     */
    public interface OnVideoItemClickListener {

        void onPause(DraftBoxPhoto segment, int position);

        void onResume(DraftBoxPhoto segment, int position);

        void onStart(DraftBoxPhoto segment, int position);

        void onRetry(DraftBoxPhoto segment, int position);

        void onDelete(DraftBoxPhoto segment, int position);
    }

    /**
     * Set by bind and read by the click handlers; they keep their last bound values until the next
     * bind.
     */
    int position;
    DraftBoxPhoto mVideoFile;

    public VideoUploadListItemCardView(Context context) {
        super(context);
        // Subscribing here, right after super(context), relies on mBinding already being set by
        // the superclass constructor.
        initListener();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_video_upload_list;
    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * The item must be a DraftBoxPhoto or the cast throws ClassCastException. Every branch below
     * sets all six state views, so rebinding the same view keeps no visibility from an earlier
     * item.
     */
    public void bind(DataItem item, int position) {
        DraftBoxPhoto videoFile = (DraftBoxPhoto) item;
        this.position = position;
        mVideoFile = videoFile;
        final File file = new File(videoFile.getFilePath());
        mBinding.tvName.setText(file.getName());
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(videoFile.getFilePath(), mBinding.ivCover,
                    300, 300, R.drawable.default_error);
        } else {
            mBinding.ivCover.setImageResource(R.drawable.default_error);
        }
        // A missing file has length 0, which gives "0B/0B". Progress is a percentage: a
        // 10,485,760-byte file at 50 gives curSize 5,242,880 and the text "5.00MB/10.00MB".
        long fileLength = file.length();
        long curSize = (long) (file.length() * videoFile.getUploadProgress() * 0.01f);
        mBinding.tvProgress.setText(getSizeString(curSize) + "/" + getSizeString(fileLength));
        // The bar's full width is 54dp, so at 50 percent it is 27dp converted to pixels.
        mBinding.ivProgress.getLayoutParams().width = (int) (MeasUtils.dpToPx(54.0f, getContext()) * videoFile.getUploadProgress() * 0.01f);
        // A non-empty vcgId takes priority over the upload status: the row shows the illegal-video
        // state and an error text built around that id, whatever the status is.
        if (!TextUtils.isEmpty(videoFile.getVcgId())) {
            mBinding.ivMask.setVisibility(View.VISIBLE);
            mBinding.ivProgress.setVisibility(View.GONE);
            mBinding.ivPlay.setVisibility(View.GONE);
            mBinding.llState.setVisibility(View.VISIBLE);
            mBinding.ivState.setImageResource(R.mipmap.icon_upload_illegal);
            mBinding.tvState.setText(getResources().getString(R.string.video_illegal));
            mBinding.tvProgress.setVisibility(View.VISIBLE);
            mBinding.tvError.setVisibility(View.VISIBLE);
            mBinding.tvError.setText("与" + videoFile.getVcgId() + "重复");
        } else {
            // Only UPLOADING and PAUSED show the play button, and its icon shows the action a
            // cover tap would take, matching the dispatch in initListener.
            switch (videoFile.getUploadStatus()) {
                case UPLOADING:
                    mBinding.ivMask.setVisibility(View.VISIBLE);
                    mBinding.ivProgress.setVisibility(View.VISIBLE);
                    mBinding.ivPlay.setImageResource(R.mipmap.icon_upload_pause);
                    mBinding.ivPlay.setVisibility(View.VISIBLE);
                    mBinding.llState.setVisibility(View.INVISIBLE);
                    mBinding.tvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvError.setVisibility(View.GONE);
                    break;
                case PAUSED:
                    mBinding.ivMask.setVisibility(View.VISIBLE);
                    mBinding.ivProgress.setVisibility(View.VISIBLE);
                    mBinding.ivPlay.setImageResource(R.mipmap.icon_upload_start);
                    mBinding.ivPlay.setVisibility(View.VISIBLE);
                    mBinding.llState.setVisibility(View.INVISIBLE);
                    mBinding.tvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvError.setVisibility(View.GONE);
                    break;
                // Failure shows the retry state, the one status for which a tap on llState calls
                // onRetry.
                case FAIlURE:
                    mBinding.ivMask.setVisibility(View.GONE);
                    mBinding.ivProgress.setVisibility(View.GONE);
                    mBinding.ivPlay.setVisibility(View.GONE);
                    mBinding.tvState.setText(getResources().getString(R.string.upload_again));
                    mBinding.ivState.setImageResource(R.mipmap.icon_upload_retry);
                    mBinding.llState.setVisibility(View.VISIBLE);
                    mBinding.tvProgress.setVisibility(View.GONE);
                    mBinding.tvError.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    mBinding.ivMask.setVisibility(View.GONE);
                    mBinding.ivProgress.setVisibility(View.GONE);
                    mBinding.ivPlay.setVisibility(View.GONE);
                    mBinding.tvState.setText(getResources().getString(R.string.finish));
                    mBinding.ivState.setImageResource(R.mipmap.icon_sex_checked);
                    mBinding.llState.setVisibility(View.VISIBLE);
                    mBinding.tvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvError.setVisibility(View.GONE);
                    break;
                // Any other status, INIT included, replaces the size text set above with the
                // waiting message.
                default:
                    mBinding.ivMask.setVisibility(View.VISIBLE);
                    mBinding.ivProgress.setVisibility(View.GONE);
                    mBinding.ivPlay.setVisibility(View.GONE);
                    mBinding.llState.setVisibility(View.GONE);
                    mBinding.tvProgress.setText(R.string.wait_for_upload);
                    mBinding.tvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvError.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void initListener() {
        // Cover taps map status to action: UPLOADING pauses, PAUSED resumes and INIT starts, while
        // FAIlURE, SUCCESS and any other status do nothing. throttleFirst passes the first tap and
        // drops the rest for 200 ms, so a quick double tap sends one command.
        RxView.clicks(mBinding.ivCover).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnVideoItemClickListener == null) {
                    return;
                }
                switch (mVideoFile.getUploadStatus()) {
                    case UPLOADING:
                        mOnVideoItemClickListener.onPause(mVideoFile, position);
                        break;
                    case PAUSED:
                        mOnVideoItemClickListener.onResume(mVideoFile, position);
                        break;
                    case INIT:
                        mOnVideoItemClickListener.onStart(mVideoFile, position);
                        break;
                }

            }
        }, new ActionThrowable());
        // The state area is visible in several states but only acts on FAIlURE.
        RxView.clicks(mBinding.llState).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnVideoItemClickListener == null) {
                    return;
                }
                if (mVideoFile.getUploadStatus() == UploadStateType.FAIlURE) {
                    mOnVideoItemClickListener.onRetry(mVideoFile, position);
                }
            }
        }, new ActionThrowable());
        // Delete is sent whatever the status or vcgId.
        RxView.clicks(mBinding.btnDelete).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnVideoItemClickListener == null) {
                    return;
                }
                mOnVideoItemClickListener.onDelete(mVideoFile, position);
            }
        }, new ActionThrowable());

    }

    /**
     * Picks the largest unit the size reaches and divides with two decimals, rounding half down:
     * 1023 gives "1023B", 1536 gives "1.50KB" and 1,048,576 gives "1.00MB". Sizes of 1,073,741,824
     * bytes and up always use GB.
     */
    private String getSizeString(long mFileSize) {
        if (BigDecimal.valueOf(mFileSize).compareTo(BigDecimal.valueOf(1024)) < 0) {
            return mFileSize + "B";
        }
        if (BigDecimal.valueOf(mFileSize).compareTo(BigDecimal.valueOf(1024 * 1024)) < 0) {
            return BigDecimal.valueOf(mFileSize).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_HALF_DOWN) + "KB";
        } else if (BigDecimal.valueOf(mFileSize).compareTo(BigDecimal.valueOf(1024 * 1024 * 1024)) < 0) {
            return BigDecimal.valueOf(mFileSize).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN) + "MB";
        } else {
            return BigDecimal.valueOf(mFileSize).divide(new BigDecimal(1024 * 1024 * 1024), 2, BigDecimal.ROUND_HALF_DOWN) + "GB";
        }
    }
}
