package com.velsavik.sdk.utils.hyperlink;

import android.app.Activity;
import android.net.Uri;

/**
 * Opens the page an incoming link (a launch with data) points at, the way an in-app link is
 * opened.
 */
public class UriRedirectUtils {

    private final Activity mActivity;

    public UriRedirectUtils(Activity activity) {
        mActivity = activity;
    }

    public void handleUri(Uri uri) {
        if (uri == null) {
            return;
        }
        HyperLinkSkipAcitivityHelper.openActivity(mActivity, uri.toString(),
                HyperLinkSkipAcitivityHelper.LINK_TYPE_WEBVIEW);
    }
}
