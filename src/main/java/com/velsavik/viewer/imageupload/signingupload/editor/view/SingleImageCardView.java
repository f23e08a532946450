/*
 * Renders one image of the upload editor list as a card and turns taps on its parts into callbacks
 * on the adapter's listener. The adapter calls the four-argument bind with the item, its index and
 * whether it is first or last. That call stores the ImageInfo and index that the click handlers
 * later read, and sets the cover, counter, arrows and state overlays. updateData then refreshes
 * only the upload-state widgets and the caption, without reloading the cover. Every action except
 * the cover preview needs the listener to be set.
 */
package com.velsavik.viewer.imageupload.signingupload.editor.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadSingleImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageInfo;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SingleImageCardView extends ItemCardView<ItemCardViewEditorUploadSingleImageBinding> {

    /**
     * Item last accepted by bind. It is null until then, and every click handler that needs image
     * data returns early while it is null.
     */
    private ImageInfo mImageInfo;
    /**
     * Index passed to bind. It is forwarded unchanged to the caption, remove, move and add
     * callbacks and shown in tvCount.
     */
    private int position;
    /**
     * Receiver of every card action except the cover preview. Handlers check it for null, so while
     * it is unset those taps do nothing.
     */
    private EditorUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener;

    public void setEditorUploadAdapterCardViewListener(EditorUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener) {
        this.editorUploadAdapterCardViewListener = editorUploadAdapterCardViewListener;
    }

    public SingleImageCardView(Context context) {
        super(context);
    }

    public SingleImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Each subscription below uses throttleFirst, so only the first tap in each one-second
        // window is handled; taps at 0.0 s, 0.4 s and 1.2 s give two events. The caption tap
        // passes index, caption and path so the listener knows which card to edit.
        RxView.clicks(mBinding.tvDescr)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mImageInfo == null) {
                        return;
                    }
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onSingleCaptionsClick(position,
                                mImageInfo.getDescr(),
                                mImageInfo.getImagePath());
                    }
                }, new ActionThrowable());
        // Sends only this card's caption. bind hides this button when the card is the only one in
        // the list.
        RxView.clicks(mBinding.tvCopySingleAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mImageInfo == null) {
                        return;
                    }
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onAllSingleCaptionsClick(mImageInfo.getDescr());
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivCover)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mImageInfo == null) {
                        return;
                    }
                    // Preview opens only for a finished, successful upload. The local file is used
                    // while it still exists on disk; otherwise the value from getP4 is passed to
                    // the preview instead.
                    if (mImageInfo.isSuccess() && mImageInfo.isFinish()) {
                        String fileUrl;
                        File file = new File(mImageInfo.getImagePath());
                        if (file.exists()) {
                            fileUrl = mImageInfo.getImagePath();
                        } else {
                            fileUrl = mImageInfo.getP4();
                        }
                        ImagePreviewActivity.newInstance(getContext(),ImagePreviewActivity.makeArgs(fileUrl));
                    }
                });
        RxView.clicks(mBinding.rlError)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (mImageInfo == null) {
                        return;
                    }
                    // Retry runs only for finished, failed uploads, the same state in which bind
                    // shows rlError. It identifies the image by id rather than by index.
                    if (mImageInfo.isFinish() && !mImageInfo.isSuccess() && editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.anewUpload(mImageInfo.getId());
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener == null || mImageInfo == null) {
                        return;
                    }
                    // Refuses deletion in exactly the state where bind shows the progress bar: not
                    // finished, enough pixels and not a repeat. Cards rejected for size or
                    // duplication can still be removed.
                    if (!mImageInfo.isFinish() && mImageInfo.isPxEnough() && !mImageInfo.isRepeat()) {
                        ToastUtil.toast("图片正在上传，请不要删除");
                        return;
                    }
                    editorUploadAdapterCardViewListener.onRemoveItemClick(position);
                }, new ActionThrowable());
        // The move and add callbacks pass only the index. bind hides the arrows at the ends of the
        // list, so these taps are not possible there.
        RxView.clicks(mBinding.ivMoveUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onMoveUp(position);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onMoveDown(position);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivAddCard)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onAddCard(position);
                    }
                }, new ActionThrowable());
    }

    /**
     * Left empty because the card needs the index and the first and last flags. Callers must use
     * the four-argument overload, otherwise nothing is shown and clicks see a null item.
     */
    @Override
    public void bind(DataItem item) {

    }

    /**
     * Binds only when the item is non-null and has a non-empty image path. Otherwise the card
     * keeps its earlier state, including mImageInfo and position from a previous bind. The cast
     * throws ClassCastException if the item is not an ImageInfo.
     */
    public void bind(DataItem item, int position, boolean isFirst, boolean isEnd) {
        ImageInfo imageInfo = (ImageInfo) item;
        if (imageInfo != null) {
            if (!TextUtils.isEmpty(imageInfo.getImagePath())) {
                mImageInfo = imageInfo;
                this.position = position;
                File file = new File(imageInfo.getImagePath());
                // An existing local file is loaded as a file Uri at 300 by 300. Otherwise the path
                // string is handed to the loader as it is. The grey colour is the placeholder in
                // both cases.
                if (file.exists()) {
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(file),mBinding.ivCover, 300, 300, R.color.pxGrey);
                } else {
                    PxImageLoader.getSharedInstance().load(imageInfo.getImagePath(), mBinding.ivCover, R.color.pxGrey);
                }
                // The index is shown without adding one, so position 2 shows "2".
                mBinding.tvCount.setText(String.valueOf(position));
                // INVISIBLE rather than GONE keeps the card's layout fixed. The first card hides
                // the up arrow, the last hides the down arrow, and a lone card hides both.
                if (isFirst) {
                    mBinding.ivMoveUp.setVisibility(INVISIBLE);
                } else {
                    mBinding.ivMoveUp.setVisibility(VISIBLE);
                }
                if (isEnd) {
                    mBinding.ivMoveDown.setVisibility(INVISIBLE);
                } else {
                    mBinding.ivMoveDown.setVisibility(VISIBLE);
                }
                // When finished, the mask, progress and error text are hidden, and rlError shows
                // only on failure. When unfinished, the mask stays on and the size check wins over
                // the duplicate check, so an image failing both shows the size error.
                if (imageInfo.isFinish()) {
                    mBinding.ivCoverMask.setVisibility(INVISIBLE);
                    mBinding.progressBar.setVisibility(INVISIBLE);
                    mBinding.tvError.setVisibility(INVISIBLE);
                    if (imageInfo.isSuccess()) {
                        mBinding.rlError.setVisibility(INVISIBLE);
                    } else {
                        mBinding.rlError.setVisibility(VISIBLE);
                    }
                } else {
                    if (!imageInfo.isPxEnough()) {
                        mBinding.tvError.setVisibility(VISIBLE);
                        mBinding.progressBar.setVisibility(INVISIBLE);
                        mBinding.tvError.setText(getResources().getString(R.string.error_need_more_than_2000px));
                    } else {
                        if (imageInfo.isRepeat()) {
                            mBinding.tvError.setVisibility(VISIBLE);
                            mBinding.progressBar.setVisibility(INVISIBLE);
                            // The duplicate message embeds the id returned by getRepeatId.
                            String str = "与" + imageInfo.getRepeatId() + "重复";
                            mBinding.tvError.setText(str);
                        } else {
                            mBinding.tvError.setVisibility(INVISIBLE);
                            mBinding.progressBar.setVisibility(VISIBLE);
                        }
                    }
                    mBinding.ivCoverMask.setVisibility(VISIBLE);
                    mBinding.rlError.setVisibility(INVISIBLE);
                }
                mBinding.tvDescr.setText(imageInfo.getDescr());
                // Copy-to-all is hidden only when the card is both first and last, that is, the
                // only card.
                if (isFirst && isEnd) {
                    mBinding.tvCopySingleAll.setVisibility(INVISIBLE);
                } else {
                    mBinding.tvCopySingleAll.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Refreshes the upload state of the card already bound, without reloading the cover or
     * changing mImageInfo and position. Click handlers therefore keep reading the object passed to
     * bind, and the caller must pass data for this same card.
     */
    public void updateData(ImageInfo imageInfo) {
        if (imageInfo.isFinish()) {
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.ivCoverMask.setVisibility(INVISIBLE);
            if (!imageInfo.isSuccess()) {
                mBinding.rlError.setVisibility(VISIBLE);
            } else {
                mBinding.rlError.setVisibility(INVISIBLE);
            }
        } else {
            if (!imageInfo.isPxEnough()) {
                mBinding.tvError.setVisibility(VISIBLE);
                mBinding.progressBar.setVisibility(INVISIBLE);
                mBinding.tvError.setText(getResources().getString(R.string.error_need_more_than_2000px));
            } else {
                if (imageInfo.isRepeat()) {
                    mBinding.tvError.setVisibility(VISIBLE);
                    mBinding.progressBar.setVisibility(INVISIBLE);
                    String str = "与" + imageInfo.getRepeatId() + "重复";
                    mBinding.tvError.setText(str);
                } else {
                    mBinding.tvError.setVisibility(INVISIBLE);
                    mBinding.progressBar.setVisibility(VISIBLE);
                }
            }
            mBinding.ivCoverMask.setVisibility(VISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            // Progress is written only while the upload is unfinished, after the bar's visibility
            // has been set.
            mBinding.progressBar.setProgress(imageInfo.getProgress());
        }
        mBinding.tvDescr.setText(imageInfo.getDescr());
    }

    @Override
    public int getLayoutResId() {
        // Layout whose generated binding class is this view's type argument,
        // ItemCardViewEditorUploadSingleImageBinding.
        return R.layout.item_card_view_editor_upload_single_image;
    }
}
