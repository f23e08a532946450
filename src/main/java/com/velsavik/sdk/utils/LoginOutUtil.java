/*
 * Logs the current user out. When an access token is stored, it shows a blocking spinner and calls
 * the logout endpoint. On success it wipes local session state and opens the login screen,
 * clearing the task. clearLoginInfo does the wiping in a fixed order: unbind the push alias, reset
 * the REST manager, clear the login preferences, then remove WebView cookies. If the request
 * fails, the dialog closes and local session state is left untouched.
 */
package com.velsavik.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.app.mobile.App;
import com.velsavik.core.rest.BaseResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.viewlogger.ViewsLoggingTimer;
import com.velsavik.sdk.models.user.User;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;

public class LoginOutUtil {

    public static void loginOut(Activity activity) {
        String accessToken = User.getAccessToken();
        // With no token there is nothing to revoke, so it returns before any dialog is created and
        // no spinner is left on screen.
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在退出500px中国版...");
        dialog.show();
        RestManager.getInstance().getLoginOut(new RestQueryMap("access_token", accessToken))
                .subscribe(new PxSingleSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccessful(BaseResponse baseResponse) {
                        // Local data is wiped only after the server accepts the logout, and before
                        // the login screen opens, so the new screen starts without stored
                        // credentials.
                        clearLoginInfo();
                        ViewsLoggingTimer.sharedInstance().stop();
                        dialog.dismiss();
                        LoginRegisterActivity.startInstanceActivityClearTask(activity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 清除登录信息
     */
    public static void clearLoginInfo() {
        // 解绑别名
        UMengUtil.deleteAlias();

        RestManager.getInstance().setInstanceNull();
        App.getInstance().getLoginPreferences().clear();
        //清除webView相关Cookies和缓存
        clearWebViewCache();
    }

    private static void clearWebViewCache() {
        // createInstance must run before getInstance, since CookieSyncManager throws if
        // getInstance is called first.
        CookieSyncManager.createInstance(App.getInstance());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }
}
