/*
 * Decides whether a media-save failure is handled by opening this app's system settings page.
 * handle returns true only after opening settings, for a denial that can no longer prompt or for a
 * restricted permission; false leaves the error to the caller.
 */
package com.app.mobile.services.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.app.mobile.App
import com.app.mobile.services.downloader.MediaSaveError

object PhotoPermissionGuide {

    fun handle(error: MediaSaveError): Boolean {
        return when {
            error is MediaSaveError.PermissionDenied -> {
                if (error.canPromptSystemDialog) {
                    false
                } else {
                    openAppSettings()
                    true
                }
            }
            error == MediaSaveError.PermissionRestricted -> {
                openAppSettings()
                true
            }
            else -> false
        }
    }

    private fun openAppSettings() {
        val context = App.instance.currentActivity ?: App.instance.applicationContext
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", App.instance.packageName, null)
        )

        // The application context fallback is not an Activity, and starting an activity from it
        // needs NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }
}
