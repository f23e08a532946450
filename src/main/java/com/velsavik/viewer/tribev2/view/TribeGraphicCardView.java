/*
 * Shows one Resource as a card: bind casts the item to Resource, loads its cover through
 * ImgUrlUtil.getP2 and PxImageLoader with a grey placeholder, and shows the HTML-unescaped title.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeGraphicCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class TribeGraphicCardView extends ItemCardView<ItemTribeGraphicCardViewBinding> {

    public TribeGraphicCardView(Context context) {
        super(context);
    }

    public TribeGraphicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeGraphicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // Any other DataItem type fails here with a ClassCastException.
        Resource resource = (Resource) dataItem;

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover, R.color.pxGrey);

        if (!TextUtils.isEmpty(resource.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
        } else {
            // An empty title is cleared explicitly so a reused card does not keep the previous
            // item's text.
            mBinding.tvTitle.setText("");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_graphic_card_view;
    }

}
