/*
 * Shows one step in a row of medal images, loading the picture at P4 size and showing the arrow
 * after it unless the caller marks it as the last with isEnd.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.utils.ImgUrlUtil

class MedalRiseView constructor(
    context: Context,
) : LinearLayoutCompat(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_medal_rise, this)
    }

    fun bind(url: String?, isEnd: Boolean) {
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(url), findViewById<ImageView>(R.id.medal_image_view))
        findViewById<ImageView>(R.id.move_to_image_view).visibility = if (!isEnd) View.VISIBLE else View.GONE
    }
}
