// Stand-in for the Tencent Cloud H5 face verification helper (not served; no verification
// service is reached): no page is taken for a face verification page, so the app's web views
// deny it the camera and no recording is started; it keeps the callbacks and pages it is handed.
package com.tencent.cloud.huiyansdk.dc_wbh5faceservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class WBH5FaceVerifySDK {

    private static final String TAG = "WBH5FaceVerifySDK";
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    private final List<Activity> activities = new ArrayList<>();
    private JSCallback jsCallback;
    private JSCallback h5Callback;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    /** Whether a page origin is a face verification page: never, as the service is unavailable. */
    public boolean isTencentH5FaceVerify(String url) {
        return false;
    }

    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        return false;
    }

    /** Starts no recording: returns false, so the caller answers the file chooser with nothing. */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                       WebChromeClient.FileChooserParams params) {
        Log.i(TAG, "face verification is not available; no recording started");
        return false;
    }

    /** No recording is ever pending, so there is no result to hand on. */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void setWebViewSettings(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setJsCallback(JSCallback callback) {
        jsCallback = callback;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setH5Callback(JSCallback callback) {
        h5Callback = callback;
    }

    public JSCallback getH5Callback() {
        return h5Callback;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void destroyActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
