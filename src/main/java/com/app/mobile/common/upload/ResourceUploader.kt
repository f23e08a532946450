/*
 * Runs every upload flow from a host activity: an action sheet, the device photo picker, the
 * camera, the online library, video upload and submitting photos for licensing. Each step opens
 * the next screen through a launcher registered lazily on the host's activity result registry and
 * cached per activity. Per-activity maps carry state between steps: the chosen upload type, a
 * pending camera capture, and the times that permission requests started. Picker and camera
 * results all converge on one upload screen, whose result drives licensing notifications and a
 * success landing page.
 */
package com.app.mobile.common.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.UploadActionActivity
import com.app.mobile.addPermissionView
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryQuotaManager
import com.app.mobile.pages.photolibrary.PhotoMediaBlock
import com.app.mobile.pages.photolibrary.VideoMediaBlock
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.toUploadedItem
import com.app.mobile.pages.resources.upload.video.VideoUploadActivity
import com.app.mobile.removePermissionView
import com.app.mobile.services.contributorcenter.PXContributer
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.flutter.BaseFlutterActivity
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.UploadQuota
import com.app.mobile.services.tracker.SystemPermissionTracking
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.DoubleCheckRun
import com.app.mobile.services.utils.Permission
import com.app.mobile.toBundle
import com.dede.mediastoredemo.OutputFileTaker
import com.dede.mediastoredemo.finishTakePhoto
import com.dede.mediastoredemo.getTakePhotoMediaUri
import java.io.File
import java.util.WeakHashMap
import kotlinx.coroutines.launch

/**
 * 统一上传入口封装.
 *
 * 收敛当前多入口上传流程：
 * - 设备相册
 * - 相机拍摄
 * - 在线相册
 * - 视频上传
 * - 授权上传
 *
 * 调用方只负责传入当前页面作为 result 回调宿主，不需要再自己维护启动器。
 */
object ResourceUploader {

    /**
     * Each map holds at most one launcher per host activity and result key, and getOrPut makes
     * sure registration happens only once for that pair. The launchers are unregistered and their
     * entries removed when the activity is destroyed. The registry's register(key, contract, callback) overload
     * takes no LifecycleOwner, so it can be called after the host has already started, and that is
     * when these flows call it.
     */
    private val uploadActionLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Receives selections from the device photo picker; filled by mediaLauncherFor.
     */
    private val mediaLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Shared by the device photo and video flows; the callback reads pendingUploadType to decide
     * which picker to reopen.
     */
    private val mediaPermissionLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Array<String>>>()
    private val cameraLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Serves both the camera request and the pre-Q external storage request, so its callback
     * re-checks both conditions.
     */
    private val cameraPermissionLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Array<String>>>()
    private val libraryLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val videoLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val videoUploadLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private val uploadLaunchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Set before any picker or camera opens, and read by the later result callbacks; entries are
     * replaced, not cleared, after a flow ends. None of the pending* maps are passed to
     * releaseOnDestroy, so their entries go only when removed explicitly or when the WeakHashMap
     * drops the collected activity.
     */
    private val pendingUploadType = WeakHashMap<ComponentActivity, UploadType>()
    /**
     * Written just before the camera intent launches and removed in the camera callback, whatever
     * the result.
     */
    private val pendingCameraCapture = WeakHashMap<ComponentActivity, CameraCapture>()
    /**
     * Request start times, read once by the permission callbacks to compute how long the system
     * dialog took.
     */
    private val pendingMediaPermissionStartedAt = WeakHashMap<ComponentActivity, Long>()
    private val pendingCameraPermissionStartedAt = WeakHashMap<ComponentActivity, Long>()

    /**
     * Everything the camera callback needs once the capture returns, because the launcher callback
     * receives only an ActivityResult. The file is nullable, as whatever OutputFileTaker exposes
     * is passed through unchanged.
     */
    private data class CameraCapture(
        val uri: Uri,
        val file: File?,
        val type: UploadType,
        val options: PhotoLibraryOptions,
        val uploadQuota: UploadQuota?
    )

