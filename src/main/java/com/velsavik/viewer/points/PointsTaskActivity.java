/*
 * Shows the points task screen as two stacked lists, basic and daily, each filled by its own
 * PointsTaskAdapter from one getCreditTask response. initRecyclerView has to create both adapters
 * before the load callback binds data into them. The basic section collapses when every basic item
 * is completed, and only then can a tap on its title expand or collapse it again. showBasic and
 * basicAllComplete carry that state between the load callback and the click handler. Operation
 * bundles posted on RxBus can close the screen or trigger a reload.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsTaskBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.PointsTaskItem;
import com.velsavik.sdk.models.points.PointsTaskResult;
import com.velsavik.sdk.utils.RxBusUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

public class PointsTaskActivity extends DataBindingBaseActivity<ActivityPointsTaskBinding> {

    /**
     * Both adapters are created in initRecyclerView and filled from the load callback, one for
     * each section.
     */
    private PointsTaskAdapter mDailyAdapter;
    private PointsTaskAdapter mBasicAdapter;
    /**
     * Set on each load and read by the title click filter, so the basic section can be toggled
     * only once all basic tasks are done.
     */
    private boolean basicAllComplete = false;
    /**
     * Tracks whether the basic section is currently expanded. Only showBasicTasks and
     * hideBasicTasks write it, and toggleBasic reads it.
     */
    private boolean showBasic = true;

    public static void startInstance(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PointsTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_task;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Listens for operation bundles for as long as this screen lives, and the lifecycle
        // binding drops the subscription when the screen ends. PointsTaskFinishActivity posts the
        // close operation when its footer is tapped. A refresh reruns initLoadData, which also
        // collapses or expands the basic section again from the fresh data.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(this.<Bundle>bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (RxBusUtil.isOperation(bundle, "closeAllPointsActivities")) {
                            finish();
                        }
                        if (RxBusUtil.isOperation(bundle, "refreshPointsTask")) {
                            initLoadData();
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Converts 14 dp to pixels once, so both single-column lists use the same gap between
        // items.
        int space = MeasUtils.dpToPx(14, this);
        mBasicAdapter = new PointsTaskAdapter(this);
        mBinding.recyclerViewBasic.setLayoutManager(new GridLayoutManager(this, 1));
        mBinding.recyclerViewBasic.addItemDecoration(new GridSpacingItemDecoration(space, false));
        mBinding.recyclerViewBasic.setAdapter(mBasicAdapter);
        mDailyAdapter = new PointsTaskAdapter(this);
        mBinding.recyclerViewDaily.setLayoutManager(new GridLayoutManager(this, 1));
        mBinding.recyclerViewDaily.addItemDecoration(new GridSpacingItemDecoration(space, false));
        mBinding.recyclerViewDaily.setAdapter(mDailyAdapter);
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected void initListener() {
        super.initListener();
        // 基础任务全部完成后，点击标题可展开/收起基础任务
        RxView.clicks(mBinding.tvTitleBasic)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // Clicks that arrive while any basic task is still open are dropped here,
                        // before throttling, so they never reach toggleBasic.
                        return basicAllComplete;
                    }
                })
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst passes only the first click in each 200 ms window. Taps at
                        // 0 ms and 150 ms toggle once, and a third tap at 250 ms toggles back.
                        toggleBasic();
                    }
                }, new ActionThrowable());
    }

    private void toggleBasic() {
        // Flips the state by reading showBasic, which the two helpers keep in step with the
        // layout.
        if (showBasic) {
            hideBasicTasks();
        } else {
            showBasicTasks();
        }
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Fetches both task lists in one request with an empty query map. The lifecycle binding
        // keeps the callback from touching views after the screen ends, and errors go to
        // ActionThrowable.
        RestManager.getInstance().getCreditTask(new RestQueryMap())
                .compose(this.<PointsTaskResult>bindToLifecycle())
                .subscribe(new Action1<PointsTaskResult>() {
                    @Override
                    public void call(PointsTaskResult pointsTaskResult) {
                        // 基础任务全部完成时收起基础任务，否则展开；日常任务始终显示
                        boolean complete = taskAllComplete(pointsTaskResult.getBasic());
                        // Stored before the section is collapsed or expanded, so the click filter
                        // matches this load. A refresh therefore resets any manual toggle to match
                        // the data.
                        basicAllComplete = complete;
                        if (complete) {
                            hideBasicTasks();
                        } else {
                            showBasicTasks();
                        }
                        // The adapter keeps the response list itself rather than a copy.
                        mBasicAdapter.bind(pointsTaskResult.getBasic());
                        showDailyTasks();
                        mDailyAdapter.bind(pointsTaskResult.getDaily());
                    }
                }, new ActionThrowable());
    }

    private void showDailyTasks() {
        mBinding.tvTitleDaily.setText(getResources().getString(R.string.daily_task));
        // Gives the spacer 8 dp and lets the list wrap its content. Daily tasks have no collapsed
        // state.
        mBinding.viewDaily.getLayoutParams().height = MeasUtils.dpToPx(8);
        mBinding.recyclerViewDaily.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changing LayoutParams fields in place does not lay the views out again, so the
        // containing layout is asked to.
        mBinding.rlDaily.requestLayout();
    }

    private void showBasicTasks() {
        showBasic = true;
        mBinding.tvTitleBasic.setText(getResources().getString(R.string.basic_task));
        mBinding.viewBasic.getLayoutParams().height = MeasUtils.dpToPx(8);
        mBinding.recyclerViewBasic.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBinding.rlBasic.requestLayout();
    }

    private void hideBasicTasks() {
        showBasic = false;
        mBinding.tvTitleBasic.setText(getResources().getString(R.string.basic_task_all_complete));
        // Collapses the section by setting the spacer and list heights to zero rather than
        // changing their visibility. showBasicTasks undoes this by restoring 8 dp and
        // WRAP_CONTENT.
        mBinding.viewBasic.getLayoutParams().height = 0;
        mBinding.recyclerViewBasic.getLayoutParams().height = 0;
        mBinding.rlBasic.requestLayout();
    }

    private boolean taskAllComplete(List<PointsTaskItem> basicList) {
        // An empty list has no incomplete item and counts as all complete, so an empty basic
        // section is shown collapsed with the all-complete title.
        for (PointsTaskItem item : basicList) {
            if (!item.getCompleted()) {
                return false;
            }
        }
        return true;
    }
}
