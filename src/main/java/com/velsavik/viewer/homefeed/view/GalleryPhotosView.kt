/*
 * Shows a resource's photos in one of several grid layouts, choosing the layout from how many
 * photos are landscape. The companion's getStyle builds the photo list: the cover photo first,
 * then up to three other photos picked at random, reordered so that a landscape or portrait photo
 * leads. It stores that list and the chosen style on the resource. setStyle then inflates the
 * layout for that style and gathers its image slots, and bind loads each stored photo into the
 * slot with the same index. So getStyle must run before bind, and showCornerRadius must be set
 * before setStyle.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.SinglePhoto
import com.velsavik.sdk.utils.ImgUrlUtil
import com.itheima.roundedimageview.RoundedImageView
import java.util.Collections

class GalleryPhotosView : ConstraintLayout, BindableView {

    /**
     * Eight dp converted to pixels. It is the only radius used for rounded corners.
     */
    private val radius = 8.getDp().toFloat()

    /**
     * Slots in the order first, second, third, fourth. A slot is null when the inflated layout has
     * no view with that id, so list index i always pairs with photo i in bind.
     */
    private val imageViews: MutableList<RoundedImageView?> = mutableListOf()

    /**
     * Read only inside setStyle, so changing it later has no effect on views that are already
     * inflated.
     */
    var showCornerRadius = false

    enum class STYLE(val viewType: Int) {
        ZERO(100), ONE(101), TWO_HORIZONTAL(102), TWO_VERTICAL(103), ONE_HORIZONTAL_TWO_VERTICAL(104),
        ONE_VERTICAL_TWO_HORIZONTAL(105), ONE_HORIZONTAL_ONE_VERTICAL(106),
        FOUR_SAME_PHOTOS(107), FOUR_MIX_PHOTOS(108);

        companion object {
            /**
             * Maps a stored view type back to its style; an unknown number falls back to ZERO.
             */
            fun getViewType(viewType: Int) = values().firstOrNull { it.viewType == viewType } ?: ZERO
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every call adds four more entries to imageViews, so the slot indexes bind relies on hold
     * only for the first call on a view.
     */
    fun setStyle(style: STYLE) {
        val layoutId = when (style) {
            STYLE.FOUR_SAME_PHOTOS -> R.layout.view_galley_four_same_photos
            STYLE.FOUR_MIX_PHOTOS -> R.layout.view_galley_four_mix_photos
            STYLE.ONE_HORIZONTAL_TWO_VERTICAL -> R.layout.view_galley_one_horizontal_two_vertical
            STYLE.ONE_VERTICAL_TWO_HORIZONTAL -> R.layout.view_galley_one_vertical_two_horizontal
            STYLE.ONE_HORIZONTAL_ONE_VERTICAL -> R.layout.view_galley_one_horizontal_one_vertical
            STYLE.TWO_HORIZONTAL -> R.layout.view_galley_two_horizontal
            STYLE.TWO_VERTICAL -> R.layout.view_galley_two_vertical
            STYLE.ONE -> R.layout.view_galley_one_photo
            else -> R.layout.view_galley_zero_photo
        }
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups below search its own children.
        val view = View.inflate(context, layoutId, this)

        // The outer also runs even when findViewById returns null, so a null is still added and
        // the slots after it keep their indexes. The arguments to setCornerRadius are top-left,
        // top-right, bottom-left and bottom-right.
        view.findViewById<RoundedImageView>(R.id.iv_first)?.also {
            if (showCornerRadius) {
                when (style) {
                    //左上角和右上角
                    STYLE.ONE_HORIZONTAL_TWO_VERTICAL, STYLE.TWO_HORIZONTAL -> { it.setCornerRadius(radius, radius, 0f, 0f) }
                    //左上角和左下角
                    STYLE.ONE_VERTICAL_TWO_HORIZONTAL, STYLE.ONE_HORIZONTAL_ONE_VERTICAL, STYLE.TWO_VERTICAL -> { it.setCornerRadius(radius, 0f, radius, 0f) }
                    //左上角的圆角
                    else -> { it.setCornerRadius(radius, 0f, 0f, 0f) }
                }
            }
        }.also { imageViews.add(it) }

        view.findViewById<RoundedImageView>(R.id.iv_second)?.also {
            if (showCornerRadius) {
                when (style) {
                    //左下角
                    STYLE.ONE_HORIZONTAL_TWO_VERTICAL -> { it.setCornerRadius(0f, 0f, radius, 0f) }
                    //右上角和右下角
                    STYLE.ONE_HORIZONTAL_ONE_VERTICAL, STYLE.TWO_VERTICAL -> { it.setCornerRadius(0f, radius, 0f, radius) }
                    //左下角和右下角
                    STYLE.TWO_HORIZONTAL -> { it.setCornerRadius(0f, 0f, radius, radius) }
                    //右上角圆角
                    else -> { it.setCornerRadius(0f, radius, 0f, 0f) }
                }
            }
        }.also { imageViews.add(it) }

        view.findViewById<RoundedImageView>(R.id.iv_third)?.also {
            if (showCornerRadius) {
                when (style) {
                    //右下角
                    STYLE.ONE_HORIZONTAL_TWO_VERTICAL, STYLE.ONE_VERTICAL_TWO_HORIZONTAL -> { it.setCornerRadius(0f, 0f, 0f, radius) }
                    //左下角圆角
                    else -> { it.setCornerRadius(0f, 0f, radius, 0f) }
                }
            }
        }.also { imageViews.add(it) }

        // Only four-photo layouts have a fourth slot; when present, only its bottom-right corner
        // is rounded.
        imageViews.add(view.findViewById<RoundedImageView>(R.id.iv_fourth)?.apply { if (showCornerRadius) {
            setCornerRadius(0f, 0f, 0f, radius) } })
    }

    /**
     * Expects a Resource whose showPhotos was set by getStyle. getStyle keeps that list at four
     * photos or fewer, matching the four slots. A null or empty list loads nothing.
     */
    override fun bind(dataItem: DataItem?) {
        (dataItem as Resource).showPhotos?.let { photos ->
            if (photos.isNullOrEmpty()) return@let
            val size = photos.size
            for (index in 0 until size) {
                imageViews[index]?.let { PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(photos[index]?.url), it, R.color.pxVeryDarkGrey) }
            }
        }
    }

    companion object {

        /**
         * 获取需要显示照片展示的 style
         */
        fun getStyle(resource: Resource): STYLE {
            val photos: MutableList<SinglePhoto> = mutableListOf()
            //put the cover photo first and remove it from the other photos
            if (resource.url != null && resource.url?.baseUrl != null) {
                val photo = SinglePhoto()
                photo.url = resource.url
                photo.width = resource.width
                photo.height = resource.height
                photos.add(photo)
                val exhibitionPhotos = mutableListOf<SinglePhoto>()
                //photos 可能为 null
                resource.photos?.filterNot { it.url?.baseUrl == photo.url?.baseUrl }?.forEach {
                    exhibitionPhotos.add(it)
                }
                if (exhibitionPhotos.isNotEmpty()) {
                    // With fewer than three other photos, all of them are kept in their order.
                    // Otherwise three distinct ones are chosen at random, so the list holds one to
                    // four photos.
                    photos.addAll(exhibitionPhotos.getRandomList(3))
                }

                val style: STYLE = when (photos.count()) {
                    0 -> { STYLE.ZERO }
                    1 -> { STYLE.ONE }
                    2 -> {
                        // Landscape means strictly wider than tall, so a square photo counts as
                        // portrait.
                        val wither_one = photos[0].width > photos[0].height
                        val wither_two = photos[1].width > photos[1].height

                        when (getWitherCount(wither_one, wither_two)) {
                            0 -> { STYLE.TWO_VERTICAL }
                            1 -> {
                                if (wither_one) { STYLE.ONE_HORIZONTAL_ONE_VERTICAL }
                                else {
                                    // Puts the landscape photo first. For example, a portrait
                                    // cover and a landscape photo become landscape, portrait.
                                    photos.reverse()
                                    STYLE.ONE_HORIZONTAL_ONE_VERTICAL }
                            }
                            2 -> { STYLE.TWO_HORIZONTAL }
                            else -> { STYLE.ZERO }
                        }
                    }
                    3 -> {
                        val wither_first = photos[0].width > photos[0].height
                        val wither_second = photos[1].width > photos[1].height
                        val wither_third = photos[2].width > photos[2].height

                        // With exactly one landscape photo, it moves to the front. With exactly
                        // two, the single portrait photo moves to the front. For example, flags
                        // false, true, false give count 1 and position 1, so photos 0 and 1 swap.
                        when (getWitherCount(wither_first, wither_second, wither_third)) {
                            0 -> { STYLE.ONE_VERTICAL_TWO_HORIZONTAL }
                            1 -> {
                                val position = findFirstWitherPos(wither_first, wither_second, wither_third)
                                if (position != 0) {
                                    // The swap can move the cover photo out of first place.
                                    Collections.swap(photos, position, 0)
                                }
                                STYLE.ONE_HORIZONTAL_TWO_VERTICAL
                            }
                            2 -> {
                                val position = findFirstHigherPos(wither_first, wither_second, wither_third)
                                if (position != 0) {
                                    Collections.swap(photos, position, 0)
                                }
                                STYLE.ONE_VERTICAL_TWO_HORIZONTAL
                            }
                            3 -> { STYLE.ONE_HORIZONTAL_TWO_VERTICAL }
                            else -> { STYLE.ZERO }
                        }
                    }
                    4 -> {
                        val wither_first = photos[0].width > photos[0].height
                        val wither_second = photos[1].width > photos[1].height
                        val wither_third = photos[2].width > photos[2].height
                        val wither_fourth = photos[3].width > photos[3].height

                        val count = getWitherCount(wither_first, wither_second, wither_third, wither_fourth)
                        // When all four photos share one orientation, the evenly sized layout is
                        // used. For one to three landscape photos, the first landscape photo is
                        // moved to the front.
                        if (count == 0 || count == 4) { STYLE.FOUR_SAME_PHOTOS }
                        else {
                            val position = findFirstWitherPos(wither_first, wither_second, wither_third, wither_fourth)
                            if (position != 0) {
                                Collections.swap(photos, position, 0)
                            }
                            STYLE.FOUR_MIX_PHOTOS
                        }
                    }
                    else -> { STYLE.ZERO }
                }
                // bind reads showPhotos; resource.style keeps the choice alongside it.
                resource.showPhotos = photos
                resource.style = style
                return style
            }
            return STYLE.ZERO
        }

        /**
         * Counts the true flags, e.g. true, false, true gives 2.
         */
        private fun getWitherCount(vararg theWither: Boolean): Int {
            var count = 0
            theWither.forEach {
                if (it) { count += 1 }
            }
            return count
        }

        /**
         * Returns the index of the first true flag, or -1 when there is none. Callers call it only
         * when at least one flag is true.
         */
        private fun findFirstWitherPos(vararg theWither: Boolean): Int {
            theWither.forEachIndexed { index, b ->
                if (b) return index
            }
            return -1
        }

        /**
         * Returns the index of the first false flag. It is called only when two of three flags are
         * true, so exactly one is false.
         */
        private fun findFirstHigherPos(vararg theWither: Boolean): Int {
            theWither.forEachIndexed { index, b ->
                if (!b) return index
            }
            return -1
        }

        /**
         * Draws random indexes and retries any already taken, until n distinct indexes are picked.
         * The loop ends because the list size is at least n at that point. Results come out in
         * draw order.
         */
        private fun <T> List<T>.getRandomList(n: Int): List<T> {
            val hashSet = HashSet<Int>()
            val result: MutableList<T> = mutableListOf()
            if (size < n) return this
            while (hashSet.size<n) {
                // Math.random returns a value from 0 up to but not including 1, so the index stays
                // between 0 and size minus 1.
                val ran = (Math.random() * size).toInt()
                if (!hashSet.contains(ran)) {
                    hashSet.add(ran)
                    result.add(get(ran))
                }
            }
            return result
        }
    }
}
