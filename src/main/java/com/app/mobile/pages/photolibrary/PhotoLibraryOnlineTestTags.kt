/*
 * Holds the tag strings for the screen: fixed tags for its group, video and preview elements, and
 * builders that give each grid item, checkbox or group photo its own tag.
 */
package com.app.mobile.pages.photolibrary

object PhotoLibraryOnlineTestTags {
    const val GROUP_PAGE = "photo_library_online_group_page"
    const val GROUP_LIST = "photo_library_online_group_list"
    const val GROUP_RETRY = "photo_library_online_group_retry"
    const val GROUP_LOADING = "photo_library_online_group_loading"
    const val GROUP_FAILURE = "photo_library_online_group_failure"
    const val VIDEO_PAGE = "photo_library_online_video_page"
    const val VIDEO_PLAYER = "photo_library_online_video_player"
    const val PREVIEW = "photo_library_online_preview"
    const val PREVIEW_CHECKBOX = "photo_library_online_preview_checkbox"

    /**
     * The key goes after a colon, so gridItem("p1") yields "photo_library_online_grid_item:p1",
     * and different keys give different tags.
     */
    fun gridItem(photoKey: String) = "photo_library_online_grid_item:$photoKey"

    fun gridCheckbox(photoKey: String) = "photo_library_online_grid_checkbox:$photoKey"

    fun groupPhoto(photoId: String) = "photo_library_online_group_photo:$photoId"
}
