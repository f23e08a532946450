/*
 * Picks the image URL to load for covers, avatars and bare URL strings. When a URL contains a host
 * that isPxBaseUrl matches, a size variant is asked for by appending an exclamation mark and a
 * code such as p2 or a4; any other URL is returned unchanged. The model-based getters try fields
 * in a fixed order and fall back to stored variant URLs. A missing cover gives an empty string and
 * a missing avatar gives DEFAULT_PIC_URL.
 */
package com.velsavik.sdk.utils;

import android.text.TextUtils;

import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

public class ImgUrlUtil {
    public static final String PRE_IMAGE_SIGN = "timeliness";
    /**
     * Fallback returned by the avatar getters when the avatar is null or has no usable URL.
     */
    public static final String DEFAULT_PIC_URL = "https://img.500px.me/default_tx.png";
    /**
     * Uses the base URL, with !p1 appended on a matched host, and otherwise the cover's stored p2
     * value.
     */
    public static String getP1(CoverUrl coverUrl) {
        if (coverUrl == null) {
            return "";
        }
        if (!TextUtils.isEmpty(coverUrl.getBaseUrl())) {
            if (isPxBaseUrl(coverUrl.getBaseUrl())) {
                return coverUrl.getBaseUrl() + "!p1";
            } else {
                return coverUrl.getBaseUrl();
            }
        }
        return coverUrl.getP2();
    }

    /**
     * An explicit small URL wins over the base URL, which wins over the stored p2 value.
     */
    public static String getP2(CoverUrl coverUrl) {
        if (coverUrl == null) {
            return "";
        }
        if (!TextUtils.isEmpty(coverUrl.getSmall())) {
            return coverUrl.getSmall();
        }
        if (!TextUtils.isEmpty(coverUrl.getBaseUrl())) {
            if (isPxBaseUrl(coverUrl.getBaseUrl())) {
                return coverUrl.getBaseUrl() + "!p2";
            } else {
                return coverUrl.getBaseUrl();
            }
        }
        return coverUrl.getP2();
    }

    /**
     * Same order as getP2, but with the medium URL, the !p4 suffix and the stored p4 value.
     */
    public static String getP4(CoverUrl coverUrl) {
        if (coverUrl == null) {
            return "";
        }
        if (!TextUtils.isEmpty(coverUrl.getMedium())) {
            return coverUrl.getMedium();
        }
        if (!TextUtils.isEmpty(coverUrl.getBaseUrl())) {
            if (isPxBaseUrl(coverUrl.getBaseUrl())) {
                return coverUrl.getBaseUrl() + "!p4";
            } else {
                return coverUrl.getBaseUrl();
            }
        }
        return coverUrl.getP4();
    }

    /**
     * Has no explicit-field check; without a base URL it falls back to the stored p4 value.
     */
    public static String getP6(CoverUrl coverUrl) {
        if (coverUrl == null) {
            return "";
        }
        if (!TextUtils.isEmpty(coverUrl.getBaseUrl())) {
            if (isPxBaseUrl(coverUrl.getBaseUrl())) {
                return coverUrl.getBaseUrl() + "!p6";
            } else {
                return coverUrl.getBaseUrl();
            }
        }
        return coverUrl.getP4();
    }

    /**
     * Each string overload returns an empty string for null or empty input; for a URL u on a
     * matched host this gives u followed by !p1, and any other URL comes back unchanged.
     */
    public static String getP1(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!p1";
        } else {
            return url;
        }
    }

    public static String getA1(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!a1";
        } else {
            return url;
        }
    }

    public static String getP2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!p2";
        } else {
            return url;
        }
    }

    public static String getP4(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!p4";
        } else {
            return url;
        }
    }

    public static String getP5(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!p5";
        } else {
            return url;
        }
    }

    public static String getP6(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (isPxBaseUrl(url)) {
            return url + "!p6";
        } else {
            return url;
        }
    }

    /**
     * A non-empty direct avatar URL wins; otherwise id 1 selects the a1 size and every other id
     * the a4 size.
     */
    public static String getAvatarOrNumber(Avatar avatar,int id){
        if (avatar == null){
            return DEFAULT_PIC_URL;
        }
        if (!TextUtils.isEmpty(avatar.getAvatar())){
            return avatar.getAvatar();
        }
        if (id == 1){
            return getA1(avatar);
        } else {
            return getA4(avatar);
        }
    }

    /**
     * Tries the stored a1 URL, then the base URL with !a1 on a matched host, then the default.
     */
    public static String getA1(Avatar avatar){
        if (avatar == null) {
            return DEFAULT_PIC_URL;
        }
        if (!TextUtils.isEmpty(avatar.getA1())) {
            return avatar.getA1();
        }
        if (!TextUtils.isEmpty(avatar.getBaseUrl())) {
            if (isPxBaseUrl(avatar.getBaseUrl())) {
                return avatar.getBaseUrl() + "!a1";
            } else {
                return avatar.getBaseUrl();
            }
        }
        return DEFAULT_PIC_URL;
    }

    /**
     * Unlike getA1, the base URL is tried before the stored a4 URL.
     */
    public static String getA4(Avatar avatar) {
        if (avatar == null) {
            return DEFAULT_PIC_URL;
        }
        if (!TextUtils.isEmpty(avatar.getBaseUrl())) {
            if (isPxBaseUrl(avatar.getBaseUrl())) {
                return avatar.getBaseUrl() + "!a4";
            } else {
                return avatar.getBaseUrl();
            }
        }
        if (!TextUtils.isEmpty(avatar.getA4())) {
            return avatar.getA4();
        }
        return DEFAULT_PIC_URL;
    }

    /**
     * A plain substring test against three hard-coded host names, so a listed name anywhere in the
     * string, path or query included, counts as a match.
     */
    private static boolean isPxBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        return baseUrl.contains("img.500px.com.cn") || baseUrl.contains("img.500px.me") || baseUrl.contains("c.shijue.me");
    }
}
