/*
 * Handles a like-related response for a footer. On status "200" it sets the user's like state to
 * false, lowers the like count by one, and updates the like button and count text directly.
 * Otherwise it toasts the server message.
 */
package com.velsavik.viewer.homefeed.view

import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.ToastUtil

class FeedFooterViewLikeResult(private val footerView: FeedFooterView) :
    (ResponseResult) -> Unit {
    override fun invoke(it: ResponseResult) {
        if ("200" == it.status) {
            with(footerView.resource) {
                userLikerState = false
                pictureLikeedCount -= 1
            }
            // Only these two views are refreshed, without rebinding the whole footer.
            val likeImageButton = footerView.findViewById<ImageView>(R.id.like_image_button)
            likeImageButton.isSelected = footerView.resource.userLikerState

            val likeCountTextView = footerView.findViewById<TextView>(R.id.like_count_text_view)
            likeCountTextView.text =
                DecimalFormatUtil.getSimpleNumberString(footerView.resource.pictureLikeedCount.toLong())
        } else {
            ToastUtil.toast(it.message)
        }
    }

}
