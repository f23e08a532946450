/*
 * Two modes a video flow can take: Upload and Edit.
 */
package com.app.mobile.pages.resources.upload.video

enum class VideoUploadMode {
    Upload,
    Edit,
}
