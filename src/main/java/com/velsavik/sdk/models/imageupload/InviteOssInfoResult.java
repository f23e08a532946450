package com.velsavik.sdk.models.imageupload;

/**
 * Answer of the invited-signing "add picture" call: status and message, the uploaded draft photo in
 * data, and the OSS / STS access details for the upload. Every part may be missing (null).
 */
public class InviteOssInfoResult {
    private String message;
    private OssInfoBean ossInfo;
    private String status;
    private InviteDraftBoxImagePhoto data;
    private AppOssInfoBean appOssInfo;
    private StsInfoBean stsInfo;

    public InviteOssInfoResult() {
    }

    public String getMessage() {
        return message;
    }

    public OssInfoBean getOssInfo() {
        return ossInfo;
    }

    public String getStatus() {
        return status;
    }

    public InviteDraftBoxImagePhoto getData() {
        return data;
    }

    public AppOssInfoBean getAppOssInfo() {
        return appOssInfo;
    }

    public StsInfoBean getStsInfo() {
        return stsInfo;
    }
}
