// Stand-in for the Aliyun number-auth (one-key login) SDK (not served): the one-key login service is unavailable on this device: the
// environment check and every token request fail (code 600025, "terminal not supported"), so the
// app falls back to its own login screen. No page opens and no carrier is reached.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {

    /** The JSON text every failed call reports. */
    public static final String UNAVAILABLE_RESULT =
            "{\"code\":\"600025\",\"msg\":\"one-key login is not available on this device\"}";

    /** Turns the SDK's own logging on or off. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Reporter reporter = new Reporter();
    private TokenResultListener authListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        authListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.authListener = listener;
        }
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        mainHandler.post(() -> listener.onTokenFailed("", UNAVAILABLE_RESULT));
    }

    private void fail() {
        final TokenResultListener listener = authListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onTokenFailed(UNAVAILABLE_RESULT));
        }
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public boolean queryCheckBoxIsChecked() {
        return false;
    }

    /** No SIM carrier is known here. */
    public String getCurrentCarrierName() {
        return null;
    }

    public void userControlAuthPageCancel() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
