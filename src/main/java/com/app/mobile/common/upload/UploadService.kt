/*
 * Uploads the content behind a Uri to Alibaba Cloud OSS with temporary STS credentials from a
 * payload, picking a single put or a multipart upload by the task's size. Progress, success and
 * failure are reported through UploadCallback, each hopped onto the main thread through the
 * process lifecycle scope. Each started task is kept in taskMap under its Uri so it can be
 * cancelled singly or all at once, and a completion callback drops its entry. Extension functions
 * map the several server payload types onto one CreatePayload shape, and computeMd5 hashes content
 * read through the ContentResolver on the IO dispatcher.
 */
package com.app.mobile.common.upload

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.app.mobile.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.app.mobile.services.models.CreateCommentPhotoPayload
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.models.CreateUserPhotoPayload
import com.app.mobile.services.models.VideoCoverUploadPayload
import com.app.mobile.services.models.VideoUploadPayload
import kotlinx.coroutines.withContext
import java.security.MessageDigest

class UploadService : FileUploader {

    /**
     * Keyed by Uri, so a second upload of the same Uri overwrites the earlier entry and only the
     * latest task stays reachable for cancellation.
     */
    private val taskMap = mutableMapOf<Uri, OSSAsyncTask<*>>()

    /**
     * Sizes at or above this go multipart: a 60 MB file is sent as 12 parts of partSize (5 MB),
     * while a 49 MB file goes as one put.
     */
    private val partSizeLimit = 50 * 1024 * 1024L // 50 MB
    private val partSize = 5 * 1024 * 1024L
    /**
     * Shared by every OSSClient built here: 15 s connect and socket timeouts, at most 5 concurrent
     * requests per client, and 2 retries after an error.
     */
    val conf = ClientConfiguration().apply {
        connectionTimeout = 15 * 1000
        socketTimeout = 15 * 1000
        maxConcurrentRequest = 5
        maxErrorRetry = 2
    }

