/*
 * Shows one discover-page section as a header plus a horizontally scrolling strip of tribes.
 * bind(list, type) feeds the list to the adapter, stores the card type and sets the header title
 * and action text for that type. The click handlers wired in init read that stored type. A tapped
 * tribe opens its detail screen and logs an event. The header action either fetches a random batch
 * of recommended tribes (type 2) or pushes the full list fragment for its category (types 3 to 5).
 * Before bind runs, the type is 0, so the action button does nothing and tribe taps open details
 * without logging.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeDiscoverListCardViewBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.tribev2.TribeV2DetailActivity;
import com.velsavik.viewer.tribev2.TribeV2ListFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeDiscoverListCardView extends ItemCardView<ItemTribeDiscoverListCardViewBinding> {

    /**
     * Created once in init; refilled by bind and by replaceRecommendTribe.
     */
    private SimpleDataItemAdapter<TribeV2, TribeDiscoverCardView> mSimpleDataItemAdapter;

    /**
     * Holds the list last passed to bind; replaceRecommendTribe rebinds the adapter without
     * changing this field.
     */
    private List<TribeV2> mTribeV2List;

    // 卡片类型：2 推荐部落，3 热门部落，4 最新部落，5 全部部落
    private int mCardViewType;

    public TribeDiscoverListCardView(Context context) {
        super(context);
    }

    public TribeDiscoverListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeDiscoverListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(TribeDiscoverCardView.class
                , getContext(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<TribeV2>() {
            @Override
            public void onClick(TribeV2 tribeV2, int position) {
                // The position argument is not used; only the tribe's id and the tribe itself are
                // passed to the detail screen.
                if (null != tribeV2) {
                    TribeV2DetailActivity.startInstance(getContext(),TribeV2DetailActivity.makeArgs(tribeV2.getId(),tribeV2));
                    // The event name depends on whatever type the last bind stored; a type outside
                    // 2 to 5 still opens the detail screen but logs nothing.
                    if (2 == mCardViewType) {
                        PxLogUtil.addAliLog("discover-tribe-hot");
                    } else if (5 == mCardViewType) {
                        PxLogUtil.addAliLog("discover-tribe-all");
                    }  else if (4 == mCardViewType) {
                        PxLogUtil.addAliLog("discover-tribe-new");
                    }else if (3 == mCardViewType) {
                        PxLogUtil.addAliLog("discover-tribe-hot");
                    }
                }
            }
        });

        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the tribes one side-scrolling row instead of a vertical
        // list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing5);
        // Added in init rather than in bind, so rebinding does not stack extra spacing
        // decorations.
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(spacing));

        RxView.clicks(mBinding.tvAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Stays null for type 2 and for unknown types; the empty check below then
                        // skips navigation.
                        String category = null;
                        //推荐部落时换一批，其余打开对应的完整列表
                        if (2 == mCardViewType) {
                            replaceRecommendTribe();
                            PxLogUtil.addAliLog("discover-tribe-recommend-change");
                        } else {
                            if (3 == mCardViewType) {
                                category = TribeV2ListFragment.VALUE_CATEGORY_DISCOVER_HOT_TRIBE;
                                PxLogUtil.addAliLog("discover-tribe-hot-all");
                            } else if (4 == mCardViewType) {
                                category = TribeV2ListFragment.VALUE_CATEGORY_DISCOVER_NEW_TRIBE;
                                PxLogUtil.addAliLog("discover-tribe-new-all");
                            } else if (5 == mCardViewType) {
                                category = TribeV2ListFragment.VALUE_CATEGORY_DISCOVER_ALL_TRIBE;
                                PxLogUtil.addAliLog("discover-tribe-all-all");
                            }
                            // For example, with type 0 before any bind, no branch sets a category,
                            // so nothing is pushed.
                            if (!TextUtils.isEmpty(category)) {
                                FragmentNavigationUtils.pushFragment(getContext(), TribeV2ListFragment.class, TribeV2ListFragment.makeArgs(category));
                            }

                        }
                    }
                }, new ActionThrowable());

    }

    @Override
    public void bind(DataItem dataItem) {

    }

    /**
     * Callers choose the header text and the click behaviour through cardViewType: 2 recommended,
     * 3 hot, 4 new, 5 all.
     */
    public void bind(List<TribeV2> tribeV2List, int cardViewType) {
        mTribeV2List = tribeV2List;
        mSimpleDataItemAdapter.bind(mTribeV2List);
        mCardViewType = cardViewType;

        // Loaded on each bind but used only by types 3 to 5, as the trailing arrow on the action
        // text.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_blue);
        if (2 == mCardViewType) {
            mBinding.tvName.setText(getResources().getString(R.string.recommend_tribe));
            mBinding.tvAll.setText("换一批");
            // Clears the arrow a recycled view may still carry from an earlier bind with another
            // type, since this type's button loads a new batch rather than opening a list.
            mBinding.tvAll.setCompoundDrawables(null, null, null, null);
        } else if (5 == mCardViewType) {
            mBinding.tvName.setText(getResources().getString(R.string.all_tribe));
            mBinding.tvAll.setText("查看全部  ");
            // The WithIntrinsicBounds variant sizes the drawable itself; plain
            // setCompoundDrawables would draw nothing unless bounds had been set.
            mBinding.tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (4 == mCardViewType) {
            mBinding.tvName.setText(getResources().getString(R.string.new_tribe));
            mBinding.tvAll.setText("查看全部  ");
            mBinding.tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (3 == mCardViewType) {
            mBinding.tvName.setText(getResources().getString(R.string.hot_tribe));
            mBinding.tvAll.setText("查看全部  ");
            mBinding.tvAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_discover_list_card_view;
    }

    private void replaceRecommendTribe() {
        // Asks for recommended tribes with type=random, so each tap can return a different batch;
        // errors go to ActionThrowable.
        RestManager.getInstance().getDiscoverRecommendTribes(new RestQueryMap("type", "random"))
                .subscribe(new Action1<ListResult<TribeV2>>() {
                    @Override
                    public void call(ListResult<TribeV2> result) {
                        // An empty result keeps the current batch on screen instead of blanking
                        // the strip; getData() must not be null here.
                        if (!result.getData().isEmpty()) {
                            mSimpleDataItemAdapter.bind(result.getData());
                            // Resets the horizontal scroll, which would otherwise stay where the
                            // previous batch was left.
                            mBinding.recyclerView.scrollToPosition(0);
                        }
                    }
                }, new ActionThrowable());
    }
}
