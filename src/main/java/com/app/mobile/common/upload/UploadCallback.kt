package com.app.mobile.common.upload

import android.net.Uri

/**
 * Every callback carries the uri, so one listener can follow several uploads.
 */
interface UploadCallback {
    /**
     * 上传进度回调
     * 
     * @param uri 文件URI
     * @param currentSize 当前已上传大小
     * @param totalSize 总大小
     */
    fun onProgress(uri: Uri, currentSize: Long, totalSize: Long)
    
    /**
     * 上传成功回调
     * 
     * @param uri 文件URI
     */
    fun onSuccess(uri: Uri)
    
    /**
     * 上传失败回调
     * 
     * @param uri 文件URI
     * @param error 错误信息
     */
    fun onFailure(uri: Uri, error: String)
}
