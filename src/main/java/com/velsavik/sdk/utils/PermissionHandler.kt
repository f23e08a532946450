package com.velsavik.sdk.utils

import android.app.Activity
import android.app.AlertDialog
import com.velsavik.sdk.models.PermissionReason

/**
 * Shows why a permission is asked for while the system request is open, and closes that note once
 * the user has agreed or refused.
 */
class PermissionHandler(private val activity: Activity) {

    private var reasonDialog: AlertDialog? = null

    fun showRequestPermissionReason(reason: PermissionReason) {
        if (activity.isFinishing) return
        reasonDialog = AlertDialog.Builder(activity)
            .setTitle(reason.title)
            .setMessage(reason.description)
            .show()
    }

    fun agreePermission() {
        dismiss()
    }

    fun disagreePermission() {
        dismiss()
    }

    private fun dismiss() {
        reasonDialog?.dismiss()
        reasonDialog = null
    }
}
