// Stand-in for the Alicom (GeeTest v4) captcha SDK (not served; no captcha service is reached): the captcha is unavailable here: a verification shows nothing and
// ends with onFailure on the main thread.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AlicomCaptcha4Client {

    public static final String UNAVAILABLE_MESSAGE = "captcha service is not available";

    public interface OnSuccessListener {
        void onSuccess(boolean success, String result);
    }

    public interface OnFailureListener {
        void onFailure(String message);
    }

    private OnSuccessListener successListener;
    private OnFailureListener failureListener;

    private AlicomCaptcha4Client() {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client();
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        final OnFailureListener listener = failureListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(UNAVAILABLE_MESSAGE));
        }
    }
}
