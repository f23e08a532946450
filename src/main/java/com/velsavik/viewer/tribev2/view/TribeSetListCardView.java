/*
 * Shows a tribe's sets as one sideways-scrolling row of cards, with a header, a "view all" link
 * and an empty placeholder. It also serves as a row that can be reordered on a card-sorting
 * screen. init builds the adapter, layout manager and click streams once. bind later supplies the
 * tribe, the set list and the type, which the click handlers read. setSortingSettingsParams
 * switches the card into sorting mode, where taps on sets and on the link are ignored and the
 * up/down arrows pass this card's position to the sorting listener.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeWonderfulSetListCardViewBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.tribev2.TribeSet;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.gallery.SetActivity;
import com.velsavik.viewer.homefeed.FeedV2Fragment;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.tribev2.TribeSortCardSettingAdapter;
import com.velsavik.viewer.tribev2.TribeV2DetailAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeSetListCardView extends ItemCardView<ItemTribeWonderfulSetListCardViewBinding> {

    private SimpleDataItemAdapter<TribeSet, TribeSetCardView> mSimpleDataItemAdapter;
    private TribeV2 mTribeV2;
    /**
     * Either TYPE_SET or TYPE_WONDERFUL_SET. bind gives any value other than TYPE_SET the
     * wonderful-set header and placeholder, while the click handler opens nothing for a value that
     * matches neither constant.
     */
    private int mType;
    public static final int TYPE_SET = 1;
    public static final int TYPE_WONDERFUL_SET = 2;
    private boolean mSortingSettings;
    /**
     * Index of this card in the sorting list, passed unchanged to onMoveItemUp and onMoveItemDown.
     * It and the two flags below stay at their defaults until setSortingSettingsParams runs.
     */
    private int position;
    private boolean isFirstPosition, isLastPosition;
    private TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener;
    private TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener;

    public void setTribeV2DetailAdapterListener(TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener) {
        this.tribeV2DetailAdapterListener = tribeV2DetailAdapterListener;
    }

    public TribeSetListCardView(Context context) {
        super(context);
    }

    public TribeSetListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeSetListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(TribeSetCardView.class, getContext(), new SimpleDataItemAdapter.SimpleDataItemAdapterListener<TribeSet>() {
            @Override
            public void onClick(TribeSet tribeSet, int position) {
                // Set taps are ignored in sorting mode. They are also ignored before bind has
                // supplied a tribe, since mTribeV2 starts out null.
                if (!mSortingSettings) {
                    if (mTribeV2 != null && tribeSet != null) {
                        if (TYPE_SET == mType) {
                            PxLogUtil.addAliLog("tribe-gallery");
                            SetActivity.startInstance(getContext(), tribeSet.getId(), null, null);
                        } else if (TYPE_WONDERFUL_SET == mType) {
                            // A set whose title equals this fixed literal opens the tribe's
                            // invite-selected feed, keyed by tribe id only. Every other wonderful
                            // set opens the wonderful-group feed, keyed by tribe id, set id and
                            // title.
                            if ("邀约精选".equals(tribeSet.getTitle())) {
                                HeadlessFragmentStackActivity.startInstance(getContext(),
                                        FeedV2Fragment.class,
                                        FeedV2Fragment.makeArgs(FeedViewModel.FeedType.TRIBE_INVITE_SELECTED, mTribeV2.getId()));
                            } else {
                                HeadlessFragmentStackActivity.startInstance(getContext(),
                                        FeedV2Fragment.class,
                                        FeedV2Fragment.makeArgs(FeedViewModel.FeedType.TRIBE_WONDERFUL_GROUP, mTribeV2.getId(), tribeSet.getId(), tribeSet.getTitle()));
                            }
                            PxLogUtil.addAliLog("tribe-selection");


                        }
                    }
                }
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);

        // A horizontal linear layout keeps all sets in a single row that scrolls sideways. The
        // decoration below adds fragment_card_spacing5 pixels of spacing between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);

        int viewMargin = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing5);
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(viewMargin));


        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // pushes the feed fragment once. Errors in the stream go to ActionThrowable instead of the
        // default handler.
        RxView.clicks(mBinding.tvAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!mSortingSettings) {
                    if (mTribeV2 != null) {
                        FragmentNavigationUtils.pushFragment(getContext(), FeedV2Fragment.class, FeedV2Fragment.makeArgs(FeedViewModel.FeedType.TRIBE_NEW_SET, mTribeV2.getId()));
                        PxLogUtil.addAliLog("tribe-gallery-more");
                    }
                    // This log entry for users who are not logged in is written whether or not a
                    // tribe is bound.
                    if (!User.isLoginCurrentUser()) {
                        PxLogUtil.addAliLog("nolog_groups_newgallery_all");
                    }

                }
            }
        }, new ActionThrowable());


        RxView.clicks(mBinding.ivMoveUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Arrow taps are dropped when no sorting listener is set. The first card
                        // cannot move up and the last cannot move down, which matches the grey
                        // icons that setSortingSettingsParams picks for those ends.
                        if (tribeSortCardSettingAdapterListener != null) {
                            if (!isFirstPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemUp(position);
                            }
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (tribeSortCardSettingAdapterListener != null) {
                            if (!isLastPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemDown(position);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Needs a non-null list, since isEmpty is called on it. Visibility is first set from
     * emptiness, and then the type block runs and can override it. So for any type other than
     * TYPE_SET the "all" link stays invisible even when sets exist: three wonderful sets show the
     * list but no tvAll.
     */
    public void bind(TribeV2 tribeV2, List<TribeSet> tribeSets, int type) {
        mTribeV2 = tribeV2;
        mType = type;
        mSimpleDataItemAdapter.bind(tribeSets);

        if (tribeSets.isEmpty()) {
            mBinding.tvAll.setVisibility(View.INVISIBLE);
            mBinding.llEmpty.setVisibility(View.VISIBLE);
            mBinding.recyclerView.setVisibility(View.GONE);
        } else {
            mBinding.tvAll.setVisibility(View.VISIBLE);
            mBinding.llEmpty.setVisibility(View.GONE);
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }

        if (type == TYPE_SET) {
            mBinding.ivEmpty.setImageResource(R.mipmap.icon_tribe_empty_set);
            mBinding.tvEmpty.setText("暂无影集");
            mBinding.tvName.setText(getResources().getString(R.string.new_set));
        } else {
            mBinding.tvAll.setVisibility(View.INVISIBLE);
            mBinding.ivEmpty.setImageResource(R.mipmap.icon_tribe_empty_wonderful_set);
            mBinding.tvEmpty.setText("暂无精选集");
            mBinding.tvName.setText(getResources().getString(R.string.wonderful_group));
        }
    }

    /**
     * Outside sorting mode the arrows become INVISIBLE rather than GONE, so they keep their space
     * in the layout. Icons follow the position flags: a card that is both first and last gets two
     * grey arrows. The first gets grey up and blue down, the last gets blue up and grey down, and
     * any other card gets two blue arrows.
     */
    public void setSortingSettingsParams(boolean sortingSettings, int position, boolean isFirstPosition, boolean isLastPosition, TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener) {
        mSortingSettings = sortingSettings;
        this.position = position;
        this.isFirstPosition = isFirstPosition;
        this.isLastPosition = isLastPosition;
        this.tribeSortCardSettingAdapterListener = tribeSortCardSettingAdapterListener;
        if (sortingSettings) {
            mBinding.ivMoveUp.setVisibility(View.VISIBLE);
            mBinding.ivMoveDown.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivMoveUp.setVisibility(View.INVISIBLE);
            mBinding.ivMoveDown.setVisibility(View.INVISIBLE);
        }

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

    @Override
    public void bind(DataItem dataItem) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_wonderful_set_list_card_view;
    }
}
