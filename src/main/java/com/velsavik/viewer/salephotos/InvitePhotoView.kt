/*
 * Renders one invite-photo card in a RecyclerView, showing the invite type, a cover image and a
 * photo count. Its two buttons pass the bound item's id to the listener given at construction.
 * bind must run before any click because draftBoxId is lateinit.
 */
package com.velsavik.viewer.salephotos

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.salephotos.InvitePhoto
import com.velsavik.sdk.utils.ImgUrlUtil
import kotlinx.android.synthetic.main.item_invite_photo_view.view.*

class InvitePhotoView(context: Context, listener: InvitePhotoRefuseListener) : CardView(context), BindableView {

    init {
        inflate(context, R.layout.item_invite_photo_view, this)

        // Makes the card fill the row width and fit its content's height.
        layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radius = 0f

        give_up_text_view.setOnClickListener {
            listener.giveUpClick(draftBoxId)
        }

        perfect_information_text_view.setOnClickListener {
            listener.perfectInformationClick(draftBoxId)
        }

    }

    // Overwritten on each bind, so a recycled card reports its current item's id.
    private lateinit var draftBoxId: String

    override fun bind(dataItem: DataItem) {
        val item = dataItem as InvitePhoto
        draftBoxId = item.id
        // Any assetFamily other than 2 shows the editor text, including TYPE_EDITOR_INVITE.
        photo_invite_type_text_view.text = when (item.assetFamily) {
            TYPE_CREATIVE_INVITE -> {
                context.getString(R.string.creative_invite)
            }
            else -> {
                context.getString(R.string.editor_invite)
            }
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(item.url), cover_image_view, R.color.pxGrey)
        // A null count counts as 0, so the badge appears only above 1; for example, 3 shows "3"
        // while 1 or null hides it.
        if ((item.totalCount ?: 0) > 1) {
            photo_count_layout.visibility = View.VISIBLE
            photo_count_text_view.text = item.totalCount.toString()
        } else {
            // INVISIBLE keeps the badge's space in the layout.
            photo_count_layout.visibility = View.INVISIBLE
        }
    }

    interface InvitePhotoRefuseListener {

        fun giveUpClick(draftBoxId: String)

        fun perfectInformationClick(draftBoxId: String)


    }

    companion object {

        const val TYPE_EDITOR_INVITE = 1

        const val TYPE_CREATIVE_INVITE = 2
    }


}
