/*
 * Shows a gallery set's header: title, uploader avatar and name with a badge, an editor-choice
 * marker, a colored set-type label and a blurred background image. The constructor inflates the
 * layout, links the blur overlay to the background image and wires the avatar and name taps. bind
 * stores the detail that those taps read later, so a tap before bind does nothing. bindBackground
 * loads the background on its own and refreshes the blur after each change, while setVisible hides
 * or restores the foreground elements without changing the layout.
 */
package com.velsavik.viewer.shared.galleries.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.gallery.SetType
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.tribev2.TribeV2DetailActivity

import de.hdodenhof.circleimageview.CircleImageView

class SetHeaderView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private var setType: SetType? = null
    /**
     * Null until bind. The avatar click handler reads it when tapped, so navigation always uses
     * the most recently bound detail.
     */
    private var resourceDetail: ResourceDetail? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_set_header, this)
        // The blur overlay draws from the background image view, so it must be invalidated
        // whenever that image changes, as bindBackground does.
        findViewById<BlurringView>(R.id.blurring_view).setBlurredView(
            findViewById(
                R.id.bg_image_view
            )
        )
        findViewById<CircleImageView>(R.id.avatar_image_view).setOnClickListener {
            // Before the first bind resourceDetail is null, so the tap is silently ignored.
            resourceDetail?.let { resourceDetail ->
                // User type 1 opens the tribe page instead of a profile
                if (resourceDetail.uploaderInfo?.userType == 1) {
                    TribeV2DetailActivity.startInstance(
                        context,
                        TribeV2DetailActivity.makeArgs(resourceDetail.uploaderInfo.id)
                    )
                } else {
                    // The profile route passes the detail's uploaderId, while the tribe route
                    // above passes uploaderInfo.id.
                    HeadlessFragmentStackActivity.startInstance(
                        context,
                        ProfileFragment::class.java,
                        ProfileFragment.makeArgs(resourceDetail.uploaderId)
                    )
                }
            }
        }
        findViewById<TextView>(R.id.name_text_view).setOnClickListener {
            // Tapping the name reuses the avatar's handler through performClick, so both taps
            // follow one navigation path.
            findViewById<CircleImageView>(R.id.avatar_image_view).performClick()
        }
    }

    /**
     * Fills the text and images from the detail, then styles the type label by set type. EXPO gets
     * the default label background and MY_PERSONAL_SET gets the blue one. Any other type hides the
     * label.
     */
    fun bind(setType: SetType, resourceDetail: ResourceDetail) {
        this.setType = setType
        this.resourceDetail = resourceDetail
        findViewById<TextView>(R.id.title_text_view).text = resourceDetail.title

        // The placeholder shows until the avatar loads. The URL is derived from the raw avatar
        // value by ImgUrlUtil.getA1.
        PxImageLoader.sharedInstance.load(
            ImgUrlUtil.getA1(resourceDetail.uploaderInfo.avatar),
            findViewById<CircleImageView>(R.id.avatar_image_view),
            R.drawable.avatar_placeholder
        )

        AvatarUtil.setSignPeople(
            resourceDetail.uploaderInfo.gicCreativeId,
            resourceDetail.uploaderInfo.gicEditorialId,
            findViewById(R.id.badge_image_view)
        )
        findViewById<TextView>(R.id.name_text_view).text =
            HtmlUtil.unescapeHtml(resourceDetail.uploaderInfo.nickName)

        val recommendImageView = findViewById<ImageView>(R.id.editor_recommend_image_view)
        // isVisible = false sets GONE, not INVISIBLE. setVisible never restores a GONE view, so a
        // non-editor-choice set keeps this marker hidden through any later setVisible(true).
        recommendImageView.isVisible = resourceDetail.isEditorChoice

        // The text is set before the branch, so even a hidden label holds the current type value.
        findViewById<TextView>(R.id.type_text_view).text = setType.value
        when (setType) {
            SetType.EXPO -> {
                findViewById<TextView>(R.id.type_text_view).setBackgroundResource(R.drawable.bg_set_label)
                // The editor marker gets the same background as the type label, so the two markers
                // match in color for each type.
                findViewById<ImageView>(R.id.editor_recommend_image_view).setBackgroundResource(R.drawable.bg_set_label)
                findViewById<TextView>(R.id.type_text_view).isVisible = true
            }
            SetType.MY_PERSONAL_SET -> {
                findViewById<TextView>(R.id.type_text_view).setBackgroundResource(R.drawable.bg_set_label_blue)
                findViewById<ImageView>(R.id.editor_recommend_image_view).setBackgroundResource(R.drawable.bg_set_label_blue)
                findViewById<TextView>(R.id.type_text_view).isVisible = true
            }
            else -> {
                // GONE here means setVisible(true) will not bring the label back. For example, a
                // type other than EXPO or MY_PERSONAL_SET stays unlabeled after any hide and show
                // cycle.
                findViewById<TextView>(R.id.type_text_view).isVisible = false
            }
        }
    }

    fun bindBackground(url: String?) {
        // A null or empty URL clears the image with resource 0. The blur is invalidated so the
        // previous blurred picture does not linger.
        if (url.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.bg_image_view).setImageResource(0)
            findViewById<BlurringView>(R.id.blurring_view).invalidate()
        } else {
            // The bitmap arrives later through the callback, and the background and blur are
            // updated only at that point. A bind for a new URL does not cancel an earlier load
            // here.
            PxImageLoader.sharedInstance.loadWithCallback(
                url,
                object : ImageLoader.OnBitmapLoadCallback() {

                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        bitmap?.let {
                            findViewById<ImageView>(R.id.bg_image_view).setImageBitmap(bitmap)
                            findViewById<BlurringView>(R.id.blurring_view).invalidate()
                        }
                    }
                })
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the header keeps its size while hidden. The type label,
     * editor marker and badge switch only between VISIBLE and INVISIBLE, so any of them left GONE
     * elsewhere stays GONE. The title, avatar and name are always switched.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            if (findViewById<TextView>(R.id.type_text_view).visibility == View.INVISIBLE) {
                findViewById<TextView>(R.id.type_text_view).visibility = View.VISIBLE
            }
            if (findViewById<ImageView>(R.id.editor_recommend_image_view).visibility == View.INVISIBLE) {
                findViewById<ImageView>(R.id.editor_recommend_image_view).visibility =
                    View.VISIBLE
            }
            if (findViewById<ImageView>(R.id.badge_image_view).visibility == View.INVISIBLE) {
                findViewById<ImageView>(R.id.badge_image_view).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.title_text_view).visibility = View.VISIBLE
            findViewById<CircleImageView>(R.id.avatar_image_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name_text_view).visibility = View.VISIBLE
        } else {
            if (findViewById<TextView>(R.id.type_text_view).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.type_text_view).visibility = View.INVISIBLE
            }
            if (findViewById<ImageView>(R.id.editor_recommend_image_view).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.editor_recommend_image_view).visibility =
                    View.INVISIBLE
            }
            if (findViewById<ImageView>(R.id.badge_image_view).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.badge_image_view).visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.title_text_view).visibility = View.INVISIBLE
            findViewById<CircleImageView>(R.id.avatar_image_view).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.name_text_view).visibility = View.INVISIBLE
        }
    }
}
