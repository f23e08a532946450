// Stand-in for Mob ShareSDK (not served; no share or sign-in service is reached): the share sheet's texts the app shows.
package cn.sharesdk.onekeyshare;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int ssdk_oks_share_completed = com.ixnoto.viewer.main.R.string.ssdk_oks_share_completed;
        public static final int ssdk_oks_share_failed = com.ixnoto.viewer.main.R.string.ssdk_oks_share_failed;
        public static final int ssdk_oks_share_canceled = com.ixnoto.viewer.main.R.string.ssdk_oks_share_canceled;

        private string() {
        }
    }
}
