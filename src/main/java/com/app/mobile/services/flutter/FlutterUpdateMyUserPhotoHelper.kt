/*
 * Runs one avatar-replacement request from the cross-platform side, from choosing a photo source
 * to answering with a map of three flags. The one stored handler is the shared state:
 * updateMyAvatar stores it after login succeeds, and each path ends by calling completePending,
 * which clears the handler before answering it. Each step launches an activity or a permission
 * request through a launcher that is registered lazily for each activity. That launcher's callback
 * picks the next step: library picker, permission retry, camera capture, quota check, then
 * validation and upload on the IO dispatcher. Per-activity maps carry the camera state from
 * launching a capture to reading its result.
 */
package com.app.mobile.services.flutter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.UploadActionActivity
import com.app.mobile.addPermissionView
import com.app.mobile.common.upload.AvatarPhotoValidator
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.UploadWay
import com.app.mobile.common.upload.UserPhotoUploader
import com.app.mobile.common.upload.getMinCount
import com.app.mobile.common.upload.releaseLaunchersOnDestroy
import com.app.mobile.pages.photolibrary.AvatarPhotoMediaBlock
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryQuotaManager
import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.removePermissionView
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.Permission
import com.app.mobile.services.utils.Permission.PhotoPermissionStatus
import com.dede.mediastoredemo.OutputFileTaker
import com.dede.mediastoredemo.finishTakePhoto
import com.dede.mediastoredemo.getTakePhotoMediaUri
import java.io.File
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets the user replace their avatar: [UploadActionActivity] picks the source, then either the device
 * [PhotoLibraryDeviceActivity] or the camera (checked by [PhotoLibraryQuotaManager]), then [UserPhotoUploader].
 *
 * The pending handler completes once: after the upload has finished (`didStartUpload` = true), or
 * right away when nothing was uploaded (`didStartUpload` = false). Progress is shown via
 * [BaseActivity.showLoading] / [BaseActivity.dismissLoading].
 */
object FlutterUpdateMyUserPhotoHelper {
    /**
     * Handler of the request in progress, or null when none is pending; only completePending reads
     * and clears it.
     */
    private var pendingHandler: PXCallApp.Handler? = null

    /**
     * Launchers are cached per activity so each registry key is registered only once for that
     * activity. They are unregistered and their entries removed when the activity is destroyed.
     */
    private val uploadActionLaunchers =
        WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val mediaLaunchers =
        WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val permissionLaunchers =
        WeakHashMap<ComponentActivity, ActivityResultLauncher<Array<String>>>()
    private val cameraLaunchers =
        WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val cameraPermissionLaunchers =
        WeakHashMap<ComponentActivity, ActivityResultLauncher<Array<String>>>()
    /**
     * Holds the output URI, the temporary file and the picker options from launching the capture
     * until its result arrives, because the result callback gets only a result code and an intent;
     * that callback removes the entry, so each capture is used once.
     */
    private val pendingCameraCaptures =
        WeakHashMap<ComponentActivity, PendingCameraCapture>()
    /**
     * Set while a camera or storage permission request is in flight, so the permission result
     * knows to retry opening the camera. False means the storage prompt was already chained.
     */
    private val pendingOpenCameraAfterPermission =
        WeakHashMap<ComponentActivity, Boolean>()

    /**
     * Answers at once with every flag false when the current activity is missing or is not a
     * ComponentActivity, because the launchers need its activity result registry. The handler is
     * stored only after login reports success, so a failed login answers directly and leaves
     * pendingHandler untouched.
     */
    fun updateMyAvatar(handler: PXCallApp.Handler) {
        val activity = App.instance.currentActivity as? ComponentActivity
        if (activity == null) {
            handler.success(resultMap(isUploaded = false, isSynced = false))
            return
        }
        Account.login { loggedIn ->
            if (!loggedIn) {
                handler.success(resultMap(isUploaded = false, isSynced = false))
                return@login
            }
            pendingHandler = handler
            showAvatarSourceSheet(activity)
        }
    }

