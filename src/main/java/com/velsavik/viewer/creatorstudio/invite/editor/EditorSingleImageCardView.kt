/*
 * Shows one draft photo as a list card. bind casts the item to DraftBoxPhoto, stores it, and sets
 * the cover, description, hints and upload overlays from its fields. The click handlers are set
 * once in init and read the stored photo only when tapped, so bind must run before any click. Most
 * taps go to the OnEditorSingleImageClickListener, but tapping the cover opens
 * ImagePreviewActivity directly.
 */
package com.velsavik.viewer.creatorstudio.invite.editor

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.CircleProgressBar
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import com.itheima.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.view_editor_single_image_card_view.view.*

class EditorSingleImageCardView(
    context: Context,
    listener: OnEditorSingleImageClickListener
) : ConstraintLayout(context), BindableView {

    init {
        inflate(context, R.layout.view_editor_single_image_card_view, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ContextCompat.getColor(context,R.color.pxWhite))
        // The preview uses the reupload's p2048 image first, then the original's; if both are
        // missing, makeArgs gets null.
        iv_cover.setOnClickListener {
            ImagePreviewActivity.newInstance(
                context,
                ImagePreviewActivity.makeArgs(draftBoxPhoto.reuploadUrlLook?.p2048 ?: draftBoxPhoto.urlLook?.p2048)
            )
        }
        tv_description.setOnClickListener {
            listener.onDescriptionClick(draftBoxPhoto)
        }
        tv_copy_to_all.setOnClickListener {
            listener.onCopyToAllClick(draftBoxPhoto)
        }
        iv_delete_description.setOnClickListener {
            listener.onRemoveDescriptionClick(draftBoxPhoto)
        }
        iv_add.setOnClickListener {
            listener.onAddPictureClick(draftBoxPhoto)
        }
        // Change photo and the add icon both lead to onAddPictureClick, so the listener handles
        // adding and replacing in one place.
        tv_change_photo.setOnClickListener {
            listener.onAddPictureClick(draftBoxPhoto)
        }
        tv_retry.setOnClickListener {
            listener.onRetryClick(draftBoxPhoto)
        }
        iv_remove.setOnClickListener {
            listener.onRemovePictureClick(draftBoxPhoto)
        }
        // The EXIF mismatch hint reuses the description tap, so it takes the same listener path as
        // editing the description.
        tv_diff_from_exif.setOnClickListener {
            tv_description.performClick()
        }
    }

    // Only bind sets this; a click before the first bind throws
    // UninitializedPropertyAccessException.
    private lateinit var draftBoxPhoto: DraftBoxPhoto

    override fun bind(dataItem: DataItem?) {
        // A null item or any type other than DraftBoxPhoto makes this cast throw.
        draftBoxPhoto = dataItem as DraftBoxPhoto
        setCover(draftBoxPhoto)
        tv_description.text = draftBoxPhoto.description
        if (draftBoxPhoto.description.isNullOrBlank()) {
            // INVISIBLE still reserves the icon's space, so a blank description leaves the row's
            // layout unchanged.
            iv_delete_description.visibility = View.INVISIBLE
        } else {
            iv_delete_description.visibility = View.VISIBLE
        }
        tv_diff_from_exif.visibility = if (DraftBoxActivity.matchExif(draftBoxPhoto)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The highlight shows only for a selected photo whose info is incomplete, and the divider
        // below is hidden while it shows.
        bg_description.visibility =
            if (draftBoxPhoto.selected && !DraftBoxActivity.photoInfoIsCompleted(draftBoxPhoto)) View.VISIBLE else View.GONE

        divider_description.visibility =
            if (bg_description.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        val invitePhotoCheckObj = draftBoxPhoto.invitePhotoCheckObj

        when (draftBoxPhoto.uploadStatus) {
            UploadStateType.UPLOADING -> {
                rl_add_photo.visibility = View.GONE
                rl_error.visibility = View.GONE
                rl_loading.visibility = View.VISIBLE
                circle_progress_bar.setProgress(draftBoxPhoto.uploadProgress)

                iv_remove.visibility = View.GONE
            }

            // On failure only the error layout shows, and the remove icon stays hidden, as it does
            // while uploading.
            UploadStateType.FAIlURE -> {
                rl_add_photo.visibility = View.GONE
                rl_error.visibility = View.VISIBLE
                rl_loading.visibility = View.GONE

                iv_remove.visibility = View.GONE
            }
            else -> {
                // A photo flagged for replacement shows the add-photo layout until a reuploadUrl
                // exists, then shows the remove icon instead.
                if (invitePhotoCheckObj != null && invitePhotoCheckObj.needReplace) {
                    val reuploadUrl = draftBoxPhoto.reuploadUrl
                    if (reuploadUrl.isNullOrEmpty().not()) {
                        rl_add_photo.visibility = View.GONE
                        iv_remove.visibility = View.VISIBLE
                    } else {
                        rl_add_photo.visibility = View.VISIBLE
                        iv_remove.visibility = View.GONE
                    }
                } else {
                    rl_add_photo.visibility = View.GONE
                    iv_remove.visibility = View.GONE
                }
                rl_error.visibility = View.GONE
                rl_loading.visibility = View.GONE
            }
        }
    }

    private fun setCover(draftBoxPhoto: DraftBoxPhoto) {
        val localWidth = draftBoxPhoto.width
        val localHeight = draftBoxPhoto.height
        // A zero height would make the ratio divide by zero, so such photos get square corners.
        if (localHeight == 0) {
            iv_cover.cornerRadius = 0f
        } else {
            // Only images of roughly 3:2 aspect ratio get rounded corners
            val ratio = localWidth.times(1.0f) / localHeight
            // For example, 3000x2000 gives 1.5 and gets 10dp corners, while 1920x1080 gives about
            // 1.78 and stays square.
            if (ratio in 1.45..1.55) {
                iv_cover.cornerRadius = MeasUtils.dpToPx(10f).toFloat()
            } else {
                iv_cover.cornerRadius = 0f
            }
        }
        // A local file path wins over the reupload's p1000 image, which wins over the original's
        // p1000; if all are missing, the path is null.
        val imagePath = draftBoxPhoto.filePath
            ?: draftBoxPhoto.reuploadUrlLook?.p1000
            ?: draftBoxPhoto.urlLook?.p1000


        PxImageLoader.sharedInstance.load(
            imagePath,
            iv_cover,
            600,
            600,
            R.drawable.bg_radius10_grey
        )
    }
}
