/*
 * Shows a tribe as a card whose title text is the tribe's name after HTML unescaping. bind casts
 * the item to Tribe, so any other DataItem type throws ClassCastException.
 */
package com.velsavik.viewer.tribe.view;

import android.content.Context;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTribeBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.tribe.Tribe;
import com.velsavik.sdk.utils.HtmlUtil;

public class TribeItemCardView extends ItemCardView<ItemCardViewTribeBinding> {

    public TribeItemCardView(Context context) {
        super(context);
    }

    @Override
    public void bind(DataItem dataItem) {
        Tribe tribe = (Tribe) dataItem;
        mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(tribe.getName()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_tribe;
    }
}
