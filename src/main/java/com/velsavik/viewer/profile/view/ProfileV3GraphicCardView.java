/*
 * Profile card for the user's graphic posts. It shows a tab strip over a pager with a published
 * tab and, when drafts exist, a draft tab, plus an "all" link and up/down buttons that reorder the
 * card in edit mode. The click streams are wired once in init and read mUserInfo, mEdit, mPosition
 * and mCount, which bind(UserInfo, int, int, boolean) sets. The "all" handler dereferences
 * mUserInfo, so that bind must run before the link can be clicked. Up and down clicks are only
 * forwarded to the order listener, and every bind rebuilds the pager adapter.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewProfileGraphicBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.ProfileV3Adapter;
import com.velsavik.viewer.profile.ProfileV3GraphicListFragment;
import com.velsavik.viewer.profile.ProfileV3GraphicPagerAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @description: 图文
 */

public class ProfileV3GraphicCardView extends ItemCardView<ItemCardViewProfileGraphicBinding> {
    /**
     * String resource ids for the tab titles: two tabs when drafts exist and one otherwise.
     * setAdapter picks one array and passes it to the pager adapter with a stringList of the same
     * length.
     */
    public static final int[] TEMP_TITLE1 = {R.string.mine_published, R.string.draft};
    public static final int[] TEMP_TITLE2 = {R.string.mine_published};
    /**
     * Tab keys kept parallel to titles, "PUBLISHED" and then an optional "DRAFT"; setAdapter
     * replaces the list on every call.
     */
    List<String> stringList = new ArrayList<>();
    private ProfileV3GraphicPagerAdapter mAdapter;
    private UserInfo mUserInfo;
    private boolean mEdit;
    private ProfileV3Adapter.ProfileOrderListener profileOrderListener;
    int[] titles;
    /**
     * This card's index among the ordered cards and the total card count; they bound the up and
     * down click filters.
     */
    private int mPosition, mCount;

    public ProfileV3GraphicCardView(Context context) {
        super(context);
        init();
    }

    public ProfileV3GraphicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileV3GraphicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setProfileOrderListener(ProfileV3Adapter.ProfileOrderListener profileOrderListener) {
        this.profileOrderListener = profileOrderListener;
    }

    /**
     * Subscribes once per view instance. Each filter reads the fields at click time, so later bind
     * calls change behaviour without subscribing again, and ActionThrowable receives any stream
     * error.
     */
    private void init() {
        RxView.clicks(mBinding.tvAll)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // The "all" link does nothing in edit mode.
                        return !mEdit;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the full list on the tab the pager shows now, for example index 1
                        // when the second tab is selected.
                        FragmentNavigationUtils.pushFragment(getContext(), ProfileV3GraphicListFragment.class,
                                ProfileV3GraphicListFragment.makeArgs(mUserInfo.getId(), mBinding.viewpager.getCurrentItem()));
                        // Logs a different event when isCurrentUserId matches the profile's id.
                        if (User.isCurrentUserId(mUserInfo.getId())) {
                            PxLogUtil.addAliLog("profilemyself-blog-all-click");
                        } else {
                            PxLogUtil.addAliLog("profile-blog-all-click");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveUp)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // Position 0 cannot move up, so those clicks are dropped before they reach
                        // the listener.
                        return mPosition > 0;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (profileOrderListener != null) {
                            profileOrderListener.clickUp(mPosition);
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivMoveDown)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // With mCount 5, only positions 0 to 3 pass this filter; position 4 is
                        // last.
                        return mPosition < mCount - 1;
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (profileOrderListener != null) {
                            profileOrderListener.clickDown(mPosition);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem item) {

    }

    public void bind(UserInfo userInfo, int position, int count, boolean edit) {
        mUserInfo = userInfo;
        mEdit = edit;
        mPosition = position;
        mCount = count;
        // The arrows are blue when a move is possible and grey otherwise, matching the click
        // filters. With count 3, position 0 shows grey up and blue down, and position 2 shows blue
        // up and grey down.
        if (mEdit) {
            mBinding.rlOrder.setVisibility(VISIBLE);
            mBinding.rlOrder.setClickable(true);
            if (position > 0) {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            } else {
                mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            }
            if (position < count - 1) {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
            } else {
                mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
            }
        } else {
            mBinding.rlOrder.setVisibility(GONE);
        }
        // The adapter is rebuilt so the pager gets the new edit flag and lists.
        setAdapter(mEdit);
    }

    private void setAdapter(boolean edit) {
        stringList = new ArrayList<>();
        stringList.add("PUBLISHED");
        // The draft tab appears only for a non-null, non-empty draft list. With two tabs the
        // indicator and selected text are blue; with one tab they use the other two colours.
        if (mUserInfo.getAdapterDraftGraphic() != null && mUserInfo.getAdapterDraftGraphic().size() > 0) {
            mBinding.tabLayout.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
            mBinding.tabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
            stringList.add("DRAFT");
            titles = TEMP_TITLE1;
        } else {
            mBinding.tabLayout.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.pxBlackAlphaAll));
            mBinding.tabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.pxGrey15));
            titles = TEMP_TITLE2;
        }
        mAdapter = new ProfileV3GraphicPagerAdapter(getContext(), mUserInfo, stringList,
                titles, mUserInfo.getAdapterPublishedGraphic(), mUserInfo.getAdapterDraftGraphic(), edit);
        mBinding.viewpager.setAdapter(mAdapter);
        mBinding.tabLayout.setViewPager(mBinding.viewpager);
        // The tab strip is 70 dp wide per tab: 140 dp with drafts and 70 dp without.
        mBinding.tabLayout.getLayoutParams().width = MeasUtils.dpToPx(70) * stringList.size();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_profile_graphic;
    }
}
