/*
 * Contract for uploaders: start photo tasks reporting to a callback, cancel one by uri, or cancel
 * all.
 */
package com.app.mobile.common.upload

import android.net.Uri

interface FileUploader {
    /**
     * 生成上传任务
     */
    fun uploadPhoto(
        uploadDataList: List<UploadPhotoTask>,
        uploadCallback: UploadCallback
    )

    /**
     * 根据uri取消上传任务
     */
    fun cancelTask(uri: Uri)

    /**
     * 取消所有任务
     */
    fun cancelCancelAllTask()
}
