/*
 * Holds one upload's ids, path, URLs and upload client, plus the latest state and progress. Lombok
 * @Data generates the accessors, and clone gives a shallow copy that shares the client and lookUrl
 * objects.
 */
package com.velsavik.sdk.aliyun.bean;

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.velsavik.sdk.models.url.CoverUrl;

import lombok.Data;

/**
 * 阿里云上传对象
 */
@Data
public class AliyunUploadBean implements Cloneable {

    private String aliyunUploadId;
    private String resourceId;
    private String filePath;
    private String url;
    private CoverUrl lookUrl;
    private VODUploadClientImpl uploadClient;
    private UploadStateType uploadStateType;
    private int progress;

    @Override
    public AliyunUploadBean clone() {
        try {
            return (AliyunUploadBean)super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
