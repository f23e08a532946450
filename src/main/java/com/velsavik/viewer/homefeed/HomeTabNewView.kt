/*
 * Tab view that inflates its own layout into itself and lets callers show or hide one image inside
 * it.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp

class HomeTabNewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_tab_new, this, true).also {
            // With attachToRoot true, inflate returns this view itself, so the tab gets
            // wrap-content width and a fixed 53 dp height.
            it.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getDp(53))
        }
    }


    fun setIconVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.new_image_view).visibility = if (visible) View.VISIBLE else View.GONE
    }

}
