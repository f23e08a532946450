/*
 * Renders one selectable image tile in a picker grid: a cover thumbnail loaded from a local file
 * path, plus a check mark. The check mark's icon and the cover's opacity show whether the tile is
 * selected. The owner calls bind with the image, its selection state and its adapter position, and
 * may later call selected to change only the look. Taps on the check mark are throttled and
 * reported with the stored position through the listener, so the owner decides what the selection
 * becomes.
 */
package com.velsavik.viewer.imageupload.imageselector.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewImageSelectorBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageFile;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ImageSelectorCardView extends ItemCardView<ItemCardViewImageSelectorBinding> {

    /**
     * Adapter position of the bound item, set by bind and passed to the listener on a check-mark
     * tap; it stays 0 until bind first runs.
     */
    private int position;
    private ImageSelectorCardViewListener mImageSelectorCardViewListener;

    public ImageSelectorCardView(Context context) {
        super(context);
    }

    public ImageSelectorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSelectorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_image_selector;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap yields one onClickCheck call. The listener is read at click time, so it may
        // be set after init; with none set, taps do nothing.
        RxView.clicks(mBinding.ivCheckMark)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mImageSelectorCardViewListener != null) {
                            mImageSelectorCardViewListener.onClickCheck(position);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {

    }

    public void bind(ImageFile imageFile, boolean selected, int position) {
        this.position = position;
        // Selected tiles show the selected icon and dim the cover to 30% opacity; unselected tiles
        // restore the other icon and full opacity.
        if (selected) {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_selected);
            mBinding.ivCover.setAlpha(0.3f);
        } else {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_unselected);
            mBinding.ivCover.setAlpha(1.0f);
        }
        // If no file exists at the path, the error drawable is set directly without calling the
        // loader; otherwise the loader gets the file Uri and the same error drawable.
        File file = new File(imageFile.getPath());
        if (file.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover,300,300,R.drawable.default_error);
        } else {
            mBinding.ivCover.setImageResource(R.drawable.default_error);
        }
    }

    /**
     * Applies the same styling as bind without reloading the image or changing the stored
     * position, so a selection toggle costs no image load.
     */
    public void selected(boolean selected) {
        if (selected) {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_selected);
            mBinding.ivCover.setAlpha(0.3f);
        } else {
            mBinding.ivCheckMark.setImageResource(R.drawable.btn_unselected);
            mBinding.ivCover.setAlpha(1.0f);
        }
    }

    public interface ImageSelectorCardViewListener{
        void onClickCheck(int position);
    }

    public void setImageSelectorCardViewListener(
            ImageSelectorCardViewListener mImageSelectorCardViewListener) {
        this.mImageSelectorCardViewListener = mImageSelectorCardViewListener;
    }
}
