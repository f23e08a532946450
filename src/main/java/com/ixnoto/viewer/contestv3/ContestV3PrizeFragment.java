/*
 * Shows contest prizes as pages, one per group name, with a horizontal row of group tabs above
 * them that stays in step with the pager. The category, contest id and group-name list come from
 * the arguments in onCreate, or from the saved bundle after recreation. They feed both the tab
 * adapter and the pager adapter. A tap on a tab selects it and moves the pager, and a page change
 * scrolls to and selects the matching tab. onfresh passes a refresh request on to each page
 * fragment that the pager adapter holds.
 */
package com.ixnoto.viewer.contestv3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseFragment;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;

import java.io.Serializable;
import java.util.List;

public class ContestV3PrizeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String CLASS_NAME = ContestV3PrizeFragment.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CONTEST_V3_ID = CLASS_NAME + ".KEY_CONTEST_V3_ID";
    /**
     * The group-name list is stored as a Serializable. makeArgs casts it, so the List it is given
     * must be a serializable implementation such as ArrayList, or the cast throws.
     */
    public static final String KEY_CONTEST_V3_GROUP_NAME_LIST = CLASS_NAME + ".KEY_CONTEST_V3_GROUP_NAME_LIST";

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    private Unbinder mUnbinder;
    private Bundle restBundle;
    private String mCategory;
    private String mContestId;
    private List<String> mGroupNameList;
    private ContestV3PrizeRecyclerViewAdapter mContestV3PrizeRecyclerViewAdapter;
    private ContestV3PrizeViewPagerAdapter mContestV3PrizeViewPagerAdapter;

    public static ContestV3PrizeFragment newInstance(Bundle arguments) {
        ContestV3PrizeFragment fragment = new ContestV3PrizeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static Bundle makeArgs(String category, String contestId, List<String> groupNameList) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_CONTEST_V3_ID, contestId);
        args.putSerializable(KEY_CONTEST_V3_GROUP_NAME_LIST, (Serializable) groupNameList);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        if (restBundle != null) initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest_v3_prize,
                container,
                false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // After recreation, the bundle saved in onSaveInstanceState replaces the arguments and the
        // fields are read again from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // setupRecyclerView runs first because the page-change listener added in setupViewPager
        // uses the tab adapter it creates.
        setupRecyclerView();
        setupViewPager();
        return rootView;
    }

    private void initData() {
        mCategory = restBundle.getString(KEY_CATEGORY);
        mContestId = restBundle.getString(KEY_CONTEST_V3_ID);
        // This is an unchecked cast; the value is whatever makeArgs stored under this key.
        mGroupNameList = (List<String>) restBundle.getSerializable(KEY_CONTEST_V3_GROUP_NAME_LIST);
    }

    private void setupRecyclerView() {
        Context context = getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        int spacingPx = getResources()
                .getDimensionPixelSize(R.dimen.people_fragment_card_spacing3);
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(spacingPx));
        mContestV3PrizeRecyclerViewAdapter = new ContestV3PrizeRecyclerViewAdapter(getActivity(),
                mGroupNameList, new ContestV3PrizeRecyclerViewAdapter.ContestV3PrizeRecyclerViewAdapterListener() {
            @Override
            public void onCategoryClick(int categoryIndex) {
                mContestV3PrizeRecyclerViewAdapter.selectCategory(categoryIndex);
                mViewPager.setCurrentItem(categoryIndex);
            }
        });
        mRecyclerView.setAdapter(mContestV3PrizeRecyclerViewAdapter);
        // With zero or one group name there is nothing to switch between, so the tab row is
        // removed from the layout; a list of three names shows it.
        if(mGroupNameList.size()<=1){
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupViewPager() {
        mContestV3PrizeViewPagerAdapter = new ContestV3PrizeViewPagerAdapter(getChildFragmentManager(),
                mCategory,
                mContestId,
                mGroupNameList);
        mViewPager.setAdapter(mContestV3PrizeViewPagerAdapter);
        // The offscreen limit equals the page count, so the ViewPager keeps every page fragment
        // alive while another page is shown.
        mViewPager.setOffscreenPageLimit(mContestV3PrizeViewPagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab row in step when the user swipes between pages.
        mRecyclerView.smoothScrollToPosition(position);
        mContestV3PrizeRecyclerViewAdapter.selectCategory(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Forwards a refresh to each page fragment of the three known types; null slots and fragments
     * of any other type are skipped.
     */
    public void onfresh() {
        if (mContestV3PrizeViewPagerAdapter != null) {
            Fragment fragment;
            for (int i = 0; i < mContestV3PrizeViewPagerAdapter.getCount(); i++) {
                fragment = mContestV3PrizeViewPagerAdapter.getFragmentAtIndex(i);
                if (fragment != null) {
                    if (fragment instanceof ContestV3PrizePeopleFragment) {
                        ((ContestV3PrizePeopleFragment) fragment).onfresh();
                    } else if (fragment instanceof ContestV3PrizeTribeFragment) {
                        ((ContestV3PrizeTribeFragment) fragment).onfresh();
                    } else if (fragment instanceof ContestV3PrizePhotoFragment) {
                        ((ContestV3PrizePhotoFragment) fragment).onfresh();
                    }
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
        // Only views are released here, because this fragment holds no subscriptions of its own.
        mUnbinder.unbind();
    }
}
