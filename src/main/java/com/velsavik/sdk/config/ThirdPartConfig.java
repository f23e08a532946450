/*
 * Holds app IDs, keys, secrets and a channel label for outside services as compile-time String
 * constants. javac inlines these into any class that reads them, so a changed value takes effect
 * only after those classes are recompiled.
 */
package com.velsavik.sdk.config;

public class ThirdPartConfig {

    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";

    public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET";

    public static final String WECHAT_LOGIN_APPID = "YOUR_WECHAT_LOGIN_APPID";

    public static final String QI_YU_APPKEY = "YOUR_QI_YU_APPKEY";

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    public static final String UMENG_PUSH_SECRET = "YOUR_UMENG_PUSH_SECRET";

    public static final String UMENG_CHANNEL = "500pxme";

    public static final String WECHAT_MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";
}
