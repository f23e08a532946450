/*
 * Renders one draft-box photo as an editable card in an upload editor list and forwards user
 * actions on it to a listener. init wires throttled click streams once per view. The four-argument
 * bind runs for each row and stores the photo and its position in fields that those click handlers
 * read later. bind fills in the cover, shooting time, location and caption, then picks one overlay
 * state from the photo's pixel, duplicate and upload-status flags. It also shows or hides the move
 * and copy controls based on the row's place in the list.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadSingleImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.creatorstudio.DraftBoxActivity;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class SingleImageCardView extends ItemCardView<ItemCardViewEditorUploadSingleImageBinding> {

    /**
     * Photo from the last bind; null until the first bind, and the caption, copy, cover and retry
     * handlers do nothing while it is null.
     */
    private DraftBoxPhoto photo;
    /**
     * Row index from the last bind; the caption, move and add handlers pass it back to the
     * listener, and tvCount shows it unchanged.
     */
    private int position;
    /**
     * Receives every card action except the cover preview; while it is null, those handlers return
     * without effect.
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

        // Each stream takes only the first click per second, so a quick double tap reaches the
        // listener once; the second argument sends stream errors to ActionThrowable.
        RxView.clicks(mBinding.tvDescr)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (photo != null && editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onSingleCaptionsClick(position, photo);
                    }
                }, new ActionThrowable());

        // Tapping the EXIF-difference label acts like tapping the caption, so it triggers the same
        // captions action for this row.
        RxView.clicks(mBinding.tvDiffFromExif)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    mBinding.tvDescr.performClick();
                }, new ActionThrowable());

        // Unlike the single-caption action, this sends no position; the listener receives only the
        // photo.
        RxView.clicks(mBinding.tvCopySingleAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (photo != null && editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onAllSingleCaptionsClick(photo);
                    }

                }, new ActionThrowable());
        RxView.clicks(mBinding.ivCover)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (photo != null) {
                        // Prefers the local file and uses the remote 2048 link only when there is
                        // no local path and the upload has succeeded; if neither gives a URL, no
                        // preview opens.
                        String url = photo.getFilePath();
                        if (TextUtils.isEmpty(url) && photo.getUploadStatus() == UploadStateType.SUCCESS) {
                            url = photo.getUrlLook().getP2048();
                        }
                        if (url != null) {
                            ImagePreviewActivity.newInstance(getContext(), ImagePreviewActivity.makeArgs(url));
                        }
                    }
                });
        RxView.clicks(mBinding.rlError)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // The error panel is visible for any status outside the earlier cases in bind,
                    // but retry is requested only when the status is FAIlURE.
                    if (photo != null && photo.getUploadStatus() == UploadStateType.FAIlURE && editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.retry(photo);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener != null) {
                        // A photo that is still uploading cannot be removed: a toast is shown and
                        // the listener is not called.
                        if (photo.getUploadStatus() == UploadStateType.UPLOADING) {
                            ToastUtil.toast("图片正在上传，请不要删除");
                            return;
                        }
                        editorUploadAdapterCardViewListener.onRemoveItemClick(photo);
                    }
                }, new ActionThrowable());
        // Move handlers send only the row index, so the listener must work out the reordering from
        // the position.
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
        // Asks the listener to add a card, passing this row's index.
        RxView.clicks(mBinding.ivAddCard)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    if (editorUploadAdapterCardViewListener != null) {
                        editorUploadAdapterCardViewListener.onAddCard(position);
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_editor_upload_single_image;
    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * Binds one row; isFirst and isEnd mark whether the row is at either end of the list and
     * control the move and copy buttons. A null item returns early and leaves the card showing
     * whatever was bound before.
     */
    public void bind(DataItem item, int position, boolean isFirst, boolean isEnd) {
        DraftBoxPhoto draftBoxPhoto = (DraftBoxPhoto) item;
        if (draftBoxPhoto == null) {
            return;
        }
        this.photo = draftBoxPhoto;
        this.position = position;

        // Loads a 300 by 300 cover from the local file when one exists, otherwise from the remote
        // 600 link, with grey as the placeholder.
        String filePath = draftBoxPhoto.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            PxImageLoader.getSharedInstance()
                    .load(filePath, mBinding.ivCover, 300 , 300, R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance()
                    .load(draftBoxPhoto.getUrlLook().getP600(), mBinding.ivCover, 300, 300, R.color.pxGrey);
        }
        mBinding.tvCount.setText(String.valueOf(position));

        // Time and location labels are first reset to their grey placeholder look, because a
        // reused card may still show the previous photo's values; they turn blue only when this
        // photo has data for them.
        mBinding.timeTextView.setText(getResources().getString(R.string.taken_create_date));
        mBinding.timeTextView.setTextColor(getResources().getColor(R.color.pxGrey24));
        mBinding.timeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_image_upload_time_text));

        mBinding.locationTextView.setText(getResources().getString(R.string.shoot_place));
        mBinding.locationTextView.setTextColor(getResources().getColor(R.color.pxGrey24));
        mBinding.locationTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_image_upload_time_text));

        String dateTime = draftBoxPhoto.getDateCameraShot();
        if (!TextUtils.isEmpty(dateTime)) {
            mBinding.timeTextView.setText(PxDateTimeUtil.formatToSingle(dateTime));
            mBinding.timeTextView.setTextColor(getResources().getColor(R.color.pxBlue19));
            mBinding.timeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_image_upload_time_text_selected));
        }
        String countryName = draftBoxPhoto.getCountryName();
        String provinceName = draftBoxPhoto.getProvinceName();
        String cityName = draftBoxPhoto.getCityName();
        String locations = "";
        // Location joins country, province and city with no separator; for example, country
        // France, no province and city Paris give FranceParis. When the country equals the
        // imageupload_china string, the country is left out and a trailing city_suffix is trimmed
        // from the city.
        boolean isChina = false;
        if (!TextUtils.isEmpty(countryName)) {
            if (getResources().getString(R.string.imageupload_china).equals(countryName)) {
                isChina = true;
            } else {
                locations += countryName;
            }
        }
        if (!TextUtils.isEmpty(provinceName)) {
            locations += provinceName;
        }
        if (!TextUtils.isEmpty(cityName)) {
            if (isChina && cityName.endsWith(getResources().getString(R.string.city_suffix))) {
                // Removes only the last character, so the trim matches city_suffix only when that
                // string is one character long.
                String cityNameSuffix = cityName.substring(0, cityName.length() - 1);
                locations += cityNameSuffix;
            } else {
                locations += cityName;
            }

        }
        if (!TextUtils.isEmpty(locations)) {
            mBinding.locationTextView.setText(locations);
            mBinding.locationTextView.setTextColor(getResources().getColor(R.color.pxBlue19));
            mBinding.locationTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_image_upload_time_text_selected));
        }

        mBinding.tvDescr.setText(draftBoxPhoto.getDescription());
        // Progress is set every time, even when the bar is hidden below.
        mBinding.progressBar.setProgress(draftBoxPhoto.getUploadProgress());
        // Overlay states are checked in priority order: too few pixels, a VcgId duplicate, an MD5
        // match, success, then uploading or init; any other status falls through to the retry
        // panel. Only the first match applies, so a duplicate that also uploaded successfully
        // still shows the duplicate message.
        if (draftBoxPhoto.isPxNotEnough()) {
            mBinding.ivCoverMask.setVisibility(VISIBLE);
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            mBinding.tvError.setVisibility(VISIBLE);
            mBinding.tvError.setText(getResources().getString(R.string.error_need_more_than_2000px));

        } else if (!TextUtils.isEmpty(draftBoxPhoto.getVcgId())) {
            mBinding.ivCoverMask.setVisibility(VISIBLE);
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            mBinding.tvError.setVisibility(VISIBLE);
            mBinding.tvError.setText("与" + draftBoxPhoto.getVcgId() + "重复");

        } else if (draftBoxPhoto.getFileMd5Check()) {
            mBinding.ivCoverMask.setVisibility(VISIBLE);
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            mBinding.tvError.setVisibility(VISIBLE);
            mBinding.tvError.setText(getContext().getString(R.string.same_works));

        } else if (draftBoxPhoto.getUploadStatus() == UploadStateType.SUCCESS) {
            mBinding.ivCoverMask.setVisibility(INVISIBLE);
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            mBinding.tvError.setVisibility(INVISIBLE);

        } else if (draftBoxPhoto.getUploadStatus() == UploadStateType.UPLOADING
                || draftBoxPhoto.getUploadStatus() == UploadStateType.INIT) {
            mBinding.ivCoverMask.setVisibility(VISIBLE);
            mBinding.progressBar.setVisibility(VISIBLE);
            mBinding.rlError.setVisibility(INVISIBLE);
            mBinding.tvError.setVisibility(INVISIBLE);

        } else {
            mBinding.ivCoverMask.setVisibility(INVISIBLE);
            mBinding.progressBar.setVisibility(INVISIBLE);
            mBinding.rlError.setVisibility(VISIBLE);
            mBinding.tvError.setVisibility(INVISIBLE);
        }

        // The first row cannot move up and the last cannot move down; INVISIBLE is used so the
        // layout keeps their space.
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

        // A card that is both first and last has no other card to copy to, so the copy-to-all
        // control is hidden.
        if (isFirst && isEnd) {
            mBinding.tvCopySingleAll.setVisibility(INVISIBLE);
        } else {
            mBinding.tvCopySingleAll.setVisibility(VISIBLE);
        }
        // The EXIF-difference hint is shown only when DraftBoxActivity.matchExif returns false.
        mBinding.tvDiffFromExif.setVisibility(DraftBoxActivity.matchExif(draftBoxPhoto) ? GONE : VISIBLE);
        // Highlights the card when the photo is selected and DraftBoxActivity reports that its
        // info is incomplete.
        mBinding.rlCard.setSelected(draftBoxPhoto.getSelected() && !DraftBoxActivity.photoInfoIsCompleted(draftBoxPhoto));
    }
}
