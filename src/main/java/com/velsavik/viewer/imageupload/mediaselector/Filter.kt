/*
 * Declares a yes-or-no test that subclasses apply to each MediaFile.
 */
package com.velsavik.viewer.imageupload.mediaselector

import com.velsavik.sdk.models.imageupload.MediaFile

abstract class Filter {
    abstract fun onFilter(mediaFile: MediaFile): Boolean
}
