/*
 * Supplies the guide pages. Each page inflates item_guide and fills it from parallel image and
 * text resource arrays indexed by position. The inflated view itself is returned as the page key,
 * so destroyItem and isViewFromObject compare against that same view.
 */
package com.ixnoto.viewer.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.velsavik.core.app.utils.MeasUtils

class GuideAdapter : PagerAdapter() {

    private val imageIds = intArrayOf(R.mipmap.bg_guide1, R.mipmap.bg_guide2, R.mipmap.bg_guide3)
    /**
     * This array is read at the same index as imageIds, so it must have at least as many entries.
     */
    private val textIds = intArrayOf(R.string.guide_desc1, R.string.guide_desc2, R.string.guide_desc3)

    override fun getCount(): Int {
        // The page count comes from imageIds alone.
        return imageIds.size
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = LayoutInflater.from(container.context).inflate(R.layout.item_guide, null)

        val guideImage = view.findViewById<ImageView>(R.id.guide_image_view)
        guideImage.setImageResource(imageIds[position])

        val shadowImage = view.findViewById<View>(R.id.shadow_logo_image_view)
        // Only the first page shows the shadow logo and a 16 dp text shadow. Later pages hide the
        // logo and use a zero shadow radius.
        shadowImage.visibility = if (position == 0) View.VISIBLE else View.GONE

        val guideText = view.findViewById<TextView>(R.id.guide_desc)
        guideText.text = container.context.resources.getString(textIds[position])
        guideText.setShadowLayer(if (position == 0) MeasUtils.dpToPx(16f).toFloat() else MeasUtils.dpToPx(0f).toFloat(), 0f, 0f, ContextCompat.getColor(container.context, R.color.pxBlack))

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Returns true only for the exact view that instantiateItem returned.
        return view === obj
    }

}
