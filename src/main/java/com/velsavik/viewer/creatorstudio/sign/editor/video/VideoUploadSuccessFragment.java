/*
 * Shows the screen that follows a finished video upload: a toolbar with a back arrow, and a button
 * that opens a web page and then leaves this screen. Both the arrow and the button go through the
 * host activity's back handling.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import androidx.appcompat.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentVideoUploadSuccessBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.Credentials;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoUploadSuccessFragment extends DataBindingBaseFragment<FragmentVideoUploadSuccessBinding> {


    /**
     * Callers pass the Bundle from makeArgs, which carries no values.
     */
    public static VideoUploadSuccessFragment newInstance(Bundle bundle) {
        VideoUploadSuccessFragment fragment = new VideoUploadSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.topToolbar.setTitle(getString(R.string.editor_video));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        // The back arrow delegates to the activity, then reports the click to the analytics
        // helper.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // bindToLifecycle ends the subscription with the fragment's lifecycle, and the one-second
        // throttle keeps a double tap from opening two web views.
        RxView.clicks(mBinding.btnView).compose(this.<Void>bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The URL is the creator studio base address plus a fixed redirect path, with the
                // current user's access token as a query parameter.
                String url = Credentials.creatorstudioUrl() + "/api/redirect/licensing/all?access_token=" + User.getAccessToken();
                WebViewActivity.startWebViewActivity(getContext(), url);
                // Runs right after the web view is started, leaving this screen through the
                // activity's back handling.
                getActivity().onBackPressed();

            }
        }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_upload_success;
    }
}
