/*
 * Category screen fragment with a collapsing header that shows the category's cover and title,
 * above two tabs of photo lists that share one pull-to-refresh. One tab is ordered by rating and
 * the other by creation date. Category data travels in the arguments bundle built by makeArgs, is
 * copied into fields by initData in onCreate, and is reread from the saved-state copy when the
 * view is recreated. onCreateView binds the views, then sets up the header, toolbar, listeners,
 * child fragments and pager in that order. onDestroyView removes the listeners before the views
 * are unbound.
 */
package com.ixnoto.viewer.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.photos.PhotoV3Fragment;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.Subscription;
import rx.functions.Action1;

public class CategoryNormalFragment extends BaseFragment {

    private static final String CLASS_NAME = CategoryNormalFragment.class.getName();
    /**
     * Keys are prefixed with the class name so they do not clash with other entries in the same
     * bundle.
     */
    public static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";
    public static final String KEY_COVER_PHOTO_ID = CLASS_NAME + ".KEY_COVER_PHOTO_ID";
    public static final String KEY_PIC = CLASS_NAME + ".KEY_PIC";
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    /**
     * Key under which the whole arguments bundle is nested in the saved state.
     */
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    @BindView(R.id.category_header_view)
    CategoryHeaderView mCategoryHeaderView;
    @BindView(R.id.appbarlayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mTopToolbar;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    private Unbinder mUnbinder;
    private String categoryId;
    private String pic;
    private String title;
    private String coverPhotoId;
    private Bundle restBundle;
    private Subscription mRefreshSubscription;
    private CategoryNormalPagerAdapter categoryNormalPagerAdapter;
    private int fragmentCount = CategoryNormalPagerAdapter.TAB_COUNT;
    /**
     * Shared with the pager adapter, which replaces entries with the fragments it actually
     * attaches. Index 0 is the rating list and index 1 the creation-date list.
     */
    private PhotoV3Fragment[] mFragments = new PhotoV3Fragment[fragmentCount];
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    public static CategoryNormalFragment newInstance(Bundle args) {
        CategoryNormalFragment categoryFragment = new CategoryNormalFragment();
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    /**
     * categoryName is stored under KEY_TITLE, and each other argument goes under the key of the
     * same name.
     */
    public static Bundle makeArgs(String categoryName, String coverPhotoId, String pic, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY_ID, categoryId);
        bundle.putString(KEY_TITLE, categoryName);
        bundle.putString(KEY_PIC, pic);
        bundle.putString(KEY_COVER_PHOTO_ID, coverPhotoId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_normal, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation the saved copy replaces the arguments and the fields are reloaded from
        // it. On first creation onCreate has already filled them.
        if (null != savedInstanceState) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        mCategoryHeaderView.bind(pic, title, coverPhotoId);
        setupTopToolbar();
        subscribeObservers();
        // This must run before setupViewPager, which hands mFragments to the adapter. The refresh
        // callback subscribed above reads the array only on a later refresh.
        setUpPhotosFragment();
        setupViewPager();

        return view;
    }

    private void initData() {
        // A missing key leaves its field null, and the header then skips the detail request when
        // coverPhotoId is null or empty.
        categoryId = restBundle.getString(KEY_CATEGORY_ID);
        title = restBundle.getString(KEY_TITLE);
        pic = restBundle.getString(KEY_PIC);
        coverPhotoId = restBundle.getString(KEY_COVER_PHOTO_ID);
    }

    private void setupTopToolbar() {
        mTopToolbar.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mTopToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void subscribeObservers() {
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh only when the app bar is fully expanded
                if (null != mRefreshLayout) {
                    // verticalOffset is 0 when the app bar is fully expanded and negative while
                    // collapsing.
                    mRefreshLayout.setEnabled(verticalOffset == 0);
                }

            }
        };

        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each refresh passes the shared refresh layout to both tabs. Because the
                        // adapter writes back what it attaches, these entries are the live
                        // instances.
                        mFragments[0].setRefresh(mRefreshLayout);
                        mFragments[1].setRefresh(mRefreshLayout);
                    }
                });
    }

    private void setUpPhotosFragment() {
        // Both lists are for the same category and differ only in the sort key passed to makeArgs.
        PhotoV3Fragment favFragment = PhotoV3Fragment.newInstance(PhotoV3Fragment.makeArgs(PhotoV3Fragment.KEY_CATEGORY_RATING, categoryId));
        PhotoV3Fragment viewFragment = PhotoV3Fragment.newInstance(PhotoV3Fragment.makeArgs(PhotoV3Fragment.KEY_CATEGORY_CREATED_DATE, categoryId));
        mFragments[0] = favFragment;
        mFragments[1] = viewFragment;
    }

    private void setupViewPager() {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        categoryNormalPagerAdapter = new CategoryNormalPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(categoryNormalPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void unsubscribeObservers() {
        // This must run before mUnbinder.unbind(), which nulls mAppBarLayout.
        mRefreshSubscription.unsubscribe();
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restBundle is the arguments bundle, or the saved copy after recreation.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
