/*
 * A tab that shows its title while unselected and swaps to its icon when selected. setIconAndText
 * fills both views from resources.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R

class RankTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_rank_tab,this,true)
    }
    fun setIconAndText(@DrawableRes iconRes:Int,@StringRes text:Int){
        findViewById<ImageView>(R.id.tab_icon_image_view).setImageResource(iconRes)
        findViewById<TextView>(R.id.tab_title_text_view).setText(text)
    }

    /**
     * super runs first, so the view's own selected state is updated. After that only one of the
     * two views stays visible: the icon when selected, the title otherwise. Both must already be
     * set for either state to show content.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<ImageView>(R.id.tab_icon_image_view).visibility = if (selected) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tab_title_text_view).visibility = if (selected) View.GONE else View.VISIBLE
    }
}
