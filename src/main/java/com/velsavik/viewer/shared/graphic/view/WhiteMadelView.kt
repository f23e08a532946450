/*
 * Compact chip that shows an icon on the left and text on the right, inflated from a layout with a
 * drawable background. Each constructor calls setup(), so iconImg and tagsTv are assigned before
 * setIcon, setImageSize or getTageView can be used. The adapter calls setIcon and then
 * setImageSize on every bind.
 */
package com.velsavik.viewer.shared.graphic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R

class WhiteMadelView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private lateinit var iconImg: ImageView
    private lateinit var tagsTv: TextView

    private fun setup() {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.white_medal_item_layout, this, true)
        // With attachToRoot set to true, inflate returns this view itself, so the background is
        // applied to the chip and not to a child.
        itemView.background = ContextCompat.getDrawable(context, R.drawable.bg_white_madel)

        iconImg = findViewById(R.id.left_image_view)
        tagsTv = findViewById(R.id.right_text_view)
    }

    fun setIcon(@DrawableRes resourceId: Int, str: String) {
        iconImg.setImageResource(resourceId)
        tagsTv.text = str
    }

    /**
     * This changes the icon's existing layout params in place. The inflated layout must already
     * have given left_image_view its params, or this line fails on null.
     */
    fun setImageSize(width: Int, height: Int) {
        val layoutParams = iconImg.layoutParams
        layoutParams.width = width
        layoutParams.height = height
    }

    /**
     * Exposes the label view so callers can style it beyond setting its text.
     */
    fun getTageView():TextView{
        return tagsTv
    }

}
