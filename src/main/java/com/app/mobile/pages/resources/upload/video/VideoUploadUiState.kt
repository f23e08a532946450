/*
 * Holds the state of one video upload screen: the screen and mode shown, the local or remote video
 * source and its size, upload progress and the returned ids, the publish form settings, and busy
 * flags. Being a data class, it is compared by value and can be updated through copy. The only
 * derived value is the display aspect ratio.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.location.LocationData
import kotlin.ranges.coerceIn

/**
 * The defaults describe a fresh upload: Progress screen, Upload mode, status Uploading, progress
 * 0, public privacy and restricted download.
 */
data class VideoUploadUiState(
    val screen: VideoUploadScreen = VideoUploadScreen.Progress,
    val mode: VideoUploadMode = VideoUploadMode.Upload,

    // ── Video source ────────────────────────────────────────────────
    /** Local video Uri */
    val videoUri: Uri? = null,
    /** Remote video URL */
    val remoteVideoUrl: String = "",
    /** Remote cover URL */
    val remoteCoverUrl: String = "",
    val videoWidth: Int = 0,
    val videoHeight: Int = 0,

    // ── Upload progress ─────────────────────────────────────────────
    val uploadStatus: UploadStatus = UploadStatus.Uploading,
    val progress: Float = 0f,
    val draftId: String? = null,
    val videoId: String? = null,

    // ── Form ────────────────────────────────────────────────────────
    /** Local cover image uri. */
    val coverUri: Uri? = null,
    val coverUploadStatus: UploadStatus? = null,
    val privacy: PhotoPrivacy = PhotoPrivacy.PUBLIC,
    val initialPrivacy: PhotoPrivacy? = null,
    val privacyBeforeAigc: PhotoPrivacy? = null,
    val downloadable: PhotoDownloadable = PhotoDownloadable.RESTRICT,
    val aiTrainingOptIn: Boolean = false,
    val isAigc: Boolean = false,
    val taggedAigc: Boolean = false,
    val privateSetByAdmin: Boolean = false,
    val isQuestWinner: Boolean = false,
    val location: LocationData? = null,

    // ── General ─────────────────────────────────────────────────────
    val publishing: Boolean = false,
    val loading: Boolean = false,
) {
    /** Width/height ratio clamped to [0.1, 10]; 16:9 when the dimensions are unknown. */
    val videoAspect: Float
        get() =
            if (videoWidth > 0 && videoHeight > 0) {
                (videoWidth.toFloat() / videoHeight).coerceIn(0.1f, 10f)
            } else {
                // This fallback is used when either dimension is zero or negative. Otherwise
                // 1080x1920 gives 0.5625, while 100x2000 gives 0.05, which is raised to 0.1.
                16f / 9f
            }
}
