/*
 * A full-width, wrap-content vertical LinearLayout that inflates the progress bar layout into
 * itself and centers it horizontally.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.ixnoto.viewer.main.R

class ProgressBarView(context: Context) : LinearLayout(context) {

    init {
        View.inflate(context, R.layout.progress_bar_view,this)

        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}
