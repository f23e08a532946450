/*
 * Shows one draft photo as a card with its cover, its description and overlays for review and
 * upload state, and passes taps on to a listener. The constructor inflates the layout and wires
 * each control so that it hands the listener whichever photo was last bound. `bind` stores the
 * photo, loads the cover and styles the description. It then parses the photo's authentication
 * JSON and picks overlays from the upload status and review judgment. `bind` must run before any
 * tap, because the handlers and `setCover` read the stored photo.
 */
package com.velsavik.viewer.salephotos.editor

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.view_editor_single_image_card_view.view.*

class EditorSingleImageCardView(context: Context, listener: OnEditorSingleImageClickListener) : ConstraintLayout(context), BindableView {

    // Assigned only in `bind`, so a tap before the first bind throws
    // `UninitializedPropertyAccessException`.
    private lateinit var inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto

    init {
        inflate(context, R.layout.view_editor_single_image_card_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        iv_cover.setOnClickListener {
            // Preview always uses `lookUrl`'s p4, even when the cover came from a local file.
            ImagePreviewActivity.newInstance(context, ImagePreviewActivity.makeArgs(inviteDraftBoxImagePhoto.lookUrl?.p4))
        }
        tv_description.setOnClickListener {
            listener.onDescriptionClick(inviteDraftBoxImagePhoto)
        }
        tv_copy_to_all.setOnClickListener {
            listener.onCopyToAllClick(inviteDraftBoxImagePhoto)
        }
        iv_delete_description.setOnClickListener {
            listener.onRemoveDescriptionClick(inviteDraftBoxImagePhoto)
        }
        iv_add.setOnClickListener {
            listener.onAddPictureClick(inviteDraftBoxImagePhoto)
        }
        // Shares `onAddPictureClick` with `iv_add`, so the listener cannot tell add from change.
        tv_change_photo.setOnClickListener {
            listener.onAddPictureClick(inviteDraftBoxImagePhoto)
        }

        tv_retry.setOnClickListener {
            listener.onRetryClick(inviteDraftBoxImagePhoto)
        }

        iv_remove.setOnClickListener {
            listener.onRemovePictureClick(inviteDraftBoxImagePhoto)
        }
    }

    override fun bind(dataItem: DataItem?) {
        // Throws `ClassCastException` for null or for any other `DataItem` type.
        inviteDraftBoxImagePhoto = dataItem as InviteDraftBoxImagePhoto
        // A non-blank local path wins over the remote URL.
        if (inviteDraftBoxImagePhoto.localFilePath.isNotBlank()) {
            setCover(inviteDraftBoxImagePhoto.localFilePath)
        } else {
            setCover(ImgUrlUtil.getP4(inviteDraftBoxImagePhoto.lookUrl))
        }
        if (!inviteDraftBoxImagePhoto.description.isNullOrBlank()) {
            tv_description.text = inviteDraftBoxImagePhoto.description
            tv_description.setTextColor(ContextCompat.getColor(context, R.color.pxVeryDarkGrey))
            tv_copy_to_all.visibility = View.VISIBLE
            iv_delete_description.visibility = View.VISIBLE
        } else {
            tv_description.text = resources.getString(R.string.click_add_single_description)
            tv_description.setTextColor(ContextCompat.getColor(context, R.color.pxGrey15))
            // INVISIBLE rather than GONE keeps these controls' space in the layout.
            tv_copy_to_all.visibility = View.INVISIBLE
            iv_delete_description.visibility = View.INVISIBLE
        }
        val gson = Gson()
        // Gson returns null for a null JSON string, which leads to the no-authentication branch
        // below; malformed JSON throws.
        val picAuthentication: PicAuthentication? = gson.fromJson<PicAuthentication>(inviteDraftBoxImagePhoto.picAuthentication, PicAuthentication::class.java)
        // 0: idle, 1: uploading, 2: upload failed
        when (inviteDraftBoxImagePhoto.reUploadStatus) {
            // With authentication and no judgment, `needReplace` alone decides the add overlay.
            // With a judgment, type 1 shows the add overlay, type 2 shows the remove button, and
            // any other type shows neither.
            0 -> {
                if (picAuthentication != null) {
                    if (inviteDraftBoxImagePhoto.pictureJudgment == null) {
                        if (picAuthentication.needReplace) {
                            rl_add_photo.visibility = View.VISIBLE
                            iv_remove.visibility = View.GONE
                        } else {
                            rl_add_photo.visibility = View.GONE
                            iv_remove.visibility = View.GONE
                        }
                    } else {
                        when (inviteDraftBoxImagePhoto.pictureJudgment?.type) {
                            1 -> {
                                rl_add_photo.visibility = View.VISIBLE
                                iv_remove.visibility = View.GONE
                            }
                            2 -> {
                                rl_add_photo.visibility = View.GONE
                                iv_remove.visibility = View.VISIBLE
                            }
                            else -> {
                                rl_add_photo.visibility = View.GONE
                                iv_remove.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Without authentication the add overlay never shows; remove appears only for
                    // judgment type 2.
                    rl_add_photo.visibility = View.GONE
                    iv_remove.visibility = if (inviteDraftBoxImagePhoto.pictureJudgment != null && inviteDraftBoxImagePhoto.pictureJudgment?.type == 2) View.VISIBLE else View.GONE
                }
                rl_error.visibility = View.GONE
                rl_loading.visibility = View.GONE
            }
            // Only this status shows the progress ring, and only status 2 shows the error overlay.
            // A status outside 0 to 2 changes none of these overlays, so they keep whatever an
            // earlier bind set.
            1 -> {
                rl_add_photo.visibility = View.GONE
                rl_error.visibility = View.GONE
                rl_loading.visibility = View.VISIBLE
                circle_progress_bar.setProgress(inviteDraftBoxImagePhoto.uploadProgress)
                iv_remove.visibility = View.GONE
            }
            2 -> {
                rl_add_photo.visibility = View.GONE
                rl_error.visibility = View.VISIBLE
                rl_loading.visibility = View.GONE
                iv_remove.visibility = View.GONE
            }
        }
    }

    private fun setCover(url: String) {
        val width = inviteDraftBoxImagePhoto.width
        val height = inviteDraftBoxImagePhoto.height
        if (height != 0) {
            // Example: 1500×1000 gives 1.5, which falls inside the band and gets 10dp corners;
            // 1000×1000 gives 1.0, which gets square corners.
            val scale: Double = (width * 1.0f / height).toDouble()
            // Round the corners only for covers close to a 3:2 aspect ratio
            if (scale > 1.45 && scale < 1.55) {
                iv_cover.cornerRadius = MeasUtils.dpToPx(10.0f).toFloat()
            } else {
                iv_cover.cornerRadius = 0f
            }
        } else {
            // A zero height skips the division and leaves square corners.
            iv_cover.cornerRadius = 0f
        }
        // The image is requested at 600×600, with the grey rounded drawable as placeholder.
        PxImageLoader.sharedInstance.load(url, iv_cover, 600, 600, R.drawable.bg_radius10_grey)
    }
}
