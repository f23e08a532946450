/*
 * Builds a remembered click handler that opens the online photo library picker for an UploadType
 * and passes the returned Resource list to selectMedias. The type is saved before launching, so
 * the result callback knows which upload it belongs to even after activity recreation. Unlike the
 * device picker, this handler has no login or permission step and ignores cancellation.
 */
package com.app.mobile.common.upload

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.app.mobile.Router
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.services.models.Resource
import com.app.mobile.services.utils.DoubleCheckRun

@Composable
fun selectPhotoFromLibraryCLick(
    bundleProvider: (type: UploadType) -> Bundle,
    selectMedias: (type: UploadType, selects: List<Resource>) -> Unit,
): (UploadType) -> Unit {
    val selectedType = rememberSaveable { mutableStateOf<UploadType?>(null) }
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            remember(selectMedias, selectedType) {
                { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Only RESULT_OK is handled, and a null parse result is passed on as an
                        // empty list.
                        val selects = PhotoLibraryOnlineActivity.parseResult(result.data) ?: emptyList()
                        selectMedias(selectedType.value ?: UploadType.PHOTO, selects)
                    }
                }
            },
        )
    return remember(selectedType, launcher, bundleProvider) {
        { type: UploadType ->
            DoubleCheckRun.run {
                selectedType.value = type
                val bundle = bundleProvider(selectedType.value ?: UploadType.PHOTO_GROUP)
                Router.open("photo/library/select", bundle, launcher)
            }
        }
    }
}
