/*
 * Shows one photo category screen: a header with title, badge, cover and description above a child
 * photo feed, under a collapsing app bar with pull-to-refresh. The category, cover and source
 * values arrive in the argument bundle built by makeArgs. They are kept in restBundle across state
 * saves and copied into fields by initData. onCreateView then sets up the toolbar, fills the
 * header (which also picks the feed category), attaches or reuses the PhotoV3Fragment child, and
 * links refresh gestures to it. That order matters because each step reads what the one before it
 * set. onDestroyView removes the refresh subscription and the offset listener before it releases
 * the bound views.
 */
package com.ixnoto.viewer.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.shared.photos.PhotoV3Fragment;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.Subscription;
import rx.functions.Action1;

public class CategoryPhotosFragment extends BaseFragment {

    private static final String CLASS_NAME    = CategoryPhotosFragment.class.getName();
    /**
     * Key under which the whole argument bundle is written to the instance state and read back in
     * onCreateView.
     */
    private static final String KEY_REST_BINDER = CLASS_NAME + ".REST_BINDER";
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_CATEGORY_ID = CLASS_NAME + ".KEY_CATEGORY_ID";
    private static final String KEY_COVER_URL = CLASS_NAME + ".KEY_COVER_URL";
    private static final String KEY_COVER_PHOTO_ID = CLASS_NAME + ".KEY_COVER_PHOTO_ID";
    private static final String KEY_TITLE   = CLASS_NAME + ".KEY_TITLE";
    /**
     * The four public KEY_CATEGORY_* strings are the accepted values of the category argument;
     * initHeaderView maps each one to a header style and a PhotoV3Fragment category.
     */
    public static final String KEY_CATEGORY_POPULAR = CLASS_NAME + ".KEY_CATEGORY_POPULAR";
    public static final String KEY_CATEGORY_EDIT = CLASS_NAME + ".KEY_CATEGORY_EDIT";
    public static final String KEY_CATEGORY_RISEUP = CLASS_NAME + ".KEY_CATEGORY_RISEUP";
    public static final String KEY_CATEGORY_FRESH = CLASS_NAME + ".KEY_CATEGORY_FRESH";

    private static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";
    /**
     * Accepted values of the fromType argument; KEY_FROM_MESSAGE changes behavior only when the
     * category is KEY_CATEGORY_POPULAR.
     */
    public static final String KEY_FROM_DISCOVER = CLASS_NAME + ".KEY_FROM_DISCOVER";
    public static final String KEY_FROM_MESSAGE = CLASS_NAME + ".KEY_FROM_MESSAGE";

    @BindView(R.id.category_header)
    CategoryV2HeaderView mCategoryV2HeaderView;
    @BindView(R.id.category_top_toolbar)
    Toolbar mTopToolbar;

    @BindView(R.id.category_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.category_app_bar)
    AppBarLayout mAppBarLayout;

    /**
     * Child feed that receives refresh requests; setupPhotosFragment sets it, so it must run
     * before subscribeObservers.
     */
    private PhotoV3Fragment mPhotosFragment;
    /**
     * Feed category chosen by initHeaderView; it stays null if the category argument matches none
     * of the four keys.
     */
    private String photoV3FragmentCategory;

    private String mCategory;
    /**
     * Source of all argument fields: the fragment arguments in onCreate, replaced by the saved
     * copy when state is restored.
     */
    private Bundle restBundle;
    private String mCoverImageUrl;
    private String mFromType;

    private Subscription mRefreshSubscription;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private Unbinder mUnbinder;
    private String mCoverPhotoId;
    private String mCategoryId;

