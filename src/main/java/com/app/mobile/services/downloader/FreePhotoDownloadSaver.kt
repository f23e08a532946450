/*
 * Runs a free photo download from the current screen: it needs a foreground FragmentActivity,
 * checks legacy storage permission, and may show an agreement notice before anything is fetched.
 * Once the user is past those gates, fetchFreeDownloadUrlAndSave asks ResourceService for a
 * download URL and hands it to MediaDownloadSaver. The caller's completion receives Succeeded,
 * Failed or Cancelled, and most paths also show a toast. A "do not show again" flag in
 * SharedPreferences is written when the notice is confirmed with suppress ticked, and later calls
 * then skip the notice.
 */
package com.app.mobile.services.downloader

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.permission.PhotoPermissionGuide
import kotlinx.coroutines.launch

object FreePhotoDownloadSaver {
    private const val NOTICE_PREFERENCES = "free_photo_download_notice"
    private const val KEY_SUPPRESS_NOTICE = "suppress_notice"

    fun download(
        resourceId: String,
        showNotice: Boolean = true,
        onNoticeShown: (() -> Unit)? = null,
        onNoticeClosed: (() -> Unit)? = null,
        completion: (FreePhotoDownloadResult) -> Unit
    ) {
        // Dialogs need supportFragmentManager, so any other activity type, or no activity at all,
        // ends the call as Cancelled with no toast.
        val activity = App.instance.currentActivity as? FragmentActivity
        if (activity == null) {
            completion(FreePhotoDownloadResult.Cancelled)
            return
        }

        // The permission check runs before the notice, so a user without storage permission never
        // reaches the agreement dialog.
        if (photoAlbumPermissionError() != null) {
            showDownloadPermissionDialog(activity, completion)
            return
        }

        // Passing showNotice = false skips the dialog whatever the stored preference says.
        if (showNotice && !isNoticeSuppressed()) {
            showDownloadNoticeDialog(activity, resourceId, onNoticeShown, onNoticeClosed, completion)
            return
        }

        App.instance.showToast(App.instance.getLanguageString(R.string.photo_operation_download_downloading))
        fetchFreeDownloadUrlAndSave(resourceId, completion)
    }

