/*
 * Shows the media of one chosen album under a header with a back action. Each input is a lambda,
 * so the page reads the album, media, selection and repeated URIs through these providers rather
 * than taking fixed values. The grid itself, and how taps and previews are handled, is left to
 * MediaPage, which this page only configures.
 */
package com.app.mobile.pages.photolibrary

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.app.mobile.common.gridColumns
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.services.models.DeviceResource

@Composable
fun AlbumMediaPage(
    selectAlbum: () -> Album?,
    medias: () -> List<DeviceResource>,
    previewClick: (Int, List<DeviceResource>) -> Unit,
    selectMedias: () -> List<DeviceResource>,
    repeatUris: () -> List<Uri>,
    backClick: () -> Unit,
    selectMediaClick: (DeviceResource) -> Unit,
) {
    MobileScaffold(
        topBar = { Head(text = selectAlbum()?.buckedName ?: "", onClick = { backClick() })},
        content = {
            val columns = gridColumns(3, 0.dp, 1.dp)
            MediaPage(columns = columns, medias = medias, selectMedias = selectMedias, selectedUris = repeatUris, previewClick = previewClick, selectMediaClick = selectMediaClick)
        }
    )
}
