package com.velsavik.viewer.contest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp

/**
 * A 28dp chip with an icon on the left and a text on the right (a contest award and its title),
 * set together through setIcon.
 */
class IconWithTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconImageView: ImageView
    private val textView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.icon_with_text_layout, this, true)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 28.getDp())
        background = ContextCompat.getDrawable(context, R.drawable.bg_icon_with_text)
        iconImageView = findViewById(R.id.left_image_view)
        textView = findViewById(R.id.right_text_view)
    }

    fun setIcon(@DrawableRes iconResId: Int, text: String) {
        iconImageView.setImageResource(iconResId)
        textView.text = text
    }
}
