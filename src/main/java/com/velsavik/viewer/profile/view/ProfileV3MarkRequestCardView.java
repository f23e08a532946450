/*
 * Shows one reviewer offer in a card: completion time in hours, review count, price, star rating,
 * description and up to three tags. `bind` stores the `MarkUser` in `mMarkUser`. The click
 * subscription set up during `init` reads that field at tap time, so taps before any successful
 * bind do nothing, and after a bind they open the detail screen for the user last bound.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileMarkRequestBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.MarkUser;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.mark.MarkDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ProfileV3MarkRequestCardView extends ItemCardView<ItemCardViewProfileMarkRequestBinding> {

    private MarkUser mMarkUser;

    public ProfileV3MarkRequestCardView(Context context) {
        super(context);
    }

    public ProfileV3MarkRequestCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileV3MarkRequestCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_mark_request;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        // Only the first tap in each one-second window passes, so a fast double tap opens the
        // detail screen once, not twice.
        RxView.clicks(mBinding.btnMark)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mMarkUser != null) {
                            MarkDetailActivity.startInstance(getContext(), mMarkUser);
                            PxLogUtil.addAliLog("profile-review-click");
                        }
                    }
                });
    }

    @Override
    public void bind(DataItem viewModel) {
        // The cast assumes the item is a `MarkUser`; any other `DataItem` type throws
        // `ClassCastException`. A null item returns early and leaves the previous content on
        // screen.
        MarkUser markUser = (MarkUser) viewModel;
        if (markUser == null) {
            return;
        }

        this.mMarkUser = markUser;
        // The hours value is shown with at most two decimals and an "h" suffix after a fixed
        // label.
        mBinding.tvFinishTime.setText("完成时间 " + DecimalFormatUtil.formatMax2Decimal(mMarkUser.getFinishIn()) + "h");
        mBinding.tvMarkCount.setText("点评次数 " + mMarkUser.getMarkCount());
        mBinding.tvMarkPrice.setText("¥" + DecimalFormatUtil.format2Decimal(mMarkUser.getPrize()));

        // The rating bar takes a float, so the star score is narrowed; the text beside it shows
        // the same score formatted.
        mBinding.rbStar.setRating((float) mMarkUser.getStar());
        mBinding.tvRating.setText("" + DecimalFormatUtil.format(mMarkUser.getStar()));
        mBinding.tvMarkUserDescription.setText(HtmlUtil.unescapeHtml(mMarkUser.getDescription()));

        // All three tags are hidden first because a card can be rebound to another user; without
        // this reset, tags from the earlier user would stay visible.
        mBinding.tvMarkTag1.setVisibility(View.GONE);
        mBinding.tvMarkTag2.setVisibility(View.GONE);
        mBinding.tvMarkTag3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mMarkUser.getTags())) {
            // Tags come as one comma-separated string. For example "a,b" gives two parts, so tags
            // 1 and 2 show and tag 3 stays hidden; parts beyond the third are ignored.
            String[] tags = mMarkUser.getTags().split(",");
            if (tags.length >= 1) {
                mBinding.tvMarkTag1.setVisibility(View.VISIBLE);
                mBinding.tvMarkTag1.setText(HtmlUtil.unescapeHtml(tags[0]));
            }
            if (tags.length >= 2) {
                mBinding.tvMarkTag2.setVisibility(View.VISIBLE);
                mBinding.tvMarkTag2.setText(HtmlUtil.unescapeHtml(tags[1]));
            }
            if (tags.length >= 3) {
                mBinding.tvMarkTag3.setVisibility(View.VISIBLE);
                mBinding.tvMarkTag3.setText(HtmlUtil.unescapeHtml(tags[2]));
            }
        }
    }

}
