/*
 * A screen for choosing a work category, returned to the calling activity as a result. The initial
 * selection comes from the arguments. Categories come from the app-wide cache, or are fetched once
 * and cached when the cache is empty. Pressing done returns the adapter's current choice. Callers
 * build the arguments with makeArgs and read the result with getWorksCategoryId.
 */
package com.velsavik.viewer.uploadv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentWorksCategoryBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;

import rx.functions.Action1;

public class WorksCategoryFragment extends DataBindingBaseFragment<FragmentWorksCategoryBinding> {

    private static final String CLASS_NAME =
            "com.velsavik.viewer.uploadv2.WorksCategoryFragment";
    /**
     * The same key carries the starting id in the arguments and the chosen id in the result
     * intent.
     */
    private static final String KEY_WORKS_CATEGORY_ID = CLASS_NAME + ".KEY_WORKS_CATEGORY_ID";

    private WorksCategoryAdapter mWorksCategoryAdapter;
    private String mWorksCategoryId;

    public static WorksCategoryFragment newInstance(Bundle args) {
        WorksCategoryFragment fragment = new WorksCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String worksCategoryId) {
        Bundle args = new Bundle();
        // The string is stored with putSerializable but read back with getString in initBundle.
        // That works because the stored value is a String.
        args.putSerializable(KEY_WORKS_CATEGORY_ID, worksCategoryId);
        return args;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_works_category;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The arguments bundle is assumed non-null. A missing key gives a null starting selection.
        mWorksCategoryId = bundle.getString(KEY_WORKS_CATEGORY_ID);
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter is built after initBundle has run, so it starts with the id passed in.
        mWorksCategoryAdapter = new WorksCategoryAdapter(activity, mWorksCategoryId);
        mBinding.recyclerView.setAdapter(mWorksCategoryAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initLoadData() {
        LinkedHashMap<String, String> categoryMap = App.getInstance().getDiscoverCategory();
        // A non-empty cached map skips the network call entirely.
        if (categoryMap != null && !categoryMap.isEmpty()) {
            mWorksCategoryAdapter.bindCategories(categoryMap);
            return;
        }

        RestManager.getInstance()
              .getCategoryList(new RestQueryMap())
              .compose(bindToLifecycle())
              .subscribe(jsonObject -> {
                  // Status is compared as the string "200". Any other status, or a missing one,
                  // shows the server's message instead.
                  if ("200".equals(jsonObject.getString("status"))) {
                      JSONArray jsonArray = jsonObject.getJSONArray("data");
                      LinkedHashMap<String, String> map = new LinkedHashMap<>();
                      // LinkedHashMap keeps the server's order. A repeated id replaces the name
                      // but keeps its first position.
                      for (int i = 0; i < jsonArray.size(); i++) {
                          JSONObject object = jsonArray.getJSONObject(i);
                          map.put(object.getString("id"), object.getString("name"));
                      }
                      // The adapter is bound before caching, and bindCategories removes the
                      // not-classified key from this map. So the cached copy never holds it
                      // either.
                      mWorksCategoryAdapter.bindCategories(map);
                      App.getInstance().setDiscoverCategory(map);
                  } else {
                      ToastUtil.toast(jsonObject.getString("message"));
                  }
              }, throwable -> PxNetErrorUtils.onError(throwable));
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.tvDone)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Done returns whatever the adapter holds, even when the user made no
                        // change.
                        selectWorksCategoryId(mWorksCategoryAdapter.getSelectedWorksCategoryId());
                    }
                }, new ActionThrowable());
    }

    private void selectWorksCategoryId(String worksCategoryId) {
        Intent data = new Intent();
        data.putExtra(KEY_WORKS_CATEGORY_ID, worksCategoryId);
        // Sets RESULT_OK and finishes the host activity. This fragment is expected to be that
        // activity's only screen.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Reads the chosen id from the result intent, using the same key that selectWorksCategoryId
     * wrote.
     */
    public static String getWorksCategoryId(Intent data) {
        return data.getStringExtra(KEY_WORKS_CATEGORY_ID);
    }
}
