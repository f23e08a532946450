/*
 * Paged grid of recommended mark users fetched from /mark/users, 20 per page, with the page number
 * sent as "page". RxLazyListFragment loads through the RestBinder from getRestBinder and passes
 * each result to onUpdateList or onAppendList. Tapping a card opens MarkUsersDialogFragment with a
 * snapshot of the binder. When that dialog is dismissed it posts a Bundle on RxBus. The
 * subscription in initView uses it to refresh the grid, adopt the dialog's next page and scroll to
 * the user last shown.
 */
package com.velsavik.viewer.mark;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.HidingToolbarScrollListener;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.ScrollableToTop;
import com.velsavik.sdk.models.people.MarkUser;

import java.util.List;

import rx.functions.Action1;

public class MarkUsersFragment extends RxLazyListFragment<MarkUser> implements ScrollableToTop {
    public static final String CLASS_NAME = MarkUsersFragment.class.getName();

    /**
     * Kept so the query built for the binder can be referenced later.
     */
    private RestQueryMap mQueryMap;
    private MarkUsersAdapter mMarkUsersAdapter;

    public static MarkUsersFragment newInstance(Bundle args) {
        MarkUsersFragment mMarkUsersFragment = new MarkUsersFragment();
        mMarkUsersFragment.setArguments(args);
        return mMarkUsersFragment;
    }

    public static Bundle makeArgs() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    private static RestQueryMap buildQueryMap() {
        // Page size only; the binder adds the page number itself.
        return new RestQueryMap("size", 20);
    }

    @Override
    public void onUpdateList(List<MarkUser> list) {
        // Stops the pull-to-refresh spinner once a fresh first page arrives; appends leave it
        // untouched.
        mBinding.swipeRefreshLayout.setRefreshing(false);

        mMarkUsersAdapter.bind(list);
    }

    @Override
    public void onAppendList(List<MarkUser> list) {
        mMarkUsersAdapter.bindNext(list);
    }

    @Override
    protected void initView() {
        super.initView();

        // Every Bundle posted on RxBus arrives here; only those whose CLASS_NAME entry equals this
        // class's name are handled, and bindToLifecycle ends the subscription with the fragment.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String className = bundle.getString(CLASS_NAME);
                        if (!TextUtils.isEmpty(className) && CLASS_NAME.equals(className)) {

                            // update list
                            mMarkUsersAdapter.notifyDataSetChanged();

                            String markUserId = bundle.getString("markUserId");
                            // getInt yields 0 when the key is absent. A value of 1 is ignored; any
                            // other value becomes the binder's next page, and the grid then
                            // scrolls to the returned user if the adapter holds it.
                            int nextPage = bundle.getInt("nextPage");
                            if (nextPage != 1 && mRestBinder != null) {

                                mRestBinder.setNextPage(nextPage);

                                int indexPosition = mMarkUsersAdapter.getIndexCurrentPosition(markUserId);
                                if (indexPosition > -1) {
                                    mBinding.recyclerView.scrollToPosition(indexPosition);
                                }

                            }

                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Uses the shared scroll listener so list scrolling drives toolbar hiding.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance());
        observeAndDispatchScrollEvents(recyclerView);

        Context context = getContext();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, context.getResources().getInteger(R.integer.galleries_grid_span_count));
        mBinding.recyclerView.setLayoutManager(layoutManager);

        final int gridCardSpacingPx = this.getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridCardSpacingPx));

        SimpleDataItemAdapter.SimpleDataItemAdapterListener<MarkUser> listener = new SimpleDataItemAdapter.SimpleDataItemAdapterListener<MarkUser>() {
            @Override
            public void onClick(MarkUser markUser, int position) {
                // The dialog rebuilds its own RestBinder from this item, so it pages through the
                // same endpoint and parameters.
                MarkUsersDialogFragment.newInstance(markUser.getId(),mRestBinder.toItem()).show(activity.getSupportFragmentManager(), null);
            }
        };

        mMarkUsersAdapter = new MarkUsersAdapter(activity, listener);
        mBinding.recyclerView.setAdapter(mMarkUsersAdapter);
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        mQueryMap = buildQueryMap();
        return RestBinder.builder()
                .endpoint("/mark/users")
                .restSubscriber(restSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    /**
     * Left empty, so the empty-state image and text are not customised.
     */
    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.setTitle(getResources().getString(R.string.recommend_mark_users));
    }

    @Override
    public void scrollToTop() {
        // Animated scroll back to the first card.
        mBinding.recyclerView.smoothScrollToPosition(0);
    }
}
