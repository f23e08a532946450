/*
 * Full-size overlay showing an indeterminate spinner from the progress_bar_view layout.
 */
package com.velsavik.viewer.homefeed.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ixnoto.viewer.main.R

@SuppressLint("ViewConstructor")
class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.progress_bar_view, this).findViewById<ProgressBar>(R.id.progress_bar).apply {
            isIndeterminate = true
        }
        // A view that is not clickable does not consume taps by default, so touches can reach
        // views beneath it.
        isClickable = false
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }


}
