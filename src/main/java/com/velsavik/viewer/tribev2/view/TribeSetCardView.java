/*
 * Fills a tribe set card from a TribeSet item, loading a cover image, an unescaped title and, when
 * the set has a URL, its count of works. A set with a URL uses that URL as the image and shows the
 * count; a set without one falls back to its cover and hides the count.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeSetCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class TribeSetCardView extends ItemCardView<ItemTribeSetCardViewBinding> {

    public TribeSetCardView(Context context) {
        super(context);
    }

    public TribeSetCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeSetCardView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast requires the item to be a TribeSet; any other DataItem throws
        // ClassCastException.
        TribeSet feedV2 = (TribeSet) dataItem;
        if (feedV2.getUrl() != null) {
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getP2(feedV2.getUrl()),
                            mBinding.ivCover,
                            R.color.pxGrey);
            // An empty or null title sets the text to "" so a recycled card does not keep the
            // previous set's title.
            if (!TextUtils.isEmpty(feedV2.getTitle())) {
                mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(feedV2.getTitle()));
            } else {
                mBinding.tvTitle.setText(
                        "");
            }
            // The integer count is concatenated with a fixed text suffix.
            String photoCount = feedV2.getSetSetCount() + "件作品";
            mBinding.tvPhotoCount.setText(
                    photoCount);
            mBinding.tvPhotoCount.setVisibility(View.VISIBLE);
        } else {
            // When both url and cover are null, no view is touched and the card keeps whatever it
            // showed before.
            if (feedV2.getCover() != null) {
                PxImageLoader.getSharedInstance()
                        .load(ImgUrlUtil.getP2(feedV2.getCover()),
                                mBinding.ivCover,
                                R.color.pxGrey);
                if (!TextUtils.isEmpty(feedV2.getTitle())) {
                    mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(feedV2.getTitle()));
                } else {
                    mBinding.tvTitle.setText(
                            "");
                }
                // The count is hidden on the cover path because it is only filled from the URL
                // branch.
                mBinding.tvPhotoCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_set_card_view;
    }
}
