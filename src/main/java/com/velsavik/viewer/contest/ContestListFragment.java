/*
 * Shows a paged grid of contests in one of two modes, chosen by the category argument. For
 * VALUE_CATEGORY_TRIBE_DETAIL_CONTEST it loads one tribe's contests, titles the toolbar and routes
 * item taps to the tribe opener. Any other category loads the found-contest list with no click
 * listener set. initBundle reads the arguments, setupRecyclerView creates the adapter, and pages
 * arrive through onUpdateList and onAppendList, which need that adapter to exist.
 */
package com.velsavik.viewer.contest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.contestv3.ContestV3ListFragmentAdapter;
import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.viewer.tribev2.view.TribeContestListCardView;

import java.util.List;

/**
 * 列表类型的 fragment 请集成自 {@link RxLazyListFragment}
 */
public class ContestListFragment extends RxLazyListFragment<ContestV3> {

    public static final int REQUEST_CODE = 9852;

    private static final String CLASS_NAME = "ContestListFragment";

    /**
     * Keys carry the class name as a prefix, e.g. "ContestListFragment.KEY_CATEGORY", so they stay
     * distinct from the base class keys in the same Bundle.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + '.' + "KEY_CATEGORY";
    private static final String KEY_TRIBE_ID = CLASS_NAME + '.' + "KEY_TRIBE_ID";

    /**
     * The only category value the code checks; any other string, or null, selects the general
     * list.
     */
    public static final String VALUE_CATEGORY_TRIBE_DETAIL_CONTEST = CLASS_NAME + '.' + "VALUE_CATEGORY_TRIBE_DETAIL_CONTEST";

    private ContestV3ListFragmentAdapter mContestV3ListFragmentAdapter;

    private String mCategory;
    private String mTribeId;

    public static ContestListFragment newInstance(Bundle args) {
        ContestListFragment fragment = new ContestListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String category) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        // Both makeArgs variants turn on the base fragment's swipe-refresh layout and toolbar.
        // This one leaves the tribe id unset, so initBundle reads null for it.
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return args;
    }

    public static Bundle makeArgs(String category, String tribeId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_TRIBE_ID, tribeId);
        args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        args.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return args;
    }

    @Override
    public void onUpdateList(List<ContestV3> contestV3s) {
        // bind replaces the adapter content with the first page, and onAppendList adds later pages
        // through bindNext.
        mContestV3ListFragmentAdapter.bind(contestV3s);
    }

    @Override
    public void onAppendList(List<ContestV3> contestV3s) {
        mContestV3ListFragmentAdapter.bindNext(contestV3s);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Missing keys give null, which sends every category check to the general-list branch.
        mCategory = bundle.getString(KEY_CATEGORY);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        //如果为社区动态进入，需要对toolbar进行标题配置
        if (VALUE_CATEGORY_TRIBE_DETAIL_CONTEST.equals(mCategory)) {
            // Only the one hard-coded tribe id gets the first title; every other tribe id in this
            // mode, null included, gets the second. Outside tribe mode the base toolbar title
            // stays.
            if ("741abcc8f29448f3a46695dd0f7c6a92".equals(mTribeId)) {
                mBinding.toolbar.setTitle("征稿");
            } else {
                mBinding.toolbar.setTitle("活动");
            }
        }

    }

    @Override
    public void setupEmptyView(ImageView emptyImageView, TextView emptyTextView) {

    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(recyclerView);

        final Context context = getContext();
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(context,
                getResources().getInteger(R.integer.galleries_grid_span_count)));
        int innerPaddingLarge = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(innerPaddingLarge, false));
        // The adapter is created only here, so the list callbacks depend on this method having run
        // first.
        recyclerView.setAdapter(mContestV3ListFragmentAdapter = new ContestV3ListFragmentAdapter(getActivity(), this,
                ContestV3.ContestPageType.TRIBE_LIST,
                REQUEST_CODE));

        //如果为社区动态进入，需要对adapter进行回调
        if (VALUE_CATEGORY_TRIBE_DETAIL_CONTEST.equals(mCategory)) {
            // The listener is attached only in tribe mode. It ignores a null contest and an empty
            // or null mTribeId, as after the one-argument makeArgs.
            mContestV3ListFragmentAdapter.setContestV3ListFragmentAdapterListener(new ContestV3ListFragmentAdapter.ContestV3ListFragmentAdapterListener() {
                @Override
                public void onItemClick(ContestV3 contestV3) {
                    if (contestV3 != null && !TextUtils.isEmpty(mTribeId)) {
                        //接入列表回调
                        TribeContestListCardView.openTribeActivityOrGraphic(getContext(), contestV3, ContestV3.ContestPageType.TRIBE_LIST, mTribeId);
                    }
                }
            });
        }
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        RestQueryMap restQueryMap;
        String endPoint;
        if (VALUE_CATEGORY_TRIBE_DETAIL_CONTEST.equals(mCategory)) {
            // Tribe mode requests 20 items per page, filtered to the given tribe, with image sizes
            // p2 and p4; mTribeId is passed as it is, even when null.
            restQueryMap = new RestQueryMap("listType", "tribe", "tribeId", mTribeId, "filterTribeContest", "tribe", "imgsize", "p2,p4", "size", 20);
            endPoint = "/contest/v3/data/list";
        } else {
            restQueryMap = new RestQueryMap("size", 20);
            endPoint = "/community/tribe/foundContest";
        }

        // Both modes page through the "page" query parameter, with indexed pagination and
        // forceNewResponse turned on.
        return RestBinder.builder()
                .endpoint(endPoint)
                .params(restQueryMap)
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .build();
    }
}
