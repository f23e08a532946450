/*
 * Handles a resource-detail response. On status "200" it checks write permission on the current
 * activity and then downloads the returned data. Any other status shows the server message as a
 * toast.
 */
package com.velsavik.viewer.homefeed.view

import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.sdk.download.PhotoDownload
import com.velsavik.sdk.models.ResponseJsonResult
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.ToastUtil

object FeedFooterViewDownloadResult : ((ResponseJsonResult<ResourceDetail>) -> Unit) {
    override fun invoke(it: ResponseJsonResult<ResourceDetail>) {
        // The status is compared as a string, so a null status goes to the toast branch.
        if ("200" == it.status) {
            ActivityStackManager.instance.currentActivity?.apply {
                PxPermissions.checkWritePermissions(this) {
                    PhotoDownload.newInstance(this).download(it.data)
                }
            }
        } else {
            ToastUtil.toast(it.message)
        }
    }

}
