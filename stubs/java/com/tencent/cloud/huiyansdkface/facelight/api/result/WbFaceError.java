// Stand-in for the Tencent Cloud face verification SDK (not served; no verification service is reached): why a verification did not pass.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {

    private final String code;
    private final String desc;

    public WbFaceError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
