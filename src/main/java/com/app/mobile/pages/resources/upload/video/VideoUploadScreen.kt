/*
 * The two screens a video flow can show: Progress and Edit.
 */
package com.app.mobile.pages.resources.upload.video

enum class VideoUploadScreen {
    Progress,
    Edit,
}
