/*
 * Shows the cover of a resource and, when one exists, one other randomly chosen photo of it side
 * by side in one row. bind builds the list of photos to show, bindPhotos picks each cell's width
 * and which photo goes in which cell from the photos' orientation, and loadPhoto sizes the cell
 * and starts the image load. The paddings and the screen width are read when the view is built, so
 * the margins and contentWidth keep those values.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.SinglePhoto
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.sdk.utils.ImgUrlUtil

class GraphicPhotosView(context: Context, attributeSet: AttributeSet? = null): LinearLayoutCompat(context, attributeSet) {

	var imagePadding = 4.dp
	var contentPadding = 16.dp
	/**
	 * Computed once at construction, so later changes to contentPadding or imagePadding do not
	 * change it.
	 */
	private var contentWidth = context.resources.displayMetrics.widthPixels - contentPadding * 2
	/**
	 * Share of contentWidth given to the narrower left cell when one photo is landscape and the
	 * other is not.
	 */
	var firstImageRatio = 0.3628049f
	var contentRatio = 0.49390244f
	var placeHolder = R.color.pxVeryDarkGrey

	private var firstImageView = AppCompatImageView(context).apply {
		scaleType = ImageView.ScaleType.CENTER_CROP
		layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
			marginStart = contentPadding
		}
	}
	private var secondImageView = AppCompatImageView(context).apply {
		scaleType = ImageView.ScaleType.CENTER_CROP
		layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
			marginStart = imagePadding
		}
	}

	init {
		addView(firstImageView)
		addView(secondImageView)
	}

	fun bind(resource: Resource) {
		val photos = arrayListOf<SinglePhoto>()

		photos.add(SinglePhoto().apply {
			url = resource.url
			width = resource.width
			height = resource.height
		})
		// Pick one random photo of the resource that differs from the cover
		val otherPhotos = resource.photos?.filter {
			// Drops photos whose base URL matches the cover's and keeps only those whose type is
			// "photo", null or empty.
			it.url?.baseUrl != photos[0].url?.baseUrl && (it.type == "photo" || TextUtils.isEmpty(it.type))
		}.orEmpty()
		if (otherPhotos.isNotEmpty()) {
			photos.add(otherPhotos.random())
		}
		bindPhotos(photos)

	}

	private fun bindPhotos(showPhotos: ArrayList<SinglePhoto>) {
		// Cannot happen when called from bind, which always adds the cover first.
		if (showPhotos.isEmpty()) return
		if (showPhotos.size == 1) {
			loadPhoto(contentWidth, showPhotos[0].url, firstImageView)
			// With only the cover, the second cell gets zero width and a null URL so nothing from
			// an earlier bind stays visible.
			loadPhoto(0, null, secondImageView)
		} else {
			// A photo counts as horizontal only when strictly wider than tall, so a square photo
			// goes with portrait ones.
			val firstImageHorizontal = showPhotos[0].width > showPhotos[0].height
			val secondImageHorizontal = showPhotos[1].width > showPhotos[1].height
			if ((firstImageHorizontal && secondImageHorizontal) || (!firstImageHorizontal && !secondImageHorizontal)) {
				// Same orientation: equal halves, e.g. contentWidth 1000 and imagePadding 12 give
				// 494 px each.
				val imageWidth = (contentWidth - imagePadding) / 2
				loadPhoto(imageWidth, showPhotos[0].url, firstImageView)
				loadPhoto(imageWidth, showPhotos[1].url, secondImageView)
			} else {
				// Mixed orientation, e.g. contentWidth 1000 gives firstWidth 362 and secondWidth
				// 1000 - 362 - 12 = 626.
				val firstWidth = (contentWidth * firstImageRatio).toInt()
				val secondWidth = contentWidth - firstWidth - imagePadding
				// The landscape photo always goes in the wider right cell, so a landscape cover
				// swaps places with the other photo.
				if (firstImageHorizontal) {
					loadPhoto(firstWidth, showPhotos[1].url, firstImageView)
					loadPhoto(secondWidth, showPhotos[0].url, secondImageView)
				} else {
					loadPhoto(firstWidth, showPhotos[0].url, firstImageView)
					loadPhoto(secondWidth, showPhotos[1].url, secondImageView)
				}
			}

		}
	}

	private fun loadPhoto(showWith: Int, url: CoverUrl?, imageView: ImageView) {
		// The existing params object is edited in place, and the height comes from the full screen
		// width rather than contentWidth.
		imageView.layoutParams.also {
			it.width = showWith
			it.height = (context.resources.displayMetrics.widthPixels * contentRatio).toInt()
		}
		PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(url), imageView, placeHolder)
	}
}
