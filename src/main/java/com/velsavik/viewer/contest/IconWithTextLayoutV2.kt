/*
 * A ConstraintLayout that inflates a fixed child layout into itself, gives itself a wrap-content
 * width, a 28dp height and a drawable background, and lets callers change only the text of one
 * child TextView. All three constructors run the same setup, so the view looks the same whether it
 * is built in code or inflated from XML.
 */
package com.velsavik.viewer.contest

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp

class IconWithTextLayoutV2 : ConstraintLayout {

    private val tv: TextView

    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, inflate returns this layout itself, so the layout params
        // and background below apply to this view and not to an inflated child.
        val root = LayoutInflater.from(context).inflate(R.layout.icon_with_text_layout_v2, this, true)
        root.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 28.getDp())
        root.background = ContextCompat.getDrawable(root.context, R.drawable.bg_icon_with_text)
        // The lookup must come after inflation, because the text view exists only once the child
        // layout has been added.
        tv = findViewById(R.id.right_text_view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val root = LayoutInflater.from(context).inflate(R.layout.icon_with_text_layout_v2, this, true)
        root.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 28.getDp())
        root.background = ContextCompat.getDrawable(root.context, R.drawable.bg_icon_with_text)
        tv = findViewById(R.id.right_text_view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root = LayoutInflater.from(context).inflate(R.layout.icon_with_text_layout_v2, this, true)
        root.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 28.getDp())
        root.background = ContextCompat.getDrawable(root.context, R.drawable.bg_icon_with_text)
        tv = findViewById(R.id.right_text_view)
    }

    /**
     * Replaces the text of the right-hand child.
     */
    fun setText(str: String) {
        tv.text = str
    }
}
