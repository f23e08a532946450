/*
 * Square-cropped thumbnail for a Resource that draws status badges over the loaded image. bind
 * stores the resource and starts the image load. onDraw then rebuilds the view's overlay on every
 * draw pass: it first removes every badge, then adds a corner badge for the resource type, an
 * optional dim mask with a centred auditing or transcoding icon, and an optional bottom-right
 * private icon. The three paint helpers differ only in how they compute the drawable bounds from
 * the view size and the icon's intrinsic size.
 */
package com.velsavik.viewer.shared.photos

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ImgUrlUtil

class PhotoImageView(context: Context) : AppCompatImageView(context), BindableView {

    /**
     * onDraw reads this without a check, so bind must run before the view is first drawn.
     */
    private lateinit var resource: Resource
    /**
     * Only the two-argument bind changes this flag. A plain bind keeps whatever value an earlier
     * call set, including on a reused view.
     */
    private var showVideoState = false
    private val graphicIcon =
        ContextCompat.getDrawable(context, R.mipmap.icon_feed_graphic)
    private val groupPhotoIcon =
        ContextCompat.getDrawable(context, R.mipmap.icon_feed_group_photo)
    private val setIcon = ContextCompat.getDrawable(context, R.mipmap.icon_feed_set)
    private val editorIcon = ContextCompat.getDrawable(context, R.mipmap.ic_editor_white)
    private val videoIcon = ContextCompat.getDrawable(context, R.mipmap.icon_feed_video)
    private val privateIcon = ContextCompat.getDrawable(context, R.mipmap.icon_private_eye)
    private val auditingIcon = ContextCompat.getDrawable(context, R.mipmap.icon_auditing)
    private val transcodingIcon = ContextCompat.getDrawable(context, R.mipmap.icon_transcoding)
    /**
     * Fetching a colour resource as a drawable yields a flat colour drawable, which paintMask
     * stretches over the whole view.
     */
    private val mask =
        ContextCompat.getDrawable(context, R.color.translucentBlack12)
    /**
     * When false, private resources are drawn without the bottom-right eye icon.
     */
    var showPrivateIcon = true

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Loads the image derived from resource.url through ImgUrlUtil.getP2 into this view, passing
     * R.color.pxGrey along with it.
     */
    override fun bind(dataItem: DataItem) {
        resource = dataItem as Resource
        PxImageLoader.sharedInstance.load(
            ImgUrlUtil.getP2(
                resource.url
            ), this,
            R.color.pxGrey
        )
    }

    fun bind(dataItem: DataItem, showVideoState: Boolean) {
        this.showVideoState = showVideoState
        bind(dataItem)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The overlay keeps its drawables between draw passes. Every badge is removed first so a
        // rebound or redrawn view does not keep the previous resource's icons.
        clearIcons()
        // Recommended resources get only the editor badge. The early return also skips the
        // private-icon step below.
        if (resource.sourceType == "recommend") {
            paintIcon(editorIcon)
            return
        }

        // Types 1 and 10 share the set badge. Types 0 and 2 dim the image for state 1. Any type
        // not listed gets no corner badge.
        when (resource.resourceType) {
            0 -> {
                if (resource.state == 1) {
                    paintMask()
                    paintCenterIcon(auditingIcon)
                }
            }
            2 -> {
                if (resource.state == 1) {
                    paintMask()
                    paintCenterIcon(auditingIcon)
                }
                paintIcon(groupPhotoIcon)
            }
            3 -> {
                paintIcon(graphicIcon)
            }
            4 -> {
                if (showVideoState){
                    // Transcoding takes precedence over auditing. With a null videoInfo both
                    // comparisons are false, so only the video badge is drawn.
                    if (resource.videoInfo?.transcodedState == 0) {
                        paintMask()
                        paintCenterIcon(transcodingIcon)
                    } else if (resource.videoInfo?.auditState == 0) {
                        paintMask()
                        paintCenterIcon(auditingIcon)
                    }
                }
                paintIcon(videoIcon)
            }
            1 -> {
                paintIcon(setIcon)
            }
            10 -> {
                paintIcon(setIcon)
            }
            else -> {
                clearIcons()
            }
        }

        // The else branch removes the private icon again, so it is absent whenever this condition
        // is false.
        if (resource.openState == "private" && showPrivateIcon) {
            paintBottomIcon(privateIcon)
        } else {
            privateIcon?.let {
                overlay.remove(it)
            }
        }
    }

    /**
     * Covers the full current view bounds. It is added before any centre icon, so that icon is
     * drawn above it.
     */
    private fun paintMask() {
        if (mask != null) {
            mask.setBounds(0, 0, width, height)
            overlay.add(mask)
        }
    }

    private fun paintIcon(iconDrawable: Drawable?) {
        if (iconDrawable == null) {
            return
        }

        // Top-right placement. For example, with width 300, an icon 40 wide and 40 high, and a
        // margin of 24px, the bounds are left 236, top 24, right 276, bottom 64.
        val margin = MeasUtils.dpToPx(8F)
        iconDrawable.setBounds(
            width - iconDrawable.intrinsicWidth - margin,
            margin,
            width - margin,
            iconDrawable.intrinsicHeight + margin
        )
        overlay.add(iconDrawable)
    }

    private fun paintCenterIcon(iconDrawable: Drawable?) {
        if (iconDrawable == null) {
            return
        }

        // Centres the icon using integer division. For a 300x200 view and a 40x40 icon, the bounds
        // are (130, 80, 170, 120).
        iconDrawable.setBounds(
            (width - iconDrawable.intrinsicWidth) / 2,
            (height - iconDrawable.intrinsicHeight) / 2,
            (width + iconDrawable.intrinsicWidth) / 2,
            (height + iconDrawable.intrinsicHeight) / 2
        )
        overlay.add(iconDrawable)
    }

    private fun paintBottomIcon(iconDrawable: Drawable?) {
        if (iconDrawable == null) {
            return
        }

        // This mirrors paintIcon but anchors the icon to the bottom edge, keeping the same margin
        // from the right and bottom.
        val margin = MeasUtils.dpToPx(8F)
        iconDrawable.setBounds(
            width - iconDrawable.intrinsicWidth - margin,
            height - iconDrawable.intrinsicHeight - margin,
            width - margin,
            height - margin
        )
        overlay.add(iconDrawable)
    }

    /**
     * Each drawable is removed individually because the overlay may also hold content that other
     * code added.
     */
    private fun clearIcons() {
        mask?.let { overlay.remove(it) }
        graphicIcon?.let { overlay.remove(it) }
        groupPhotoIcon?.let { overlay.remove(it) }
        setIcon?.let { overlay.remove(it) }
        editorIcon?.let { overlay.remove(it) }
        videoIcon?.let { overlay.remove(it) }
        privateIcon?.let { overlay.remove(it) }
        auditingIcon?.let { overlay.remove(it) }
        transcodingIcon?.let { overlay.remove(it) }
    }

}
