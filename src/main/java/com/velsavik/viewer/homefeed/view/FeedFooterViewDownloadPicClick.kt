/*
 * Click handler for downloading a work: on the current foreground activity it checks write
 * permission, then downloads the given resource detail.
 */
package com.velsavik.viewer.homefeed.view

import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.sdk.download.PhotoDownload
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.utils.PxPermissions

//下载作品
object FeedFooterViewDownloadPicClick : ((ResourceDetail) -> Unit) {
    override fun invoke(it: ResourceDetail) {
        // If no activity is current, nothing happens.
        ActivityStackManager.instance.currentActivity?.apply {
            PxPermissions.checkWritePermissions(this) {
                PhotoDownload.newInstance(this).download(it)
            }
        }
    }
}
