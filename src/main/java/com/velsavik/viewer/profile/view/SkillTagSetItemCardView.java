/*
 * Shows a fixed entry tile for managing skills. bind ignores its item, so the tile's content comes
 * only from its layout. Tapping opens SkillFragment inside a FragmentStackActivity, in its
 * skill-settings category, for the id given through setUserId.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewSkillTagSetBinding;
import com.ixnoto.viewer.shared.users.SkillFragment;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class SkillTagSetItemCardView extends ItemCardView<ItemCardViewSkillTagSetBinding> {

    /**
     * Profile owner's id passed to the skill settings screen. It stays null until setUserId is
     * called.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public SkillTagSetItemCardView(Context context) {
        super(context);
    }

    public SkillTagSetItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkillTagSetItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        // The listener is created once in init and reads userId at tap time, so setting the id
        // after inflation still takes effect.
        RxView.clicks(mBinding.rlItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A null or empty id means no owner is known, so the tap does nothing.
                if (!TextUtils.isEmpty(userId)) {
                    FragmentStackActivity.startInstance(getContext(), SkillFragment.class,
                            SkillFragment.makeArgs(SkillFragment.KEY_CATEGORY_SETTING_SKILL, userId));
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_skill_tag_set;
    }
}
