/*
 * Shows one media item full page. Images load zoomable, sized from their real file path to fit the
 * screen. Anything that is not an image is treated as a video: it is not zoomable and gets a play
 * button that opens an external viewer through ACTION_VIEW. If no app can handle the intent, a
 * toast is shown instead.
 */
package com.velsavik.viewer.mediaselector.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxFileUtil
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.Size
import kotlinx.android.synthetic.main.item_media_preview_v2.view.*

class MediaPreviewItemView(
    context: Context,
) : RelativeLayout(context) {
    private lateinit var media: Media
    private var position = 0

    init {
        View.inflate(context, R.layout.item_media_preview_v2, this)
        // The view fills its parent, as one page of a preview pager would need.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        play_image_view.setOnClickListener {
            // If the uri is null, the click does nothing.
            media.uri?.apply {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(this, "video/*")
                    context.startActivity(intent)
                } catch (ignored: ActivityNotFoundException) {
                    Toast.makeText(context, R.string.not_support_video_preview, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun bind(media: Media, position: Int) {
        this.media = media
        this.position = position
        // The computed size bounds the decode, so large images are loaded center-inside at screen
        // scale rather than at full resolution.
        val size = getShowMediaSize(media)

        PxImageLoader.getSharedInstance()
            .loadCenterInside(
                media.uri,
                photo_view,
                size.width,
                size.height
            );

        // Only images get zoom; every other mime type shows the play button instead.
        if (MimeUtils.isImage(media.mimeType)) {
            photo_view.setZoomable(true)
            play_image_view.visibility = View.GONE
        } else {
            photo_view.setZoomable(false)
            play_image_view.visibility = View.VISIBLE
        }
    }

    private fun getShowMediaSize(media: Media): Size {
        // Resolves the content uri to a filesystem path. The boolean passed below is true for
        // non-images and false for images.
        val url = SDCardUtil.getRealPathFromURI(context, media.uri)
        return if (MimeUtils.isImage(media.mimeType)) {
            PxFileUtil.getSharInstance().getMaxScreenMediaSize(url, false)
        } else {
            PxFileUtil.getSharInstance().getMaxScreenMediaSize(url, true)
        }
    }

}
