/*
 * bind replaces the items and notifies the pager; getItemPosition answering POSITION_NONE makes it
 * drop and rebuild every page already shown. Each page is a fresh ImageView added in
 * instantiateItem and removed in destroyItem.
 */
package com.velsavik.viewer.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.user.AdvertiseItem
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper

/**
 * The endless advertising carousel of the profile hub: a page count of Int.MAX_VALUE over the
 * bound items, each page showing item (position % size) and opening its link when tapped.
 */
class AdvertisePagerAdapter : PagerAdapter() {

    private val items = mutableListOf<AdvertiseItem>()

    fun bind(list: List<AdvertiseItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Zero pages while empty, so the modulo in instantiateItem never divides by zero.
     */
    override fun getCount(): Int = if (items.isEmpty()) 0 else Int.MAX_VALUE

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 3 items, position 7 shows item 1.
        val item = items[position % items.size]
        val imageView = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // A null url loads nothing and leaves the page empty.
        item.url?.let { PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(it), imageView, R.color.pxGrey) }
        imageView.setOnClickListener {
            // A null or empty link makes the tap do nothing.
            if (!item.linkUrl.isNullOrEmpty()) {
                HyperLinkSkipAcitivityHelper.openActivity(it.context, item.linkUrl,
                    HyperLinkSkipAcitivityHelper.LINK_TYPE_WEBVIEW)
            }
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // Lets notifyDataSetChanged rebuild the pages already shown.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
