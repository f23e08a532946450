/*
 * Uploads a new avatar: a compressed JPEG temp file is prepared, the server is asked for upload
 * parameters, the file is sent through UploadService, and the returned avatar version is saved to
 * the profile. uploadToOss turns the callback upload into a blocking call, which upload runs on
 * the IO dispatcher. A failed step yields both flags false; success refreshes the account and
 * posts USER_INFO_CHANGED.
 */
package com.app.mobile.common.upload

import android.net.Uri
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.usercenter.Account
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserPhotoUploader {
    /**
     * isSynced is only true when isUploaded is, and reflects the account refresh result.
     */
    data class UploadResult(val isUploaded: Boolean, val isSynced: Boolean)

    /**
     * 描述：由 sourceUri 生成临时 jpeg，上传为头像并更新头像版本；临时文件在结束时删除。
     */
    suspend fun upload(sourceUri: Uri): UploadResult = withContext(Dispatchers.IO) {
        val compressedFile = UserPhotoUploadFile.prepareJpegFile(sourceUri)
            ?: return@withContext UploadResult(isUploaded = false, isSynced = false)
        val uploadUri = Uri.fromFile(compressedFile)
        /**
         * The finally block deletes the temp file on every early return and on exceptions.
         */
        try {
            val response = UserService.createAvatar(emptyMap())
            val payload = response.data
            if (!response.isSuccess || payload == null) {
                return@withContext UploadResult(isUploaded = false, isSynced = false)
            }
            val uploader = UploadService()
            val fileSize = compressedFile.length().coerceAtLeast(0L)
            val uploadSuccess = uploadToOss(uploader, uploadUri, payload.toCreatePayload(), fileSize)
            if (!uploadSuccess) {
                return@withContext UploadResult(isUploaded = false, isSynced = false)
            }
            // A missing version after a finished upload still reports failure.
            val avatarVersion = payload.avatarVersion ?: return@withContext UploadResult(isUploaded = false, isSynced = false)
            // With no current user, an empty tab list is sent with the version.
            val existingTabs = Account.currentUserStateFlow.value?.profileTabs ?: emptyList()
            val tabInputs = UserService.buildProfileTabInputs(existingTabs)
            val updateResponse = UserService.updateMyAvatarVersion(avatarVersion, tabInputs)
            if (!updateResponse.isSuccess) {
                return@withContext UploadResult(isUploaded = false, isSynced = false)
            }
            val isSynced = Account.refreshCurrentUserAndSyncFlutter()
            PXCallCoordinator.postNotification(
                PXCallApp.Source.App,
                "USER_INFO_CHANGED",
                emptyMap()
            )
            // The upload counts as done even if the refresh returned false.
            UploadResult(isUploaded = true, isSynced = isSynced)
        } finally {
            compressedFile.delete()
        }
    }

    private fun uploadToOss(
        uploadService: UploadService,
        uploadUri: Uri,
        payload: CreatePayload,
        fileSize: Long
    ): Boolean {
        // The latch blocks this IO thread until either callback counts down.
        val latch = CountDownLatch(1)
        var isUploaded = false
        uploadService.uploadPhoto(
            UploadPhotoTask(uploadUri, payload, fileSize),
            object : UploadCallback {
                override fun onSuccess(uri: Uri) {
                    isUploaded = true
                    latch.countDown()
                }

                override fun onFailure(uri: Uri, error: String) {
                    latch.countDown()
                }

                override fun onProgress(uri: Uri, currentSize: Long, totalSize: Long) {}
            }
        )
        // The await result is ignored, so a two-minute timeout returns false unless onSuccess
        // already ran.
        latch.await(2, TimeUnit.MINUTES)
        return isUploaded
    }
}
