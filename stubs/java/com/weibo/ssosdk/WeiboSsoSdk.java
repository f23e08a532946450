// Stand-in for the Weibo SDK's device-identity part, com.weibo.ssosdk.WeiboSsoSdk: the served one loads the
// native library sharewind, built for Android devices only, which can't load on this host. This one lets the SDK
// register as on a device whose visitor sign-in gets no answer: an empty visitor id, nothing sent. The rest of the
// served Weibo SDK runs as it is. Only the members the SDK calls (com.sina.weibo.sdk.a) are here.
package com.weibo.ssosdk;

public class WeiboSsoSdk {

    private static final WeiboSsoSdk INSTANCE = new WeiboSsoSdk();

    private WeiboSsoSdk() {}

    /** Takes the app's key and context; true when there is a config to take. */
    public static boolean initConfig(WeiboSsoSdkConfig config) {
        return config != null;
    }

    public static WeiboSsoSdk getInstance() {
        return INSTANCE;
    }

    /** Answers at once, with no visitor id. */
    public void visitorLogin(VisitorLoginListener listener) {
        listener.handler(new VisitorLoginInfo());
    }

    public static final class VisitorLoginInfo {
        public String getAid() {
            return "";
        }
    }
}
