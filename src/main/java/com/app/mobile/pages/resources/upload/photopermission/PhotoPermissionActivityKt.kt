/*
 * Shows the privacy and downloadable sections of PhotoPermissionActivity in a scrollable column,
 * backed by local state instead of the real screen. Each selection writes to remembered state,
 * which recomposes both sections with the new values.
 */
package com.app.mobile.pages.resources.upload.photopermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy

@Composable
fun PhotoPermissionPagePreview() {
    // The activity is constructed directly, not launched, and serves only as the receiver for its
    // section composables.
    val activity = PhotoPermissionActivity()

    // Remember keeps each choice across recompositions, starting from PRIVATE and RESTRICT.
    var privacy by remember { mutableStateOf(PhotoPrivacy.PRIVATE) }
    var downloadable by remember { mutableStateOf(PhotoDownloadable.RESTRICT) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With locked false, the privacy section is shown in its unlocked state.
        activity.PrivacySection(
            privacy = privacy,
            onPrivacySelected = { privacy = it },
            locked = false
        )

        // The callback stores the chosen value, so the next recomposition marks it as selected.
        activity.DownloadableSection(
            selectedDownloadable = downloadable,
            onDownloadableSelected = { downloadable = it }
        )
    }
}
