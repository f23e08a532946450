/*
 * Shows a category card with a title and a cover image, filled through bind(String,
 * DiscoverPhotoItem, String) rather than through the DataItem bind that ItemCardView declares.
 * Missing input clears the view instead of leaving it as it was.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewCategoryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class CategoryCardView extends ItemCardView<ItemCardViewCategoryBinding> {

    public CategoryCardView(Context context) {
        super(context);
    }

    public CategoryCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_category;
    }

    /**
     * Left empty: this card gets its data through the three-argument bind below instead.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    public void bind(String title, DiscoverPhotoItem discoverPhotoItem, String type){
        // A null or empty title sets empty text, so a title bound earlier does not stay on screen.
        if(!TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(title));
        }else{
            mBinding.tvTitle.setText("");
        }

        // With no item or an empty base URL, the cover is set straight to the white color, the
        // same resource passed to the loader in the other branch.
        if(discoverPhotoItem != null && !TextUtils.isEmpty(discoverPhotoItem.getBaseUrl())) {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(discoverPhotoItem.getBaseUrl()), mBinding.ivCover, R.color.pxWhite);
        }else{
            mBinding.ivCover.setImageResource(R.color.pxWhite);
        }
    }
}
