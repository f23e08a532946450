/*
 * Draws one draft video in the editor's upload list: its description, a cover image and a status
 * line, plus buttons to edit or copy the caption, delete, move the card up or down and add a card.
 * The adapter sets the listener and calls the four-argument bind, which records the item and its
 * position; each button's click handler forwards that stored position or the item's caption to the
 * listener. updateData refreshes only the description text, leaving position and cover untouched.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadVideoBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.VideoValidateUtil;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.EditorVideoUploadAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SingleVideoCardView extends ItemCardView<ItemCardViewEditorUploadVideoBinding> {

    private DraftBoxSaveInfoVideo mVideoInfo;

    private EditorVideoUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener;

    /**
     * Set on each bind; click handlers report this value, so it is only current while the adapter
     * rebinds after items move.
     */
    private int position;

    public void setEditorUploadAdapterCardViewListener(EditorVideoUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener) {
        this.editorUploadAdapterCardViewListener = editorUploadAdapterCardViewListener;
    }

    public SingleVideoCardView(Context context) {
        super(context);
    }

    public SingleVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Every button stream is throttled to one click per second; the caption, copy and delete
        // handlers also require a bound item, while move and add need only the listener.
        RxView.clicks(mBinding.tvDescr).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mVideoInfo != null && editorUploadAdapterCardViewListener != null) {
                    editorUploadAdapterCardViewListener.onSingleCaptionsClick(position, mVideoInfo.getDescription(), mVideoInfo.getCoverLookUrl());
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.tvCopySingleAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mVideoInfo != null && editorUploadAdapterCardViewListener != null) {
                    editorUploadAdapterCardViewListener.onAllSingleCaptionsClick(mVideoInfo.getDescription());
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (editorUploadAdapterCardViewListener != null && mVideoInfo != null) {
                    editorUploadAdapterCardViewListener.onRemoveItemClick(position);
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveUp).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (editorUploadAdapterCardViewListener != null) {
                    editorUploadAdapterCardViewListener.onMoveUp(position);
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveDown).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (editorUploadAdapterCardViewListener != null) {
                    editorUploadAdapterCardViewListener.onMoveDown(position);
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivAddCard).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (editorUploadAdapterCardViewListener != null) {
                    editorUploadAdapterCardViewListener.onAddCard(position);
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Left empty; the adapter uses the overload that also passes position and first/last flags.
     */
    @Override
    public void bind(DataItem item) {

    }

    public void bind(DataItem item, int position, boolean isFirst, boolean isLast) {
        DraftBoxSaveInfoVideo videoInfo = (DraftBoxSaveInfoVideo) item;
        // A null item returns early, so the card keeps showing its previous data and position.
        if (videoInfo == null) return;
        mVideoInfo = videoInfo;
        this.position = position;

        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // for the first or last card.
        if (isFirst) {
            mBinding.ivMoveUp.setVisibility(INVISIBLE);
        } else {
            mBinding.ivMoveUp.setVisibility(VISIBLE);
        }

        if (isLast) {
            mBinding.ivMoveDown.setVisibility(INVISIBLE);
        } else {
            mBinding.ivMoveDown.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(videoInfo.getDescription())) {
            mBinding.tvDescr.setText(videoInfo.getDescription());
        } else {
            mBinding.tvDescr.setText("");
        }

        // Copying a caption to all cards is hidden only when this is the sole card, i.e. it is
        // both first and last.
        if (isFirst && isLast) {
            mBinding.tvCopySingleAll.setVisibility(INVISIBLE);
        } else {
            mBinding.tvCopySingleAll.setVisibility(VISIBLE);
        }

        // A metadata error message takes priority: it replaces the status text and the cover shows
        // the error icon.
        String message = VideoValidateUtil.getEditorVideoMetaErrorMessage(videoInfo.getVideoMetadata());

        if (!TextUtils.isEmpty(message)) {
            mBinding.tvVideoState.setText(message);
            mBinding.ivCover.setImageResource(R.mipmap.icon_video_error);
        } else {
            // Otherwise the status text comes from the creation time, and when it equals the fixed
            // marker string the error icon is shown instead of loading the cover URL.
            String videoOutDateDuration = PxDateTimeUtil.getVideoOutDateDuration(videoInfo.getCreatedTime());
            if ("视频已失效".equals(videoOutDateDuration)) {
                mBinding.ivCover.setImageResource(R.mipmap.icon_video_error);
            } else {
                PxImageLoader.getSharedInstance().load(videoInfo.getCoverLookUrl(), mBinding.ivCover, R.color.pxGrey);
            }
            mBinding.tvVideoState.setText(videoOutDateDuration);
        }
    }

    public void updateData(DraftBoxSaveInfoVideo videoInfo) {
        if (!TextUtils.isEmpty(videoInfo.getDescription())) {
            mBinding.tvDescr.setText(videoInfo.getDescription());
        } else {
            mBinding.tvDescr.setText("");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_editor_upload_video;
    }
}
