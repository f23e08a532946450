package com.app.mobile.common.upload

import android.net.Uri
import com.app.mobile.App
import com.app.mobile.services.models.CreateCommentPhotoPayload
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.models.CreateUserPhotoPayload
import com.app.mobile.services.models.VideoCoverUploadPayload
import com.app.mobile.services.models.VideoUploadPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/**
 * ak, sk and st fill the access key id, secret and token; path becomes the object key.
 */
fun CreatePhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        accessKeyId = ak,
        accessKeySecret = sk,
        securityToken = st,
        objectKey = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun CreateUserPhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        accessKeyId = ak,
        accessKeySecret = sk,
        securityToken = st,
        objectKey = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun CreateCommentPhotoPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        accessKeyId = ak,
        accessKeySecret = sk,
        securityToken = st,
        objectKey = path,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun VideoUploadPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        accessKeyId = accessKeyId,
        accessKeySecret = accessKeySecret,
        securityToken = securityToken,
        objectKey = objectKey,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

fun VideoCoverUploadPayload.toCreatePayload(): CreatePayload {
    return CreatePayload(
        accessKeyId = accessKeyId,
        accessKeySecret = accessKeySecret,
        securityToken = securityToken,
        objectKey = objectKey,
        bucket = bucket,
        endpoint = endpoint,
        region = region
    )
}

// Lowercase hex MD5 of the content behind [uri]; empty string if it can't be read.
suspend fun computeMd5(uri: Uri): String = withContext(Dispatchers.IO) {
    try {
        // A null stream gives the same empty result as a read failure.
        val inputStream = App.instance.contentResolver.openInputStream(uri) ?: return@withContext ""
        inputStream.use { stream ->
            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            var read: Int
            // Reads in 8 KB chunks until -1, so the whole file never sits in memory.
            while (stream.read(buffer).also { read = it } != -1) {
                digest.update(buffer, 0, read)
            }
            val bytes = digest.digest()
            // %02x keeps leading zeros, so 16 digest bytes always give 32 characters, e.g. 0x0a
            // becomes "0a".
            bytes.joinToString("") { "%02x".format(it) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
