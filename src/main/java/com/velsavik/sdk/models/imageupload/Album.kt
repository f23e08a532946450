/*
 * Holds a named folder of media files, with its path and an optional cover file.
 */
package com.velsavik.sdk.models.imageupload

import java.util.ArrayList

data class Album(
    var name: String? = null,
    var path: String? = null,
    var cover: MediaFile? = null,
    var mediaFiles: ArrayList<MediaFile>? = null
) {

}
