/*
 * A text tab with an optional badge image. The title can be set from a resource or a string,
 * setIconVisible toggles the badge, and selection is passed on to the title view.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R

class RankTypeTabItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_picture_rank_tab,this,true)
    }
    fun setText(@StringRes text:Int){
        findViewById<TextView>(R.id.tab_title_text_view).setText(text)
    }
    fun setText(text:String){
        findViewById<TextView>(R.id.tab_title_text_view).text = text
    }

    fun setIconVisible(visible:Boolean){
        findViewById<ImageView>(R.id.new_image_view).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The title's selected flag follows the tab's, so any selector on the title reacts to it.
        // The badge's visibility is not touched by selection.
        findViewById<TextView>(R.id.tab_title_text_view).isSelected = selected
    }
}
