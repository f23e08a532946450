/*
 * Fixed string tags for finding the close control and the zoomable image in UI tests.
 */
package com.app.mobile.common.viewer

internal object PhotoLibraryOnlineViewerTestTags {
    const val CLOSE: String = "photo_library_online_viewer_close"
    const val ZOOMABLE_IMAGE: String = "photo_library_online_viewer_zoomable_image"
}
