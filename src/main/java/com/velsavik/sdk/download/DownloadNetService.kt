/*
 * Downloads a url into a local file with OkHttp, asynchronously, and reports byte progress and a
 * final success flag through OnNetDownloadCallBack. Each download call enqueues a GET on one
 * shared client, whose dispatcher limits concurrent requests to twice the processor count.
 * Callbacks run on OkHttp worker threads, not on the caller's thread. A network failure, a non-2xx
 * response and the end of the copy each lead to onComplete, with success true only when the body
 * was fully written and flushed. cancel aborts the queued and running calls on that client.
 */
package com.velsavik.sdk.download

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloader for downloading URL to filepath
 */
class DownloadNetService {
    interface OnNetDownloadCallBack {
        fun onProgress(url: String, bytesTransferred: Long, contentLength: Long)
        fun onComplete(url: String, filePath: String, success: Boolean)
    }

    /**
     * One client per service instance, with read, write and connect timeouts each set to 300
     * seconds.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .readTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .connectTimeout(TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
        .build()

    // Set the max concurrency
    init {
        // For example, 4 cores allow 8 requests at once, and further enqueued calls wait in the
        // dispatcher.
        okHttpClient.dispatcher.maxRequests = Runtime.getRuntime().availableProcessors() * 2
    }

    /**
     * Downloads a file from a url to the corresponding file path.
     * @param callBack notifies subscribers of download progress and completion
     */
    fun download(url: String, filePath: String, callBack: OnNetDownloadCallBack?) {
        val call = okHttpClient.newCall(Request.Builder().url(url).build())

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack?.onComplete(url, filePath, false)
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful means a 2xx code. Other responses are closed unread so the
                // connection is released, then reported as failures.
                if (!response.isSuccessful) {
                    response.close()
                    callBack?.onComplete(url, filePath, false)
                    return
                }
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                var success = false
                var bytesTransferred: Long = 0
                // OkHttp gives -1 when the length is unknown, and that value is passed to
                // onProgress unchanged.
                val totalBytes = response.body?.contentLength() ?: 0L
                val buf = ByteArray(2048)

                try {
                    inputStream = response.body?.byteStream()
                    fileOutputStream = FileOutputStream(File(filePath))

                    var len = 0
                    // read returns -1 at the end of the body, which ends the loop; each chunk
                    // holds at most 2048 bytes.
                    while (inputStream?.read(buf).also { len = it ?: 0 } != -1) {
                        fileOutputStream.write(buf, 0, len)
                        bytesTransferred += len
                        // Progress fires once per chunk; for example, a 5000-byte body read in
                        // full buffers reports 2048, 4096 and then 5000.
                        callBack?.onProgress(url, bytesTransferred, totalBytes)
                    }
                    fileOutputStream.flush()
                    // Set only after flush, so an IOException anywhere in the copy leaves success
                    // false and DownloadService deletes the partial file.
                    success = true
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output close.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    try {
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Runs after both streams are closed, so the file is complete on disk when success
                // is reported.
                callBack?.onComplete(url, filePath, success)
            }
        })
    }

    /**
     * Cancels all download requests
     */
    fun cancel() {
        // Cancels only this client's calls. Queued ones reach onFailure, and running ones fail
        // their read, so both report failure.
        okHttpClient.dispatcher.cancelAll()
    }

    companion object {
        private const val TIMEOUT_SECONDS = 300
    }
}
