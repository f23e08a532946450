/*
 * Shows one medal as a card with a wear/take-down button, a worn label, a name, a description, and
 * either a static image or a Lottie animation. The click listeners are attached once in init and
 * read the medal and position fields, which bind updates. So bind must run before any click, or
 * reading the lateinit medal throws. Setting other to true hides the wear button and worn labels
 * for the card's whole life. The bind(worn) overload later switches only the worn-state visuals.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.utils.ImgUrlUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MedalCardView(context: Context, private val other: Boolean, listener: MedalCardView.OnClickListener? = null) : ConstraintLayout(context) {
    interface OnClickListener {
        fun onWearClick(medal: Medal, position: Int)
        fun onItemClick(medal: Medal)
    }

    /**
     * Set only by the full bind and read by both click listeners.
     */
    private lateinit var medal: Medal
    private var position: Int = 0

    init {
        // Passing this as the root makes inflate return the card itself. A tap anywhere on the
        // card that no child consumes reports onItemClick.
        LayoutInflater.from(context).inflate(R.layout.item_medal, this).setOnClickListener {
            listener?.onItemClick(medal)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        // Gives the row position with the medal so the listener can tell which card changed after
        // a wear toggle.
        findViewById<TextView>(R.id.wear_text_view).setOnClickListener {
            listener?.onWearClick(medal, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    fun bind(medal: Medal, position: Int, share: Boolean = false, imageLoadCallBack: ImageLoader.OnImageLoadFinished? = null) {
        this.medal = medal
        this.position = position
        // Worn medals offer take-down in grey, and unworn ones offer wear in blue.
        if (medal.worn) {
            findViewById<TextView>(R.id.wear_text_view).text = context.getString(R.string.take_down)
            findViewById<TextView>(R.id.wear_text_view).setTextColor(ContextCompat.getColor(context, R.color.pxGrey28))
        } else {
            findViewById<TextView>(R.id.wear_text_view).text = context.getString(R.string.wear_button)
            findViewById<TextView>(R.id.wear_text_view).setTextColor(ContextCompat.getColor(context, R.color.pxBlue))
        }
        // The wear button shows only on one's own unshared card for a medal whose level is not
        // NONE. For example, other=false, share=false and an earned level make it VISIBLE, while
        // level NONE hides it.
        findViewById<TextView>(R.id.wear_text_view).visibility = if (other || medal.level == Medal.LEVEL.NONE || share) GONE else VISIBLE
        // The worn label needs the same own-and-unshared conditions plus medal.worn.
        findViewById<TextView>(R.id.label_text_view).visibility = if (other || !medal.worn || share) GONE else VISIBLE
        findViewById<ImageView>(R.id.label_image_view).visibility = if (other || !medal.worn || share) GONE else VISIBLE
        findViewById<TextView>(R.id.name_text_view).text = medal.medalTypeName
        findViewById<TextView>(R.id.desc_text_view).text = medal.medalDescription
        val lottie = findViewById<LottieAnimationView>(R.id.lottie_animation_view)
        // Shared cards and medals without an animation show the static image
        if (share || medal.flashUrl.isNullOrEmpty()) {
            // Cancelling first stops an animation left over from an earlier bind of this same view
            // before it is hidden.
            lottie.cancelAnimation()
            lottie.visibility = GONE
            // Only this path reports to imageLoadCallBack. The animation path never calls it.
            PxImageLoader.getSharedInstance().loadWithCallback(ImgUrlUtil.getP4(medal.url), findViewById<ImageView>(R.id.medal_image_view), null, imageLoadCallBack)
        } else {
            // On the animation path, the static image view is given a load with a null URL before
            // the Lottie view is shown.
            PxImageLoader.getSharedInstance().load(null as String?, findViewById<ImageView>(R.id.medal_image_view))
            lottie.visibility = VISIBLE
            lottie.setAnimationFromUrl(medal.flashUrl)
            lottie.playAnimation()
        }
    }

    /**
     * Changes only the wear text, its colour and the worn labels. It does not update the stored
     * medal or its worn flag. It also does not apply the other, share or level checks, so it shows
     * the labels for worn=true even where the full bind would hide them.
     */
    fun bind(worn: Boolean) {
        if (worn) {
            findViewById<TextView>(R.id.wear_text_view).text = context.getString(R.string.take_down)
            findViewById<TextView>(R.id.wear_text_view).setTextColor(ContextCompat.getColor(context, R.color.pxGrey28))
            findViewById<TextView>(R.id.label_text_view).visibility = VISIBLE
            findViewById<ImageView>(R.id.label_image_view).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.wear_text_view).text = context.getString(R.string.wear_button)
            findViewById<TextView>(R.id.wear_text_view).setTextColor(ContextCompat.getColor(context, R.color.pxBlue))
            findViewById<TextView>(R.id.label_text_view).visibility = GONE
            findViewById<ImageView>(R.id.label_image_view).visibility = GONE
        }
    }
}
