/*
 * Holds one immutable UI state snapshot: the licensing photo, release items, reupload progress and
 * file details, plus submit and leave-dialog flags.
 */
package com.app.mobile.pages.resources.licensing.status

import android.net.Uri
import com.app.mobile.pages.resources.upload.licensing.ReleaseItem
import com.app.mobile.services.models.LicensingPhoto

/**
 * Defaults give the start state: loading true, all else empty, null, zero or false.
 */
data class LicensingStatusUiState(
    val loading: Boolean = true,
    val licensing: LicensingPhoto? = null,
    val releases: List<ReleaseItem> = emptyList(),
    val pendingRemoveLocalId: String? = null,
    val reuploading: Boolean = false,
    val reuploadProgress: Float = 0f,
    val submitting: Boolean = false,
    val reuploadedFile: ReuploadedFile? = null,
    val reuploadedUri: Uri? = null,
    val lowResSize: Pair<Int, Int>? = null,
    val dirty: Boolean = false,
    val showLeaveDialog: Boolean = false,
    val submitted: Boolean = false,
)
