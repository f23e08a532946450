package com.velsavik.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.velsavik.core.rest.RestManager;

/**
 * Addresses of the web pages the app opens in its web view, all under the API host's /web path.
 */
public class WebPathUtil {

    private static String web(String path) {
        return RestManager.getBaseUrl() + "/web/" + path;
    }

    public static String getAboutUs500px() {
        return web("about");
    }

    public static String getAchievementUrl(String userId) {
        return web("achievement?userId=" + userId);
    }

    public static String getSelfAchievementUrl(String userId, String accessToken) {
        return web("achievement?userId=" + userId + "&accessToken=" + accessToken);
    }

    public static String getAntLegalizedUrl() {
        return web("ant-legalized");
    }

    public static String getContactsIndex() {
        return web("contacts");
    }

    public static String getInvitationCardUrl() {
        return web("invitation-card");
    }

    public static String getPrivacyTermsUrl() {
        return web("privacy");
    }

    public static String getServiceTermsUrl() {
        return web("terms");
    }

    public static String getSalesFigureGuideUrl(String accessToken) {
        return web("sales-figure-guide?accessToken=" + accessToken);
    }

    public static String getSignRenewContractFormUrl() {
        return web("sign-renew-contract");
    }

    public static String getSupportUrl() {
        return web("support");
    }

    public static String getWalletWithdrawDescriptionUrl() {
        return web("wallet-withdraw-description");
    }

    public static String getYearSummaryUrl() {
        return web("year-summary");
    }

    /**
     * The mini program page of a task.
     */
    public static String getTaskMiniProgramUrl(String taskId) {
        return "pages/task/detail?id=" + taskId;
    }

    /**
     * Points a link on one of the app's own hosts at the current API host, keeping its path and
     * query. Other links are returned as they are.
     */
    public static String replacePxHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(RestManager.getBaseUrl());
        String host = uri.getHost();
        if (host == null || base.getHost() == null || !host.endsWith("photo.example")) {
            return url;
        }
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }
}
