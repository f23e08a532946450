/*
 * A ConstraintLayout that inflates a label-and-arrow layout into itself and restyles both parts
 * from two flags. setFollowText only changes the label text. setSelectState picks one of four
 * arrow images from the direction and selection flags, and sets the label's size and colour from
 * the selection flag alone.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R

class TextWithIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // With attachToRoot true, inflate returns this view itself, so the WRAP_CONTENT params
        // below are set on TextWithIconView and not on the inflated child.
        LayoutInflater.from(context)
            .inflate(R.layout.text_with_icon_view_layout, this, true)
            .layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun setFollowText(str: String) {
        findViewById<TextView>(R.id.follow_text_view).text = str
    }

    /**
     * up picks the arrow direction and tabSelected picks black or grey; for example up=false and
     * tabSelected=true gives the black down arrow, an 18 sp label and pxVeryDarkGrey.
     */
    fun setSelectState(up: Boolean, tabSelected: Boolean) {
        // 当前 Tab 显示黑色箭头，否则显示灰色箭头
        if (up) {
            if (tabSelected) {
                findViewById<ImageView>(R.id.arrow_image_view).setImageResource(R.mipmap.icon_follow_arrow_up_black)
            } else {
                findViewById<ImageView>(R.id.arrow_image_view).setImageResource(R.mipmap.icon_follow_arrow_up_grey)
            }
        } else {
            if (tabSelected) {
                findViewById<ImageView>(R.id.arrow_image_view).setImageResource(R.mipmap.icon_follow_arrow_down_black)
            } else {
                findViewById<ImageView>(R.id.arrow_image_view).setImageResource(R.mipmap.icon_follow_arrow_down_grey)
            }
        }

        findViewById<TextView>(R.id.follow_text_view).apply {
            // The textSize property setter takes scaled pixels, so these are 18 sp and 16 sp.
            this.textSize = if (tabSelected) {
                18F
            } else {
                16F
            }
            this.setTextColor(
                ContextCompat.getColor(
                    this.context,
                    if (tabSelected) {
                        R.color.pxVeryDarkGrey
                    } else {
                        R.color.pxGrey15
                    }
                )
            )
        }
    }
}
