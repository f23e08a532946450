/*
 * Shows one photo of a group as a full-width image whose height follows the photo's aspect ratio,
 * with an AIGC badge when flagged. The adapter sets the listener once at creation and calls
 * bind(item, position) on each rebind. The click handler reads mItem and mPosition at tap time, so
 * a tap reports the photo and index from the latest bind.
 */
package com.velsavik.viewer.shared.groupphoto.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGroupPhotoDetailImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailItemListener;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class GroupPhotoImageCardView extends ItemCardView<ItemCardViewGroupPhotoDetailImageBinding> {

    private GroupPhotoDetailItemListener mListener;
    private SinglePhoto mItem;
    private int mPosition;

    public void setListener(GroupPhotoDetailItemListener listener) {
        this.mListener = listener;
    }

    public GroupPhotoImageCardView(Context context) {
        super(context);
    }

    public GroupPhotoImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPhotoImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Taps arriving within 200 ms after an accepted tap are dropped.
        RxView.clicks(mBinding.ivImage)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onImageClick(mItem, mPosition);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_group_photo_detail_image;
    }

    /**
     * Casts without checking, so the item must be a SinglePhoto.
     */
    public void bind(DataItem item, int position) {
        mItem = (SinglePhoto) item;
        mPosition = position;
        int deviceWidth = MeasUtils.getDeviceWidth(getContext());
        // Scales the photo's height to the device width; the divisor is width + 1, so a zero width
        // still divides by 1. Example: a 1000 by 750 photo on a 1080 px screen gives 750 * 1080 /
        // 1001 = 809 px.
        int imageHeight = mItem.getHeight() * deviceWidth / (mItem.getWidth() + 1);
        mBinding.ivImage.getLayoutParams().height = imageHeight;
        // The root gets the same minimum height, so the row is never shorter than the scaled
        // image.
        mBinding.getRoot().setMinimumHeight(imageHeight);
        // A local file is preferred and loaded with the target width and height; otherwise the
        // remote base URL goes through ImgUrlUtil.getP4 with no explicit size.
        if (!TextUtils.isEmpty(mItem.getLocalFilePath())) {
            File file = new File(mItem.getLocalFilePath());
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivImage, deviceWidth, imageHeight, R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mItem.getUrl().getBaseUrl()), mBinding.ivImage, R.color.pxGrey);
        }

        if (mItem.getAigcUserChoice() || mItem.getAigc()) {
            mBinding.aigcImageView.setVisibility(VISIBLE);
        } else {
            mBinding.aigcImageView.setVisibility(GONE);
        }
    }
}
