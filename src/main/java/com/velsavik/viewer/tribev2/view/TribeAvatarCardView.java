/*
 * Card that shows one person's avatar image, taken from the People item passed to bind.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeAvatarCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;

public class TribeAvatarCardView extends ItemCardView<ItemTribeAvatarCardViewBinding> {

    public TribeAvatarCardView(Context context) {
        super(context);
    }

    public TribeAvatarCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeAvatarCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_avatar_card_view;
    }

    @Override
    public void bind(DataItem model) {
        // The item must be a People instance, or the cast throws ClassCastException. Only the
        // avatar is bound; no other field of the person is displayed.
        People people = (People) model;
        mBinding.ivAvatar.bind(people.getAvatar());
    }
}
