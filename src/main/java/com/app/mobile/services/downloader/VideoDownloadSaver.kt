/*
 * Runs a user-started video download. download checks for a FragmentActivity and album permission
 * and shows a "downloading" toast. fetchDownloadUrlAndSave then asks ResourceService for the
 * download URL and hands it to MediaDownloadSaver. Results reach the caller through the completion
 * callback as Succeeded, Cancelled or Failed. showRequestErrorToast turns a failed API response
 * into a localized message.
 */
package com.app.mobile.services.downloader

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.operations.showResourceInReviewToast
import com.app.mobile.services.permission.PhotoPermissionGuide
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/** Resolves a video download URL and persists it through the unified media saver. */
object VideoDownloadSaver {

    fun download(resourceId: String, completion: (FreePhotoDownloadResult) -> Unit) {
        // A FragmentActivity is needed for the permission dialog; without one the request ends as
        // Cancelled, not Failed.
        val activity = App.instance.currentActivity as? FragmentActivity
        if (activity == null) {
            completion(FreePhotoDownloadResult.Cancelled)
            return
        }

        // When permission is missing, the dialog receives the completion callback, and nothing is
        // fetched here.
        if (FreePhotoDownloadSaver.photoAlbumPermissionError() != null) {
            FreePhotoDownloadSaver.showDownloadPermissionDialog(activity, completion)
            return
        }

        App.instance.showToast(appStr(R.string.photo_operation_download_downloading))
        fetchDownloadUrlAndSave(resourceId, completion)
    }

    private fun fetchDownloadUrlAndSave(
        resourceId: String,
        completion: (FreePhotoDownloadResult) -> Unit,
    ) {
        // Launched in the process-wide lifecycle scope, so the request and save are not tied to
        // the current activity's lifecycle.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            try {
                val response = ResourceService.getVideoDownloadInfo(mapOf("resourceId" to resourceId))
                val data = response.data as? Map<*, *>
                // Either spelling of the URL key is accepted; a missing key, a non-string value or
                // an empty string all lead to the error branch.
                val remoteUrl = (data?.get("downloadURL") ?: data?.get("downloadUrl")) as? String
                if (response.isSuccess && !remoteUrl.isNullOrEmpty()) {
                    MediaDownloadSaver.save(
                        source = MediaSaveSource.RemoteUrl(remoteUrl),
                        options = MediaSaveOptions(
                            mediaType = MediaSaveType.VIDEO_MP4,
                            fileExtension = MediaSaveType.videoFileExtension(data?.get("fileName") as? String),
                            autoRetry = 1,
                        ),
                    ) { progress ->
                        when (progress) {
                            is MediaSaveProgress.Succeeded -> {
                                App.instance.showSuccessToast(
                                    appStr(R.string.photo_operation_download_success),
                                )
                                completion(FreePhotoDownloadResult.Succeeded)
                            }

                            is MediaSaveProgress.Failed -> {
                                // Cancellation reports Cancelled with no toast; the return leaves
                                // only the progress callback.
                                if (progress.error is MediaSaveError.Cancelled) {
                                    completion(FreePhotoDownloadResult.Cancelled)
                                    return@save
                                }
                                // The generic toast appears only when PhotoPermissionGuide.handle
                                // returns false; either way the result is Failed.
                                if (!PhotoPermissionGuide.handle(progress.error)) {
                                    App.instance.showErrorToast(
                                        appStr(R.string.video_operation_download_error),
                                    )
                                }
                                completion(FreePhotoDownloadResult.Failed)
                            }

                            else -> Unit
                        }
                    }
                } else {
                    showRequestErrorToast(response)
                    completion(FreePhotoDownloadResult.Failed)
                }
            } catch (error: Exception) {
                // Any exception from the request or from starting the save ends as Failed with the
                // generic video error toast.
                App.instance.showErrorToast(appStr(R.string.video_operation_download_error))
                completion(FreePhotoDownloadResult.Failed)
            }
        }
    }

    internal fun showRequestErrorToast(response: GraphqlResponse<*>) {
        // Nothing is shown for a cancelled request or one whose error is already marked handled.
        if (response.throwable is CancellationException || response.errorIsHandled) return

        if (ResourceInReviewRule.isInReviewError(response.errorCode, response.errorMessage)) {
            showResourceInReviewToast()
            return
        }

        // The listed codes map to fixed string resources. Any other code shows the server message
        // if it is not blank, and otherwise the generic video error.
        val message = when (response.errorCode) {
            "20056" -> appStr(R.string.resource_download_statuschanged)
            "20057" -> appStr(R.string.video_operation_download_processing)
            "20058" -> appStr(R.string.resource_download_statuschanged)
            else -> response.errorMessage.takeIf { !it.isNullOrBlank() }
                ?: appStr(R.string.video_operation_download_error)
        }

        App.instance.showErrorToast(message)
    }

    /**
     * Looks up the string in the app's chosen language through App.instance.getLanguageString.
     */
    internal fun appStr(id: Int): String = App.instance.getLanguageString(id)
}
