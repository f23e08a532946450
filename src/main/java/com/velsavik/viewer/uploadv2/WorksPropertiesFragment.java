/*
 * A two-choice screen for a work's visibility, private or public, returned as an activity result.
 * The starting value comes from the arguments and only sets which row shows the select mark.
 * Tapping either row finishes the activity at once with that choice.
 */
package com.velsavik.viewer.uploadv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentWorksPropertiesBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksPropertiesFragment extends DataBindingBaseFragment<FragmentWorksPropertiesBinding> {

    private static final String CLASS_NAME =
            "com.velsavik.viewer.uploadv2.WorksPropertiesFragment";
    /**
     * The same key carries the starting value in the arguments and the chosen value in the result
     * intent.
     */
    private static final String KEY_WORKS_PROPERTIES = CLASS_NAME + ".KEY_WORKS_PROPERTIES";

    private String mWorksProperties;

    public static WorksPropertiesFragment newInstance(Bundle args) {
        WorksPropertiesFragment fragment = new WorksPropertiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String worksProperties) {
        Bundle args = new Bundle();
        args.putString(KEY_WORKS_PROPERTIES, worksProperties);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mWorksProperties = bundle.getString(KEY_WORKS_PROPERTIES);
    }

    @Override
    protected void initView() {
        super.initView();

        // Only the exact string "private" marks the private row. Any other value, including null
        // or "profile", marks the public row.
        if ("private".equals(mWorksProperties)) {
            mBinding.ivItemSelectPrivate.setImageResource(R.mipmap.icon_item_select);
        } else {
            mBinding.ivItemSelectPublic.setImageResource(R.mipmap.icon_item_select);
        }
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
        RxView.clicks(mBinding.rlPublic)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // The public row reports the value "profile", not "public". Callers must
                    // compare against that string.
                    selectProperties("profile");
                }
            }, new ActionThrowable());

        // Taps are throttled to one per 200 ms, so a double tap can't finish the activity twice.
        RxView.clicks(mBinding.rlPrivate)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        selectProperties("private");
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_works_properties;
    }

    /**
     * Sets RESULT_OK and finishes the host activity straight away, with no confirm step.
     */
    private void selectProperties(String properties) {
        Intent data = new Intent();
        data.putExtra(KEY_WORKS_PROPERTIES, properties);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Reads the chosen value from the result intent, using the same key that selectProperties
     * wrote.
     */
    public static String getWorksProperties(Intent data) {
        return data.getStringExtra(KEY_WORKS_PROPERTIES);
    }
}
