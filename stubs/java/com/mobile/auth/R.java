// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): the SDK's resource ids the app looks up.
package com.mobile.auth;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int authsdk_login_view = com.ixnoto.viewer.main.R.id.authsdk_login_view;

        private id() {
        }
    }
}
