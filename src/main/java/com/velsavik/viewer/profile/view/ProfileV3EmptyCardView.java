/*
 * A blank card that has a fixed layout and no data. bind ignores its item, so the card only ever
 * shows what its layout resource declares.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileEmptyBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;

/**
 * @description: 空白操作View
 */

public class ProfileV3EmptyCardView extends ItemCardView<ItemCardViewProfileEmptyBinding> {

    public ProfileV3EmptyCardView(Context context) {
        super(context);
    }

    public ProfileV3EmptyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3EmptyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_empty;
    }

    /**
     * Does nothing; the item is not read.
     */
    @Override
    public void bind(DataItem item) {

    }

}
