// Stand-in for Mob ShareSDK (not served; no share or sign-in service is reached): a share or sign-in platform. None is available here, so fetching the
// user (sign-in) ends with onError on the main thread; no account is ever authorised.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What one share sends. */
    public static class ShareParams {

        private int shareType;
        private String wxUserName;
        private int wxMiniProgramType;
        private String wxPath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }
    }

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        fail(listener, ACTION_USER_INFOR);
    }

    void fail(PlatformActionListener target, int action) {
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    target.onError(this, action, new IllegalStateException(name + " is not available")));
        }
    }
}
