/*
 * Displays the points rules page from the REST base URL in a WebView with JavaScript, DOM storage,
 * database and app cache enabled. The toolbar back arrow closes the screen, and the WebView is
 * paused and resumed together with the activity.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsRulesBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.RestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class PointsRulesActivity extends DataBindingBaseActivity<ActivityPointsRulesBinding> {


    public static void startWebViewActivity(Context context) {
        context.startActivity(new Intent(context, PointsRulesActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The rules path is appended to whatever base URL RestManager currently returns.
        setupWebViewClient(RestManager.getBaseUrl() + "/n/m/pxRule");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Closes the screen, then reports the click to analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setupWebViewClient(String url) {
        WebView webview = mBinding.webview;
        webview.loadUrl(url);
        // Passes the same URL to the analytics JavaScript-bridge hook after the load has started.
        JSHookAop.loadUrl(webview, url);
        mBinding.webview.setBackgroundColor(0); // 设置背景色
        mBinding.webview.getBackground().setAlpha(2); // 设置填充透明度 范围：0-255
        WebSettings settings = mBinding.webview.getSettings();
        // These settings are applied after loadUrl has already started the request.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_rules;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBinding.webview.onResume();
        // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
        mBinding.webview.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBinding.webview.onPause();
        mBinding.webview.pauseTimers();
    }
}
