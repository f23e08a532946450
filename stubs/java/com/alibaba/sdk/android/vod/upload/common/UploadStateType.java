// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): the state of one file's upload.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT,
    UPLOADING,
    PAUSED,
    SUCCESS,
    FAIlURE,
    CANCELED
}
