/*
 * Shows the works of a contest split into category pages. onCreate reads the arguments built by
 * makeArgs into fields, or onCreateView rereads them from saved state. onCreateView then binds the
 * views and builds three parts from the filtered category list: a horizontal category strip, a
 * one-row empty placeholder and a ViewPager with one page per category. The strip and the pager
 * are kept in step: tapping a category highlights it and moves the pager, and selecting a page
 * scrolls to and highlights its category. The arguments bundle is kept as restBundle and saved
 * under KEY_REST_BINDER, so the same data is rebuilt after recreation.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.sdk.models.contestv3.ContestCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContestV3WorksFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * The class name prefix makes the bundle keys below distinct from keys built by other classes.
     */
    private static final String CLASS_NAME = ContestV3WorksFragment.class.getName();

    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CONTEST_CATEGORIES = CLASS_NAME + ".KEY_CONTEST_CATEGORIES";
    public static final String KEY_CONTEST_STATE = CLASS_NAME + ".KEY_CONTEST_STATE";
    public static final String KEY_IS_ADMIN = CLASS_NAME + ".KEY_IS_ADMIN";
    public static final String KEY_VERSION = CLASS_NAME + ".KEY_VERSION";

    /**
     * These three views are set by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_recycler_view)
    RecyclerView mEmptyRecyclerView;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private Unbinder mUnbinder;

    /**
     * A private copy that deleteUselessTab may shrink; the strip adapter and the pager adapter
     * receive this same list, so strip position i and page i refer to the same category.
     */
    private List<ContestCategory> mContestCategories;
    private String mDataType;
    private int mContestState;
    private Bundle restBundle;
    private ContestV3WorksViewPagerAdapter mContestV3WorksViewPagerAdapter;
    private ContestV3WorksRecyclerViewAdapter mContestV3WorksRecyclerViewAdapter;
    private boolean mIsAdmin;
    /**
     * Starts at 4, the same fallback initData uses when KEY_VERSION is absent.
     */
    private int mVersion = 4;

    public static ContestV3WorksFragment newInstance(Bundle arguments) {
        ContestV3WorksFragment fragment = new ContestV3WorksFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Short form without admin flag or version, so initData reads false and 4 for those; the data
     * type is stored under the photos fragment's key, and position is stored as the contest state.
     */
    public static Bundle makeArgs(List<ContestCategory> contestCategories, String dataType, int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_CONTEST_CATEGORIES, (Serializable) contestCategories);
        arguments.putString(ContestV3WorksPhotosFragment.KEY_DATATYPE, dataType);
        arguments.putInt(KEY_CONTEST_STATE, position);

        return arguments;
    }

    /**
     * Builds the short form first, then adds the admin flag and version on top of it.
     */
    public static Bundle makeArgs(List<ContestCategory> contestCategories, String dataType, int position, boolean isAdmin, int version) {
        Bundle arguments = makeArgs(contestCategories, dataType, position);
        arguments.putBoolean(KEY_IS_ADMIN, isAdmin);
        arguments.putInt(KEY_VERSION, version);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are the first source of data; onCreateView replaces restBundle when saved
        // state exists.
        restBundle = getArguments();
        if (restBundle != null) {
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_v3_works, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // After recreation the saved bundle replaces restBundle and initData runs again, so
        // mContestCategories is rebuilt before any view is set up.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // All three setups read mContestCategories from initData; the strip adapter must exist
        // before the pager listener can call onPageSelected.
        setupRecyclerView();
        setupEmptyRecyclerView();
        setupViewPager();

        return view;
    }

    /**
     * Needs a non-null restBundle; it loads every field first and filters last, because filtering
     * depends on mDataType.
     */
    private void initData() {
        List<ContestCategory> categories = (List<ContestCategory>) restBundle.getSerializable(KEY_CONTEST_CATEGORIES);
        mDataType = restBundle.getString(ContestV3WorksPhotosFragment.KEY_DATATYPE);
        mContestState = restBundle.getInt(KEY_CONTEST_STATE);
        mIsAdmin = restBundle.getBoolean(KEY_IS_ADMIN, false);
        mVersion = restBundle.getInt(KEY_VERSION, 4);

        copyContestCategory(categories);
        deleteUselessTab();
    }

    /**
     * Copying into a new ArrayList lets deleteUselessTab remove entries without altering the list
     * stored in the arguments bundle.
     */
    private void copyContestCategory(List<ContestCategory> categories) {
        mContestCategories = new ArrayList<>();
        for (ContestCategory category : categories) {
            mContestCategories.add(category);
        }
    }

    /**
     * Only the "inspirationWorks" data type filters: categories whose inspiration set id is null
     * or empty are removed, so three categories with one lacking an id leave two tabs;
     * Iterator.remove avoids a ConcurrentModificationException during the loop.
     */
    private void deleteUselessTab() {
        if ("inspirationWorks".equals(mDataType)) {
            for (Iterator<ContestCategory> iterator = mContestCategories.iterator(); iterator.hasNext(); ) {
                ContestCategory contestCategory = iterator.next();
                if (TextUtils.isEmpty(contestCategory.getInspirationSetId())) {
                    iterator.remove();
                }
            }
        }
    }

    private void setupRecyclerView() {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        // The dimension resource is converted to whole pixels before it is used as the gap between
        // strip items.
        mRecyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(spacing));
        mContestV3WorksRecyclerViewAdapter = new ContestV3WorksRecyclerViewAdapter(getActivity(), mContestCategories, new ContestV3WorksRecyclerViewAdapter.ContestV3WorksRecyclerViewAdapterListener() {
            @Override
            public void onCategoryClick(int position) {
                mContestV3WorksRecyclerViewAdapter.selectCategory(position);
                mViewPager.setCurrentItem(position);
            }
        });
        mRecyclerView.setAdapter(mContestV3WorksRecyclerViewAdapter);
        // The strip is shown only for two or more categories; with one or none there is nothing to
        // switch between.
        if (mContestCategories.size() > 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setupEmptyRecyclerView() {
        // The placeholder shows only when no category is left after filtering.
        mEmptyRecyclerView.setVisibility(mContestCategories.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEmptyRecyclerView.setLayoutManager(layoutManager);
        // A single-item adapter that just inflates the empty layout; it has no data to bind.
        mEmptyRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_contest_works_empty, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    private void setupViewPager() {
        mContestV3WorksViewPagerAdapter = new ContestV3WorksViewPagerAdapter(getChildFragmentManager(), mContestCategories, mDataType, mContestState, mIsAdmin, mVersion);
        mViewPager.setAdapter(mContestV3WorksViewPagerAdapter);
        // The offscreen limit equals the page count, so once created all pages stay alive; with 5
        // categories all 5 are kept, which lets onfresh reach each one.
        mViewPager.setOffscreenPageLimit(mContestV3WorksViewPagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the strip following swipes by scrolling the matching category into view and
     * highlighting it.
     */
    @Override
    public void onPageSelected(int position) {
        mRecyclerView.smoothScrollToPosition(position);
        mContestV3WorksRecyclerViewAdapter.selectCategory(position);
        mViewPager.setCurrentItem(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing before setupViewPager; for each index it skips null fragments and any that are
     * not photo pages, and refreshes the rest.
     */
    public void onfresh() {
        if (null != mContestV3WorksViewPagerAdapter) {
            for (int i = 0; i < mContestV3WorksViewPagerAdapter.getCount(); i++) {
                Fragment fragment = mContestV3WorksViewPagerAdapter.getFragmentAtIndex(i);
                if ((null != fragment) && (fragment instanceof ContestV3WorksPhotosFragment)) {
                    ((ContestV3WorksPhotosFragment) fragment).onfresh();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
