/*
 * Fills a list card from a People item: cover image, avatar, nickname and follower count. It also
 * shows a badge when either of two ids is made up entirely of digits.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPeopleListBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class PeopleListCardView extends ItemCardView<ItemCardViewPeopleListBinding> {
    private People mPeople;

    public PeopleListCardView(Context context) {
        super(context);
    }

    public PeopleListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeopleListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast is unchecked, so binding any DataItem that is not a People throws
        // ClassCastException.
        People people = (People) dataItem;
        mPeople = people;
        // The cover URL goes through ImgUrlUtil.getP2 first, and pxGrey is the placeholder colour
        // while the image loads.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(people.getCoverUrl()), mBinding.ivCover, R.color.pxGrey);
        mBinding.ivAvatar.bind(people.getAvatar());
        setSignPeople(people.getGicCreativeId(), people.getGicEditorialId());
        // An empty or null nickname sets the text to "" so no earlier name stays on the card.
        if (!TextUtils.isEmpty(people.getNickName())){
            mBinding.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            mBinding.tvName.setText("");
        }
        mBinding.tvFansCount.setText("粉丝 " + people.getUserFollowedCount());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_people_list;
    }

    /**
     * matches("\\d+") needs the whole string to be digits, so "123" shows the badge but "12a" does
     * not. Null or empty ids count as absent, and INVISIBLE hides the badge while keeping its
     * space in the layout.
     */
    public void setSignPeople(String creativeId, String editorId) {
        boolean isCreative = false;
        boolean isEditorial = false;
        if (!TextUtils.isEmpty(creativeId)) {
            isCreative = creativeId.matches("\\d+");
        }

        if (!TextUtils.isEmpty(editorId)) {
            isEditorial = editorId.matches("\\d+");
        }

        if (isCreative || isEditorial) {
            mBinding.ivBadge.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }
    }
}
