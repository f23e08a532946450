// Stand-in for the Tencent Cloud face verification SDK (not served; no verification service is reached): the verification modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        GRADE,
        REFLECTION,
        ACT
    }
}