    public static CategoryPhotosFragment newInstance(Bundle args) {
        CategoryPhotosFragment fragment = new CategoryPhotosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the bundle that newInstance expects. Any value may be null; a null category matches
     * no key, so initHeaderView binds no header content.
     */
    public static Bundle makeArgs(String category, String categoryId, String categoryTitle, String coverPhotoId, String coverImageUrl, String fromType) {
        Bundle args = new Bundle();
        args.putString(CategoryPhotosFragment.KEY_CATEGORY, category);
        args.putString(CategoryPhotosFragment.KEY_COVER_URL, coverImageUrl);
        args.putString(CategoryPhotosFragment.KEY_COVER_PHOTO_ID, coverPhotoId);
        args.putString(CategoryPhotosFragment.KEY_TITLE, categoryTitle);
        args.putString(CategoryPhotosFragment.KEY_CATEGORY_ID, categoryId);
        args.putString(CategoryPhotosFragment.KEY_FROM_TYPE, fromType);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here fills the fields before any view exists.
        restBundle = getArguments();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_photos, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // After a state restore, the bundle that onSaveInstanceState stored replaces the arguments
        // as the source of the fields.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }

        // initHeaderView must run before setupPhotosFragment because it sets
        // photoV3FragmentCategory. The feed must also exist before subscribeObservers forwards
        // refreshes to it.
        setupTopToolbar();
        initData();
        initHeaderView();
        setupPhotosFragment(savedInstanceState);
        subscribeObservers();
        return view;
    }

    /**
     * Copies the argument values into fields, so restBundle must be non-null when this runs.
     */
    private void initData() {
        mCategory = restBundle.getString(KEY_CATEGORY);
        mCoverImageUrl = restBundle.getString(KEY_COVER_URL);
        mCoverPhotoId = restBundle.getString(KEY_COVER_PHOTO_ID);
        mCategoryId = restBundle.getString(KEY_CATEGORY_ID);
        mFromType = restBundle.getString(KEY_FROM_TYPE);

    }

    /**
     * Picks the header text, badge and description for the category and records the matching feed
     * category. For example, KEY_CATEGORY_POPULAR with fromType KEY_FROM_MESSAGE shows the
     * sorted-by-time description with the hot-time icon. Any other fromType shows the plain
     * description and hides the icon.
     */
    private void initHeaderView() {
        if (KEY_CATEGORY_POPULAR.equals(mCategory)) {
            mCategoryV2HeaderView.bind(
                    getString(R.string.discover_poplar_text),
                    R.drawable.badge_popular,
                    mCoverImageUrl,
                    mCoverPhotoId);
            if (KEY_FROM_MESSAGE.equals(mFromType)) {
                mCategoryV2HeaderView.setupDescrAndIcon(
                        getString(R.string.anjinruremenshijianpaixu),
                        R.drawable.icon_hot_time);
            } else {
                mCategoryV2HeaderView.setupDescr(getString(R.string.danghongzuopin));
            }
            photoV3FragmentCategory = PhotoV3Fragment.KEY_CATEGORY_POPULAR;
        } else if (KEY_CATEGORY_EDIT.equals(mCategory)) {
            mCategoryV2HeaderView.bind(
                    getString(R.string.discover_edit_text),
                    R.drawable.badge_editors,
                    mCoverImageUrl,
                    mCoverPhotoId);

            mCategoryV2HeaderView.setupDescr(getString(R.string.dingjijignxuan));
            photoV3FragmentCategory = PhotoV3Fragment.KEY_CATEGORY_EDIT;
        } else if (KEY_CATEGORY_RISEUP.equals(mCategory)) {
            mCategoryV2HeaderView.bind(
                    getString(R.string.discover_rating_text),
                    R.drawable.badge_upcoming,
                    mCoverImageUrl,
                    mCoverPhotoId);
            mCategoryV2HeaderView.setupDescr(getString(R.string.youqianlide));
            photoV3FragmentCategory = PhotoV3Fragment.KEY_CATEGORY_RISEUP;
        } else if (KEY_CATEGORY_FRESH.equals(mCategory)) {
            mCategoryV2HeaderView.bind(
                    getString(R.string.discover_fresh_text),
                    R.drawable.badge_fresh,
                    mCoverImageUrl,
                    mCoverPhotoId);
            mCategoryV2HeaderView.setupDescr(getString(R.string.zuixinshangchuanzuopin));
            photoV3FragmentCategory = PhotoV3Fragment.KEY_CATEGORY_FRESH;
        }

        // Pull-to-refresh is only allowed while the app bar is fully expanded.
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is expanded and negative as it collapses, so an
                // offset of -40 disables the gesture until the bar returns to 0.
                mRefreshLayout.setEnabled(verticalOffset == 0);
            }
        };

        // The listener is kept in a field so that unsubscribeObservers can remove this same
        // instance when the view is destroyed.
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * Makes the fragment's toolbar the host activity's action bar, so the host must be an
     * AppCompatActivity; the up arrow is shown and the title is hidden.
     */
    private void setupTopToolbar() {
        mTopToolbar.setVisibility(View.VISIBLE);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mTopToolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like the back key; after that, the click is reported to the
                // analytics tracker.
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupPhotosFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();

        // Check if the Fragment is already added (i.e. restored) to FragmentManager.
        Fragment fragment = fragmentManager.findFragmentById(R.id.category_fragment_container);

        // A new child is created only when none is found. An existing child in FragmentManager is
        // reused, so restored or re-created views do not get a second stacked feed.
        if (fragment == null) {
            // Only the popular category opened from a message passes KEY_FROM_MESSAGE on to the
            // feed; every other case passes just the category and its id.
            mPhotosFragment = PhotoV3Fragment.newInstance(
                    KEY_CATEGORY_POPULAR.equals(mCategory) && KEY_FROM_MESSAGE.equals(mFromType) ?
                            PhotoV3Fragment.makeArgs(photoV3FragmentCategory, mCategoryId, PhotoV3Fragment.KEY_FROM_MESSAGE):
                            PhotoV3Fragment.makeArgs(photoV3FragmentCategory, mCategoryId));

            // Create a new Fragment
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.category_fragment_container, mPhotosFragment, null);
            // commit runs later, but mPhotosFragment is already assigned, so refresh forwarding
            // can reach the child at once.
            fragmentTransaction.commit();
        } else {
            // Restore the old fragment.
            mPhotosFragment = (PhotoV3Fragment) fragment;
        }
    }

    private void subscribeObservers() {
        // Each refresh emission from the layout asks the child feed to reload and passes the
        // refresh layout along with the request.
        mRefreshSubscription = OnRefreshObservable.create(mRefreshLayout)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mPhotosFragment.setRefresh(mRefreshLayout);
                    }
                });
    }

    private void unsubscribeObservers() {
        // The subscription and the listener are both created in onCreateView, so this call pairs
        // with one view lifetime.
        mRefreshSubscription.unsubscribe();
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (restBundle != null) {
            // Saving the bundle lets onCreateView rebuild the same category screen when the
            // fragment is re-created.
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run before unbind, because it reads mAppBarLayout, which unbind sets to null.
        unsubscribeObservers();
        mUnbinder.unbind();
    }
}
