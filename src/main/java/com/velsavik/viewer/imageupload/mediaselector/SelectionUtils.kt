/*
 * Returns true as soon as any filter registered on the shared SelectorBuilder matches a media
 * file; with no filters it returns false.
 */
package com.velsavik.viewer.imageupload.mediaselector

import com.velsavik.sdk.models.imageupload.MediaFile
import kotlin.jvm.JvmStatic

class SelectionUtils {
    companion object {
        @JvmStatic
        fun isFiltered(mediaFile: MediaFile): Boolean {
            for (filter in SelectorBuilder.instance.filters) {
                if (filter.onFilter(mediaFile)) {
                    return true
                }
            }
            return false
        }
    }
}
