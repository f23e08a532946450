package com.velsavik.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.mobile.App;

/**
 * Short toasts on the application context. Calls from a background thread are posted to the main thread.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void toast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(() -> Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(int resId) {
        toast(App.instance.getString(resId));
    }
}
