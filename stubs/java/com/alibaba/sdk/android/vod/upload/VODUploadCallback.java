// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): told of each file's upload events, on the main thread.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public interface VODUploadCallback {

    default void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }

    default void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
    }

    default void onUploadSucceed(UploadFileInfo uploadFileInfo) {
    }

    default void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
    }

    default void onUploadRetry(String code, String message) {
    }

    default void onUploadRetryResume() {
    }

    default void onUploadTokenExpired() {
    }
}
