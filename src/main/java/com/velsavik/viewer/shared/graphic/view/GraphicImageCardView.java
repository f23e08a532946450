/*
 * Shows one SinglePhoto at the full device width, with a height scaled to the photo's proportions.
 * It loads a local file when one is set and otherwise the remote P3 URL, falling back to P4, and
 * it shows an AIGC badge when either AIGC flag is true. Image taps, throttled to 200ms, pass the
 * bound photo to the listener.
 */
package com.velsavik.viewer.shared.graphic.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailItemListener;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class GraphicImageCardView extends ItemCardView<ItemCardViewGraphicDetailImageBinding> {

    private SinglePhoto mSinglePhoto;
    private GraphicDetailItemListener mListener;

    public void setListener(GraphicDetailItemListener listener) {
        this.mListener = listener;
    }

    public GraphicImageCardView(Context context) {
        super(context);
    }

    public GraphicImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_graphic_detail_image;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        RxView.clicks(mBinding.ivImage).throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // A tap that comes before any bind is ignored because no photo is stored yet.
                    if (mListener != null && mSinglePhoto != null) {
                        mListener.onImageClick(mSinglePhoto);
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        // The item must be a SinglePhoto, or the cast throws a ClassCastException.
        SinglePhoto singlePhoto = (SinglePhoto) dataItem;
        mSinglePhoto = singlePhoto;
        int width = MeasUtils.getDeviceWidth(getContext());
        // The +1 keeps a photo width of zero from dividing by zero. For a 1080 screen and a
        // 3000x2000 photo, 2000*1080/3001 truncates to 719.
        int height = singlePhoto.getHeight() * width / (singlePhoto.getWidth() + 1);

        ViewGroup.LayoutParams params = mBinding.ivImage.getLayoutParams();
        // The height is written into the existing params object.
        params.height = height;

        // The root also gets this minimum height, so the card keeps its space before the image has
        // loaded.
        mBinding.getRoot().setMinimumHeight(height);

        String url = "";
        // 加载图片
        if (!TextUtils.isEmpty(singlePhoto.getLocalFilePath())) {
            File file = new File(singlePhoto.getLocalFilePath());
            // The local file is loaded at the computed width and height; the remote branch passes
            // no size.
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivImage, width, height, R.color.pxGrey);
        } else {
            if (TextUtils.isEmpty(singlePhoto.getUrl().getP3())) {
                url = ImgUrlUtil.getP4(singlePhoto.getUrl());
            } else {
                url = singlePhoto.getUrl().getP3();
            }
            PxImageLoader.getSharedInstance().load(url, mBinding.ivImage, R.color.pxGrey);
        }

        // The badge shows if either the user-chosen AIGC flag or the photo's own AIGC flag is set.
        if (singlePhoto.getAigcUserChoice() || singlePhoto.getAigc()) {
            mBinding.aigcImageView.setVisibility(VISIBLE);
        } else {
            mBinding.aigcImageView.setVisibility(GONE);
        }
    }

}
