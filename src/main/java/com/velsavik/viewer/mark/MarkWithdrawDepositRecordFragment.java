/*
 * A paged list screen for records, built on RxLazyListFragment. getRestBinder describes the
 * endpoint and the paging. setupRecyclerView creates the adapter, and onUpdateList and
 * onAppendList pass the first page and each later page to it. Because the adapter field is only
 * assigned in setupRecyclerView, that setup has to run before either list callback. makeArgs
 * supplies the arguments that newInstance attaches, including the flag that shows the toolbar.
 */
package com.velsavik.viewer.mark;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.mark.MarkWithDrawDepositRecord;

import java.util.List;

public class MarkWithdrawDepositRecordFragment extends RxLazyListFragment<MarkWithDrawDepositRecord> {


    public static MarkWithdrawDepositRecordFragment newInstance(Bundle args) {
        MarkWithdrawDepositRecordFragment fragment = new MarkWithdrawDepositRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until setupRecyclerView runs; both list callbacks depend on it.
     */
    private MarkWithdrawDepositRecordAdapter mMarkWithdrawDepositRecordAdapter;

    public static Bundle makeArgs() {
        Bundle bundle = new Bundle();
        // Read by the base fragment to show the toolbar, which initToolBar then titles.
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return bundle;
    }

    @Override
    public void onUpdateList(List<MarkWithDrawDepositRecord> update) {
        // A fresh first page replaces all rows and clears the adapter's finished flag.
        mMarkWithdrawDepositRecordAdapter.bind(update);
    }

    @Override
    public void onAppendList(List<MarkWithDrawDepositRecord> append) {
        // Later pages are appended, and the adapter decides from the page size whether this was
        // the last one.
        mMarkWithdrawDepositRecordAdapter.bindNext(append);
    }

    @Override
    public void setupEmptyView(ImageView emptyIcon, TextView emptyText) {
        emptyIcon.setImageResource(R.mipmap.icon_mark_withdraw_deposit_record);
        emptyText.setText("暂无提现记录");
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        FragmentActivity context = getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The field is assigned inside the setAdapter call, so the same instance is both displayed
        // and fed by the callbacks.
        recyclerView.setAdapter(mMarkWithdrawDepositRecordAdapter = new MarkWithdrawDepositRecordAdapter(context));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        return RestBinder.builder()
                .endpoint("/mark/index/transferOrderList")
                .params(new RestQueryMap("size", "20"))
                .restSubscriber(restSubscriber)
                .nextPageQueryParamName("page")
                .isIndexedPagination(true)
                .forceNewResponse(true).build();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Set after super.initToolBar so this title and background replace whatever the base sets.
        mBinding.toolbar.setTitle("提现记录");
        mBinding.rlAll.setBackgroundColor(getResources().getColor(R.color.pxWhite));
    }
}
