/*
 * Receives each upload state change as an AliyunUploadBean snapshot.
 */
package com.velsavik.sdk.aliyun;

import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;

public interface AliyunUploadCallBack {
    void onAliyunUpload(AliyunUploadBean aliyunUploadBean);
}
