// Stand-in for the Tencent Cloud face verification SDK (not served; no verification service is reached): face verification is unavailable here: starting the SDK fails
// with an "unavailable" error (and a verification, if asked for, ends unsuccessful), so the app
// shows its own failure message.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    public static final String UNAVAILABLE_CODE = "unavailable";
    public static final String UNAVAILABLE_DESC = "Face verification is not available on this device.";

    /** What the app's server handed out for one verification. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * The context and settings Bundle are ignored and onLoginSuccess is never called, unlike the
     * SDK, which reads the verification data from the Bundle and logs in to its service.
     */
    public void initSdk(Context context, Bundle settings, WbCloudFaceVerifyLoginListener listener) {
        mainHandler.post(() -> listener.onLoginFailed(new WbFaceError(UNAVAILABLE_CODE, UNAVAILABLE_DESC)));
    }

    /**
     * No camera page opens, unlike the SDK.
     */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        mainHandler.post(() -> listener.onFinish(
                new WbFaceVerifyResult(false, new WbFaceError(UNAVAILABLE_CODE, UNAVAILABLE_DESC))));
    }
}
