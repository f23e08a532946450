/*
 * Uploads the content behind a Uri as a PDF in a multipart form POST and reports whether the
 * server answered with a 2xx status. The upload call builds the form from the given fields, then
 * appends a file part whose body streams bytes from the ContentResolver and reports progress as a
 * fraction from 0 to 1. One shared client executes the request synchronously on the IO dispatcher.
 * Non-success responses and any thrown exception are logged and turned into false.
 */
package com.app.mobile.pages.resources.upload.licensing

import android.net.Uri
import android.util.Log
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.mobile.App
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * 发布文件上传辅助：把 multipart 字段和文件一起上传到给定 URL。
 *
 * 使用独立的 OkHttpClient，并设置较长的写超时。
 */
object ReleaseFileUploader {

    private const val TAG = "ReleaseFileUploader"

    /**
     * 把 [uri] 指向的 PDF 流式写入 multipart body，上传到 [url]。
     * 成功返回 true；HTTP 失败或异常时返回 false。
     */
    suspend fun upload(
        uri: Uri,
        filename: String,
        url: String,
        fields: Map<String, String>,
        onProgress: (Float) -> Unit = {},
    ): Boolean = withContext(Dispatchers.IO) {
        // Any exception becomes false, including the error thrown from writeTo when the stream
        // cannot be opened.
        runCatching {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            for ((k, v) in fields) builder.addFormDataPart(k, v)
            // The PDF bytes are only read when the request is sent, not here.
            val fileBody = uri.asRequestBody("application/pdf".toMediaTypeOrNull(), onProgress)
            // file 放在所有字段之后
            builder.addFormDataPart("file", filename, fileBody)

            val request = Request.Builder()
                .url(url)
                .post(builder.build())
                .build()
            client.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    // The response body is read here only so it can be logged.
                    Log.e(TAG, "upload failed code=${resp.code} body=${resp.body?.string()}")
                }
                resp.isSuccessful
            }
        }.onFailure { Log.e(TAG, "upload failed url=$url", it) }
            .getOrDefault(false)
    }

    /**
     * The 120-second write timeout leaves room for large file bodies. The builder is passed
     * through TrackInstrument before the client is built.
     */
    private val client: OkHttpClient = TrackInstrument.trackOkHttpBuilder(
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
    )

    /**
     * 把 [Uri] 流式转成 [RequestBody]：writeTo 时按 8KB buffer 写入 sink，并按整数百分比回调进度。
     * 长度通过 ContentResolver 查询一次，查不到时为 -1，此时不回调进度。
     */
    private fun Uri.asRequestBody(
        mediaType: MediaType?,
        onProgress: (Float) -> Unit,
    ): RequestBody = object : RequestBody() {
        // 文件长度只查询一次
        private val length: Long by lazy {
            // A length that cannot be read becomes -1, which OkHttp treats as an unknown length.
            runCatching {
                App.instance.contentResolver.openAssetFileDescriptor(this@asRequestBody, "r")
                    ?.use { it.length }
            }.getOrNull() ?: -1L
        }

        override fun contentType(): MediaType? = mediaType
        override fun contentLength(): Long = length

        // The counters are local, so they start again each time the body is written.
        override fun writeTo(sink: BufferedSink) {
            val input = App.instance.contentResolver.openInputStream(this@asRequestBody)
                ?: error("openInputStream failed: ${this@asRequestBody}")
            var written = 0L
            // Starting at -1 means the first percentage is always reported, even when it is 0.
            var lastReported = -1
            input.use { input ->
                val total = length
                val buf = ByteArray(8 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n == -1) break
                    sink.write(buf, 0, n)
                    written += n
                    // For example, with a total of 20000 bytes and 8192-byte reads, the reports
                    // are 0.40, then 0.81, then 1.0.
                    if (total > 0) {
                        // 整数百分位去重，避免重复 onProgress 回调
                        val pct = (written * 100 / total).toInt()
                        if (pct != lastReported) {
                            lastReported = pct
                            onProgress(pct / 100f)
                        }
                    }
                }
            }
        }
    }
}
