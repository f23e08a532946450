/*
 * A card that shows a MarkCategory's key points, its count and its cover image. The base class
 * inflates it from getLayoutResId, and it is filled in by bind.
 */
package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewMarkMineCategoryBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.mark.MarkCategory;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class MarkCategoryCardView extends ItemCardView<ViewMarkMineCategoryBinding> {

  public MarkCategoryCardView(Context context) {
    super(context);
  }

  public MarkCategoryCardView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public MarkCategoryCardView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void bind(DataItem data) {
    // The item must be a MarkCategory; any other DataItem throws ClassCastException here.
    MarkCategory markCategory = (MarkCategory) data;
    mBinding.tvMarkCategoryName.setText(markCategory.getKeyPoints());
    // Concatenating with "" passes a String. TextView.setText(int) would treat the number as a
    // resource id.
    mBinding.tvMarkCategoryCount.setText(markCategory.getNum() + "");
    PxImageLoader.getSharedInstance()
        .load(ImgUrlUtil.getP2(markCategory.getCoverUrl()), mBinding.ivMarkMine);

  }

  @Override
  public int getLayoutResId() {
    return R.layout.view_mark_mine_category;
  }
}
