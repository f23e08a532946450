/*
 * Tracks one download's bytes, state and file path, using its URL as the item id.
 */
package com.velsavik.sdk.download

import com.velsavik.core.jackie.DataItem

class DownloadState(val url: String? = null) : DataItem {

    var contentLength: Long = 0
    var bytesTransferred: Long = 0
    var state: STATE = STATE.DOWNLOADING
    var filePath: String? = null

    /**
     * An unknown (zero) length reports 100; 512 of 2048 bytes gives 25.
     */
    fun getProgress(): Int {
        return if (contentLength != 0L) {
            (1f * bytesTransferred / contentLength * 100).toInt()
        } else {
            100
        }
    }

    override fun getId(): String? {
        return url
    }

    enum class STATE {
        FAILED, COMPLETED, DOWNLOADING
    }
}
