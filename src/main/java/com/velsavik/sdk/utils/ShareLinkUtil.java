package com.velsavik.sdk.utils;

import com.velsavik.core.rest.RestManager;

/**
 * Share links, in the shapes HyperLinkSkipAcitivityHelper opens: each is a format string on the API host, filled with the resource's id (the
 * contest's domain name for a contest).
 */
public class ShareLinkUtil {

    private static String path(String path) {
        return RestManager.getBaseUrl() + path;
    }

    public static String getSharePhotoPath() {
        return path("/community/photo-details/%s");
    }

    public static String getShareGroupPhotoPath() {
        return path("/community/v2/groupPhoto/detail/%s");
    }

    public static String getShareSetPath() {
        return path("/community/set/%s/details");
    }

    public static String getShareGraphicPath() {
        return path("/community/v2/graphic/detail/%s");
    }

    public static String getShareVideoPath() {
        return path("/community/video/detail?videoId=%s");
    }

    public static String getShareUserPath() {
        return path("/community/user-details/%s");
    }

    public static String getShareTopicPath() {
        return path("/n/m/topics/%s");
    }

    public static String getTribeShareLinkPath() {
        return path("/tribe/%s");
    }

    public static String getShareContestV3Path() {
        return path("/contest/%s");
    }
}