    /**
     * 执行上传任务
     */
    fun uploadPhoto(
        uploadDataTask: UploadPhotoTask,
        uploadCallback: UploadCallback,
    ) {
        val uri = uploadDataTask.uri
        val payload = uploadDataTask.payload
        val size = uploadDataTask.size
        // A new client is built for every task because each payload carries its own STS key,
        // secret, token and endpoint.
        val provider = OSSStsTokenCredentialProvider(payload.ak, payload.sk, payload.st)
        val oss: OSS = OSSClient(App.instance, payload.endpoint, provider, conf)
        val task: OSSAsyncTask<*> = if (size >= partSizeLimit) {
            val request = MyMultipartUploadRequest(payload.bucket, payload.path, uri)
            // The SDK reports progress off the main thread, so each update is launched onto Main
            // before reaching the callback.
            request.progressCallback =
                OSSProgressCallback<MyMultipartUploadRequest> { _, currentSize, totalSize ->
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                        uploadCallback.onProgress(uri, currentSize, totalSize)
                    }
                }
            request.partSize = partSize
            oss.asyncMultipartUpload(request,
                object :
                    OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {
                    override fun onSuccess(
                        request: MultipartUploadRequest<*>,
                        result: CompleteMultipartUploadResult?,
                    ) {
                        // Removal and notification run together on Main, so the map entry is gone
                        // by the time onSuccess sees the Uri.
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                            taskMap.remove(uri)
                            uploadCallback.onSuccess(uri)
                        }
                    }

                    override fun onFailure(
                        request: MultipartUploadRequest<*>,
                        clientException: ClientException?,
                        serviceException: ServiceException?,
                    ) {
                        Log.e(
                            TAG,
                            "multipart upload fail clientException:$clientException, serviceException:$serviceException"
                        )
                        // The message prefers the client exception, then the service exception,
                        // and falls back to a fixed text when both are null or have no message.
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                            taskMap.remove(uri)
                            uploadCallback.onFailure(
                                uri,
                                clientException?.message ?: serviceException?.message
                                ?: "unknown error"
                            )
                        }
                    }
                })
        } else {
            val request =
                PutObjectRequest(payload.bucket, payload.path, uri)
            request.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    uploadCallback.onProgress(uri, currentSize, totalSize)
                }
            }
            // Small files take the same route as above with a single request: progress, success
            // and failure each hop to Main, and a finished task leaves taskMap.
            oss.asyncPutObject(
                request,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                            taskMap.remove(uri)
                            uploadCallback.onSuccess(uri)
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?,
                    ) {
                        Log.e(
                            TAG,
                            "putObject upload fail clientException:$clientException, serviceException:$serviceException"
                        )
                        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                            taskMap.remove(uri)
                            uploadCallback.onFailure(
                                uri,
                                clientException?.message ?: serviceException?.message
                                ?: "unknown error"
                            )
                        }
                    }
                })
        }
        // The task is stored after the async call returns. Completion callbacks remove it only in
        // a coroutine dispatched to Main, so when this runs on the main thread the removal is
        // queued behind this insert.
        taskMap[uri] = task
    }


    override fun uploadPhoto(
        uploadDataList: List<UploadPhotoTask>,
        uploadCallback: UploadCallback,
    ) {
        // Starts the tasks one after another without waiting, each with its own client. The one
        // callback receives events for every Uri, told apart by the Uri argument.
        uploadDataList.forEach {
            uploadPhoto(
                it,
                uploadCallback
            )
        }
    }

    /**
     * An unknown Uri is a no-op: the safe call skips cancel, and remove finds nothing.
     */
    override fun cancelTask(uri: Uri) {
        taskMap[uri]?.cancel()
        taskMap.remove(uri)
    }

    /**
     * Cancels every stored task, then empties the map in one step rather than removing entries
     * while iterating.
     */
    override fun cancelCancelAllTask() {
        taskMap.forEach { (_, task) ->
            task.cancel()
        }
        taskMap.clear()
    }

    suspend fun getMd5(uri: Uri): String = computeMd5(uri)

    companion object {
        private const val TAG = "UploadService"
    }
}

/**
 * Copies each field one-to-one. The photo payload types below share these field names.
 */
fun CreatePhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        ak = ak,
        sk = sk,
        st = st,
        path = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun CreateUserPhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        ak = ak,
        sk = sk,
        st = st,
        path = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun CreateCommentPhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        ak = ak,
        sk = sk,
        st = st,
        path = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

/**
 * Video payloads name the same values differently: accessKeyId, accessKeySecret, securityToken and
 * objectKey become ak, sk, st and path.
 */
fun VideoUploadPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        ak = accessKeyId,
        sk = accessKeySecret,
        st = securityToken,
        path = objectKey,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun VideoCoverUploadPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        ak = accessKeyId,
        sk = accessKeySecret,
        st = securityToken,
        path = objectKey,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

// Lowercase hex MD5 of the content behind [uri]; empty string if it can't be read.
suspend fun computeMd5(uri: Uri): String = withContext(Dispatchers.IO) {
    try {
        // A null stream from the resolver ends the hash early with the empty string, with no
        // exception thrown.
        val inputStream = App.instance.contentResolver.openInputStream(uri) ?: return@withContext ""
        inputStream.use { stream ->
            val digest = MessageDigest.getInstance("MD5")
            // The content is streamed in 8 KB chunks, so a large file is never held in memory at
            // once.
            val buffer = ByteArray(8192)
            var read: Int
            while (stream.read(buffer).also { read = it } != -1) {
                digest.update(buffer, 0, read)
            }
            val bytes = digest.digest()
            // Each signed byte prints as two lowercase hex digits, with -1 giving "ff", so the
            // 16-byte digest becomes 32 characters.
            bytes.joinToString("") { "%02x".format(it) }
        }
    } catch (e: Exception) {
        // Any failure to open or read, including a revoked permission, is logged and turned into
        // the empty string instead of propagating to the caller.
        e.printStackTrace()
        ""
    }
}
