/*
 * Builds a Compose-remembered launcher for the photo-library permission request, with fixed
 * localized photo-access texts for its settings dialog. The caller's granted callback runs when at
 * least one permission in the result is granted, so partial access counts as success. Each
 * non-empty result is reported to SystemPermissionTracking with a request context captured once
 * per composition. That context is reused if the user is sent to system settings.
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
fun rememberLauncherForPhotoPermission(granted: () -> Unit): ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>> {
    val currentActivity = LocalActivity.current as? BaseActivity
    val requestContext = remember { SystemPermissionTracking.captureRequestContext() }

    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = remember(currentActivity, granted) {
            // An empty result map returns before anything is reported or called.
            onResult@{ denials: Map<String, Boolean> ->
                if (denials.isEmpty()) return@onResult
                // True when any permission was granted or a rationale can still be shown
                val showSystemDialog = denials.values.any { it } || currentActivity?.let { denials.keys.any { permission -> it.shouldShowRequestPermissionRationale(permission) } } ?: false
                SystemPermissionTracking.report(denials, showSystemDialog, requestContext)

                // Example: with results true and false, the permission view is removed and
                // granted() runs; only all-false results reach the denial branch below.
                if (denials.values.any { it }) {
                    currentActivity?.let { removePermissionView(it) }
                    granted()
                } else {
                    currentActivity?.let { activity ->
                        if (!activity.shouldShowRequestPermissionRationale(denials.keys.first()) && !showSystemDialog) {
                            BaseDialogFragment.show(
                                activity.supportFragmentManager, AlertDialog.newInstance(
                                    App.instance.getLanguageString(R.string.photolibrary_photoaccess_title),
                                    App.instance.getLanguageString(R.string.photolibrary_photoaccess_description),
                                    App.instance.getLanguageString(R.string.app_opensettings),
                                    null,
                                    true
                                )
                            ) {
                                removePermissionView(activity)
                                // Settings are opened only when the dialog result contains the
                                // action key; the permission view is removed either way.
                                if (it.containsKey("action")) {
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
                }
            }
        }
    )
}
