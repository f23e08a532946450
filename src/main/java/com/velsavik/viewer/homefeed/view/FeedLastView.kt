/*
 * A closing row at the end of the feed list whose refresh text forwards clicks to
 * onRefreshListener.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.main.item_feed_last_view.view.*

class FeedLastView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    // While this is null, taps on the refresh text are ignored.
    var onRefreshListener: OnRefreshListener? = null

    init {
        inflate(context, R.layout.item_feed_last_view, this)
        this.orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        this.layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        refresh_text_view.setOnClickListener {
            onRefreshListener?.onRefreshClick()
        }
    }

}
