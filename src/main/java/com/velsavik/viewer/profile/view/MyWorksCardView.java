/*
 * Renders one selectable work thumbnail. bind casts the item to a Resource and shows a selected or
 * unselected marker from its checked flag. It then loads the cover image from the resource URL
 * passed through ImgUrlUtil.getP2. The size given to the context-and-size constructor decides
 * whether the loader gets explicit dimensions.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemMyWorksCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class MyWorksCardView extends ItemCardView<ItemMyWorksCardViewBinding> {

    /**
     * Square target size in pixels for the cover. It stays 0 when the view is built from XML,
     * since only the first constructor sets it.
     */
    private int mViewSize;

    public MyWorksCardView(Context context, int viewSize) {
        super(context);
        mViewSize = viewSize;
    }

    public MyWorksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWorksCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        Resource resource = (Resource) dataItem;
        if (resource.isChecked()) {
            mBinding.ivSelect.setImageResource(R.drawable.icon_photo_selected);
        } else {
            mBinding.ivSelect.setImageResource(R.drawable.icon_photo_unselected);
        }
        // Zero means no size was given, so the loader is called without dimensions. A size of 300
        // instead requests a 300 by 300 load.
        if (mViewSize == 0) {
            PxImageLoader.getSharedInstance().load(
                    ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover, R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance().load(
                    ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover, mViewSize, mViewSize, R.color.pxGrey);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_works_card_view;
    }
}
