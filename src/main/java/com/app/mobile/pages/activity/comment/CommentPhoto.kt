/*
 * Mutable model for one attached photo: where it comes from, its server registration and how its
 * upload is going. isSuccess, failReason and progress are Compose state, so changes made by the
 * upload callback and by the view model redraw the photo. The fields written from coroutines are
 * marked @Volatile.
 */
package com.app.mobile.pages.activity.comment

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.app.mobile.common.upload.transcode.ImageFormat
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason
import com.app.mobile.services.models.CreateCommentPhotoPayload
import java.io.File

/**
 * Photo attached to a comment, together with its upload state.
 */
class CommentPhoto(
  var photoId: String = "",
  val uri: Uri? = null,
  val url: String = "",
  val isFromPhotoLibrary: Boolean = false,
  @Volatile
  var size: Long = 0L,
  var createCommentPhotoPayload: CreateCommentPhotoPayload? = null,
  var md5: String? = null,
  isSuccess: Boolean = false
) {

  /**
   * The constructor parameter only seeds this state; later reads and writes go through Compose
   * state.
   */
  var isSuccess: Boolean by mutableStateOf(isSuccess)
  private val progressState = mutableFloatStateOf(0f)
  var progress: Float
    get() = progressState.floatValue
    set(value) {
      progressState.floatValue = value
    }

  var failReason: UploadFailureReason? by mutableStateOf(null)

  @Volatile
  var transcodedFile: File? = null

  @Volatile
  var uploadUri: Uri? = null

  @Volatile
  var format: ImageFormat = ImageFormat.JPEG
}
