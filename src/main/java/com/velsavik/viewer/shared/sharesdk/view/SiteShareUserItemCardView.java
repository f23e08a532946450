/*
 * Shows one person as a grid card: an avatar, the nickname with HTML entities unescaped, and a
 * badge. The badge is shown when the creative id or the editorial id is made only of digits. bind
 * casts the DataItem to People, so passing any other DataItem type throws ClassCastException.
 */
package com.velsavik.viewer.shared.sharesdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewSiteShareUserBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;

import java.util.regex.Pattern;

public class SiteShareUserItemCardView extends ItemCardView<ItemCardViewSiteShareUserBinding> {

    /**
     * Holds the person that bind last showed on this card.
     */
    People item;

    public SiteShareUserItemCardView(Context context) {
        super(context);
    }

    public SiteShareUserItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SiteShareUserItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
    }

    @Override
    public void bind(DataItem dataItem) {
        this.item = (People) dataItem;
        // A null avatar or empty nickname gives the placeholder and an empty name, so a reused
        // card keeps nothing of the person it showed before.
        if (item.getAvatar() != null) {
            mBinding.ivAvatar.bind(item.getAvatar());
        } else {
            mBinding.ivAvatar.defaultRes();
        }
        if (!TextUtils.isEmpty(item.getNickName())) {
            mBinding.tvNickname.setText(HtmlUtil.unescapeHtml(item.getNickName()));
        } else {
            mBinding.tvNickname.setText("");
        }
        setSignPeople(item.getGicCreativeId(), item.getGicEditorialId());
    }

    /**
     * matches() needs the whole string to be digits: "12345" shows the badge, while "12a", "+12",
     * null and "" do not. Either id is enough to show it. Without a badge the view is made
     * INVISIBLE, not GONE, so it keeps its space and the layout of the card does not shift.
     */
    public void setSignPeople(String gicCreativeId, String gicEditorialId) {
        boolean isCreator = false;
        boolean isEditor = false;
        if (!TextUtils.isEmpty(gicCreativeId)) {
            Pattern patter = Pattern.compile("\\d+");
            isCreator = patter.matcher(gicCreativeId).matches();
        }

        if (!TextUtils.isEmpty(gicEditorialId)) {
            Pattern patter = Pattern.compile("\\d+");
            isEditor = patter.matcher(gicEditorialId).matches();
        }
        if (isCreator || isEditor) {
            mBinding.ivBadge.setVisibility(VISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_site_share_user;
    }
}
