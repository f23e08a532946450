/*
 * Card with a header and a horizontal list of contests, working in a discover mode or a
 * tribe-detail mode chosen by bind's type argument. init builds a SimpleDataItemAdapter of
 * TribeContestCardView items with a horizontal layout and spacing, and subscribes throttled click
 * handlers for the items, the "all" label and the move arrows. These handlers read fields that
 * bind and setSortingSettingsParams set later, so their behaviour follows the latest calls to
 * those methods. While sorting settings are on, item and "all" clicks are ignored and only the
 * arrows act, reporting the card's position to the sort listener. openTribeActivityOrGraphic
 * decides which screen a tribe contest opens.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.contestv3.ContestV3ListFragmentAdapter;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeContestListCardViewBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.contest.ContestListFragment;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.tribev2.TribeSortCardSettingAdapter;
import com.velsavik.viewer.tribev2.TribeV2DetailAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeContestListCardView extends ItemCardView<ItemTribeContestListCardViewBinding> {

    /**
     * Values for mType, passed as bind's type argument; they decide the header layout and which
     * screen an item click opens.
     */
    public static final int TYPE_DISCOVER_CONTEST = 1;
    public static final int TYPE_TRIBE_DETAIL_CONTEST = 2;

    private int mType;

    /**
     * Matched against getFromType and getContestType in openTribeActivityOrGraphic.
     */
    public static final int CONTEST_OFFLINE_CONTEST_FROM_TYPE_GRAPHIC = 0;
    public static final int CONTEST_OFFLINE_CONTEST_FROM_TYPE_LINK = 1;
    public static final int CONTEST_TRIBE_ACTIVITY = 2;


    private SimpleDataItemAdapter<ContestV3, TribeContestCardView> mSimpleDataItemAdapter;
    private TribeV2 mTribeV2;
    private boolean mSortingSettings;
    /**
     * Set by setSortingSettingsParams: the position is reported to the sort listener, and the
     * first/last flags stop moves past either end.
     */
    private int position;
    private boolean isFirstPosition;
    private boolean isLastPosition;
    private TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener;

    private TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener;

    public void setTribeV2DetailAdapterListener(TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener) {
        this.tribeV2DetailAdapterListener = tribeV2DetailAdapterListener;
    }

    public TribeContestListCardView(Context context) {
        super(context);
    }

    public TribeContestListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeContestListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        Class<TribeContestCardView> cardClass = TribeContestCardView.class;
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(cardClass
                , getContext(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<ContestV3>() {
            @Override
            public void onClick(ContestV3 item, int position) {
                // Item taps do nothing while sorting settings are on, so tapping during reordering
                // never navigates.
                if (!mSortingSettings) {
                    if (null != item) {
                        // Tribe-detail mode routes through openTribeActivityOrGraphic using the
                        // tribe id, but only when a tribe is bound. Discover mode always opens the
                        // contest detail with the discover page type. Any other type ignores the
                        // click.
                        if (TYPE_TRIBE_DETAIL_CONTEST == mType) {
                            if ( mTribeV2 != null) {
                                openTribeActivityOrGraphic(getContext(), item
                                        , ContestV3.ContestPageType.TRIBE_HORIZONTAL, mTribeV2.getId());
                                PxLogUtil.addAliLog("tribe-activity");
                            }
                        } else if (TYPE_DISCOVER_CONTEST == mType) {
                            ContestV3ListFragmentAdapter.startContestV3DetailActivity(getContext(), null
                                    , item, ContestV3.ContestPageType.DISCOVER_TRIBE_HORIZONTAL, 0, 0);
                            PxLogUtil.addAliLog("discover-tribe-activity");
                        }
                    }
                }
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);

        // The dimension resource is converted to pixels and applied as the gap between items by
        // the decoration.
        int spaceSize =  getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing5);


        mBinding.recyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(spaceSize));

        // The "all" label acts only in tribe-detail mode outside sorting. When a tribe is bound,
        // it pushes ContestListFragment with the tribe-detail category and the tribe id, then logs
        // the event.
        RxView.clicks(mBinding.tvAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!mSortingSettings && TYPE_TRIBE_DETAIL_CONTEST == mType) {
                    if (mTribeV2 != null) {
                        if ("741abcc8f29448f3a46695dd0f7c6a92".equals(mTribeV2.getId())) {
                            FragmentNavigationUtils
                                    .pushFragment(getContext(), ContestListFragment.class,
                                            ContestListFragment.makeArgs(ContestListFragment.VALUE_CATEGORY_TRIBE_DETAIL_CONTEST,mTribeV2.getId()));
                        } else {
                            FragmentNavigationUtils
                                    .pushFragment(getContext(), ContestListFragment.class,
                                            ContestListFragment.makeArgs(ContestListFragment.VALUE_CATEGORY_TRIBE_DETAIL_CONTEST,mTribeV2.getId()));
                        }
                        PxLogUtil.addAliLog("tribe-activity-more");
                    }
                    // This log runs for a logged-out user in tribe-detail mode outside sorting,
                    // even when mTribeV2 is null.
                    if (!User.isLoginCurrentUser()) {
                        PxLogUtil.addAliLog("nolog_groups_activity_all");
                    }
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveUp).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Moving up is ignored on the first card and moving down on the last, so the
                // listener never gets a move past an end; without a listener nothing happens.
                if (null != tribeSortCardSettingAdapterListener && !isFirstPosition) {
                    tribeSortCardSettingAdapterListener.onMoveItemUp(position);
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveDown).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (null != tribeSortCardSettingAdapterListener && !isLastPosition) {
                    tribeSortCardSettingAdapterListener.onMoveItemDown(position);
                }
            }
        }, new ActionThrowable());

    }

    @Override
    public void bind(DataItem model) {

    }

    /**
     * contestV3s must be non-null, since isEmpty is called on it. Discover mode uses a fixed
     * header, hides "all", and zeroes the card's vertical margins and elevation. Tribe-detail mode
     * shows "all" only when the list has items.
     */
    public void bind(TribeV2 tribeV2, List<ContestV3> contestV3s, int type) {
        mTribeV2 = tribeV2;
        mType = type;
        mSimpleDataItemAdapter.bind(contestV3s);
        if (TYPE_DISCOVER_CONTEST == type) {

            mBinding.tvName.setText("部落活动");
            mBinding.tvAll.setVisibility(INVISIBLE);
            ViewGroup.LayoutParams param = mBinding.cardView.getLayoutParams();

            // Margins are changed only when the card sits under RelativeLayout params. The
            // elevation is reset either way, and no branch restores these values on a later bind
            // in tribe-detail mode.
            if (param instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams linearLayoutParam = (RelativeLayout.LayoutParams) param;
                linearLayoutParam.topMargin = 0;
                linearLayoutParam.bottomMargin = 0;

                mBinding.cardView.setLayoutParams(linearLayoutParam);
            }
            mBinding.cardView.setCardElevation(0);
        } else {
            mBinding.tvAll.setText("全部  ");

            // A tribe whose id equals this fixed id gets the "征稿" header; every other tribe, or no
            // tribe, gets "活动".
            if (tribeV2 != null && "741abcc8f29448f3a46695dd0f7c6a92".equals(tribeV2.getId())) {
                mBinding.tvName.setText("征稿");
            } else {
                mBinding.tvName.setText("活动");
            }

            if (contestV3s.isEmpty()) {
                mBinding.tvAll.setVisibility(INVISIBLE);
            } else {
                mBinding.tvAll.setVisibility(VISIBLE);
            }
        }
        // In both modes, an empty list swaps the recycler for the empty-state layout; for example,
        // tribe-detail mode with no contests shows llEmpty and hides both the list and "all".
        if (contestV3s.isEmpty()) {
            mBinding.llEmpty.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
        } else {
            mBinding.llEmpty.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_contest_list_card_view;
    }

    /**
     * 排序设置参数
     */
    public void setSortingSettingsParams(boolean sortingSettings, int position, boolean isFirstPosition, boolean isLastPosition, TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener) {
        // These fields are read later by the click handlers subscribed in init, so a new call
        // changes how the next click behaves.
        mSortingSettings = sortingSettings;
        this.position = position;
        this.isFirstPosition = isFirstPosition;
        this.isLastPosition = isLastPosition;
        this.tribeSortCardSettingAdapterListener = tribeSortCardSettingAdapterListener;

        // The arrows appear only during sorting, and INVISIBLE keeps their space so the header
        // does not shift.
        if (mSortingSettings) {
            mBinding.ivMoveUp.setVisibility(VISIBLE);
            mBinding.ivMoveDown.setVisibility(VISIBLE);
        } else {
            mBinding.ivMoveUp.setVisibility(INVISIBLE);
            mBinding.ivMoveDown.setVisibility(INVISIBLE);
        }

        // A grey icon marks a direction the click guard blocks; for example, a single card is both
        // first and last, so both arrows are grey and inactive.
        if (isFirstPosition && isLastPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
        } else if (isFirstPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
        } else if (isLastPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
        } else {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
        }
    }

    /**
     * Only contests of type CONTEST_TRIBE_ACTIVITY with a non-empty refer are opened from the
     * refer. A graphic from-type opens a graphic detail with the refer as the graphic id. Any
     * other from-type opens the refer as a hyperlink in "browser" mode. A tribe activity with an
     * empty refer does nothing, and every other contest type opens the contest detail with the
     * given page type.
     */
    public static void openTribeActivityOrGraphic(Context context, ContestV3 p
            , ContestV3.ContestPageType pageType, String tribeId) {
        if (CONTEST_TRIBE_ACTIVITY == p.getContestType()) {
            if (!TextUtils.isEmpty(p.getRefer())) {
                if (p.getFromType() ==  CONTEST_OFFLINE_CONTEST_FROM_TYPE_GRAPHIC) {
                    // Records the source tribe id and the "tribe" source type under
                    // GraphicDetailActivity's keys.
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, tribeId);
                    paramsMap.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                    GraphicDetailActivity.builder()
                            .context(context)
                            .graphicId(p.getRefer())
                            .paramsMap(paramsMap)
                            .build();
                } else {
                    // Any exception from opening the link is printed and swallowed, so a bad refer
                    // does not propagate out of the click handler.
                    try {
                        HyperLinkSkipAcitivityHelper.openActivity(context,p.getRefer(),"browser");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            ContestV3ListFragmentAdapter.startContestV3DetailActivity(context, null
                    , p, pageType, 0, 0);
        }
    }
}
