/*
 * Fills a card for one entry in the full ranking list: a cover image, a title built from the
 * ranking type, year and issue number, and the creation date. The ranking-type codes come from
 * RankListFooterCardView's constants.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewRankListAllBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;

public class RankListAllCardView extends ItemCardView<ItemCardViewRankListAllBinding> {
    public RankListAllCardView(Context context) {
        super(context);
    }

    public RankListAllCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListAllCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast is unchecked, so any other DataItem type throws ClassCastException.
        DiscoverPhotoItem discoverPhotoItem = (DiscoverPhotoItem) dataItem;
        mBinding.ivCover.bind(ImgUrlUtil.getP2(discoverPhotoItem.getBaseUrl()));
        String rankName = null;
        // Maps each type code to a title word. PEOPLE_HOTSALE and any unknown code have no case,
        // so rankName stays null and the title is hidden.
        switch (discoverPhotoItem.getRankingListType()){
            case RankListFooterCardView.WORKS_SHARE:
                rankName = "转发";
                break;
            case RankListFooterCardView.WORKS_COMMENT:
                rankName = "评论";
                break;
            case RankListFooterCardView.WORKS_COLLECTION:
                rankName = "收藏";
                break;
            case RankListFooterCardView.WORKS_HOTSALE:
                rankName = "热销";
                break;
            case RankListFooterCardView.PEOPLE_NEW:
                rankName = "新锐";
                break;
            case RankListFooterCardView.PEOPLE_HOT:
                rankName = "热门";
                break;
        }
        if (TextUtils.isEmpty(rankName)){
            mBinding.tvRankList.setVisibility(GONE);
        } else {
            mBinding.tvRankList.setVisibility(VISIBLE);
            String year = PxDateTimeUtil.getYear(discoverPhotoItem.getCreatedAt());
            // For example, WORKS_COMMENT with issue 12 and year text Y gives "「Y第12期」评论排行榜".
            mBinding.tvRankList.setText("「" + year + "第" + discoverPhotoItem.getIssueNumber() + "期」" + rankName + "排行榜");
        }
        // The date line is set whether or not a title was found.
        mBinding.tvRankTime.setText(PxDateTimeUtil.getDate(discoverPhotoItem.getCreatedAt()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_rank_list_all;
    }
}
