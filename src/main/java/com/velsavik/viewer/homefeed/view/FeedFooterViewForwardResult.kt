/*
 * Handles a share-related response for a footer. On status "200" it clears the user's share flag,
 * lowers the shared count by one and rebinds the footer. Otherwise it toasts the message.
 */
package com.velsavik.viewer.homefeed.view

import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.utils.ToastUtil

class FeedFooterViewForwardResult(private val footerView: FeedFooterView) :
    (ResponseResult) -> Unit {
    override fun invoke(it: ResponseResult) {
        if ("200" == it.status) {
            footerView.resource.userPictureShareState = false
            with(footerView.resource) {
                userPictureShareedCount -= 1
            }

            // Rebinding redraws the footer from the resource that was just changed.
            footerView.bind(footerView.resource)
        } else {
            ToastUtil.toast(it.message)
        }
    }
}
