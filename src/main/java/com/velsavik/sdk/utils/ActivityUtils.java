package com.velsavik.sdk.utils;

import android.app.Activity;

import com.velsavik.core.rest.Credentials;
import com.velsavik.sdk.webview.WebViewActivity;

public class ActivityUtils {

    /**
     * Opens the customer service page in the web view.
     */
    public static void openCustomerServiceActivity(Activity activity) {
        WebViewActivity.startWebViewActivity(activity, Credentials.customerServiceUrl());
    }
}
