/*
 * Fills and wires one editable card for a draft video item (a DraftBoxPhoto) in the editor upload
 * list. The four-argument bind stores the item and its list position in fields, then sets the
 * description, shoot date, location, validation state, cover image and reorder controls. The click
 * streams set up in init read those same fields later, so a card that was never bound ignores the
 * item-specific clicks, while move and add clicks still fire with the default position 0. Every
 * user action is forwarded to the adapter's listener instead of being handled here.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewEditorUploadVideoBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.VideoValidateUtil;
import com.velsavik.viewer.creatorstudio.DraftBoxActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SingleVideoCardView extends ItemCardView<ItemCardViewEditorUploadVideoBinding> {

    /**
     * Receives all click events from this card; while it is null, every click handler below does
     * nothing.
     */
    private EditorVideoUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener;

    /**
     * List index from the last bind, passed back to the listener for captions, move and add
     * actions.
     */
    private int position;

    public void setEditorUploadAdapterCardViewListener(EditorVideoUploadAdapter.EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener) {
        this.editorUploadAdapterCardViewListener = editorUploadAdapterCardViewListener;
    }

    /**
     * Item from the last bind. It is reassigned only by the four-argument bind, so the same object
     * is used by every later click until the card is rebound.
     */
    private DraftBoxPhoto mVideoInfo;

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
        // Each stream uses throttleFirst with one second, so only the first tap in any one-second
        // window reaches the listener. ActionThrowable receives stream errors.
        RxView.clicks(mBinding.tvDescr).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if ((SingleVideoCardView.this.mVideoInfo != null) && (editorUploadAdapterCardViewListener != null)) {
                            editorUploadAdapterCardViewListener.onSingleCaptionsClick(position, mVideoInfo);
                        }
                    }
                }, new ActionThrowable());


        // Tapping the EXIF mismatch hint opens the same single-captions action as tapping the
        // description.
        RxView.clicks(mBinding.tvDiffFromExif).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if ((SingleVideoCardView.this.mVideoInfo != null) && (editorUploadAdapterCardViewListener != null)) {
                            editorUploadAdapterCardViewListener.onSingleCaptionsClick(position, mVideoInfo);
                        }
                    }
                }, new ActionThrowable());
        // Applies this item's captions to every item; the button is hidden in bind when the list
        // holds only one card.
        RxView.clicks(mBinding.tvCopySingleAll).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if ((SingleVideoCardView.this.mVideoInfo != null) && (editorUploadAdapterCardViewListener !=
                                null)) {
                            editorUploadAdapterCardViewListener.onAllSingleCaptionsClick(mVideoInfo);
                        }
                    }
                }, new ActionThrowable());
        // The item itself is passed for removal, not the position, so removal does not depend on a
        // stale index.
        RxView.clicks(mBinding.ivDelete).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if ((editorUploadAdapterCardViewListener != null) && (SingleVideoCardView.this.mVideoInfo != null)) {
                            editorUploadAdapterCardViewListener.onRemoveItemClick(mVideoInfo);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveUp).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (editorUploadAdapterCardViewListener != null) {
                            editorUploadAdapterCardViewListener.onMoveUp(position);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveDown).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (editorUploadAdapterCardViewListener != null) {
                            editorUploadAdapterCardViewListener.onMoveDown(position);
                        }
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivAddCard).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (editorUploadAdapterCardViewListener != null) {
                            editorUploadAdapterCardViewListener.onAddCard(position);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_editor_upload_video;
    }

    @Override
    public void bind(DataItem item) {
    }

    public void bind(DataItem item, final int position, boolean isFirst, boolean isLast) {
        // A non-DraftBoxPhoto item would throw here. A null item returns early and leaves the
        // previous item, position and views in place.
        final DraftBoxPhoto photo = (DraftBoxPhoto) item;
        if (photo == null) {
            return;
        }
        mVideoInfo = photo;
        this.position = position;
        // INVISIBLE rather than GONE keeps the arrow's space, so the first and last cards keep the
        // same layout as the others.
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
        if (!TextUtils.isEmpty(photo.getDescription())) {
            mBinding.tvDescr.setText(photo.getDescription());
        } else {
            mBinding.tvDescr.setText("");
        }
        // Copying to all is hidden only when the card is both first and last, i.e. the sole item.
        if (isFirst && isLast) {
            mBinding.tvCopySingleAll.setVisibility(INVISIBLE);
        } else {
            mBinding.tvCopySingleAll.setVisibility(VISIBLE);
        }
        String cameraShot = photo.getDateCameraShot();
        // A known shoot date is formatted and shown in blue on the selected background. Otherwise
        // a grey placeholder prompt is shown.
        if (!TextUtils.isEmpty(cameraShot)) {
            mBinding.timeTextView.setText(PxDateTimeUtil.formatToSingle(cameraShot));
            mBinding.timeTextView.setTextColor(getResources().getColor(R.color.pxBlue19));
            mBinding.timeTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable
                    .bg_image_upload_time_text_selected));
        } else {
            mBinding.timeTextView.setText(getResources().getString(R.string.taken_create_date));
            mBinding.timeTextView.setTextColor(getResources().getColor(R.color.pxGrey24));
            mBinding.timeTextView.setBackground(ContextCompat.getDrawable(getContext(), R
                    .drawable.bg_image_upload_time_text));
        }

        // The location is built by plain concatenation with no separator. For example, country "A"
        // that does not match the imageupload_china string, province "B" and city "C" give "ABC".
        // A matching country is left out of the name.
        boolean isChina = false;
        String name = "";
        String countryName = photo.getCountryName();
        String provinceName = photo.getProvinceName();
        String cityName = photo.getCityName();

        if (!TextUtils.isEmpty(countryName)) {
            isChina = getResources().getString(R.string.imageupload_china).equals(countryName);
            if (!isChina) {
                name += countryName;
            }
        }

        if (!TextUtils.isEmpty(provinceName)) {
            name += provinceName;
        }
        if (!TextUtils.isEmpty(cityName)) {
            // Domestic city names drop their trailing city suffix character
            if (isChina && cityName.endsWith(getResources().getString(R.string.city_suffix))) {
                // Removes exactly one character from the end of the city name.
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            name += cityName;
        }
        // An empty result, for example when all three parts are empty, falls back to the grey
        // shoot_place placeholder.
        if (!TextUtils.isEmpty(name)) {
            mBinding.locationTextView.setText(name);
            mBinding.locationTextView.setTextColor(getResources().getColor(R.color.pxBlue19));
            mBinding.locationTextView.setBackground(ContextCompat.getDrawable(getContext(), R
                    .drawable.bg_image_upload_time_text_selected));
        } else {
            mBinding.locationTextView.setText(getResources().getString(R.string.shoot_place));
            mBinding.locationTextView.setTextColor(getResources().getColor(R.color.pxGrey24));
            mBinding.locationTextView.setBackground(ContextCompat.getDrawable(getContext(), R
                    .drawable.bg_image_upload_time_text));
        }

        // A metadata error from the media info takes priority: its text is shown and the cover
        // becomes the error icon, skipping the age check below.
        String errorMessage = VideoValidateUtil.getEditorVideoMetaErrorMessage(photo.getMediaInfo());
        if (!TextUtils.isEmpty(errorMessage)){
            mBinding.tvVideoState.setText(errorMessage);
            mBinding.ivCover.setImageResource(R.mipmap.icon_video_error);
        } else {
            // The age text is always shown as the state. Only when it equals the fixed literal is
            // the cover replaced by the error icon instead of loading the 600 preview at 300x300
            // with a grey placeholder.
            String errorInfo = PxDateTimeUtil.getVideoOutDateDuration(photo.getCreatedTime());
            if ("视频已失效".equals(errorInfo)) {
                mBinding.ivCover.setImageResource(R.mipmap.icon_video_error);
            } else {
                PxImageLoader.getSharedInstance().load(photo.getUrlLook().getP600(),
                        mBinding.ivCover, 300, 300, R.color
                                .pxGrey);
            }
            mBinding.tvVideoState.setText(errorInfo);
        }
        // The mismatch hint is shown only when the item does not match its EXIF data.
        mBinding.tvDiffFromExif.setVisibility(DraftBoxActivity.matchExif(photo) ? GONE:VISIBLE);
        // The card is highlighted only when the item is selected and its info is still incomplete.
        mBinding.rlCard.setSelected(photo.getSelected() && !DraftBoxActivity.photoInfoIsCompleted(photo));
    }

    /**
     * Refreshes only the description and the EXIF hint after an edit, without a full rebind.
     * mVideoInfo and position are not changed.
     */
    public void updateData(DraftBoxPhoto photo) {
        mBinding.tvDescr.setText(photo.getDescription());
        mBinding.tvDiffFromExif.setVisibility(DraftBoxActivity.matchExif(photo) ? GONE:VISIBLE);
    }
}
