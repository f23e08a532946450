/*
 * Builds a remembered click handler that takes an UploadType, runs Account.login, checks media
 * permission and opens the in-app device photo library. The chosen DeviceResource items go to
 * selectMedias, and a cancel goes to onCancel. The type is stored in saveable state first, because
 * the login, the permission request and the activity result all finish later and read it back.
 * When permission is missing, the request goes through a photo-permission launcher whose grant
 * callback opens the same library screen.
 */
package com.app.mobile.common.upload

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.addPermissionView
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.permission.rememberLauncherForPhotoPermission
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.DoubleCheckRun
import com.app.mobile.services.utils.Permission

@Composable
fun selectMediaFromDeviceClick(
    bundleProvider: (type: UploadType) -> Bundle,
    selectMedias: (type: UploadType, selects: List<DeviceResource>) -> Unit,
    onCancel: (type: UploadType) -> Unit = {},
): (UploadType) -> Unit {
    // Saveable so that the type outlives activity recreation while the library screen is open. It
    // stays null until the first click.
    val selectedType = rememberSaveable { mutableStateOf<UploadType?>(null) }
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            remember(selectMedias, selectedType, onCancel) {
                { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // A null parse result becomes an empty list, so selectMedias still runs on
                        // every RESULT_OK. Result codes other than OK and CANCELED reach neither
                        // callback.
                        val selects = PhotoLibraryDeviceActivity.parseResult(result.data) ?: emptyList()
                        selectMedias(selectedType.value ?: UploadType.PHOTO, selects)
                    } else if (result.resultCode == Activity.RESULT_CANCELED) {
                        onCancel(selectedType.value ?: UploadType.PHOTO)
                    }
                }
            },
        )
    // This is null when the host is not a BaseActivity, which only skips the explanatory
    // permission view below.
    val activity = LocalActivity.current as? BaseActivity

    // Runs after access is granted. It reads the type saved at click time and does nothing if none
    // was saved.
    val onPermissionGranted: () -> Unit =
        remember(selectedType, launcher, bundleProvider) {
            {
                selectedType.value?.let {
                    val bundle = bundleProvider(it)
                    Router.open("photo/device/library/internal", bundle, launcher)
                }
            }
        }
    val permissionLauncher = rememberLauncherForPhotoPermission(onPermissionGranted)

    return remember(launcher, permissionLauncher, selectMedias, bundleProvider, onCancel) {
        { type: UploadType ->
            DoubleCheckRun.run {
                selectedType.value = type
                // Everything after this waits for the login callback and stops when that callback
                // reports false.
                Account.login {
                    if (it) {
                        val status = Permission.checkMediaPermission()
                        when (status) {
                            Permission.PhotoPermissionStatus.ALL,
                            Permission.PhotoPermissionStatus.SOME,
                            -> {
                                val bundle = bundleProvider(selectedType.value ?: UploadType.PHOTO)
                                Router.open("photo/device/library/internal", bundle, launcher)
                            }
                            Permission.PhotoPermissionStatus.NONE -> {
                                // The view is added before the system request, and only when
                                // App.isCom() is false and the host is a BaseActivity. The request
                                // is made either way.
                                if (!App.isCom() && activity != null) {
                                    addPermissionView(
                                        activity,
                                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_title),
                                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_description),
                                    )
                                }
                                Permission.requestMediaPermission(permissionLauncher)
                            }
                        }
                    }
                }
            }
        }
    }
}
