/*
 * Shows one tribe as a list card: a rank badge for the top three, avatar and badge, name,
 * watchword, member, photo and activity counts, up to five featured photos, and an action button
 * styled by join state. Each constructor inflates the same layout and sets two click handlers that
 * read the tribeV2 and position fields, so the handlers only reach the listener after bind has
 * stored a tribe. bind fills the views, clears and reloads the photo slots, then styles the button
 * through bindButton or hides it. Each photo load that starts reports back through
 * imageLoadedListener.
 */
package com.velsavik.viewer.tribev2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.itheima.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TribeRankItemCardView : BindableView, ConstraintLayout {
    var tribeClickListener: OnTribeClickListener? = null
    /**
     * Set only by bind and null before the first bind. While it is null, a card click only records
     * tracking, and a button click makes no listener call.
     */
    var tribeV2: TribeV2? = null
    /**
     * Position passed back to every click callback. bind(DataItem) stores -1, which also hides the
     * rank badge.
     */
    var position: Int = 0
    /**
     * Called once for each started photo load, whether it succeeds or fails. A load is started
     * only when the URL is not null.
     */
    var imageLoadedListener: ImageLoadedListener? = null

    interface ImageLoadedListener {
        fun imageLoaded()
    }

    /**
     * onClick fires for a tap on the whole card. onApplyClick fires for the button when joinState
     * is "UNJOIN", and onUploadClick fires for it when joinState is "JOIN".
     */
    interface OnTribeClickListener {
        fun onClick(tribe: TribeV2, position: Int)
        fun onApplyClick(tribe: TribeV2, position: Int)
        fun onUploadClick(tribe: TribeV2, position: Int)
    }

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.card_view_tribe_rank_item, this)
        // Replaces any layout params the view had with full width and wrap-content height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The tracking call runs after the callback, and it runs even when no tribe is bound.
        setOnClickListener {
            tribeV2?.let {
                tribeClickListener?.onClick(it, position)
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(R.id.btn_action).setOnClickListener {
            // A user who is not logged in gets only click tracking: no listener callback and no
            // log entry.
            if(!User.isLoginApp()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Only "JOIN" and "UNJOIN" reach the listener. Any other state, such as "VERIFING"
            // (which still shows a button), still writes the log entry and the tracking. The !!
            // holds because the when subject can only match through a non-null tribeV2.
            when(tribeV2?.joinState) {
                "JOIN" -> {
                    tribeClickListener?.onUploadClick(tribeV2!!, position)
                }
                "UNJOIN" -> {
                    tribeClickListener?.onApplyClick(tribeV2!!, position)
                }
                else -> {
                }
            }

            PxLogUtil.addAliLog("tribal-list-button")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Performs the same setup as the one-argument constructor, for views inflated from XML
     * attributes.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        View.inflate(context, R.layout.card_view_tribe_rank_item, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            tribeV2?.let {
                tribeClickListener?.onClick(it, position)
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(R.id.btn_action).setOnClickListener {

            if(!User.isLoginApp()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            when(tribeV2?.joinState) {
                "JOIN" -> {
                    tribeClickListener?.onUploadClick(tribeV2!!, position)
                }
                "UNJOIN" -> {
                    tribeClickListener?.onApplyClick(tribeV2!!, position)
                }
                else -> {
                }
            }

            PxLogUtil.addAliLog("tribal-list-button")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Performs the same setup again, with a default style attribute as well.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.card_view_tribe_rank_item, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            tribeV2?.let {
                tribeClickListener?.onClick(it, position)
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(R.id.btn_action).setOnClickListener {

            if(!User.isLoginApp()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            when(tribeV2?.joinState) {
                "JOIN" -> {
                    tribeClickListener?.onUploadClick(tribeV2!!, position)
                }
                "UNJOIN" -> {
                    tribeClickListener?.onApplyClick(tribeV2!!, position)
                }
                else -> {
                }
            }

            PxLogUtil.addAliLog("tribal-list-button")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun bind(dataItem: DataItem) {
        // Binds with position -1, so no rank badge is shown, and the button's visibility follows
        // the join state.
        bind(dataItem, -1, true)
    }

    fun bind(tribe: DataItem, position: Int, showButton: Boolean) {
        // The item must be a TribeV2; any other DataItem makes this cast throw ClassCastException.
        val item = tribe as TribeV2
        tribeV2 = item
        this.position = position
        // Only positions 0, 1 and 2 get a badge, and the shown rank is position + 1. For example,
        // position 0 shows rank 1 in tribe_rank_top.
        if(position in 0 until 3) {

            findViewById<TextView>(R.id.tv_rank).text = String.format(context.getString(R.string.tribe_rank_top), position + 1)

            findViewById<TextView>(R.id.tv_rank).visibility = View.VISIBLE
            findViewById<View>(R.id.view_rank_triangle).visibility = View.VISIBLE
        } else {

            findViewById<TextView>(R.id.tv_rank).visibility = View.GONE
            findViewById<View>(R.id.view_rank_triangle).visibility = View.GONE
        }
        // When the avatar is null, the avatar view is left unchanged, so it can keep the image
        // from an earlier bind.
        item.getAvatar()?.let { avatar ->

            findViewById<AvatarImageView>(R.id.iv_avatar).bind(avatar)
        }

        AvatarUtil.setTribe(item.authentication, findViewById(R.id.iv_badge))

        // A null or whitespace-only name shows as empty text instead of the word null or blanks.
        findViewById<TextView>(R.id.tv_tribe_name).text = if (item.name.isNullOrBlank()) "" else item.name

        findViewById<TextView>(R.id.tv_tribe_watchword).text = if (item.watchword.isNullOrBlank()) "" else item.watchword
        // Each count is turned into a string before formatting, so the format string receives text
        // rather than a number.
        findViewById<TextView>(R.id.tv_people_count).text = String.format(context.getString(R.string.tribe_members), item.userNumber.toString())
        findViewById<TextView>(R.id.tv_tribe_photo_count).text = String.format(context.getString(R.string.tribe_works), item.photoNumber.toString())
        findViewById<TextView>(R.id.tv_activity_count).text = String.format(context.getString(R.string.tribe_activity), item.contestNumber.toString())

        val wonderfulPhotos = item.wonderfulPhotos


        // Cancels any pending request for all five slots and clears their images first. This stops
        // a reused card from showing, or later receiving, photos from the tribe it showed before.
        listOf(R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5).forEach { findViewById<RoundedImageView>(it).apply { PxImageLoader.getSharedInstance().cancelRequest(this); setImageDrawable(null) } }
        // Photos 0 to 4 map to image_1 to image_5. For example, with three photos, image_1 to
        // image_3 load and image_4 and image_5 stay empty; photos past the fifth are ignored.
        if (wonderfulPhotos.size > 0) {
            loadImage(ImgUrlUtil.getP1(wonderfulPhotos[0].url), findViewById<RoundedImageView>(R.id.image_1))
        }

        if (wonderfulPhotos.size > 1) {
            loadImage(ImgUrlUtil.getP1(wonderfulPhotos[1].url), findViewById<RoundedImageView>(R.id.image_2))
        }

        if (wonderfulPhotos.size > 2) {
            loadImage(ImgUrlUtil.getP1(wonderfulPhotos[2].url), findViewById<RoundedImageView>(R.id.image_3))
        }

        if (wonderfulPhotos.size > 3) {
            loadImage(ImgUrlUtil.getP1(wonderfulPhotos[3].url), findViewById<RoundedImageView>(R.id.image_4))
        }

        if (wonderfulPhotos.size > 4) {
            loadImage(ImgUrlUtil.getP1(wonderfulPhotos[4].url), findViewById<RoundedImageView>(R.id.image_5))
        }

        if(showButton) {
            bindButton(item)
        } else {
            // With showButton false, the button is hidden whatever the join state.
            findViewById<Button>(R.id.btn_action).visibility = View.GONE
        }
    }

    /**
     * A null URL starts no load, so imageLoadedListener is not called for that slot. The pxGrey
     * color resource is passed to the loader with each request.
     */
    private fun loadImage(url: String?, imageView: ImageView) {
        if(url != null) {
            PxImageLoader.getSharedInstance().loadWithCallback(url, imageView, R.color.pxGrey, object: ImageLoader.OnImageLoadFinished {
                override fun onImageLoaded() {
                    imageLoadedListener?.imageLoaded()
                }

                override fun onImageFailed() {
                    imageLoadedListener?.imageLoaded()
                }

            })
        }
    }

    /**
     * Sets text, background, text color and visibility in every visible branch, so a reused view
     * does not keep styling from an earlier state. "JOIN" and "UNJOIN" get the blue background
     * with white text. "VERIFING" gets the grey stroke with blue text. Any other state, including
     * null, hides the button.
     */
    private fun bindButton(tribeV2: TribeV2) {
        val button: Button = findViewById(R.id.btn_action)
        when (tribeV2.joinState) {
            "JOIN" -> {
                button.setText(R.string.tribe_contribute)
                button.setBackgroundResource(R.drawable.bg_radius999_blue)
                button.setTextColor(button.context.resources.getColor(R.color.pxWhite))
                button.visibility = View.VISIBLE
            }
            "UNJOIN" -> {
                button.setText(R.string.tribe_apply_join)
                button.setBackgroundResource(R.drawable.bg_radius999_blue)
                button.setTextColor(button.context.resources.getColor(R.color.pxWhite))
                button.visibility = View.VISIBLE
            }
            "VERIFING" -> {
                button.setText(R.string.tribe_apply_verify)
                button.setBackgroundResource(R.drawable.bg_radius999_grey_stroke_white_solid)
                button.setTextColor(button.context.resources.getColor(R.color.pxBlue))
                button.visibility = View.VISIBLE
            }
            else -> {
                button.visibility = View.GONE
            }
        }
    }
}
