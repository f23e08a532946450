// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): one file handed to an upload client.
package com.alibaba.sdk.android.vod.upload.model;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;

public class UploadFileInfo {

    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;
    private volatile UploadStateType status = UploadStateType.INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }
}
