/*
 * Shows a full-screen upgrade page that downloads a new APK through ApkUpgradeViewModel and then
 * hands it to the system package installer. onCreate starts the download from the launching
 * intent's "downloadURL" and "version" extras. The Compose UI renders whatever state the view
 * model exposes: progress while downloading, an install or retry button otherwise, and any error
 * message. An install request is a flag in that state, which the activity picks up while resumed,
 * clears, and then answers by opening the unknown-sources settings page or launching the
 * installer. Both activity-result callbacks report back into the view model.
 */
package com.app.mobile.services.upgrade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.withResumed
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3

class ApkUpgradeActivity : BaseActivity() {
    private val viewModel: ApkUpgradeViewModel by viewModels()
    /**
     * The settings page gives no useful result code, so the permission is checked again directly.
     * Granting it raises a new install request, which comes back into launchInstaller through the
     * LaunchedEffect.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (packageManager.canRequestPackageInstalls()) {
            viewModel.requestInstall()
        } else {
            viewModel.installationError(R.string.cnapp_upgrade_permission_required)
        }
    }
    /**
     * The installer's returned result is not inspected; the install request flag is cleared
     * whatever the outcome.
     */
    private val installerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        viewModel.consumeInstallRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds where App.isCn() is false close at once, before any download starts or content is
        // set.
        if (!App.isCn()) {
            finish()
            return
        }
        // After recreation, restart only if the download is neither running nor finished
        if (savedInstanceState == null) {
            startDownload()
        } else if (!viewModel.state.value.downloading && !viewModel.state.value.ready) {
            startDownload()
        }
        setContent {
            val state = viewModel.state.collectAsStateWithLifecycle().value
            // Keyed on the flag, so the effect reruns each time it changes. withResumed holds the
            // launch until the activity is resumed.
            LaunchedEffect(state.installRequested) {
                if (state.installRequested) {
                    lifecycle.withResumed { launchInstaller() }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.pageBgColor))
                    .safeDrawingPadding()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.app_upgrade_now),
                    style = PxTextStyle.heading_semibold_s(),
                    color = colorResource(R.color.textPrimaryColor),
                )
                // An error takes precedence over both the ready and the downloading messages.
                // state.error holds a string resource id, not text.
                Text(
                    text = stringResource(
                        state.error ?: if (state.ready) R.string.cnapp_upgrade_ready else R.string.cnapp_upgrade_downloading,
                    ),
                    style = PxTextStyle.body_regular_s(),
                    color = colorResource(R.color.textPrimaryColor),
                    textAlign = TextAlign.Center,
                )
                if (state.downloading) {
                    // Null progress gets an indeterminate bar. Otherwise a value such as 0.427
                    // shows as "42%", because toInt truncates.
                    state.progress?.let { progress ->
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Text(
                            text = "${(progress * 100).toInt()}%",
                            color = colorResource(R.color.textPrimaryColor),
                        )
                    } ?: LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                } else {
                    // This one button covers both the ready case and every stopped, not-ready
                    // case, including errors, which get retry.
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            if (state.ready) R.string.cnapp_upgrade_install else R.string.cnapp_upgrade_retry,
                        ),
                        size = ButtonSizeV3.XL,
                        onClick = { if (state.ready) viewModel.requestInstall() else viewModel.retry() },
                    )
                }
            }
        }
    }

    private fun startDownload() {
        // Missing extras arrive as empty strings, and the view model receives them unchanged.
        viewModel.start(
            downloadUrl = intent.getStringExtra("downloadURL").orEmpty(),
            latestVersion = intent.getStringExtra("version").orEmpty(),
        )
    }

    private fun launchInstaller() {
        // Clearing first sets the effect's key back to false, so a later request can fire the
        // effect again.
        viewModel.consumeInstallRequest()
        try {
            // Without the install permission, send the user to the settings page first
            if (!packageManager.canRequestPackageInstalls()) {
                permissionLauncher.launch(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:$packageName"),
                    ),
                )
                return
            }
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the view model's URI.
            // EXTRA_RETURN_RESULT asks the installer to report back to installerLauncher.
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(viewModel.apkUri(), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra(Intent.EXTRA_RETURN_RESULT, true)
            installerLauncher.launch(intent)
        } catch (_: Throwable) {
            viewModel.installationError(R.string.cnapp_upgrade_install_failed)
        }
    }
}
