/*
 * Binds one discover-works entry to a card. The entry's category id picks a fixed icon and title,
 * and its base image URL is turned into a cover URL and loaded into the cover view. An
 * unrecognised category gets an empty title, and a missing base URL leaves a plain white cover.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverWorksBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverWorksItem;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class WorksCardView extends ItemCardView<ItemCardViewDiscoverWorksBinding> {

    public WorksCardView(Context context) {
        super(context);
    }

    public WorksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorksCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_works;
    }

    @Override
    public void bind(DataItem dataItem) {
        // Throws ClassCastException if the card is given any other DataItem type.
        DiscoverWorksItem item = (DiscoverWorksItem) dataItem;
        String title = "";

        String category = item.getCategoryId();
        // Comparing from the literal side means a null category id falls through every branch
        // instead of throwing. In that case the icon is not reset and keeps whatever it showed
        // before.
        if ("popular".equals(category)) {
            mBinding.ivIcon.setImageResource(R.mipmap.icon_discover_works_hot);
            title = "热门";
        } else if ("recommend".equals(category)) {
            mBinding.ivIcon.setImageResource(R.mipmap.icon_discover_works_recommend);
            title = "编辑推荐";
        } else if ("riseup".equals(category)) {
            mBinding.ivIcon.setImageResource(R.mipmap.icon_discover_works_raising);
            title = "排名上升";
        } else if ("fresh".equals(category)) {
            mBinding.ivIcon.setImageResource(R.mipmap.icon_discover_works_new);
            title = "新作";
        }

        // Setting empty text explicitly clears a title left over from an earlier bind of this
        // view.
        if (!TextUtils.isEmpty(title)) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(title));
        } else {
            mBinding.tvTitle.setText("");
        }

        if (item != null && !TextUtils.isEmpty(item.getBaseUrl())) {
            // The cover URL is derived from the base URL by ImgUrlUtil.getP2 rather than used as
            // is.
            String coverUrl = ImgUrlUtil.getP2(item.getBaseUrl());
            PxImageLoader.getSharedInstance().load(
                    coverUrl,
                    mBinding.ivCover,
                    R.color.pxWhite
            );

        } else {
            mBinding.ivCover.setImageResource(R.color.pxWhite);
        }
    }


}
