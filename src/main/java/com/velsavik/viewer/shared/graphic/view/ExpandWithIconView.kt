/*
 * Custom header row that inflates its own layout and switches between two states. expand() and
 * collapse() are the only methods that change it, and each sets the label text together with the
 * arrow rotation.
 */
package com.velsavik.viewer.shared.graphic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R

class ExpandWithIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.expand_with_icon_layout, this, true)
    }

    fun expand() {
        findViewById<TextView>(R.id.left_text_view).text = context.getString(R.string.expand)
        // Each call looks both child views up again by id. The arrow rests at 0 degrees here and
        // is turned to 180 in collapse(), so either method can be called repeatedly without drift.
        findViewById<ImageView>(R.id.arrow_image_view).rotation = 0f
    }

    fun collapse() {
        findViewById<TextView>(R.id.left_text_view).text = context.getString(R.string.collapse)
        findViewById<ImageView>(R.id.arrow_image_view).rotation = 180f
    }

}
