/*
 * Builds a Compose click handler that takes a camera photo for a chosen upload type and passes the
 * result to `media`. Calling the returned lambda records the type and its options and clears the
 * quota, then runs the permission check. Missing camera permission, or storage permission below
 * Android Q, shows a floating explanation and requests access, and the grant callback repeats the
 * check. Once access is granted, the user must be logged in, the quota is loaded and the camera
 * app is launched to write into a new MediaStore Uri. On RESULT_OK the photo goes through quota
 * processing, and the first Uri that comes out reaches `media`.
 */
package com.app.mobile.common.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.addPermissionView
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryQuotaManager
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.permission.rememberLauncherForCommonPermission
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.Permission
import com.dede.mediastoredemo.OutputFileTaker
import com.dede.mediastoredemo.finishTakePhoto
import com.dede.mediastoredemo.getTakePhotoMediaUri
import java.io.File
import kotlinx.coroutines.launch

@Composable
fun takePhotoFromCameraClick(optionsProvider: (UploadType) -> PhotoLibraryOptions, media: (UploadType, Uri?) -> Unit): (UploadType) -> Unit {
    // Saveable because the camera result can arrive after the activity is recreated, and the
    // result callback needs this type to deliver the photo.
    var selectUploadType: UploadType? by rememberSaveable { mutableStateOf(null) }
    var uri: Uri? by rememberSaveable { mutableStateOf(null) }
    var outputFile: File? by rememberSaveable { mutableStateOf(null) }
    // Not saved: after recreation this is null and the result callback rebuilds it from the
    // saved type.
    var options by remember { mutableStateOf<PhotoLibraryOptions?>(null) }
    var uploadQuota: UploadQuota? by remember { mutableStateOf(null) }

    val context = LocalContext.current
    val activity = LocalActivity.current as? BaseActivity

    val takePhotoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // If either the type or the Uri is missing, no capture was recorded, so the result is
            // dropped without calling `media`.
            val type = selectUploadType ?: return@rememberLauncherForActivityResult
            val fileUri = uri ?: return@rememberLauncherForActivityResult
            val pageOptions = options ?: optionsProvider(type)
            // Called before quota processing, with the file that was recorded when the capture
            // started; this file may be null.
            finishTakePhoto(fileUri, context, context.contentResolver, outputFile)

            // Without a BaseActivity there is no scope or fragment manager, so the photo is
            // finished but never delivered to `media`.
            if (activity == null) return@rememberLauncherForActivityResult
            activity.lifecycleScope.launch {
                // The quota is not saved either: after recreation it is loaded again, so the
                // monthly limit still applies.
                val quota = uploadQuota ?: PhotoLibraryQuotaManager.loadUploadQuota(pageOptions.scene, true)
                PhotoLibraryQuotaManager.processSelectedLocalResources(activity.supportFragmentManager, pageOptions, listOf(fileUri), quota) {
                    // Only one Uri is submitted, so only the first result is used; an empty result
                    // passes null to `media`.
                    media.invoke(type, it.firstOrNull())
                }
            }
        }
    }

    // The keys include `outputFile` and `uri`, so this lambda is rebuilt after each capture sets
    // them.
    val takePhoto: () -> Unit =
        remember(context, outputFile, uri, takePhotoLauncher) {
            {
                // The name comes from the millisecond clock: a time of 1700000000000 gives
                // "1700000000000.jpeg".
                val tempFile = "${System.currentTimeMillis()}.jpeg"
                val fileTaker = OutputFileTaker()
                val photoUri = getTakePhotoMediaUri(context.contentResolver, tempFile, "PhotoApp", fileTaker)

                // When no Uri is returned, nothing is launched and the saved file and Uri stay
                // unchanged.
                if (photoUri != null) {
                    outputFile = fileTaker.file
                    uri = photoUri
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The grant flags let the camera app write the image to the Uri passed as
                        // EXTRA_OUTPUT.
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                    takePhotoLauncher.launch(intent)
                }
            }
        }

    val prepareCamera = remember(selectUploadType, activity, takePhoto) {
        {
            val type = selectUploadType
            val takePhotoOptions = options
            // If any of the three is null, the click ends here with no message to the user.
            if (type != null && takePhotoOptions != null && activity != null) {
                Account.login {
                    if (!it) return@login
                    activity.lifecycleScope.launch {
                        // The quota is stored so the result callback can reuse it instead of
                        // loading it again.
                        uploadQuota = PhotoLibraryQuotaManager.loadUploadQuota(takePhotoOptions.scene, true)
                        takePhoto()
                    }
                }
                // Both branches yield Unit, so the remembered lambda has type () -> Unit.
                Unit
            } else {
                Unit
            }
        }
    }

    // Assigned below; the permission callback re-runs the permission check once access is granted
    lateinit var requestRequiredPermission: () -> Unit
    val permissionLauncher = rememberLauncherForCommonPermission(stringResource(R.string.photolibrary_cameraaccess_title), stringResource(R.string.photolibrary_cameraaccess_description)) {
        requestRequiredPermission()
    }

    val checkPermissions = remember(activity, permissionLauncher, prepareCamera) {
        {
            // Camera permission is checked first; storage is only checked once the camera has been
            // granted.
            if (!Permission.checkCameraPermission()) {
                if (activity != null) {
                    addPermissionView(
                        activity,
                        App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title), App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
                    )
                }

                Permission.requestCameraPermission(permissionLauncher)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !Permission.checkExternalPermission()) {
                if (activity != null) {
                    addPermissionView(
                        activity,
                        App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title), App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
                    )
                }

                // Shares the same launcher, so a grant here also re-runs the whole check.
                Permission.requestExternalPermission(permissionLauncher)
            } else {
                prepareCamera()
            }
        }
    }

    // Assigned on every composition, before any click or permission result can call it, so the
    // lateinit is always set by then.
    requestRequiredPermission = checkPermissions

    return {
        selectUploadType = it
        options = optionsProvider(it)
        // Cleared so that `prepareCamera` loads a fresh quota for the newly chosen type.
        uploadQuota = null
        requestRequiredPermission()
    }
}
