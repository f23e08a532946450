/*
 * List card for choosing resources in a batch rejection. The two-argument bind marks the
 * resource's type, shows a selected or unselected check icon, and loads a cover image. The
 * DataItem bind does nothing, so callers must use the two-argument bind.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeBatchRejectCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;

/**
 * 批量拒绝 列表 card
 */

public class TribeBatchRejectCardView extends ItemCardView<ItemTribeBatchRejectCardViewBinding> {

    public TribeBatchRejectCardView(Context context) {
        super(context);
    }

    public TribeBatchRejectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeBatchRejectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem model) {

    }

    public void bind(Resource resource, boolean isSelect) {

        // Type 3 shows the "专栏" text tag and hides the corner mark with INVISIBLE. Type 2 shows
        // the group-photo corner mark instead. Any other type sets both to GONE, so they take no
        // layout space.
        if (resource.getResourceType() == 3) {
            mBinding.tvTypeTag.setText("专栏");
            mBinding.tvTypeTag.setVisibility(VISIBLE);
            mBinding.ivGroupPhotoCornerMark.setVisibility(INVISIBLE);

        } else if (resource.getResourceType() == 2) {
            mBinding.tvTypeTag.setVisibility(INVISIBLE);
            mBinding.ivGroupPhotoCornerMark.setVisibility(VISIBLE);
        } else {
            mBinding.tvTypeTag.setVisibility(GONE);
            mBinding.ivGroupPhotoCornerMark.setVisibility(GONE);
        }

        // Selection state comes entirely from the caller; the card stores none of its own.
        if (isSelect) {
            mBinding.ivCheck.setImageResource(R.drawable.icon_photo_selected);
        } else {
            mBinding.ivCheck.setImageResource(R.drawable.icon_photo_unselected);
        }

        // The URL is passed through ImgUrlUtil.getP2 before loading, and pxGrey is the placeholder
        // colour given to the loader.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()),
                mBinding.ivCover, R.color.pxGrey);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_batch_reject_card_view;
    }
}
