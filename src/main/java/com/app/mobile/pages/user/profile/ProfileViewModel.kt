/*
 * Holds upload outcomes for the profile screen. setUploadResult routes a finished upload by its
 * type, either into the photo count state or into a one-shot group-success event. The count is a
 * StateFlow, so collectors see the latest value and setting an equal value is not delivered again.
 * The group event is a SharedFlow with no replay, so only collectors active at the moment of
 * emission receive it.
 */
package com.app.mobile.pages.user.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.UploadActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProfileViewModel : ViewModel() {
    private val _uploadedPhotoCount = MutableStateFlow(0)
    val uploadedPhotoCount: StateFlow<Int> = _uploadedPhotoCount.asStateFlow()
    private val _uploadedPhotoGroupSuccess = MutableSharedFlow<Unit>()
    val uploadedPhotoGroupSuccess: SharedFlow<Unit> = _uploadedPhotoGroupSuccess.asSharedFlow()

    fun setUploadedPhotoCount(count: Int) {
        _uploadedPhotoCount.value = count
    }

    fun clearUploadedPhotoCount() {
        _uploadedPhotoCount.value = 0
    }

    fun setUploadResult(uploadResult: UploadActivity.UploadResult) {
        when (uploadResult.uploadType) {
            UploadType.PHOTO -> {
                // 设置上传的照片数
                if (!uploadResult.photos.isNullOrEmpty()) {
                    // A null or empty photo list leaves the previous count in place rather than
                    // resetting it to zero.
                    setUploadedPhotoCount(uploadResult.photos.size)
                }
            }

            UploadType.PHOTO_GROUP -> {
                //手动触发广播
                viewModelScope.launch {
                    _uploadedPhotoGroupSuccess.emit(Unit)
                }
            }

            else -> return
        }
    }
}
