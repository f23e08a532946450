// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): the state of an upload client.
package com.alibaba.sdk.android.vod.upload.common;

public enum VodUploadStateType {
    INIT,
    STARTED,
    PAUSED,
    STOPPED,
    FINISHED,
    FAIlURE
}
