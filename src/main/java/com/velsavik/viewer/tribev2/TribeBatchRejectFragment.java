/*
 * Lets a tribe admin pick several resources from a paged grid and remove them from the tribe in
 * one request. The base lazy list fragment loads pages through getRestBinder, and onUpdateList and
 * onAppendList pass them to TribeBatchRejectAdapter, which setupRecyclerView creates. The
 * adapter's click callback enables and recolours the confirm button to match whether anything is
 * selected. The confirm button asks for confirmation, then sends the comma-joined ids and finishes
 * the activity when the server reports success.
 */
package com.velsavik.viewer.tribev2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentListLazyRxBinding;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action1;

public class TribeBatchRejectFragment extends RxLazyListFragment<Resource> {

    private static final String CLASS_NAME = TribeBatchRejectFragment.class.getName();
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private TribeBatchRejectAdapter mTribeBatchRejectAdapter;
    private String mTribeId;

    @Override
    public void onUpdateList(List<Resource> dataItems) {
        // Both list callbacks use the adapter created in setupRecyclerView.
        mTribeBatchRejectAdapter.bind(dataItems);
    }

    @Override
    public void onAppendList(List<Resource> dataItems) {
        mTribeBatchRejectAdapter.bindNext(dataItems);
    }

    @Override
    public void setupEmptyView(ImageView emptyImage, TextView emptyText) {
        emptyImage.setImageResource(R.drawable.icon_empty_photo);
        emptyText.setText(getResources().getString(R.string.no_data));

    }

    @Override
    protected void initBundle(@Nullable Bundle bundle) {
        super.initBundle(bundle);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.tvNext.setText("确定");
        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue6));
        // The confirm button starts disabled in the muted colour because the selection starts
        // empty. The adapter callback flips both together.
        mBinding.tvNext.setEnabled(false);
        mBinding.tvNext.setVisibility(View.VISIBLE);
        mBinding.toolbar.setTitle("选择需要退稿的作品");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst ignores repeat taps within one second, so a double tap opens only one
        // dialog.
        RxView.clicks(mBinding.tvNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBatchSureClick();
            }
        }, new ActionThrowable());
    }

    public static Bundle makeArgs(String tribeId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBE_ID, tribeId);
        // This flag, defined by the base fragment, asks it to show its toolbar, which initView
        // then titles.
        bundle.putBoolean(KEY_VISIBILITY_TOOL_BAR, true);
        return bundle;
    }

    public static TribeBatchRejectFragment newInstance(Bundle bundle){
        TribeBatchRejectFragment tribeBatchRejectFragment = new TribeBatchRejectFragment();
        tribeBatchRejectFragment.setArguments(bundle);
        return tribeBatchRejectFragment;
    }

    /**
     * 确定按钮
     */
    public void onBatchSureClick(){
        List<String> photoIds = mTribeBatchRejectAdapter.getPhotoIds();
        // This guard backs up the disabled button so an empty request is never sent.
        if(photoIds.isEmpty()){
            return;
        }
        // Ids are joined in selection order. For example, ["a1","b2"] becomes "a1,b2".
        String photoIdsStr = StringUtils.join(photoIds, ",");
        LogUtil.r("---resourceIds---" + photoIdsStr.toString());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm_batch_reject)
                .setPositiveButton(R.string.sure_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs only when the user picks the positive button; the
                        // negative button just records the tap for analytics and closes.
                        doBatchReject(photoIdsStr);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();
    }

    private void doBatchReject(String resourceIdsStr){
        // bindToLifecycle ties the request to this fragment's lifecycle.
        RestManager.getInstance().resQuitTribe(new RestQueryMap("resourceIds", resourceIdsStr, "tribeId", mTribeId))
                .compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // The status is compared as the string "200". On success the hosting activity is
                // finished, and otherwise the server's message is shown as a toast.
                if ("200".equals(jsonObject.getString("status"))) {
                    ToastUtil.showToast(R.string.reject_photo_success);
                    getActivity().finish();
                } else {
                    ToastUtil.toast(jsonObject.getString("message"));
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        Context context = getContext();
        mTribeBatchRejectAdapter = new TribeBatchRejectAdapter(context, new TribeBatchRejectAdapter.TribeBatchRejectAdapterListener() {
            @Override
            public void onPhotoClick() {
                // The colour and enabled state are set as a pair, so the button looks disabled
                // exactly when it is disabled.
                if(mTribeBatchRejectAdapter.getPhotoIds().isEmpty()){
                    mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue6));
                    mBinding.tvNext.setEnabled(false);
                }else{
                    mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue));
                    mBinding.tvNext.setEnabled(true);
                }
            }
        });
        recyclerView.setAdapter(mTribeBatchRejectAdapter);
        // The grid has three columns, with 2dp spacing converted to pixels for the current screen
        // density.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int decorationSpacing = MeasUtils.dpToPx(2, context);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(decorationSpacing));

    }

    @Override
    public RestBinder getRestBinder(RestSubscriber restSubscriber) {
        // Pages hold 20 items requested at two image sizes. Indexed pagination sends the page
        // number in the "page" query parameter.
        return RestBinder.builder()
                .endpoint("/community/tribe/admin/v3/listResources")
                .restSubscriber(restSubscriber)
                .params(new RestQueryMap("tribeId", mTribeId, "imgSize", "p2,p4", "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }
}
