/*
 * Builds one square grid cell showing a media thumbnail, an optional duration label and a
 * selection checkbox. The constructor wires checkbox changes made by the user, and throttled cover
 * taps, to a MediaItemViewClickListener. Both act only on the stored mediaFile, so neither reaches
 * the listener until bind has run. bind loads the image and duration and sets the checkbox from
 * isSelected, while itemChecked changes only the checkbox.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.sdk.models.imageupload.MediaFile
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.view_media_item.view.*
import java.io.File
import java.util.concurrent.TimeUnit

class MediaItemView : RelativeLayout {

    var itemSelected: Boolean = false
    private var mediaFile: MediaFile? = null

    constructor(context: Context, listener: MediaItemViewClickListener) : super(context) {
        View.inflate(context, R.layout.view_media_item, this)
        // The side is a third of the device width less 3dp and is used for both dimensions, so the
        // cell is square.
        val width = (MeasUtils.getDeviceWidth(context) - MeasUtils.dpToPx(3f)) / 3
        layoutParams = ViewGroup.LayoutParams(width, width)

        check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            // A rejected type puts the box back to unchecked and returns before the listener, so
            // the adapter's selection stays unchanged.
            if (MimeUtils.isNotSupportImageType(mediaFile?.mimeType)){
                ToastUtil.toast("仅支持jpg/jpeg图片")
                check_box.isChecked = false
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            mediaFile?.let {
                listener.onClickCheck(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Cover taps are throttled to one per 200 ms, apart from the adapter's one-second throttle
        // on the whole item.
        RxView.clicks(iv_cover)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    mediaFile?.let { listener.onClickCover(it) }
                }
    }

    fun bind(mediaFile: MediaFile) {
        this.mediaFile = mediaFile
        val file = File(mediaFile.path)
        // A missing file shows default_error without calling Glide. An existing file is decoded at
        // 300 by 300 behind a grey placeholder.
        if (file.exists()) {
            Glide.with(App.getInstance())
                    .load(file)
                    .override(300, 300)
                    .placeholder(R.color.pxGrey16)
                    .error(R.color.pxGrey16)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(iv_cover)
        } else {
            iv_cover.setImageResource(R.drawable.default_error)
        }
        val duration = mediaFile.duration
        // A null or zero duration hides the label, and a blank formatted string hides it as well.
        if (duration?.toInt()?:0 > 0) {
            val timeStr = PxDateTimeUtil.getTimeDuration(mediaFile.duration ?: 0)
            tv_video_time.text = timeStr
            tv_video_time.visibility = if (timeStr.isBlank()) View.GONE else View.VISIBLE
        } else {
            tv_video_time.visibility = View.GONE
        }
        // The checkbox is set last; this change is not a press, so the listener skips it.
        check_box.isChecked = mediaFile.isSelected
    }

    fun itemChecked(isChecked: Boolean) {
        check_box.isChecked = isChecked
    }

    interface MediaItemViewClickListener {
        fun onClickCheck(mediaFile: MediaFile)
        fun onClickCover(mediaFile: MediaFile)
    }

}
