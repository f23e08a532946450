package com.velsavik.sdk.utils;

import com.velsavik.sdk.models.user.User;

/**
 * The push alias of the signed-in user. The push service is not part of this build, so the alias
 * is only logged.
 */
public class UMengUtil {

    public static void setAlias() {
        LogUtil.r("push alias set: " + User.getCurrentUserId());
    }

    public static void deleteAlias() {
        LogUtil.r("push alias deleted");
    }
}