    /**
     * Returns null on API 29 and above without checking anything. Below that, a missing
     * WRITE_EXTERNAL_STORAGE grant yields PermissionDenied with canPromptSystemDialog = false.
     */
    internal fun photoAlbumPermissionError(): MediaSaveError? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
        val context = App.instance.applicationContext
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
        return if (granted) null else MediaSaveError.PermissionDenied(canPromptSystemDialog = false)
    }

    internal fun showDownloadPermissionDialog(
        activity: FragmentActivity,
        completion: (FreePhotoDownloadResult) -> Unit
    ) {
        val dialog = AlertDialog.newInstance(
            title = appStr(R.string.photo_operation_download_permission_title),
            body = appStr(R.string.photo_operation_download_permission_desc),
            button = appStr(R.string.photo_operation_download_permission_setting),
            secondaryButtonText = appStr(R.string.photo_operation_download_permission_cancel)
        )
        // A result holding the "action" key opens the app settings screen. Either way the download
        // is reported as Cancelled, so the caller must start again after the permission is
        // granted.
        BaseDialogFragment.show(
            activity.supportFragmentManager,
            dialog
        ) { result ->
            if (result.containsKey("action")) {
                openAppSettings()
            }
            completion(FreePhotoDownloadResult.Cancelled)
        }
    }

    private fun showDownloadNoticeDialog(
        activity: FragmentActivity,
        resourceId: String,
        onNoticeShown: (() -> Unit)?,
        onNoticeClosed: (() -> Unit)?,
        completion: (FreePhotoDownloadResult) -> Unit
    ) {
        val termsName = appStr(R.string.photo_operation_download_popup_tos)
        val description = appStr(R.string.photo_operation_download_popup_agreement)
            .replace("%s", "")
            .replace(termsName, "")
        val dialog = FreeDownloadNoticeDialog.newInstance(
            title = appStr(R.string.photo_operation_download_popup_title),
            description = appStr(R.string.photo_operation_download_popup_description),
            agreementPrefix = description,
            agreementText = termsName,
            suppressText = appStr(R.string.photo_operation_download_popup_nomoreprompts),
            confirmText = appStr(R.string.photo_operation_download_popup_confirm),
            cancelText = appStr(R.string.photo_operation_download_popup_cancel),
            agreementUrl = ConfigManager.downloadURL
        )
        // A result without "action" counts as dismissal: onNoticeClosed runs and the download ends
        // as Cancelled. Confirming instead continues into the fetch.
        BaseDialogFragment.show(activity.supportFragmentManager, dialog) { result ->
            if (!result.containsKey("action")) {
                onNoticeClosed?.invoke()
                completion(FreePhotoDownloadResult.Cancelled)
                return@show
            }

            // The suppress flag is stored only on confirm, never when the dialog is dismissed.
            if (result["suppress"] == true) {
                suppressFutureNotices()
            }
            App.instance.showToast(App.instance.getLanguageString(R.string.photo_operation_download_downloading))
            fetchFreeDownloadUrlAndSave(resourceId, completion)
        }
        // This runs as soon as the dialog is handed to the fragment manager, before the user
        // responds.
        onNoticeShown?.invoke()
    }

    private fun isNoticeSuppressed(): Boolean {
        return App.instance.getSharedPreferences(NOTICE_PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean(KEY_SUPPRESS_NOTICE, false)
    }

    private fun suppressFutureNotices() {
        App.instance.getSharedPreferences(NOTICE_PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_SUPPRESS_NOTICE, true)
            .apply()
    }

    private fun fetchFreeDownloadUrlAndSave(
        resourceId: String,
        completion: (FreePhotoDownloadResult) -> Unit
    ) {
        // Uses the process lifecycle scope, so the request and save can continue after the
        // activity that started them is closed.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            try {
                val response = ResourceService.photoFreeDownloadUrl(mapOf("resourceId" to resourceId))

                // This specific error code is checked before isSuccess, so it gets its own toast
                // instead of the response's generic error toast.
                if (response.errorCode == "20008") {
                    App.instance.showToast(App.instance.getLanguageString(R.string.photo_operation_download_toast_download_unavailable))
                    completion(FreePhotoDownloadResult.Failed)
                    return@launch
                }

                val map = response.data as? Map<*, *>
                // Accepts either key spelling. A missing or non-String value becomes null and
                // falls into the failure branch below.
                val url = (map?.get("downloadURL") ?: map?.get("downloadUrl")) as? String
                if (!response.isSuccess || url.isNullOrEmpty()) {
                    response.showErrorToast()
                    completion(FreePhotoDownloadResult.Failed)
                    return@launch
                }

                // Allows one automatic retry. Progress events other than Succeeded and Failed are
                // ignored.
                MediaDownloadSaver.save(
                    source = MediaSaveSource.RemoteUrl(url),
                    options = MediaSaveOptions(autoRetry = 1)
                ) { progress ->
                    when (progress) {
                        is MediaSaveProgress.Succeeded -> {
                            App.instance.showSuccessToast(App.instance.getLanguageString(R.string.photo_operation_download_success))
                            completion(FreePhotoDownloadResult.Succeeded)
                        }
                        is MediaSaveProgress.Failed -> {
                            // A user cancellation is passed on quietly, with no toast.
                            if (progress.error is MediaSaveError.Cancelled) {
                                completion(FreePhotoDownloadResult.Cancelled)
                                return@save
                            }
                            // The generic error toast is shown only when
                            // PhotoPermissionGuide.handle returns false for this error.
                            if (!PhotoPermissionGuide.handle(progress.error)) {
                                App.instance.showErrorToast(App.instance.getLanguageString(R.string.photo_operation_download_error))
                            }
                            completion(FreePhotoDownloadResult.Failed)
                        }
                        else -> Unit
                    }
                }
            } catch (_: Exception) {
                // Any exception thrown by the request or by parsing its result reports Failed with
                // the generic download error toast.
                App.instance.showErrorToast(App.instance.getLanguageString(R.string.photo_operation_download_error))
                completion(FreePhotoDownloadResult.Failed)
            }
        }
    }

    private fun openAppSettings() {
        // Falls back to the application context when no activity is current.
        val context = App.instance.currentActivity ?: App.instance.applicationContext
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", App.instance.packageName, null))
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun appStr(@androidx.annotation.StringRes id: Int): String {
        return App.instance.getLanguageString(id)
    }
}
