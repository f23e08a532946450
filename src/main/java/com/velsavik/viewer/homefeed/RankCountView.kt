/*
 * Shows the user's own ranking or works count in a bar with share and secret actions. Callers wire
 * clicks through the setters and call setWorkStyle to choose the icon, colour and text of the
 * ranking label from the ranking flags. Each setter looks up its child by id on every call.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R

class RankCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with attachToRoot true returns this view, so the white background and
        // clickability go on the bar itself. Being clickable, the bar takes touches that would
        // otherwise reach views behind it.
        val view = LayoutInflater.from(context).inflate(
            R.layout.rank_works_count_layout, this, true
        )
        view.background = ContextCompat.getDrawable(context, R.color.pxWhite)
        view.isClickable = true
    }

    fun setWorksCount(count: String) {
        findViewById<TextView>(R.id.my_ranking_works_count_text_view).text = count
    }

    fun setShareClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.share_text_view).setOnClickListener(listener)
    }

    fun setShowSecretListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.rank_secret_text_view).setOnClickListener(listener)
    }

    fun setRankClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.my_ranking_works_count_text_view).setOnClickListener(
            listener
        )
    }

    /**
     * The flags are checked in order: top-ten or in-ranking, then has-place, then no-place. The
     * first true one wins. If none is true, the label keeps its old text and colour while both
     * action texts are still shown. Example: isTopTen false, isInRanking false, isHasPlace true
     * and myRanking 5 give the my_ranking text formatted with 5 in dark grey.
     */
    fun setWorkStyle(
        myRanking: Int, position: Int,
        isTopTen: Boolean, isInRanking: Boolean, isHasPlace: Boolean, isNoPlace: Boolean
    ) {
        findViewById<TextView>(R.id.rank_secret_text_view).run {
            visibility = View.VISIBLE
        }
        // Share is reset to visible on every call, because the no-place branch hides it and a
        // later call must undo that.
        findViewById<TextView>(R.id.share_text_view).run { visibility = View.VISIBLE }
        findViewById<ImageView>(R.id.my_ranking_image_view).setImageResource(if (isTopTen) R.mipmap.icon_color_top else R.mipmap.icon_black_top)
        if (isTopTen || isInRanking) {
            findViewById<TextView>(R.id.my_ranking_works_count_text_view).run {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pxBlue
                    )
                )
                text = String.format(context.getString(R.string.my_ranking), myRanking)
            }
        } else if (isHasPlace) {
            findViewById<TextView>(R.id.my_ranking_works_count_text_view).run {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pxVeryDarkGrey
                    )
                )
                text = String.format(context.getString(R.string.my_ranking), myRanking)
            }
        } else if (isNoPlace) {
            findViewById<TextView>(R.id.share_text_view).run { visibility = View.GONE }
            findViewById<TextView>(R.id.my_ranking_works_count_text_view).run {
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pxGrey15
                    )
                )
                // Position 0 picks the year variant of the no-place text, and any other position
                // uses the general one.
                text =
                    context.getString(if (position == 0) R.string.year_rank_no_place else R.string.rank_no_place)
            }
        }
    }
}
