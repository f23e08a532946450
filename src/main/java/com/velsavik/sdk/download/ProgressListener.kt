package com.velsavik.sdk.download

/**
 * Both byte counts refer to the single file at url, not to a batch total.
 */
interface ProgressListener {
    /**
     * url 下载链接
     * bytesTransferred 当前下载字节数
     * contentLength 文件总字节数
     */
    fun onProgress(url: String, bytesTransferred: Long, contentLength: Long)
}
