/*
 * Builds click handlers that run an upload flow: the returned lambda shows the login flow for a
 * signed-out user, otherwise it starts UploadActionActivity for a result, and the parsed upload
 * type and way pick one of four picker callbacks. uploadClick creates those callbacks: photos
 * chosen from the device, the camera or the online library are passed to its result callback as
 * UploadedItem lists, while a chosen video opens the video upload page through Router. Both
 * functions are composables, so the lambda must be obtained during composition and only invoked
 * later, for example from onClick.
 */
package com.app.mobile.common.upload

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.app.mobile.Router
import com.app.mobile.UploadActionActivity
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoMediaBlock
import com.app.mobile.pages.photolibrary.VideoMediaBlock
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.toUploadedItem
import com.app.mobile.pages.resources.upload.video.VideoUploadActivity
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.models.Resource
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.DoubleCheckRun

@Composable
fun baseUploadClick(
    type: UploadType? = null,
    selectPhotoFromDeviceClick: (UploadType) -> Unit,
    selectPhotoFromCameraClick: (UploadType) -> Unit,
    selectPhotoFromLibraryCLick: (UploadType) -> Unit,
    selectVideoClick: () -> Unit
): () -> Unit {
    // The launcher is registered during composition; the lambda below only launches it and never
    // registers anything itself.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.resultCode == Activity.RESULT_OK) {
                // A result whose data cannot be parsed is dropped silently, even when the result
                // code is OK.
                val (uploadType, wayType) = UploadActionActivity.parseResult(it.data) ?: return@rememberLauncherForActivityResult
                if (uploadType == null) return@rememberLauncherForActivityResult
                // Video ignores wayType entirely and always goes through selectVideoClick, which
                // takes no UploadType.
                if (uploadType == UploadType.VIDEO) {
                    selectVideoClick()
                    return@rememberLauncherForActivityResult
                }
                // A null or unmatched way falls to else, so the user returns from the action page
                // with nothing happening.
                when (wayType) {
                    UploadWay.DEVICE -> {
                        selectPhotoFromDeviceClick(uploadType)
                    }

                    UploadWay.CAMERA -> {
                        selectPhotoFromCameraClick(uploadType)
                    }

                    UploadWay.LIBRARY -> {
                        selectPhotoFromLibraryCLick(uploadType)
                    }

                    else -> {}
                }
            }
        })
    // LocalContext can only be read in composition, so the context is captured here for the click
    // lambda that runs later.
    val context = LocalContext.current
    return {
        // Every tap goes through DoubleCheckRun.run. A signed-out user gets Account.login()
        // instead of the action page.
        DoubleCheckRun.run {
            if (!Account.isLogin()) {
                Account.login()
            } else {
                launcher.launch(UploadActionActivity.createIntent(context, type))
            }
        }
    }
}

@Composable
fun uploadClick(
    result: (UploadType, List<UploadedItem>) -> Unit
): (() -> Unit) {
    // Picker options are built per UploadType from its scene, subscenes and min/max counts, so the
    // limits differ by upload purpose.
    val selectPhotoFromDeviceClick = selectMediaFromDeviceClick(
        bundleProvider = {
            PhotoLibraryDeviceActivity.getBundle(
                PhotoLibraryOptions(
                    toPhotoLibraryScene(it),
                    toPhotoLibrarySubscenes(it),
                    MediaType.PHOTO,
                    getMinCount(it),
                    getMaxCount(it),
                    block = PhotoMediaBlock(),
                )
            )
        },
        selectMedias = { it: UploadType, list: List<DeviceResource> ->
            if (list.isNotEmpty()) {
                // Device picks carry only their local uri, and an empty selection never reaches
                // result.
                result(it, list.map { UploadedItem("", uri = it.uri) })
            }
        }
    )
    // A null camera uri, such as a cancelled capture, is ignored rather than reported as an empty
    // list.
    val selectPhotoFromCameraClick = takePhotoFromCameraClick(optionsProvider = {
        PhotoLibraryOptions(
            toPhotoLibraryScene(it),
            toPhotoLibrarySubscenes(it),
            MediaType.PHOTO,
            getMinCount(it),
            getMaxCount(it),
            block = PhotoMediaBlock(),
        )
    }, media = { uploadType, uri ->
        uri?.let {
            result(uploadType, listOf(UploadedItem("", uri = it)))
        }
    })
    val selectPhotoFromLibraryClick = selectPhotoFromLibraryCLick(
        bundleProvider = {
            PhotoLibraryOnlineActivity.getBundle(
                PhotoLibraryOptions(
                    toPhotoLibraryScene(it),
                    toPhotoLibrarySubscenes(it),
                    MediaType.PHOTO,
                    getMinCount(it),
                    getMaxCount(it),
                )
            )
        },
        selectMedias = { it: UploadType, list: List<Resource> ->
            if (list.isNotEmpty()) {
                // Library picks are existing resources converted through toUploadedItem instead of
                // being wrapped by uri.
                result(it, list.map { it.toUploadedItem() })
            }
        }
    )
    // Video picking reuses the device picker, fixed at exactly one item with the VIDEO scene and
    // block.
    val selectVideoFromDeviceClick = selectMediaFromDeviceClick(
        bundleProvider = {
            PhotoLibraryDeviceActivity.getBundle(
                PhotoLibraryOptions(
                    toPhotoLibraryScene(UploadType.VIDEO),
                    mediaType = MediaType.VIDEO,
                    minCount = 1,
                    maxCount = 1,
                    block = VideoMediaBlock()
                )
            )
        },
        selectMedias = { _: UploadType, list: List<DeviceResource> ->
            if (list.isNotEmpty()) {
                // Only the first selected video is opened in the upload page
                Router.open(
                    "upload/video",
                    VideoUploadActivity.getBundle(list.first().uri)
                )
            }
        }
    )
    // type is left null here, so UploadActionActivity receives no preset upload type.
    return baseUploadClick(
        selectPhotoFromDeviceClick = selectPhotoFromDeviceClick,
        selectPhotoFromCameraClick = selectPhotoFromCameraClick,
        selectPhotoFromLibraryCLick = selectPhotoFromLibraryClick,
        selectVideoClick = {
            selectVideoFromDeviceClick(UploadType.VIDEO)
        }
    )
}
