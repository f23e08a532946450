/*
 * Shows one person as a card with an avatar and a display name. The layout comes from
 * getLayoutResId, and bind fills the bound views from the item it is given.
 */
package com.velsavik.viewer.shared.setting.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemFollowUserCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;

public class FollowUserCardView extends ItemCardView<ItemFollowUserCardViewBinding> {

    public FollowUserCardView(Context context) {
        super(context);
    }

    public FollowUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowUserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_follow_user_card_view;
    }

    /**
     * The item must be a People instance, or the cast throws ClassCastException. The nickname is
     * HTML-unescaped, so entities stored in it appear as plain characters.
     */
    @Override
    public void bind(DataItem dataItem) {
        final People people = (People) dataItem;
        mBinding.ivAvatar.bind(people.getAvatar());
        mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
    }
}
