/*
 * Shows a rank, zero-padded to two digits, and a score in a header inflated into this
 * ConstraintLayout.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import kotlinx.android.synthetic.main.view_feed_ranking_header.view.*

class FeedRankingHeaderView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_feed_ranking_header, this)
    }

    fun bind(rankNumber: Int, score: Float) {
        // Pads by string length: 7 becomes "07", 12 stays "12", and -1 has length 2, so it is not
        // padded.
        top_text_view.text = if (rankNumber.toString().length == 1) {
            "0$rankNumber"
        } else {
            rankNumber.toString()
        }
        hot_text_view.text = score.toString()
    }
}
