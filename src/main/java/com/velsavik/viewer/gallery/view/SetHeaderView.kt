/*
 * Shows the header of a set: its title, the uploader's avatar, nickname and badge, an
 * editor-choice mark and a set-type label, all laid over a blurred background image. The
 * constructor inflates the layout, ties the blur view to the background image view and makes taps
 * on the avatar or name open the uploader's page. Those taps use the detail stored by bind, so
 * they do nothing until bind has run. bindBackground loads the background image asynchronously and
 * then redraws the blur, while setVisible hides or shows the foreground content without changing
 * the layout.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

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

class SetHeaderView : ConstraintLayout {

    private var setType: SetType? = null
    private var resourceDetail: ResourceDetail? = null

    constructor(context: Context, attributeSet: AttributeSet):super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_set_header, this)
        // The blurring view draws a blurred copy of the background image view, so it has to be
        // invalidated each time that image changes, as bindBackground does.
        findViewById<BlurringView>(R.id.blurring_view).setBlurredView(findViewById(R.id.bg_image_view))
        findViewById<CircleImageView>(R.id.avatar_image_view).setOnClickListener {
            // A tap before bind is ignored because resourceDetail is still null.
            resourceDetail?.let { resourceDetail ->
                // userType 1 opens the tribe page instead of the user profile
                if (resourceDetail.uploaderInfo != null && resourceDetail.uploaderInfo.userType == 1){
                    TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(resourceDetail.uploaderInfo.id))
                }
                else{
                    // If uploaderInfo is null or userType is anything other than 1, the profile
                    // screen opens with uploaderId rather than uploaderInfo.id.
                    HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(resourceDetail.uploaderId))
                }

            }
        }
        findViewById<TextView>(R.id.name_text_view).setOnClickListener {
            // Forwarding the tap to the avatar gives the name and the avatar the same navigation.
            findViewById<CircleImageView>(R.id.avatar_image_view).performClick()
        }
    }

    /**
     * Stores both arguments so that the avatar click listener acts on the latest detail. It then
     * fills the title, loads the avatar with a placeholder shown until it arrives, sets the badge
     * from the two id fields and unescapes HTML entities in the nickname.
     */
    fun bind(setType: SetType, resourceDetail: ResourceDetail) {
        this.setType = setType
        this.resourceDetail = resourceDetail
        findViewById<TextView>(R.id.title_text_view).text = resourceDetail.title
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getA1(resourceDetail.uploaderInfo.avatar),
            findViewById<CircleImageView>(R.id.avatar_image_view), R.drawable.avatar_placeholder)
        AvatarUtil.setSignPeople(resourceDetail.uploaderInfo.gicCreativeId,resourceDetail.uploaderInfo.gicEditorialId,findViewById(R.id.badge_image_view))
        findViewById<TextView>(R.id.name_text_view).text = HtmlUtil.unescapeHtml(resourceDetail.uploaderInfo.nickName)
        // GONE rather than INVISIBLE, so the space for the mark collapses when the set is not an
        // editor's choice.
        findViewById<ImageView>(R.id.editor_recommend_image_view).visibility = if (resourceDetail.isEditorChoice) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.type_text_view).text = setType.value
        // MY_PERSONAL_SET gives both the type label and the editor mark the blue label background,
        // and every other type gets the default label background.
        when(setType) {
            SetType.MY_PERSONAL_SET -> {
                findViewById<TextView>(R.id.type_text_view).setBackgroundResource(R.drawable.bg_set_label_blue)
                findViewById<ImageView>(R.id.editor_recommend_image_view).setBackgroundResource(R.drawable.bg_set_label_blue)
                findViewById<TextView>(R.id.type_text_view).visibility = View.VISIBLE
            }
            else -> {
                findViewById<TextView>(R.id.type_text_view).setBackgroundResource(R.drawable.bg_set_label)
                findViewById<ImageView>(R.id.editor_recommend_image_view).setBackgroundResource(R.drawable.bg_set_label)
                findViewById<TextView>(R.id.type_text_view).visibility = View.VISIBLE
            }
        }
    }

    fun bindBackground(url: String?) {
        if (url.isNullOrEmpty()) {
            // Resource id 0 clears the image. The blur is then invalidated so that it no longer
            // shows the previous background.
            findViewById<ImageView>(R.id.bg_image_view).setImageResource(0)
            findViewById<BlurringView>(R.id.blurring_view).invalidate()
            return
        }
        // The bitmap arrives later through the callback. Only then is it placed in the background
        // view and the blur redrawn.
        PxImageLoader.sharedInstance.loadWithCallback(url, object : ImageLoader.OnBitmapLoadCallback() {
            override fun onBitmapLoaded(bitmap: Bitmap) {
                if (bitmap == null) {
                    return
                }
                findViewById<ImageView>(R.id.bg_image_view).setImageBitmap(bitmap)
                findViewById<BlurringView>(R.id.blurring_view).invalidate()
            }
        })
    }

    /**
     * The type label, editor mark and badge switch only between VISIBLE and INVISIBLE when they
     * are currently in the opposite state, so a view left GONE by bind stays GONE. Title, avatar
     * and name are set directly. INVISIBLE keeps their space, so hiding them does not shift the
     * layout.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            if (findViewById<TextView>(R.id.type_text_view).visibility == View.INVISIBLE) {
                findViewById<TextView>(R.id.type_text_view).visibility = View.VISIBLE
            }
            if (findViewById<ImageView>(R.id.editor_recommend_image_view).visibility == View.INVISIBLE) {
                findViewById<ImageView>(R.id.editor_recommend_image_view).visibility = View.VISIBLE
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
                findViewById<ImageView>(R.id.editor_recommend_image_view).visibility = View.INVISIBLE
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
