/*
 * Shows one task as a card with its title, a state icon and label, joined and qualified counts, up
 * to three preview images, and a mark for selected tasks. The layout is inflated once in init, and
 * bind fills the views from the given DataItem each time it is called. Every view is set in every
 * branch of bind, so binding another task replaces all of the previous task's content.
 */
package com.velsavik.viewer.task

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.kotlinextend.gone
import com.velsavik.sdk.kotlinextend.visible
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView

class DiscoverTaskCardView(context: Context) : RelativeLayout(context), BindableView {

    init {
        // Inflates into this RelativeLayout, so findViewById in bind searches the inflated
        // children.
        View.inflate(context, R.layout.discover_task_item_view, this)
    }

    @SuppressLint("StringFormatMatches", "StringFormatInvalid")
    override fun bind(dataItem: DataItem) {
        // The cast throws ClassCastException if any other DataItem type is passed.
        val task = dataItem as Task
        findViewById<TextView>(R.id.tv_title).text =
                if (task.title.isBlank()) "" else task.title
        // States other than 1 and 2 get the grey icon with both labels hidden.
        when (task.state) {
            //进行中
            1 -> {
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_normal)
                findViewById<TextView>(R.id.tv_ongoing).visible()
                findViewById<TextView>(R.id.tv_ended).gone()
            }
            2 -> {  // 结束
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_grey)
                findViewById<TextView>(R.id.tv_ongoing).gone()
                findViewById<TextView>(R.id.tv_ended).visible()
            }
            else -> {
                findViewById<View>(R.id.view_icon).setBackgroundResource(R.drawable.bg_btn_round_grey)
                findViewById<TextView>(R.id.tv_ongoing).gone()
                findViewById<TextView>(R.id.tv_ended).gone()
            }
        }
        // The resource strings act as format patterns filled with the counts. For example, a
        // photoCount of 12 is inserted into the joined text.
        findViewById<TextView>(R.id.tv_join).text =
                String.format(context.getString(R.string.works_joined), task.photoCount)
        findViewById<TextView>(R.id.tv_qualified).text =
                String.format(context.getString(R.string.works_qualified), task.qualifiedPhotoCount)
        // Image slot n shows the nth URL only when the list has at least n entries, and otherwise
        // a solid colour resource. A list of two URLs fills slots 1 and 2 and blanks slot 3.
        if (task.inspiredUrls.isNullOrEmpty().not()) {
            PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(task.inspiredUrls!![0]), findViewById(R.id.iv_image1), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image1).setImageResource(R.color.pxBlackAlphaAll)
        }

        // The null-safe size check makes the !! below hold, because a size greater than 1 implies
        // a non-null list.
        if ((task.inspiredUrls?.size ?: 0) > 1) {
            PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(task.inspiredUrls!![1]), findViewById(R.id.iv_image2), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image2).setImageResource(R.color.pxBlackAlphaAll)
        }
        if ((task.inspiredUrls?.size ?: 0) > 2) {
            PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(task.inspiredUrls!![2]), findViewById(R.id.iv_image3), R.color.pxGrey)
        } else {
            findViewById<RoundedImageView>(R.id.iv_image3).setImageResource(R.color.pxBlackAlphaAll)
        }

        // isSelected drives the qualified mark, and GONE also frees its space in the layout.
        findViewById<ImageView>(R.id.iv_qualified).visibility = if (task.isSelected) View.VISIBLE else View.GONE

    }
}
