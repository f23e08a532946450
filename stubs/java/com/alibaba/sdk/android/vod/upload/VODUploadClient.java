// Stand-in for the Aliyun VOD upload SDK (not served; Aliyun is not reached): a client that uploads the files added to it, one after another.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
              VODUploadCallback callback);

    void addFile(String filePath, String endpoint, String bucket, String object);

    void start();

    void stop();

    void pause();

    void resume();

    void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime);

    VodUploadStateType getStatus();
}
