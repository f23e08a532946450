/*
 * Shows a tribe's people as a horizontal row of avatars, either members or recommended people,
 * with an "all" link to the full list and move-up/move-down buttons for reordering cards. init
 * builds the avatar adapter, the layout and three click handlers once. The handlers read fields at
 * click time, so they act on whatever bind and setSortingSettingsParams stored last. bind supplies
 * the tribe, the people and the type. setSortingSettingsParams switches the card into sorting
 * mode, where avatar and "all" navigation are blocked and the move buttons forward this card's
 * position to a listener.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeMemberListCardViewBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.ProfileFragment;
import com.velsavik.viewer.shared.people.PeopleFragment;
import com.velsavik.viewer.tribev2.TribeSortCardSettingAdapter;
import com.velsavik.viewer.tribev2.TribeV2DetailAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeMemberListCardView extends ItemCardView<ItemTribeMemberListCardViewBinding> {

    /**
     * Created once in init and refilled by bind, so the same adapter instance serves every rebind
     * of this view.
     */
    private SimpleDataItemAdapter<People, TribeAvatarCardView> mSimpleDataItemAdapter;
    private TribeV2 mTribeV2;
    /**
     * Holds TYPE_MEMBER or TYPE_RECOMMEND_PEOPLE; with any other value the title shows the
     * recommend text and the "all" link navigates nowhere.
     */
    private int mType;
    /**
     * While true, avatar taps and the "all" link do nothing, so a card being reordered cannot open
     * other screens.
     */
    private boolean mSortingSettings;
    /**
     * Index of this card in the sortable list; passed unchanged to the move listener.
     */
    private int position;
    /**
     * The first and last flags block a move past either end; both are true when the list has one
     * card.
     */
    private boolean isFirstPosition;
    private boolean isLastPosition;
    private TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener;
    private TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener;

    public void setTribeV2DetailAdapterListener(TribeV2DetailAdapter.TribeV2DetailAdapterListener tribeV2DetailAdapterListener) {
        this.tribeV2DetailAdapterListener = tribeV2DetailAdapterListener;
    }


    /**
     * Values accepted by bind's type argument and compared against mType in the click handlers.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_RECOMMEND_PEOPLE = 2;

    public TribeMemberListCardView(Context context) {
        super(context);
    }

    public TribeMemberListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeMemberListCardView(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(TribeAvatarCardView.class,
                getContext(),
                new SimpleDataItemAdapter.SimpleDataItemAdapterListener<People>() {
                    @Override
                    public void onClick(People people, int position) {
                        // A tap opens the person's profile in a new activity and then logs an
                        // event. Any type other than TYPE_RECOMMEND_PEOPLE logs the member event.
                        if (!mSortingSettings && people != null) {
                            HeadlessFragmentStackActivity.startInstance(getContext(),
                                    ProfileFragment.class,
                                    ProfileFragment.makeArgs(people.getId()));
                            if (TYPE_RECOMMEND_PEOPLE == mType) {
                                PxLogUtil.addAliLog("tribe-photographer");
                            } else {
                                PxLogUtil.addAliLog("tribe-member-user");
                            }
                        }
                    }
                });
        mBinding.recyclerView.setAdapter(
                mSimpleDataItemAdapter);
        // Horizontal orientation makes the avatars scroll sideways inside the card, with the
        // spacing below between items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(
                linearLayoutManager);
        int spacing = getResources().getDimensionPixelSize(
                R.dimen.fragment_card_spacing5);
        mBinding.recyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(spacing));

        // throttleFirst lets the first tap in each one-second window through; taps at 0 s, 0.4 s
        // and 1.2 s yield handling at 0 s and 1.2 s only.
        RxView.clicks(mBinding.tvAll).throttleFirst(1,
                TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (!mSortingSettings) {
                            if (mTribeV2 != null) {
                                // category stays null for an unknown type, which skips both
                                // navigation and its log event.
                                String category = null;
                                if (TYPE_MEMBER == mType) {
                                    category = PeopleFragment.VALUE_CATEGORY_TRIBE_MEMBER;
                                } else if (TYPE_RECOMMEND_PEOPLE == mType) {
                                    category = PeopleFragment.VALUE_CATEGORY_TRIBE_RECOMMEND_PEOPLE;
                                }
                                if (category != null) {
                                    // Pushes the list fragment onto the current stack, keyed by
                                    // category and tribe id.
                                    FragmentNavigationUtils.pushFragment(getContext(),
                                            PeopleFragment.class,
                                            PeopleFragment.makeArgsTribeMember(category,
                                                    mTribeV2.getId()));
                                    if (TYPE_RECOMMEND_PEOPLE == mType) {
                                        PxLogUtil.addAliLog("tribe-photographer-more");
                                    } else {
                                        PxLogUtil.addAliLog("tribe-member-more");
                                    }
                                }

                            }
                            // The logged-out event is recorded even when mTribeV2 is null and no
                            // navigation happened, because this check sits outside the tribe
                            // check.
                            if (!User.isLoginCurrentUser()){
                                if (TYPE_MEMBER==mType){
                                    PxLogUtil.addAliLog("nolog_groups_members_all");
                                }else if (TYPE_RECOMMEND_PEOPLE==mType){
                                    PxLogUtil.addAliLog("nolog_groups_recommend_all");
                                }
                            }
                        }

                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveUp).throttleFirst(1,
                TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (tribeSortCardSettingAdapterListener != null) {
                            // Nothing happens without a listener or when this card is first;
                            // otherwise the listener receives the stored position and does the
                            // reordering.
                            if (!isFirstPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemUp(position);
                            }
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveDown).throttleFirst(1,
                TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (tribeSortCardSettingAdapterListener != null) {
                            // Mirrors the move-up handler: the last card cannot move down.
                            if (!isLastPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemDown(position);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Stores the tribe and type for later clicks and fills the adapter; list must be non-null
     * because isEmpty is called on it.
     */
    public void bind(TribeV2 tribeV2, List<People> list, int type) {
        mTribeV2 = tribeV2;
        mType = type;
        mSimpleDataItemAdapter.bind(list);
        // With no people, the "all" link is made INVISIBLE so it keeps its space, and an
        // empty-state layout replaces the row.
        if (list.isEmpty()) {
            mBinding.tvAll.setVisibility(View.INVISIBLE);
            mBinding.llEmpty.setVisibility(View.VISIBLE);
            mBinding.recyclerView.setVisibility(View.GONE);
        } else {
            mBinding.tvAll.setVisibility(View.VISIBLE);
            mBinding.llEmpty.setVisibility(View.GONE);
            mBinding.recyclerView.setVisibility(View.VISIBLE);
        }
        // Only TYPE_MEMBER gets the member title; every other type falls through to the recommend
        // title.
        if (type == TYPE_MEMBER) {
            mBinding.tvName.setText(
                    getResources().getString(R.string.member));
        } else {
            mBinding.tvName.setText(
                    getResources().getString(R.string.recommend_peope));
        }
    }


    /**
     * Left empty because this card needs a tribe, a list and a type; callers must use the
     * three-argument bind.
     */
    @Override
    public void bind(DataItem dataItem) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_member_list_card_view;
    }


    /**
     * The move buttons are INVISIBLE rather than GONE outside sorting mode, so the card's layout
     * does not shift when sorting toggles. The icons are picked whether or not the buttons are
     * shown.
     */
    public void setSortingSettingsParams(boolean mSortingSettings, int position,
            boolean isFirstPosition, boolean isLastPosition,
            TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener) {
        this.mSortingSettings = mSortingSettings;
        this.position = position;
        this.isFirstPosition = isFirstPosition;
        this.isLastPosition = isLastPosition;
        this.tribeSortCardSettingAdapterListener = tribeSortCardSettingAdapterListener;
        if (mSortingSettings) {
            mBinding.ivMoveUp.setVisibility(View.VISIBLE);
            mBinding.ivMoveDown.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivMoveUp.setVisibility(View.INVISIBLE);
            mBinding.ivMoveDown.setVisibility(
                    View.INVISIBLE);
        }
        // A blocked direction gets the grey icon and an allowed one the blue icon. For example,
        // the first of three cards shows a grey up and a blue down, while a lone card shows both
        // grey.
        if (isFirstPosition && isLastPosition) {
            mBinding.ivMoveUp.setImageResource(
                    R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(
                    R.mipmap.icon_move_down_grey);
        } else if (isFirstPosition) {
            mBinding.ivMoveUp.setImageResource(
                    R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(
                    R.mipmap.icon_move_down_blue);
        } else if (isLastPosition) {
            mBinding.ivMoveUp.setImageResource(
                    R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(
                    R.mipmap.icon_move_down_grey);
        } else {
            mBinding.ivMoveUp.setImageResource(
                    R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(
                    R.mipmap.icon_move_down_blue);
        }
    }


}
