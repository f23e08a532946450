/*
 * Fills a compact user card from a StrategyUserItem: avatar, unescaped nickname, light count and
 * creation time. A tap on either the avatar or the name opens the profile screen for the bound
 * user's id through HeadlessFragmentStackActivity.
 */
package com.velsavik.viewer.shared.strategy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewCardViewLightUserItemBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.strategy.StrategyUserItem;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 用户信息卡片
 */
public class StrategyUserItemCardView extends ItemCardView<ViewCardViewLightUserItemBinding> {

    /**
     * Replaced on every bind. The click handlers read it when tapped, not when they subscribe, so
     * they always use the latest bound user.
     */
    StrategyUserItem item;

    public StrategyUserItemCardView(Context context) {
        super(context);
    }

    public StrategyUserItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrategyUserItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        this.item = (StrategyUserItem) item;

        // With a null avatar the image view is left as it was, so a reused card can still show the
        // previous user's avatar.
        if (this.item.getAvatar() != null) {
            mBinding.ivAvatar.bind(this.item.getAvatar());
        }

        // The nickname is HTML-unescaped first, so entity text such as &amp; shows as the plain
        // character.
        mBinding.tvName.setText(HtmlUtil.unescapeHtml(this.item.getNickName()));
        // The count goes between a fixed prefix and suffix exactly as returned. For example, a
        // count of 5 shows the prefix, then 5, then the suffix.
        mBinding.tvLightedCount.setText("点亮了" + this.item.getLightCount() + "次");
        mBinding.tvTime.setText(PxDateTimeUtil.getTime(this.item.getCreatedTime()));
        // A new subscription is added on each bind call. The one-second throttle drops repeat taps
        // that land within that window.
        RxView.clicks(mBinding.ivAvatar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HeadlessFragmentStackActivity.startInstance(getContext(),
                                ProfileFragment.class, ProfileFragment.makeArgs(StrategyUserItemCardView.this.item.getId()));
                    }
                });

        RxView.clicks(mBinding.tvName)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HeadlessFragmentStackActivity.startInstance(getContext(),
                                ProfileFragment.class, ProfileFragment.makeArgs(StrategyUserItemCardView.this.item.getId()));
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_card_view_light_user_item;
    }
}
