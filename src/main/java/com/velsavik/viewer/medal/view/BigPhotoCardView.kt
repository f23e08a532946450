/*
 * Shows a resource as a full-width, wrap-height photo card with a small label icon chosen from the
 * resource type. The BindableView bind forwards to the two-argument bind with no callback, and the
 * two-argument bind can also be called directly to learn when the photo finishes loading.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.Resource.ResourceType

class BigPhotoCardView(context: Context) : FrameLayout(context), BindableView {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_big_photo, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(dataItem: DataItem) {
        bind(dataItem, null)
    }

    fun bind(dataItem: DataItem, imageLoadCallBack: ImageLoader.OnImageLoadFinished? = null) {
        // The cast throws ClassCastException for any DataItem that is not a Resource, so this view
        // may only be bound to resources.
        val resource = dataItem as Resource
        val type = ResourceType.Companion.valueOf(resource.resourceType)
        // Types other than the four listed map to 0, and an ImageView given resource id 0 shows no
        // drawable, so those cards have no label icon.
        val labelId = when (type) {
            ResourceType.GALLERY -> R.mipmap.icon_feed_set
            ResourceType.GROUP_PHOTO -> R.mipmap.icon_feed_group_photo
            ResourceType.VIDEO -> R.mipmap.icon_feed_video
            ResourceType.GRAPHIC -> R.mipmap.icon_feed_graphic
            else -> 0
        }
        findViewById<ImageView>(R.id.label_image_view).setImageResource(labelId)
        // Loads the p4 URL with the pxGrey colour and the caller's callback; the URL is null when
        // the resource has no url.
        PxImageLoader.getSharedInstance().loadWithCallback(resource.url?.p4, findViewById(R.id.photo_image_view), R.color.pxGrey, imageLoadCallBack)
    }

}