    /**
     * Public entry point. The action sheet opens only after login succeeds; a failed or cancelled
     * login does nothing.
     */
    fun showActionSheet(activity: ComponentActivity) {
        DoubleCheckRun.run {
            Account.login { loginResult ->
                if (!loginResult) return@login
                actionLauncherFor(activity).launch(UploadActionActivity.createIntent(activity, null))
            }
        }
    }

    /**
     * The callback first checks for the contributor center choice. Otherwise it records the chosen
     * type and dispatches on the chosen way, so later callbacks know what is being uploaded.
     */
    private fun actionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return uploadActionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_action",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                // Contributor center is handled before parseResult, so that choice never changes
                // pendingUploadType.
                if (UploadActionActivity.isOpenContributorCenter(result.data)) {
                    activity.lifecycleScope.launch {
                        // open is launched in the activity's lifecycleScope, so it is cancelled if
                        // the host is destroyed first.
                        PXContributer.open("", PXContributer.Scene.Upload)
                    }
                    return@register
                }

                val (type, way) = UploadActionActivity.parseResult(result.data) ?: return@register
                // Video skips the way selection entirely; the type is stored first so the media
                // permission callback can send the user to the video picker rather than the photo
                // picker.
                if (type == UploadType.VIDEO) {
                    pendingUploadType[activity] = UploadType.VIDEO
                    openVideoPicker(activity)
                    return@register
                }

