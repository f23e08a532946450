/*
 * Fills one tribe card from a TribeV2 item. It shows the first featured photo as the cover, the
 * avatar, a badge chosen by authentication level, the unescaped name and watchword, the work and
 * member counts, and an update time. Every field is reset on each bind, so stale values from an
 * earlier item are cleared.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeV2CardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

import java.util.List;

public class TribeV2CardView extends ItemCardView<ItemTribeV2CardViewBinding> {

    public TribeV2CardView(Context context) {
        super(context);
    }

    public TribeV2CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeV2CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_v2_card_view;
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast assumes the item is always a TribeV2; any other DataItem throws
        // ClassCastException here.
        TribeV2 tribe = (TribeV2) dataItem;

        List<TribeSet> list = tribe.getWonderfulPhotos();
        // A null or empty photo list leaves a flat grey cover instead of a picture. Otherwise only
        // the first photo is used, through the P2 URL variant.
        if (list == null || list.isEmpty()) {
            mBinding.ivCover.setImageResource(R.color.pxGrey);
        } else {
            PxImageLoader.getSharedInstance()
                    .load(ImgUrlUtil.getP2(list.get(0).getUrl()), mBinding.ivCover, R.color.pxGrey);
        }

        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(tribe.getAvatar()), mBinding.ivAvatar, R.drawable.avatar_placeholder_tribe);
        // The badge is made visible first because an earlier bind may have hidden it; only the
        // final else branch hides it again.
        mBinding.ivBadge.setVisibility(View.VISIBLE);
        // Matching ignores case, and a null authentication matches nothing, so it falls to the
        // hidden badge. OFFICIAL and BLUE share the blue icon. INVISIBLE keeps the badge's layout
        // space, so the other views don't shift.
        if ("OFFICIAL".equalsIgnoreCase(tribe.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(tribe.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(tribe.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(tribe.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(tribe.getAuthentication())) {
            mBinding.ivBadge.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }

        // Empty or null text is set to "" rather than skipped, so text from a previous item is
        // cleared.
        if (!TextUtils.isEmpty(tribe.getName())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(tribe.getName()));
        } else {
            mBinding.tvTitle.setText("");
        }

        if (!TextUtils.isEmpty(tribe.getWatchword())) {
            mBinding.tvDescr.setText(HtmlUtil.unescapeHtml(tribe.getWatchword()));
        } else {
            mBinding.tvDescr.setText("");
        }

        // A negative count shows a bare "0" without the label prefix. For example, -1 gives "0"
        // and 12 gives the prefixed "12".
        mBinding.tvWorks.setText(tribe.getPhotoNumber() < 0 ? "0" : "作品 " + tribe.getPhotoNumber());
        // Unlike the works count, zero takes the labelled branch here. Only a negative member
        // count shows the bare "0".
        mBinding.tvMember.setText((tribe.getUserNumber() >= 0) ? "成员 " + tribe.getUserNumber() : "0");
        long time = tribe.getPublishTime();
        // A non-positive publish time hides both the time and the dot before it. INVISIBLE keeps
        // their space in the row.
        if (time > 0) {
            String timeStr = "更新 " + PxDateTimeUtil.getDateTime(time);
            mBinding.tvTime.setText(timeStr);
            mBinding.tvTime.setVisibility(View.VISIBLE);
            mBinding.tvDot2.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvTime.setVisibility(View.INVISIBLE);
            mBinding.tvDot2.setVisibility(View.INVISIBLE);
        }
    }
}
