/*
 * Shows one discover ranking: it reads a category, a DiscoverPhotoItem and a footer flag from its
 * arguments, fills the header's cover, badge, title and description, and hosts a single child list
 * in category_fragment_container. Categories 0–3 get a DiscoverRankListPhotoFragment, PEOPLE_REC
 * gets a PeopleFragment, and the rest get a DiscoverRankListPeopleFragment. Pull-to-refresh on
 * swipeLayout is passed to whichever child was chosen, and it is only enabled while the app bar is
 * fully expanded. makeArgs builds the bundle that initBundle reads, and startRecommendPhotographer
 * fetches items and then launches this screen for recommended photographers.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentDiscoverRankListBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.DiscoverPhotoItemUtils;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.shared.people.PeopleFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

public class DiscoverRankListFragment extends DataBindingBaseFragment<FragmentDiscoverRankListBinding> {

    /**
     * The class name prefixes the argument keys below, so they are unlikely to clash with keys
     * other classes put in the same Bundle.
     */
    private static final String CLASS_NAME = DiscoverRankListFragment.class.getName();

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_DISCOVER_PHOTO_ITEM = CLASS_NAME + ".KEY_DISCOVER_PHOTO_ITEM";
    private static final String KEY_VISIBILITY_FOOTER_CARD_VIEW = CLASS_NAME + ".KEY_VISIBILITY_FOOTER_CARD_VIEW";
    /**
     * 作品转发榜
     */
    public static final int WORKS_SHARE = 0;
    /**
     * 作品评论榜
     */
    public static final int WORKS_COMMENT = 1;
    /**
     * 作品收藏榜
     */
    public static final int WORKS_COLLECTION = 2;
    /**
     * 作品带货榜
     */
    public static final int WORKS_HOTSALE = 3;
    /**
     * 摄影师排行榜
     */
    public static final int PEOPLE_HOT = 4;

    /**
     * 新摄影师
     */
    public static final int PEOPLE_NEW = 5;

    /**
     * 推荐摄影师
     */
    public static final int PEOPLE_REC = 6;

    /**
     * 摄影师带货榜
     */
    public static final int PEOPLE_HOTSALE = 7;

    /**
     * Used as the index into the three arrays below and to pick the child list fragment; valid
     * values are 0 through 7.
     */
    private int mCategory;
    /**
     * Passed on to the photo or people rank child, where it decides whether a footer card follows
     * the list; PeopleFragment never receives it.
     */
    private boolean mVisibilityFooterCardView;
    private DiscoverPhotoItem mDiscoverPhotoItem;
    /**
     * Only one of the three child references is set, chosen by mCategory; the other two stay null,
     * which is why the refresh handler null-checks each one.
     */
    private DiscoverRankListPhotoFragment mDiscoverRankListPhotoFragment;
    private DiscoverRankListPeopleFragment mDiscoverRankListPeopleFragment;

    private PeopleFragment mPeopleFragment;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    /**
     * Title, subtitle and icon arrays are indexed directly by the category constants, so their
     * order must match WORKS_SHARE (0) through PEOPLE_HOTSALE (7); a new category needs an entry
     * in all three, or setDescr throws ArrayIndexOutOfBoundsException.
     */
    private int[] titleArray = {R.string.discover_transpond_text, R.string.discover_comment_text,
            R.string.discover_collect_text,
            R.string.discover_sale_text,
            R.string.discover_people_hot_text,
            R.string.discover_people_fresh_text,
            R.string.discover_people_recommend_text,
            R.string.discover_people_sale_text};
    private int[] subTitleArray = {R.string.discover_transpond_sub_text, R.string.discover_comment_sub_text,
            R.string.discover_collect_sub_text,
            R.string.discover_sale_sub_text,
            R.string.discover_people_hot_sub_text,
            R.string.discover_people_fresh_sub_text,
            R.string.discover_people_recommend_sub_text,
            R.string.discover_people_sale_sub_text};

    private int[] iconArray = {R.mipmap.icon_badge_transpond, R.mipmap.icon_badge_comment,
            R.mipmap.icon_badge_collect,
           R.mipmap.icon_badge_sale,
            R.mipmap.icon_badge_people_hot_large,
            R.mipmap.icon_badge_people_fresh_large,
            R.mipmap.icon_badge_people_recommend_large,
            R.mipmap.icon_badge_people_sale_large};


    /**
     * Pairs with makeArgs: the bundle is stored as the fragment's arguments and read back in
     * initBundle.
     */
    public static DiscoverRankListFragment newInstance(Bundle args) {
        DiscoverRankListFragment fragment = new DiscoverRankListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_discover_rank_list;
    }

    /**
     * discoverPhotoItem must be non-null for every category, because initBundle reads its base URL
     * unconditionally.
     */
    public static Bundle makeArgs(int category, DiscoverPhotoItem discoverPhotoItem, boolean visibilityFooterCardView) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATEGORY, category);
        bundle.putSerializable(KEY_DISCOVER_PHOTO_ITEM, discoverPhotoItem);
        bundle.putBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW, visibilityFooterCardView);
        return bundle;
    }

    /**
     * Does nothing unless context is an RxAppCompatActivity. The helper hands back a map of items,
     * and only the "recUser" entry is used; if that entry is missing, no screen is started.
     */
    public static void startRecommendPhotographer(Context context) {
        if(context instanceof RxAppCompatActivity) {
            DiscoverPhotoItemUtils.getDiscoverPhotoItem(null, (RxAppCompatActivity) context, (map) -> {
                DiscoverPhotoItem discoverPhotoItem = map.get("recUser");
                if(null == discoverPhotoItem) {
                    return null;
                }
                // Title, subtitle and category are written onto the item before launch, so the new
                // screen carries them inside its serialized arguments.
                discoverPhotoItem.setPeopleCategoryTitle(context.getResources().getString(R.string.discover_people_recommend_text));
                discoverPhotoItem.setPeopleCategorySubTitle(context.getResources().getString(R.string.discover_people_recommend_sub_text));
                discoverPhotoItem.setPeopleCategory("recUser");
                // Launched with PEOPLE_REC and the footer flag on, so setupPhotosFragment will
                // host a PeopleFragment.
                HeadlessFragmentStackActivity.startInstance(context, DiscoverRankListFragment.class, DiscoverRankListFragment.makeArgs(DiscoverRankListFragment.PEOPLE_REC, discoverPhotoItem, true));
                return null;
            });
        }
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getInt(KEY_CATEGORY);
        mDiscoverPhotoItem = (DiscoverPhotoItem) bundle.getSerializable(KEY_DISCOVER_PHOTO_ITEM);
        mVisibilityFooterCardView = bundle.getBoolean(KEY_VISIBILITY_FOOTER_CARD_VIEW);
        // The cover is taken from the item's base URL for every category, including PEOPLE_REC.
        mBinding.rankListHeader.ivCover.bind(ImgUrlUtil.getP4(mDiscoverPhotoItem.getBaseUrl()));
        setDescr();
        setupPhotosFragment(bundle);
    }

    /**
     * Badge and title come from the arrays for every category; only the description line differs.
     */
    private void setDescr() {
        // Recommended photographers show the fixed subtitle instead of a year and issue line, so
        // this branch never reads the item's date or issue number.
        if(DiscoverRankListFragment.PEOPLE_REC == mCategory) {
            mBinding.rankListHeader.ivAvatar.bind(iconArray[mCategory]);
            mBinding.rankListHeader.tvTitle.setText(titleArray[mCategory]);
            mBinding.rankListHeader.tvDescr.setText(subTitleArray[mCategory]);
        } else {
            mBinding.rankListHeader.ivAvatar.bind(iconArray[mCategory]);
            mBinding.rankListHeader.tvTitle.setText(titleArray[mCategory]);

            // Other rankings show the year of createdAt and the issue number; for example, issue
            // number 12 gives "<year>年 第12期".
            String year = PxDateTimeUtil.getYear(mDiscoverPhotoItem.getCreatedAt());
            mBinding.rankListHeader.tvDescr.setText(year + "年 第"+mDiscoverPhotoItem.getIssueNumber()+"期");
        }

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        OnRefreshObservable.create(mBinding.swipeLayout)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (mCategory == WORKS_SHARE || mCategory == WORKS_COMMENT || mCategory == WORKS_COLLECTION || mCategory == WORKS_HOTSALE) {
                            if (mDiscoverRankListPhotoFragment != null) {
                                mDiscoverRankListPhotoFragment.setRefresh(mBinding.swipeLayout);
                            }
                        } else if (PEOPLE_REC == mCategory) {
                            if (mPeopleFragment != null) {
                                mPeopleFragment.setRefresh(mBinding.swipeLayout);
                            }
                        } else {
                            if (mDiscoverRankListPeopleFragment != null) {
                                mDiscoverRankListPeopleFragment.setRefresh(mBinding.swipeLayout);
                            }

                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.rankListHeader.topToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mBinding.rankListHeader.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up navigation behaves like the back button, and the analytics click call runs
                // after it.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mBinding.swipeLayout.setEnabled(verticalOffset == 0);
            }
        };
        mBinding.appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * When the child manager already holds a fragment in the container and a bundle is given, as
     * after recreation, that fragment is reused and cast by category, so no second copy is added.
     * Otherwise a new child is created and added.
     */
    private void setupPhotosFragment(Bundle bundle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.category_fragment_container);
        RxLazyListFragment rxLazyListFragment;
        if (fragment != null && bundle != null) {
            rxLazyListFragment = (RxLazyListFragment) fragment;
            if (mCategory == WORKS_SHARE || mCategory == WORKS_COMMENT || mCategory == WORKS_COLLECTION || mCategory == WORKS_HOTSALE) {
                mDiscoverRankListPhotoFragment = (DiscoverRankListPhotoFragment) rxLazyListFragment;
            } else {
                if(PEOPLE_REC == mCategory) {
                    mPeopleFragment = (PeopleFragment) rxLazyListFragment;
                } else {
                    mDiscoverRankListPeopleFragment = (DiscoverRankListPeopleFragment) rxLazyListFragment;
                }

            }
        } else {
            if (mCategory == WORKS_SHARE || mCategory == WORKS_COMMENT || mCategory == WORKS_COLLECTION || mCategory == WORKS_HOTSALE) {
                mDiscoverRankListPhotoFragment = DiscoverRankListPhotoFragment.newInstance(DiscoverRankListPhotoFragment.makeArgs(mDiscoverPhotoItem, mVisibilityFooterCardView));
                rxLazyListFragment = mDiscoverRankListPhotoFragment;
            } else {

                if(PEOPLE_REC == mCategory) {
                    // Unlike the rank children, this one is built only from
                    // PeopleFragment.VALUE_CATEGORY_DISCOVER_RECOMMEND_PEOPLE and gets neither the
                    // item nor the footer flag.
                    mPeopleFragment = PeopleFragment.newInstance(PeopleFragment.makeArgs(PeopleFragment.VALUE_CATEGORY_DISCOVER_RECOMMEND_PEOPLE));
                    rxLazyListFragment = mPeopleFragment;
                } else {
                    mDiscoverRankListPeopleFragment = DiscoverRankListPeopleFragment.newInstance(DiscoverRankListPeopleFragment.makeArgs(mDiscoverPhotoItem, mVisibilityFooterCardView));
                    rxLazyListFragment = mDiscoverRankListPeopleFragment;
                }

            }


            // A transaction is only committed when a new child was created. commit() schedules the
            // add rather than running it at once, though the child reference is already stored.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.category_fragment_container, rxLazyListFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, so the app bar stops calling into this fragment's
        // binding once the view is gone.
        mBinding.appBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        super.onDestroyView();
    }
}
