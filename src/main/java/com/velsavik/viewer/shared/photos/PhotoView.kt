/*
 * Shows a feed photo cropped to fill its parent and draws status badges over it through the view's
 * overlay. Calling bind casts the item to a Resource, stores it and hands its URL to the image
 * loader. Each onDraw then rebuilds the badges from that stored resource. Every paint helper
 * removes its drawable before it may add it again, so repeated draws never stack copies. The
 * lazily loaded drawables are shared across draws, and the one mask drawable is used by both the
 * auditing and the transcoding paths.
 */
package com.velsavik.viewer.shared.photos

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ImgUrlUtil

class PhotoView(context: Context) : AppCompatImageView(context), BindableView {

    /**
     * Set only by bind; while it is null, onDraw paints no badges.
     */
    private var photo: Resource? = null
    private val groupPhotoDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_feed_group_photo
        )
    }
    private val graphicDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_feed_graphic
        )
    }
    private val videoDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_feed_video
        )
    }
    private val galleryDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_feed_set
        )
    }
    private val editorChoiceDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.ic_editor_white
        )
    }

    private val privateDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_private_eye
        )
    }

    /**
     * Read on every draw; when true, the auditing badge is painted and the transcoding check is
     * skipped.
     */
    var needsShowAuditingIcon: Boolean = true

    private val auditingDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_auditing
        )
    }
    /**
     * Consulted only when needsShowAuditingIcon is false.
     */
    var needsShowTranscodingIcon = true
    private val transcodingDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_transcoding
        )
    }
    /**
     * Built from a color resource, so ContextCompat returns a color drawable that tints the whole
     * photo.
     */
    private val maskDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.color.translucentBlack12
        )
    }

    private val aigcDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(
                context, R.mipmap.icon_aigc
        )
    }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        cropToPadding = true
        setBackgroundColor(
                ContextCompat.getColor(
                        context,
                        R.color.pxGrey
                )
        )
        // View.foreground only exists from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = ContextCompat.getDrawable(context, R.drawable.bg_light_gray_ripple)
        }
    }


    override fun bind(dataItem: DataItem) {
        bind(dataItem, null, null)
    }

    /**
     * If the item is not a Resource, this returns early and keeps the previously bound photo. The
     * loader gets the p2 URL and falls back to ImgUrlUtil.getP2 when that is null.
     */
    fun bind(dataItem: DataItem, width: Int? = null, height: Int? = null) {
        val resource = dataItem as? Resource ?: return
        photo = resource
        PxImageLoader.sharedInstance.load(photo?.url?.p2 ?: ImgUrlUtil.getP2(photo?.url), this, width, height, R.color.pxGrey)
    }

    /**
     * All four type badges are removed first, so switching the bound resource between types leaves
     * at most one of them on screen.
     */
    private fun paintResourceTypeIcon() {
        groupPhotoDrawable?.let { overlay.remove(it) }
        graphicDrawable?.let { overlay.remove(it) }
        videoDrawable?.let { overlay.remove(it) }
        galleryDrawable?.let { overlay.remove(it) }
        // An unknown or null resourceType matches else, so no type badge is added.
        when (Resource.ResourceType.valueOf(photo?.resourceType)) {
            Resource.ResourceType.GROUP_PHOTO -> {
                groupPhotoDrawable
            }
            Resource.ResourceType.GRAPHIC -> {
                graphicDrawable
            }
            Resource.ResourceType.VIDEO -> {
                videoDrawable
            }
            Resource.ResourceType.GALLERY -> {
                galleryDrawable
            }
            else -> null
        }?.let {
            // Bottom-right with an 8.dp inset. For example, with width 300, height 200, a 48px
            // icon and a margin of 24px, the bounds are 228, 128, 276, 176.
            val margin = 8.dp
            it.setBounds(
                    width - it.intrinsicWidth - margin,
                    height - it.intrinsicHeight - margin,
                    width - margin,
                    height - margin
            )
            overlay.add(it)
        }
    }

    private fun paintAigcPhotoIcon() {
        aigcDrawable?.let {
            overlay.remove(it)
            if (photo?.aigc == true) {
                val margin = 8.dp
                // Top-right corner, mirroring the bottom-right badge from the top edge.
                it.setBounds(
                        width - it.intrinsicWidth - margin,
                        margin,
                        width - margin,
                        margin + it.intrinsicHeight
                )
                overlay.add(it)
            }
        }
    }

    private fun paintPrivatePhotoIcon() {
        if (photo?.isShowPrivate == true) {
            return
        }

        privateDrawable?.let {
            overlay.remove(it)
            if (photo?.isPrivatePhoto == true) {
                val margin = 8.dp
                it.setBounds(
                    width - it.intrinsicWidth - margin,
                    height - it.intrinsicHeight - margin,
                    width - margin,
                    height - margin
                )
                overlay.add(it)
            }
        }
    }

    private fun paintEditorChoiceIcon() {
        editorChoiceDrawable?.let {
            val margin = 8.dp
            it.setBounds(
                    width - it.intrinsicWidth - margin,
                    margin,
                    width - margin,
                    margin + it.intrinsicHeight
            )
            // Remove-then-add keeps exactly one editor badge, even though this runs on every draw.
            overlay.remove(it)
            overlay.add(it)
        }
    }

    private fun paintAuditingIcon() {
        maskDrawable?.let {
            // The mask is sized to the whole view and is redone each draw, so it follows size
            // changes.
            it.setBounds(0, 0, width, height)
            overlay.remove(it)
            // When valueOf gives null, nothing is added, even if isAuditing is true.
            when (Resource.ResourceType.valueOf(photo?.resourceType)) {
                null -> {
                }
                else -> {
                    if (photo?.isAuditing == true) {
                        overlay.add(it)
                    } else if (Resource.ResourceType.VIDEO == Resource.ResourceType.valueOf(photo?.resourceType) && photo?.isVideoAuditing == true) {
                        overlay.add(it)
                    }
                }
            }
        }

        auditingDrawable?.let {
            // Centered. For example, with width 300, height 200 and a 48px icon, the bounds are
            // 126, 76, 174, 124.
            it.setBounds(
                    (width - it.intrinsicWidth) / 2,
                    (height - it.intrinsicHeight) / 2,
                    (width + it.intrinsicWidth) / 2,
                    (height + it.intrinsicHeight) / 2
            )
            overlay.remove(it)
            when (Resource.ResourceType.valueOf(photo?.resourceType)) {
                null -> {
                }
                else -> {
                    if (photo?.isAuditing == true) {
                        overlay.add(it)
                    } else if (Resource.ResourceType.VIDEO == Resource.ResourceType.valueOf(photo?.resourceType) && photo?.isVideoAuditing == true) {
                        overlay.add(it)
                    }
                }
            }
        }
    }

    private fun paintTranscodingIcon() {
        // The mask and the icon are shown only for a VIDEO that is still transcoding.
        val transcoding = Resource.ResourceType.VIDEO == Resource.ResourceType.valueOf(photo?.resourceType) && photo?.isVideoTranscoding == true
        maskDrawable?.let {
            it.setBounds(0, 0, width, height)
            overlay.remove(it)
            if (transcoding) {
                overlay.add(it)
            }
        }

        transcodingDrawable?.let {
            it.setBounds(
                    (width - it.intrinsicWidth) / 2,
                    (height - it.intrinsicHeight) / 2,
                    (width + it.intrinsicWidth) / 2,
                    (height + it.intrinsicHeight) / 2
            )
            overlay.remove(it)
            if (transcoding) {
                overlay.add(it)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a bound resource, only the image and background are drawn.
        if (photo == null) {
            return
        }
        // 编辑精选
        if (photo?.sourceType == "recommend"){
            // Recommended items show only the editor badge. Every other badge, including the
            // shared mask, is removed first. Building this list also forces each lazy drawable to
            // load.
            listOf(groupPhotoDrawable, graphicDrawable, videoDrawable, galleryDrawable, maskDrawable,
                    auditingDrawable, transcodingDrawable, aigcDrawable).forEach { d -> d?.let { overlay.remove(it) } }
            paintEditorChoiceIcon()
            return
        } else {
            // For all other items, a badge left over from an earlier recommended binding is
            // cleared.
            editorChoiceDrawable?.let { overlay.remove(it) }
        }

        // Auditing takes precedence, and the transcoding icon is considered only when auditing is
        // off; it shows only for a VIDEO still transcoding.
        if (needsShowAuditingIcon) {
            // paintAuditingIcon and paintTranscodingIcon both add the same mask drawable. Only one
            // runs per draw, so the mask is added at most once.
            paintAuditingIcon()
        } else if (needsShowTranscodingIcon) {
            paintTranscodingIcon()
        }

        // The type badge and the AIGC badge are painted whether or not the auditing or transcoding
        // badges apply.
        paintResourceTypeIcon()
        paintAigcPhotoIcon()
    }
}
