/*
 * A card with a fixed height that shows one Release and passes delete taps to a listener. The
 * constructor inflates the layout, sets a match-parent width with an 80 dp height and the pxWhite
 * background, and wires the delete text. bind must run before any delete tap, because the click
 * handler reads the release that bind stores.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.imageupload.Release

class ReleaseCardView(context: Context, listener: ReleaseCardViewListener) :
    ConstraintLayout(context), BindableView {

    private lateinit var release: Release

    init {
        inflate(context, R.layout.view_release_card_view, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            MeasUtils.dpToPx(80f)
        )
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            listener.onDeleteClick(release)
        }
    }

    override fun bind(dataItem: DataItem?) {
        // dataItem must be a non-null Release; the cast throws for anything else.
        release = dataItem as Release
        // Type 0 gets the model-release icon and type 1 the property-release icon, each with the
        // sort number appended to the title. For example, type 1 with sort 2 gives "物权2". Any
        // other type leaves the icon and title unchanged.
        if (release.releaseType == 0) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.icon_model_release)
            findViewById<TextView>(R.id.tv_title).text = "肖像权${release.sort}"
        } else if (release.releaseType == 1) {
            findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.icon_property_release)
            findViewById<TextView>(R.id.tv_title).text = "物权${release.sort}"
        }
        // While an upload is running, placeholder text is shown in place of the file name.
        if (release.isUploading) {
            findViewById<TextView>(R.id.tv_file_name).text = "正在上传..."
        } else {
            findViewById<TextView>(R.id.tv_file_name).text = release.fileName
        }
    }

    interface ReleaseCardViewListener {
        fun onDeleteClick(release: Release)
    }
}
