/*
 * Renders one ranking entry's position and movement. setRankState writes the zero-padded rank and
 * toggles a top badge. For each of the four known states it shows one indicator group: a colored
 * arrow with the change amount, a new marker, or a no-change marker. All child views come from a
 * layout inflated once in init and are looked up by id on each call.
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

class RankStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * These are the state codes setRankState accepts. Any other value leaves the trend,
         * change, new and no-change views as they were.
         */
        const val RANK_NO_CHANGE = 0
        const val RANK_UP = 1
        const val RANK_DOWN = 2
        const val RANK_NEW = 3
    }
    init {
        // Inflating with attachToRoot true returns this view itself, so the -2 params give the
        // RankStateView wrap_content width and height.
        LayoutInflater.from(context).inflate(R.layout.rank_state_layout,this,true).layoutParams = LayoutParams(-2,-2)
    }
    fun setRankState(state:Int,rankNum:Int,floatNum:Int,isInTop:Boolean){
        findViewById<ImageView>(R.id.top_image_view).visibility = if (isInTop) View.VISIBLE else View.GONE
        // Ranks below 10 get a leading zero: 5 shows as 05, while 12 stays 12.
        findViewById<TextView>(R.id.ranking_text_view).text = if (rankNum<10) "0${rankNum}" else "${rankNum}"
        // Each branch sets the visibility of all four indicator views. A reused view switching
        // from, say, up to new therefore keeps no arrow or number from the earlier state.
        when(state){
            RANK_NO_CHANGE->{
                findViewById<ImageView>(R.id.rank_trend_image_view).visibility = View.GONE
                findViewById<TextView>(R.id.rank_change_num_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_new_iamge_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_no_change_image_view).visibility = View.VISIBLE
            }
            RANK_UP->{
                findViewById<ImageView>(R.id.rank_no_change_image_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_new_iamge_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_trend_image_view).apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.icon_rank_up)
                }

                findViewById<TextView>(R.id.rank_change_num_text_view).apply {
                    visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(context,R.color.color_FF4848))
                    // floatNum is printed as given; the direction comes from the arrow image and
                    // the text color rather than from the text.
                    text ="$floatNum"
                }
            }
            RANK_DOWN->{
                findViewById<ImageView>(R.id.rank_no_change_image_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_new_iamge_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_trend_image_view).apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.icon_rank_down)
                }
                findViewById<TextView>(R.id.rank_change_num_text_view).apply {
                    visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(context,R.color.color_008A32))
                    text = "$floatNum"
                }
            }
            RANK_NEW->{
                findViewById<ImageView>(R.id.rank_trend_image_view).visibility = View.GONE
                findViewById<TextView>(R.id.rank_change_num_text_view).visibility = View.GONE
                findViewById<ImageView>(R.id.rank_new_iamge_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.rank_no_change_image_view).visibility = View.GONE
            }
        }
    }
}
