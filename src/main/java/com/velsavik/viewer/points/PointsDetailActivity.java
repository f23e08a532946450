/*
 * Shows the current user's points change history as a paged list grouped by day. setupRestBinder
 * configures a RestBinder that requests pages of 20 day records. Its subscriber turns each page
 * into flat rows through processResult before handing them to PointsDetailAdapter, replacing the
 * rows on update and appending them for further pages. Scrolling to the end of the RecyclerView
 * calls loadNext until the subscriber sees a null or empty-string marker and sets mReachEnd. Both
 * subscriptions are opened in initView and released in onDestroy.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsDetailBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.points.DayLogItem;
import com.velsavik.sdk.models.points.LogItem;
import com.velsavik.sdk.models.points.PointsDetailItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class PointsDetailActivity extends DataBindingBaseActivity<ActivityPointsDetailBinding> {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PointsDetailActivity.class));
    }

    private PointsDetailAdapter mPointsDetailAdapter;
    private EndlessOnScrollObservable mScrollListener;
    private Subscription mPageSubscription;
    private String mEndpoint;
    private RestQueryMap mQueryMap;
    private RestBinder mRestBinder;
    /**
     * Set once the server signals there are no more pages and never reset, so later scroll events
     * stop requesting pages for the rest of this activity's life.
     */
    private boolean mReachEnd = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters here: the adapter must exist before the subscriber binds results into it,
        // and the binder must be built before subscribeObservers calls subscribe and load on it.
        setupRecyclerView();
        setupRestBinder();
        subscribeObservers();
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // The toolbar back arrow behaves like the system back key, then reports the click to
        // analytics.
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_detail;
    }


    /*
     * stitch date entity into list
     * */
    private List<PointsDetailItem> processResult(List<DayLogItem> dayLogItems) {
        // Each day yields one date row, followed by one row per log whose place in the day chooses
        // its view type. For example, a day with three logs gives DATE, CENTER_TOP, CENTER,
        // CENTER_BOTTOM, and a day with two logs gives DATE, CENTER_TOP, CENTER_BOTTOM. Returns a
        // new ArrayList, which the adapter keeps and later appends to.
        List<PointsDetailItem> pointsDetailItems = new ArrayList<>();
        // date group result
        for (DayLogItem dayLogItem : dayLogItems) {
            PointsDetailItem dateCell = new PointsDetailItem();
            dateCell.setDate(dayLogItem.getDate());
            dateCell.setTotal(dayLogItem.getTotal());
            dateCell.setViewType(PointsDetailAdapter.ITEM_VIEW_TYPE_DATE);
            pointsDetailItems.add(dateCell);

            // action group result
            if (dayLogItem.getLogs() != null) {
                for (int i = 0; i < dayLogItem.getLogs().size(); i++) {
                    LogItem actionGroupItem = dayLogItem.getLogs().get(i);
                    PointsDetailItem centerCell = new PointsDetailItem();
                    centerCell.setCreditType(actionGroupItem.getCreditType());
                    centerCell.setCredits(actionGroupItem.getCredits());
                    // Metadata is copied only when present; otherwise the cell's field is left
                    // untouched.
                    if (actionGroupItem.getMetadata() != null) {
                        centerCell.setMetadata(actionGroupItem.getMetadata());
                    }
                    // The single-log check must come first, or a lone log would match i == 0 and
                    // be drawn as a top row.
                    if (dayLogItem.getLogs().size() == 1) {
                        centerCell.setViewType(PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_ALONE);
                    } else if (i == 0) {
                        centerCell.setViewType(PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_TOP);
                    } else if (i == dayLogItem.getLogs().size() - 1) {
                        centerCell.setViewType(PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER_BOTTOM);
                    } else {
                        centerCell.setViewType(PointsDetailAdapter.ITEM_VIEW_TYPE_CENTER);
                    }
                    pointsDetailItems.add(centerCell);
                }
            }
        }
        return pointsDetailItems;
    }

    /*
     * network request
     * */
    private RestSubscriber<DayLogItem> mRestSubscriber = new RestSubscriber<DayLogItem>() {

        @Override
        public void onUpdate(List<DayLogItem> items) {
            // A fresh first page replaces all existing rows.
            mPointsDetailAdapter.bind(processResult(items));
        }

        @Override
        public void onAppend(List<DayLogItem> items) {
            // Each later page is flattened on its own and appended, so a day that appears on two
            // pages gets a date row on each.
            mPointsDetailAdapter.bindNext(processResult(items));
        }

        @Override
        public void onRemove(List<DayLogItem> items) {
            // Any removal empties the whole list rather than deleting only the given days.
            mPointsDetailAdapter.clear();
        }

        @Override
        public void onOtherObject(Object object) {
            //judge if the data is all load
            if (object == null || (object instanceof String && TextUtils.isEmpty(object.toString()))) {
                mReachEnd = true;
            }
        }
    };


    private static RestQueryMap buildQueryMap() {
        // Each request asks for 20 day records; the page index travels separately, under the
        // "page" parameter set below.
        return new RestQueryMap("size", 20);
    }

    private void setupRestBinder() {
        mQueryMap = buildQueryMap();
        // Pages are requested by index under the "page" query name, together with the size map
        // built above; results arrive through mRestSubscriber's callbacks.
        mRestBinder = RestBinder.<DayLogItem>builder()
                .endpoint("/community/credit/changelog")
                .restSubscriber(mRestSubscriber)
                .params(mQueryMap)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }

    private void setupRecyclerView() {
        mPointsDetailAdapter = new PointsDetailAdapter(this);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mPointsDetailAdapter);
    }

    private void subscribeObservers() {
        mScrollListener = EndlessOnScrollObservable.create(mBinding.recyclerView);
        // Each scroll-to-end event requests the next page unless the end marker has already been
        // seen.
        mPageSubscription = mScrollListener.getObservable()
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!mReachEnd) {
                            mRestBinder.loadNext();
                        }
                    }
                });
        mRestBinder.subscribe();
        // Triggers the first page only after both the scroll subscription and the binder
        // subscription are in place.
        mRestBinder.load();
    }

    private void unsubscribeObservers() {
        // Both fields are set in initView, so this assumes initView has run.
        mPageSubscription.unsubscribe();
        mRestBinder.unsubscribe();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeObservers();
    }
}