    private fun showAvatarSourceSheet(activity: ComponentActivity) {
        uploadActionLauncherFor(activity).launch(UploadActionActivity.createUpdateMyAvatarIntent(activity))
    }

    /**
     * The getOrPut block runs only when no launcher is cached for this activity yet; later calls
     * reuse the cached launcher instead of registering the key again.
     */
    private fun uploadActionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> =
        uploadActionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "flutter_update_avatar_upload_action",
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                if (result.resultCode != android.app.Activity.RESULT_OK) {
                    completePending(resultMap(isUploaded = false, isSynced = false))
                    return@register
                }
                // A null from parseResult, or a way other than DEVICE or CAMERA, falls to the else
                // branch and answers with every flag false.
                val uploadWay = UploadActionActivity.parseResult(result.data)?.second
                when (uploadWay) {
                    UploadWay.DEVICE -> openPhotoLibrary(activity)
                    UploadWay.CAMERA -> openCamera(activity)
                    else -> completePending(resultMap(isUploaded = false, isSynced = false))
                }
            }
        }

    private fun openPhotoLibrary(activity: ComponentActivity) {
        // Partial media access (SOME) is enough to open the picker. Only NONE requests permission,
        // and permissionLauncherFor's callback handles that result.
        when (Permission.checkMediaPermission()) {
            PhotoPermissionStatus.ALL,
            PhotoPermissionStatus.SOME,
            -> openDeviceMediaPicker(activity)
            PhotoPermissionStatus.NONE -> {
                val mediaLauncher = permissionLauncherFor(activity)
                Permission.requestMediaPermission(mediaLauncher)
            }
        }
    }

    private fun permissionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Array<String>> =
        permissionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "flutter_update_user_photo_permission",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) {
                // The granted map passed to the callback is ignored; the status is read again, so
                // the decision uses the same check as openPhotoLibrary. A denial ends the request
                // unuploaded.
                when (Permission.checkMediaPermission()) {
                    PhotoPermissionStatus.ALL, PhotoPermissionStatus.SOME -> openDeviceMediaPicker(activity)
                    PhotoPermissionStatus.NONE -> completePending(resultMap(isUploaded = false, isSynced = false))
                }
            }
        }

    private fun openDeviceMediaPicker(activity: ComponentActivity) {
        val launcher = mediaLauncherFor(activity)
        // maxCount = 1 limits the picker to a single photo; prepareCameraCapture builds the same
        // options for the quota check after a capture.
        val options = PhotoLibraryOptions(
            scene = PhotoLibraryScene.UPLOAD_USER_AVATAR,
            mediaType = MediaType.PHOTO,
            minCount = getMinCount(UploadType.PHOTO),
            maxCount = 1,
            block = AvatarPhotoMediaBlock(),
        )
        Router.open(
            "photo/device/library/internal",
            PhotoLibraryDeviceActivity.getBundle(options),
            launcher,
        )
    }

    private fun mediaLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> =
        mediaLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "flutter_update_user_photo_pick",
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                if (result.resultCode != android.app.Activity.RESULT_OK) {
                    completePending(resultMap(isUploaded = false, isSynced = false))
                    return@register
                }
                // Only the first returned item's URI is used; an empty or unparsable result
                // answers with every flag false.
                val uri = PhotoLibraryDeviceActivity.parseResult(result.data)?.firstOrNull()?.uri
                if (uri == null) {
                    completePending(resultMap(isUploaded = false, isSynced = false))
                    return@register
                }
                uploadSelectedUri(uri)
            }
        }

    private fun openCamera(activity: ComponentActivity) {
        // From Q (API 29) on, only the camera permission is checked; below Q the external storage
        // permission must also be held before the camera opens.
        if (!Permission.checkCameraPermission() ||
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !Permission.checkExternalPermission())
        ) {
            // True marks that the camera permission is the one being requested, so the callback
            // may still chain a storage request on pre-Q devices if storage is missing afterward.
            pendingOpenCameraAfterPermission[activity] = true
            (activity as? BaseActivity)?.addPermissionView(
                App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title),
                App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description),
            )
            if (!Permission.checkCameraPermission()) {
                Permission.requestCameraPermission(cameraPermissionLauncherFor(activity))
            } else {
                // Only storage is asked for, so the callback does not chain it again.
                pendingOpenCameraAfterPermission[activity] = false
                Permission.requestExternalPermission(cameraPermissionLauncherFor(activity))
            }
            return
        }
        prepareCameraCapture(activity)
    }

    private fun prepareCameraCapture(activity: ComponentActivity) {
        // Login is checked again before the capture; if it fails, the request ends with every flag
        // false.
        Account.login { loggedIn ->
            if (!loggedIn) {
                completePending(resultMap(isUploaded = false, isSynced = false))
                return@login
            }
            val options = PhotoLibraryOptions(
                scene = PhotoLibraryScene.UPLOAD_USER_AVATAR,
                mediaType = MediaType.PHOTO,
                minCount = getMinCount(UploadType.PHOTO),
                maxCount = 1,
                block = AvatarPhotoMediaBlock(),
            )
            launchCameraCapture(activity, options)
        }
    }

    private fun launchCameraCapture(activity: ComponentActivity, options: PhotoLibraryOptions) {
        val outputFileTaker = OutputFileTaker()
        val resolver = App.instance.contentResolver
        // The display name is the current epoch milliseconds followed by .jpeg, so each capture
        // gets a new name.
        val fileDisplayName =
            "${System.currentTimeMillis()}.jpeg"
        // outputFileTaker.file is read after this call and stored with the URI, and it may be
        // null. A null URI ends the request before the camera opens.
        val mediaUri = getTakePhotoMediaUri(
            resolver,
            fileDisplayName,
            "500px",
            outputFileTaker,
        )
        if (mediaUri == null) {
            completePending(resultMap(isUploaded = false, isSynced = false))
            return
        }
        // This must be stored before launch, because the camera result callback removes and reads
        // this entry.
        pendingCameraCaptures[activity] = PendingCameraCapture(
            uri = mediaUri,
            file = outputFileTaker.file,
            options = options,
        )
        // EXTRA_OUTPUT makes the camera app write the full image to mediaUri, and the two grant
        // flags let that app read and write the URI.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, mediaUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        cameraLauncherFor(activity).launch(intent)
    }

    private fun cameraPermissionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Array<String>> =
        cameraPermissionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "flutter_update_user_photo_camera_permission",
                ActivityResultContracts.RequestMultiplePermissions(),
            ) { _ ->
                removePermissionView(activity)
                // remove both reads and clears the flag, so no flag outlives one callback. Null
                // means no reopen was expected, true means the camera permission was requested,
                // and false means a storage request was made.
                val pendingReopen = pendingOpenCameraAfterPermission.remove(activity)
                val shouldReopen = pendingReopen != null
                // Worked case on pre-Q with neither permission held: the flag is true and camera
                // is requested. If camera is granted but storage is not, the second branch sets
                // the flag to false and requests storage. In the next callback the flag is false
                // but not null. If storage is now granted, openCamera runs; if it is not, neither
                // branch matches and the request completes unuploaded.
                if (shouldReopen &&
                    Permission.checkCameraPermission() &&
                    (
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                            Permission.checkExternalPermission()
                    )
                ) {
                    openCamera(activity)
                    return@register
                }
                if (pendingReopen == true &&
                    Permission.checkCameraPermission() &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    !Permission.checkExternalPermission()
                ) {
                    // Camera permission was granted but storage is still missing on pre-Q. The
                    // flag is re-armed as false and the storage prompt is chained once through
                    // the same launcher.
                    pendingOpenCameraAfterPermission[activity] = false
                    Permission.requestExternalPermission(cameraPermissionLauncherFor(activity))
                    return@register
                }
                pendingOpenCameraAfterPermission.remove(activity)
                // Any other outcome, such as a denied camera permission, ends the request with
                // every flag false.
                completePending(resultMap(isUploaded = false, isSynced = false))
            }
        }

    private fun cameraLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> =
        cameraLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "flutter_update_user_photo_camera",
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                val pendingCapture = pendingCameraCaptures.remove(activity)
                if (result.resultCode != android.app.Activity.RESULT_OK || pendingCapture == null) {
                    completePending(resultMap(isUploaded = false, isSynced = false))
                    return@register
                }
                val selectedUri = pendingCapture.uri
                // finishTakePhoto runs on the capture URI and temporary file before either upload
                // path below.
                finishTakePhoto(
                    takePhotoMediaUri = selectedUri,
                    context = activity,
                    resolver = activity.contentResolver,
                    tempPhotoFile = pendingCapture.file,
                )

                val baseActivity = activity as? BaseActivity
                // Without a BaseActivity there is no fragment manager for the quota check, so the
                // capture is uploaded directly.
                if (baseActivity == null) {
                    uploadSelectedUri(selectedUri)
                    return@register
                }
                // Only the first URI returned is uploaded. With an empty list nothing is uploaded
                // and the handler is answered at once.
                PhotoLibraryQuotaManager.processSelectedLocalResources(
                    fragmentManager = baseActivity.supportFragmentManager,
                    options = pendingCapture.options,
                    selectedResources = listOf(selectedUri),
                    uploadQuota = null,
                ) { uris ->
                    uris.firstOrNull()?.let { uploadSelectedUri(it) }
                        ?: completePending(resultMap(isUploaded = false, isSynced = false))
                }
            }
        }

    /**
     * The coroutine runs in the process-wide lifecycle scope, so it is not tied to any activity's
     * lifecycle. The activity used for the loading indicator is the current one when this is
     * called; if that is not a BaseActivity, no indicator is shown.
     */
    private fun uploadSelectedUri(uri: Uri) {
        val activity = App.instance.currentActivity as? BaseActivity
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // A validation error is shown and ends the request with didStartUpload false, because
            // no upload began.
            val validationError = AvatarPhotoValidator.validateUri(uri)
            if (validationError != null) {
                AvatarPhotoValidator.showValidationError(validationError)
                completePending(resultMap(isUploaded = false, isSynced = false))
                return@launch
            }
            activity?.showLoading()
            val uploadResult = withContext(Dispatchers.IO) {
                // Any exception from upload becomes a result with both flags false, so the handler
                // is still answered. didStartUpload stays true because the attempt was made.
                runCatching { UserPhotoUploader.upload(uri) }.getOrElse {
                    UserPhotoUploader.UploadResult(false, false)
                }
            }
            activity?.dismissLoading()
            // For example, a photo that was uploaded but not synced gives isUploaded true,
            // isSynced false and didStartUpload true.
            completePending(resultMap(uploadResult.isUploaded, uploadResult.isSynced, didStartUpload = true))
        }
    }

    /**
     * The field is cleared before success is called, so any later call finds null and does
     * nothing; each stored handler is answered at most once.
     */
    private fun completePending(result: Map<String, Any>) {
        val handler = pendingHandler
        pendingHandler = null
        handler?.success(result)
    }

    /**
     * Hands this activity and the five launcher caches to releaseLaunchersOnDestroy; each
     * launcher's first registration calls it.
     */
    private fun releaseOnDestroy(activity: ComponentActivity) = releaseLaunchersOnDestroy(
        activity, uploadActionLaunchers, mediaLaunchers, permissionLaunchers, cameraLaunchers, cameraPermissionLaunchers,
    )

    /**
     * The keys are the names the caller reads. didStartUpload defaults to false, and only
     * uploadSelectedUri's upload path sets it to true.
     */
    private fun resultMap(
        isUploaded: Boolean,
        isSynced: Boolean,
        didStartUpload: Boolean = false,
    ): Map<String, Any> = mapOf(
        "isUploaded" to isUploaded,
        "isSynced" to isSynced,
        "didStartUpload" to didStartUpload,
    )

    /**
     * file is nullable because outputFileTaker.file can be null, and options are kept for the
     * quota check after the capture.
     */
    private data class PendingCameraCapture(
        val uri: Uri,
        val file: File?,
        val options: PhotoLibraryOptions,
    )
}
