/*
 * Shows one release as an 80dp-tall white row with an icon, a numbered title and a file-name line.
 * Tapping its delete text hands the bound release back through the listener. bind() has to run
 * before any tap, because the click handler reads the release that bind() stores.
 */
package com.velsavik.viewer.salephotos.creative

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.imageupload.Release

class ReleaseCardView(context: Context, listener: ReleaseCardViewListener) : ConstraintLayout(context), BindableView {

    interface ReleaseCardViewListener {
        fun onDeleteClick(release: Release)
    }

    init {
        View.inflate(context, R.layout.view_release_card_view, this)
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(80f))
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // The release is read when the tap happens, not when the handler is set, so the tap
            // reports whichever item was bound last.
            listener.onDeleteClick(release)
        }
    }

    private lateinit var release: Release

    override fun bind(dataItem: DataItem?) {
        // The item must be a Release. Its sort becomes the number after the title prefix, so sort
        // 2 with type 1 gives the property title followed by 2.
        this.release = dataItem as Release

        // 0: model release, 1: property release
        when (release.releaseType) {
            // A releaseType other than 0 or 1 matches neither branch, so the icon and title keep
            // whatever they showed before.
            0 -> {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.icon_model_release)
                findViewById<TextView>(R.id.tv_title).text = "肖像权${release.sort}"
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.icon_property_release)
                findViewById<TextView>(R.id.tv_title).text = "物权${release.sort}"
            }
        }

        // isUploading is nullable. Only an explicit true shows the uploading text; null or false
        // shows fileName.
        if (release.isUploading == true) {
            findViewById<TextView>(R.id.tv_file_name).text = "正在上传..."
        } else {
            findViewById<TextView>(R.id.tv_file_name).text = release.fileName
        }
    }
}
