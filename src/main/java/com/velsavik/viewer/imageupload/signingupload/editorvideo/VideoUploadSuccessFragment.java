/*
 * Shows the screen reached after a video upload succeeds. initToolBar sets the title and a back
 * arrow that closes the screen, and initListener wires the view button to open a web page for the
 * current user and then leave this screen. The fragment takes no arguments: makeArgs yields an
 * empty Bundle for newInstance.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import androidx.appcompat.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentVideoUploadSuccessBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoUploadSuccessFragment extends DataBindingBaseFragment<FragmentVideoUploadSuccessBinding> {

    public static VideoUploadSuccessFragment newInstance(Bundle args) {
        VideoUploadSuccessFragment fragment = new VideoUploadSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.topToolbar.setTitle(getString(R.string.editor_video));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // setHomeAsUpIndicator is only called from API 18 upward; the toolbar icon below is
            // set on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeAsUpIndicator(R.mipmap.btn_back_new);
            }
        }
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // bindToLifecycle ends the subscription with the fragment, and throttleFirst lets at most
        // one click per second through, so a double tap opens one page.
        RxView.clicks(mBinding.btnView).compose(this.<Void>bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Appends the current user's access token as a query parameter, so the web page
                // loads as that user.
                String contractUrl = RestManager.getBaseUrl() + "/page/contractPhotographer/index?type=1&m=1&comment=7&onlyContent=true&access_token=" + User.getAccessToken();
                WebViewActivity.startWebViewActivity(getContext(), contractUrl);
                // Pops this fragment after starting the web activity, so returning from the page
                // does not land back on the success screen.
                getActivity().onBackPressed();
            }
        }, new ActionThrowable());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_upload_success;
    }
}
