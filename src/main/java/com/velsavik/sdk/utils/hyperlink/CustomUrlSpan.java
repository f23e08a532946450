package com.velsavik.sdk.utils.hyperlink;

import android.net.Uri;
import android.text.TextUtils;

import com.velsavik.core.rest.RestManager;

/**
 * Tells the app's own links (on its API host or one of its domains) from outside links.
 */
public class CustomUrlSpan {

    public static boolean is500pxLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String baseHost = Uri.parse(RestManager.getBaseUrl()).getHost();
        return host.equals(baseHost) || host.endsWith("photo.example");
    }
}