                // A null type or a null way ends the flow silently with no screen opened.
                if (type == null) return@register
                pendingUploadType[activity] = type
                when (way) {
                    UploadWay.DEVICE -> openDevicePicker(activity, type)
                    UploadWay.CAMERA -> openCamera(activity, type)
                    UploadWay.LIBRARY -> openLibraryPicker(activity, type)
                    null -> Unit
                }
            }
        }
    }

    /**
     * With ALL or SOME access the picker opens straight away. With NONE the app asks for
     * permission, and the picker opens later from mediaPermissionLauncherFor.
     */
    private fun openDevicePicker(activity: ComponentActivity, type: UploadType) {
        when (Permission.checkMediaPermission()) {
            Permission.PhotoPermissionStatus.ALL,
            Permission.PhotoPermissionStatus.SOME -> launchDevicePicker(activity, type)
            Permission.PhotoPermissionStatus.NONE -> {
                val currentActivity = activity as? BaseActivity
                // The explanatory banner is shown only when App.isCom() is false and the host is a
                // BaseActivity; the permission request goes out either way.
                if (!App.isCom() && currentActivity != null) {
                    currentActivity.addPermissionView(
                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_title),
                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_description)
                    )
                }
                // Recorded before the request, so the callback can measure how long the dialog was
                // up.
                pendingMediaPermissionStartedAt[activity] = System.currentTimeMillis()
                Permission.requestMediaPermission(mediaPermissionLauncherFor(activity))
            }
        }
    }

    /**
     * Photos only; the counts and scenes come from the upload type, and the result returns to
     * mediaLauncherFor.
     */
    private fun launchDevicePicker(activity: ComponentActivity, type: UploadType) {
        Router.open(
            "photo/device/library/internal",
            PhotoLibraryDeviceActivity.getBundle(
                PhotoLibraryOptions(
                    scene = type.toPhotoLibraryScene(),
                    subscenes = type.toPhotoLibrarySubscenes(),
                    mediaType = MediaType.PHOTO,
                    minCount = type.minCount,
                    maxCount = type.maxCount,
                    block = PhotoMediaBlock()
                )
            ),
            mediaLauncherFor(activity)
        )
    }

    /**
     * Reports the permission result, then removes the banner. Success is judged by
     * checkMediaPermission() again, not by the returned map, so SOME (partial access) also counts
     * as granted.
     */
    private fun mediaPermissionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Array<String>> {
        return mediaPermissionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_media_permission",
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                val startedAt = pendingMediaPermissionStartedAt.remove(activity) ?: 0L
                // The flag is true when at least 300 ms passed: started at 1000 and answered at
                // 1250 gives 250, so false. A missing start time defaults to 0, so the elapsed
                // time is the whole clock value and the flag is true.
                SystemPermissionTracking.report(
                    result,
                    System.currentTimeMillis() - startedAt >= 300L
                )
                (activity as? BaseActivity)?.removePermissionView()
                // Without a pending type there is nothing to resume, so the grant only updates
                // tracking and the banner.
                val type = pendingUploadType[activity] ?: return@register
                when (Permission.checkMediaPermission()) {
                    Permission.PhotoPermissionStatus.ALL,
                    Permission.PhotoPermissionStatus.SOME -> {
                        if (type == UploadType.VIDEO) {
                            launchVideoPicker(activity)
                        } else {
                            launchDevicePicker(activity, type)
                        }
                    }
                    // Denial ends the flow with no further prompt.
                    Permission.PhotoPermissionStatus.NONE -> Unit
                }
            }
        }
    }

    private fun mediaLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return mediaLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_media",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                // A null or empty selection is treated like a cancel.
                val selectedItems = PhotoLibraryDeviceActivity.parseResult(result.data)
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@register
                val type = pendingUploadType[activity] ?: return@register
                // Device picks carry only a URI and an empty id, unlike library picks, which are
                // converted with toUploadedItem.
                launchUploadActivity(
                    activity = activity,
                    type = type,
                    items = selectedItems.map { resource ->
                        UploadedItem(
                            id = "",
                            uri = resource.uri
                        )
                    }
                )
            }
        }
    }

    /**
     * Camera permission is checked first, and storage second only below Android Q. Each request
     * returns early, and cameraPermissionLauncherFor resumes the flow. Example: on API 28 with
     * camera granted but storage denied, only the storage request is made.
     */
    private fun openCamera(activity: ComponentActivity, type: UploadType) {
        if (!Permission.checkCameraPermission()) {
            val currentActivity = activity as? BaseActivity
            if (currentActivity != null) {
                currentActivity.addPermissionView(
                    App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title),
                    App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
                )
            }
            pendingCameraPermissionStartedAt[activity] = System.currentTimeMillis()
            Permission.requestCameraPermission(cameraPermissionLauncherFor(activity))
            return
        }

        // From Android Q, no external storage permission is requested before capture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            !Permission.checkExternalPermission()
        ) {
            val currentActivity = activity as? BaseActivity
            if (currentActivity != null) {
                currentActivity.addPermissionView(
                    App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title),
                    App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
                )
            }
            pendingCameraPermissionStartedAt[activity] = System.currentTimeMillis()
            Permission.requestExternalPermission(cameraPermissionLauncherFor(activity))
            return
        }

        prepareCamera(activity, type)
    }

    /**
     * Requires login, then loads the upload quota in the activity's lifecycleScope before
     * launching the camera. The quota load is cancelled if the activity is destroyed, and then no
     * camera opens.
     */
    private fun prepareCamera(activity: ComponentActivity, type: UploadType) {
        Account.login { loginResult ->
            if (!loginResult) return@login
            val options = PhotoLibraryOptions(
                scene = type.toPhotoLibraryScene(),
                subscenes = type.toPhotoLibrarySubscenes(),
                mediaType = MediaType.PHOTO,
                minCount = type.minCount,
                maxCount = type.maxCount,
                block = PhotoMediaBlock()
            )
            activity.lifecycleScope.launch {
                val uploadQuota = PhotoLibraryQuotaManager.loadUploadQuota(options.scene, true)
                launchCamera(activity, type, options, uploadQuota)
            }
        }
    }

    /**
     * Creates a MediaStore output URI named from the current millis, such as 1700000000000.jpeg.
     * If that URI is null, nothing happens and no capture is stored.
     */
    private fun launchCamera(
        activity: ComponentActivity,
        type: UploadType,
        options: PhotoLibraryOptions,
        uploadQuota: UploadQuota?
    ) {
        val fileTaker = OutputFileTaker()
        val uri = getTakePhotoMediaUri(
            activity.contentResolver,
            "${System.currentTimeMillis()}.jpeg",
            "500px",
            fileTaker
        ) ?: return
        // Must be stored before launch; the camera callback has no other way to recover the URI,
        // file, type, options or quota.
        pendingCameraCapture[activity] = CameraCapture(
            uri = uri,
            file = fileTaker.file,
            type = type,
            options = options,
            uploadQuota = uploadQuota
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // The grant flags let the external camera app write into the URI passed as
            // EXTRA_OUTPUT.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        cameraLauncherFor(activity).launch(intent)
    }

    /**
     * One callback serves both the camera and the storage request. It continues to prepareCamera
     * only when every required permission is now held, so a request answered for camera can still
     * stop on missing storage below Q.
     */
    private fun cameraPermissionLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Array<String>> {
        return cameraPermissionLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_camera_permission",
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                val startedAt = pendingCameraPermissionStartedAt.remove(activity) ?: 0L
                SystemPermissionTracking.report(
                    result,
                    System.currentTimeMillis() - startedAt >= 300L
                )
                (activity as? BaseActivity)?.removePermissionView()
                val type = pendingUploadType[activity] ?: return@register
                if (Permission.checkCameraPermission() &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                        Permission.checkExternalPermission())) {
                    prepareCamera(activity, type)
                }
            }
        }
    }

    /**
     * The capture is removed before the result check, so a cancelled shot does not leave a stale
     * capture for the next launch.
     */
    private fun cameraLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return cameraLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_camera",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val capture = pendingCameraCapture.remove(activity)
                if (result.resultCode != Activity.RESULT_OK || capture == null) return@register
                // finishTakePhoto runs on the captured URI and file before the quota check, on
                // every RESULT_OK.
                finishTakePhoto(capture.uri, activity, activity.contentResolver, capture.file)
                // The quota check needs supportFragmentManager, so hosts that are not BaseActivity
                // stop here after the photo is finished.
                val currentActivity = activity as? BaseActivity ?: return@register
                PhotoLibraryQuotaManager.processSelectedLocalResources(
                    fragmentManager = currentActivity.supportFragmentManager,
                    options = capture.options,
                    selectedResources = listOf(capture.uri),
                    uploadQuota = capture.uploadQuota
                ) { selectedUris ->
                    val selectedUri = selectedUris.firstOrNull() ?: return@processSelectedLocalResources
                    launchUploadActivity(
                        activity = activity,
                        type = capture.type,
                        items = listOf(
                            UploadedItem(
                                id = "",
                                uri = selectedUri
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Online library selection; unlike the device picker, no block is passed in the options.
     */
    private fun openLibraryPicker(activity: ComponentActivity, type: UploadType) {
        Router.open(
            "photo/library/select",
            PhotoLibraryOnlineActivity.getBundle(
                PhotoLibraryOptions(
                    scene = type.toPhotoLibraryScene(),
                    subscenes = type.toPhotoLibrarySubscenes(),
                    mediaType = MediaType.PHOTO,
                    minCount = type.minCount,
                    maxCount = type.maxCount
                )
            ),
            libraryLauncherFor(activity)
        )
    }

    /**
     * Library results keep their own data through toUploadedItem, and an empty selection is
     * ignored.
     */
    private fun libraryLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return libraryLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_library",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                val selectedItems = PhotoLibraryOnlineActivity.parseResult(result.data)
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@register
                val type = pendingUploadType[activity] ?: return@register
                launchUploadActivity(
                    activity = activity,
                    type = type,
                    items = selectedItems.map { resource ->
                        resource.toUploadedItem()
                    }
                )
            }
        }
    }

    /**
     * Same permission gating as openDevicePicker, except that a grant resumes in launchVideoPicker
     * because pendingUploadType is VIDEO.
     */
    private fun openVideoPicker(activity: ComponentActivity) {
        when (Permission.checkMediaPermission()) {
            Permission.PhotoPermissionStatus.ALL,
            Permission.PhotoPermissionStatus.SOME -> launchVideoPicker(activity)
            Permission.PhotoPermissionStatus.NONE -> {
                val currentActivity = activity as? BaseActivity
                if (!App.isCom() && currentActivity != null) {
                    currentActivity.addPermissionView(
                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_title),
                        App.instance.getLanguageString(R.string.photolibrary_photoaccess_floatingtop_description)
                    )
                }
                pendingMediaPermissionStartedAt[activity] = System.currentTimeMillis()
                Permission.requestMediaPermission(mediaPermissionLauncherFor(activity))
            }
        }
    }

    /**
     * Exactly one video: minCount and maxCount are both 1, and no subscenes are set.
     */
    private fun launchVideoPicker(activity: ComponentActivity) {
        Router.open(
            "photo/device/library/internal",
            PhotoLibraryDeviceActivity.getBundle(
                PhotoLibraryOptions(
                    scene = UploadType.VIDEO.toPhotoLibraryScene(),
                    mediaType = MediaType.VIDEO,
                    minCount = 1,
                    maxCount = 1,
                    block = VideoMediaBlock()
                )
            ),
            videoLauncherFor(activity)
        )
    }

    private fun videoLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return videoLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_video",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                // Only the first selected item is used, and one with a null URI ends the flow.
                val selectedVideo = PhotoLibraryDeviceActivity.parseResult(result.data)?.firstOrNull() ?: return@register
                val videoUri = selectedVideo.uri ?: return@register
                val currentActivity = activity
                Router.open(
                    "upload/video",
                    VideoUploadActivity.getBundle(videoUri),
                    videoUploadLauncherFor(currentActivity)
                )
            }
        }
    }

    /**
     * Video upload results go straight to deliverUploadResult, without the empty-photos check that
     * uploadLauncherFor applies.
     */
    private fun videoUploadLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return videoUploadLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_video_upload",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                val uploadResult = UploadActivity.parseResult(result.data) ?: return@register
                deliverUploadResult(uploadResult)
            }
        }
    }

    /**
     * Wraps a single photo into the list version with no source.
     */
    fun submitPhotoToLicensing(activity: ComponentActivity, photo: Photo) {
        submitPhotosToLicensing(activity, listOf(photo))
    }

    /**
     * An empty list opens nothing. Otherwise every photo goes to the upload screen as a LICENSING
     * item.
     */
    fun submitPhotosToLicensing(
        activity: ComponentActivity,
        photos: List<Photo>,
        source: String? = null
    ) {
        if (photos.isEmpty()) return
        launchUploadActivity(
            activity = activity,
            type = UploadType.LICENSING,
            items = photos.map { it.toUploadedItem() },
            source = source
        )
    }

    /**
     * Each item's quality tier is looked up in presetTiers by photo id and falls back to an empty
     * string, so photos without a preset still go through. The 1024 URL is used as the item URL.
     */
    fun submitUploadedPhotosToLicensing(
        activity: ComponentActivity,
        photos: List<UploadActivity.UploadedPhoto>,
        presetTiers: Map<String, String>,
        source: String? = null
    ) {
        if (photos.isEmpty()) return
        launchUploadActivity(
            activity = activity,
            type = UploadType.LICENSING,
            items = photos.map { uploadedPhoto ->
                UploadedItem(
                    id = uploadedPhoto.id,
                    url = uploadedPhoto.urls.size1024,
                    md5 = uploadedPhoto.md5,
                    width = uploadedPhoto.width,
                    height = uploadedPhoto.height,
                    qualityTier = presetTiers[uploadedPhoto.id] ?: ""
                )
            },
            source = source
        )
    }

    /**
     * Every photo path ends here; minCount and maxCount come from the type, and only LICENSING
     * adds a subscene.
     */
    private fun launchUploadActivity(
        activity: ComponentActivity,
        type: UploadType,
        items: List<UploadedItem>,
        source: String? = null
    ) {
        Router.open(
            "upload",
            UploadActivity.getBundle(
                selectMedias = items,
                uploadType = type,
                minCount = type.minCount,
                maxCount = type.maxCount,
                subscenes = if (type == UploadType.LICENSING) listOf(UploadSubscene.LICENSING) else emptyList(),
                source = source
            ),
            uploadLauncherFor(activity)
        )
    }

    /**
     * A PHOTO result with null or empty photos is dropped, so no landing page opens for it; other
     * types are passed on even when they have no photos.
     */
    private fun uploadLauncherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        return uploadLaunchers.getOrPut(activity) {
            releaseOnDestroy(activity)
            activity.activityResultRegistry.register(
                "resource_uploader_upload",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode != Activity.RESULT_OK) return@register
                val uploadResult = UploadActivity.parseResult(result.data) ?: return@register
                if (uploadResult.uploadType == UploadType.PHOTO && uploadResult.photos.isNullOrEmpty()) return@register
                deliverUploadResult(uploadResult)
            }
        }
    }

    /**
     * Licensing results post one PHOTO_LICENSING_CHANGED notification per photo id before any
     * landing is chosen. A type without a landing stops after those notifications.
     */
    private fun deliverUploadResult(data: UploadActivity.UploadResult) {
        if (data.uploadType == UploadType.LICENSING) {
            data.photos?.forEach { photo ->
                PXCallCoordinator.postNotification(
                    source = PXCallApp.Source.App,
                    name = "PHOTO_LICENSING_CHANGED",
                    data = mapOf("id" to photo.id)
                )
            }
        }

        val landing = uploadSuccessLanding(data.uploadType) ?: return
        openUploadSuccessLanding(landing, data)
    }

    /**
     * The current top activity is finished first when shouldCloseTopBeforeLanding accepts its
     * Flutter URL; for non-Flutter tops the URL is null.
     */
    private fun openUploadSuccessLanding(
        landing: UploadSuccessLanding,
        data: UploadActivity.UploadResult
    ) {
        val topActivity = App.instance.currentActivity
        val topFlutterActivity = topActivity as? BaseFlutterActivity
        if (shouldCloseTopBeforeLanding(topFlutterActivity?.url) && topActivity != null) {
            topActivity.finish()
        }
        // The prompt is registered before Router.open, so it is already pending when the landing
        // route opens.
        UploadSuccessPrompt.showOnNextLanding(
            route = landing.route,
            result = data
        )
        Router.open(
            name = landing.route,
            data = landing.params.toBundle()
        )
    }

    /**
     * Called inside each getOrPut, so each launcher adds one destroy observer that clears all nine
     * launcher maps. Later observers find the entries already removed and unregister nothing
     * twice.
     */
    private fun releaseOnDestroy(activity: ComponentActivity) = releaseLaunchersOnDestroy(
        activity,
        uploadActionLaunchers, mediaLaunchers, mediaPermissionLaunchers, cameraLaunchers,
        cameraPermissionLaunchers, libraryLaunchers, videoLaunchers, videoUploadLaunchers,
        uploadLaunchers,
    )
}

/**
 * Unregisters the launchers that [maps] hold for [activity], and removes their entries, when the
 * activity is destroyed.
 */
internal fun releaseLaunchersOnDestroy(
    activity: ComponentActivity,
    vararg maps: MutableMap<ComponentActivity, out ActivityResultLauncher<*>>,
) {
    // ON_DESTROY unregisters each cached launcher, freeing its key in the registry so a recreated
    // activity can register the same key again.
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) maps.forEach { it.remove(activity)?.unregister() }
    })
}
