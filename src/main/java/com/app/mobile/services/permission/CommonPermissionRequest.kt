/*
 * Builds a Compose-remembered launcher that requests several runtime permissions at once and
 * routes the result. Each non-empty result map is reported to SystemPermissionTracking. Then the
 * caller's granted callback runs, the permission view is removed, or an alert is shown that offers
 * to open the app's system settings. The tracking request context is captured once and shared by
 * the report and any later settings redirect.
 */
package com.app.mobile.services.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.removePermissionView
import com.app.mobile.services.tracker.SystemPermissionTracking

@Composable
fun rememberLauncherForCommonPermission(title: String, body: String, granted: () -> Unit):
    ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> {
    // Null when the host is not a BaseActivity; then every UI step is skipped, though granted
    // still runs when all permissions are granted.
    val currentActivity = LocalActivity.current as? BaseActivity
    val requestContext = remember { SystemPermissionTracking.captureRequestContext() }
    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = remember(currentActivity, granted, title, body) {
            // The map pairs each requested permission with whether it was granted, and an empty
            // map returns without reporting or callbacks. Example: results true and false take the
            // denial branch, but showSystemDialog is true, so only removePermissionView runs and
            // granted is not called.
            onResult@{ denials: Map<String, Boolean> ->
                if (denials.isEmpty()) return@onResult
                // True when any permission was granted or a rationale can still be shown
                val showSystemDialog = denials.values.any { it } || currentActivity?.let { denials.keys.any { permission -> it.shouldShowRequestPermissionRationale(permission) } } ?: false
                SystemPermissionTracking.report(denials, showSystemDialog, requestContext)
                if (denials.values.any { !it }) {
                    currentActivity?.let { activity ->
                        if (!activity.shouldShowRequestPermissionRationale(denials.keys.first()) && !showSystemDialog) {
                            BaseDialogFragment.show(
                                activity.supportFragmentManager, AlertDialog.newInstance(title, body, App.instance.getLanguageString(R.string.app_opensettings), null, true)
                            ) {
                                removePermissionView(activity)
                                if (it.containsKey("action")) {
                                    // Resolved when the dialog answers, not when the launcher was
                                    // built, so settings open from whichever activity is current
                                    // then; if there is none, nothing is marked or opened.
                                    App.instance.currentActivity?.let { currentActivity ->
                                        SystemPermissionTracking.markSystemSettingsRedirect(denials.keys, requestContext)
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            data = Uri.fromParts("package", currentActivity.packageName, null)
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        }.run { currentActivity.startActivity(this) }
                                    }
                                }
                            }
                        } else {
                            removePermissionView(activity)
                        }
                    }
                } else {
                    currentActivity?.let { removePermissionView(it) }
                    granted()
                }
            }
        }
    )
}
