/*
 * Shows the footer under a ranking list: a title made from the item's ranking type, year and issue
 * number, plus a divider. Tapping the title opens DiscoverRankListAllFragment. The works types
 * open it with the photo category, and the two people types open it with the user category.
 * bind(DiscoverPhotoItem) fills the footer and stores the item that the click handler reads, while
 * the generic bind(DataItem) does nothing.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemDiscoverRankListFooterBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.discover.DiscoverRankListAllFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RankListFooterCardView extends ItemCardView<ItemDiscoverRankListFooterBinding> {
    /**
     * These codes are compared against getRankingListType. 0–3 are works rankings and 4–5 are
     * people rankings. PEOPLE_HOTSALE (6) gets no title and no navigation here.
     */
    public static final int WORKS_SHARE = 0;
    public static final int WORKS_COMMENT = 1;
    public static final int WORKS_COLLECTION = 2;
    public static final int WORKS_HOTSALE = 3;
    public static final int PEOPLE_HOT = 4;
    public static final int PEOPLE_NEW = 5;
    public static final int PEOPLE_HOTSALE = 6;

    /**
     * Null until the first non-null bind, so taps before that do nothing. A later bind swaps the
     * item that the next tap uses.
     */
    private DiscoverPhotoItem mDiscoverPhotoItem;

    public RankListFooterCardView(Context context) {
        super(context);
    }

    public RankListFooterCardView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListFooterCardView(Context context,
                          AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Subscribed once when the view is created, with no lifecycle binding. The handler reads
        // mDiscoverPhotoItem at tap time, so rebinding changes the target without subscribing
        // again. throttleFirst drops repeat taps within one second, so a double tap pushes a
        // single fragment.
        RxView.clicks(mBinding.tvRankList)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mDiscoverPhotoItem != null) {
                            int rankingListType = mDiscoverPhotoItem.getRankingListType();
                            // The raw type code is passed through to the target fragment alongside
                            // the category key; codes outside 0–5 fall through and nothing opens.
                            switch (rankingListType){
                                case WORKS_SHARE:
                                case WORKS_COMMENT:
                                case WORKS_COLLECTION:
                                case WORKS_HOTSALE:
                                    FragmentNavigationUtils.pushFragment(getContext(), DiscoverRankListAllFragment.class,
                                            DiscoverRankListAllFragment.makeArgs(DiscoverRankListAllFragment.KEY_CATEGORY_PHOTO, rankingListType));
                                    break;
                                case PEOPLE_HOT:
                                case PEOPLE_NEW:
                                    FragmentNavigationUtils.pushFragment(getContext(), DiscoverRankListAllFragment.class,
                                            DiscoverRankListAllFragment.makeArgs(DiscoverRankListAllFragment.KEY_CATEGORY_USER, rankingListType));
                                    break;
                            }
                        }
                    }
                });
    }

    public void bind(DiscoverPhotoItem dataItem) {
        // A null item returns early, leaving the previous item, text and visibility as they were.
        if (dataItem == null){
            return;
        }
        mDiscoverPhotoItem = dataItem;
        int rankingListType = mDiscoverPhotoItem.getRankingListType();
        String rankName = null;
        switch (rankingListType){
            case WORKS_SHARE:
                rankName = "转发";
                break;
            case WORKS_COMMENT:
                rankName = "评论";
                break;
            case WORKS_COLLECTION:
                rankName = "收藏";
                break;
            case WORKS_HOTSALE:
                rankName = "热销";
                break;
            case PEOPLE_NEW:
                rankName = "新锐";
                break;
            case PEOPLE_HOT:
                rankName = "热门";
                break;
        }
        // With no title, both the title and the divider view are hidden; they are shown together
        // otherwise.
        if (TextUtils.isEmpty(rankName)){
            mBinding.tvRankListTime.setVisibility(GONE);
            mBinding.view.setVisibility(GONE);
        } else {
            mBinding.tvRankListTime.setVisibility(VISIBLE);
            mBinding.view.setVisibility(VISIBLE);
            String year = PxDateTimeUtil.getYear(mDiscoverPhotoItem.getCreatedAt());
            // Uses the same "「year第N期」name排行榜" format as RankListAllCardView.
            mBinding.tvRankListTime.setText("「" + year + "第" + mDiscoverPhotoItem.getIssueNumber() + "期」" + rankName + "排行榜");
        }
    }

    /**
     * Intentionally empty; callers must use bind(DiscoverPhotoItem) to fill this view.
     */
    @Override
    public void bind(DataItem dataItem) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_discover_rank_list_footer;
    }
}
