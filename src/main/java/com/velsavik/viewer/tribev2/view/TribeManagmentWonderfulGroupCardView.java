/*
 * Shows one wonderful-group item from a tribe gallery as a card: bind casts the data item, shows
 * its unescaped title, shows a tag when there are new photos, and loads the admin cover through
 * ImgUrlUtil.getP2 with a grey placeholder.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeManagmentWonderfulGroupCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class TribeManagmentWonderfulGroupCardView extends ItemCardView<ItemTribeManagmentWonderfulGroupCardViewBinding> {

    public TribeManagmentWonderfulGroupCardView(Context context) {
        super(context);
    }

    public TribeManagmentWonderfulGroupCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeManagmentWonderfulGroupCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // Any other DataItem type fails here with a ClassCastException.
        TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup = (TribeGalleryWonderfulGroup) dataItem;

        if (!TextUtils.isEmpty(tribeGalleryWonderfulGroup.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(tribeGalleryWonderfulGroup.getTitle()));
        } else {
            // Clears the title so a reused card does not show the previous group's text.
            mBinding.tvTitle.setText("");
        }

        // Only a count above zero shows the tag. Zero or a negative count sets it to GONE, which
        // also frees its space in the layout.
        if (tribeGalleryWonderfulGroup.getNewPhotoNum() > 0) {
            mBinding.tvTagPublish.setVisibility(VISIBLE);
        } else {
            mBinding.tvTagPublish.setVisibility(GONE);
        }

        // The cover comes from getAdminCover; while it loads, the grey colour fills the image
        // view.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(tribeGalleryWonderfulGroup.getAdminCover()), mBinding.ivCover, R.color.pxGrey);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_managment_wonderful_group_card_view;
    }
}
