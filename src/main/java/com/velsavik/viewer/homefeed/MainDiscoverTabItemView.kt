/*
 * Tab item view that inflates its own layout, sets a selector background and exposes setters for
 * its icon and title. Selecting the item passes the selected flag to the icon and title and shows
 * the icon only while selected.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R

class MainDiscoverTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_main_discover_tab, this, true).also {
            // inflate with attachToRoot true returns this view, so these params and the background
            // apply to the item itself: full width and as tall as its content.
            it.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundResource(R.drawable.main_discover_tab_bg_selector)
        }
    }

    fun setIcon(iconRes: Int) {
        findViewById<ImageView>(R.id.tab_icon_image_view).setImageResource(iconRes)
    }

    /**
     * This overload takes a string resource id; the String overload below sets literal text.
     */
    fun setText(text: Int) {
        findViewById<TextView>(R.id.tab_title_text_view).setText(text)
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tab_title_text_view).text = text
    }

    /**
     * Unselected items hide their icon entirely with GONE, so only the selected tab shows one; the
     * children get the same selected flag so their state-dependent drawables follow the item.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<ImageView>(R.id.tab_icon_image_view).also {
            it.isSelected = selected
            it.visibility = if (selected) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tab_title_text_view).also {
            it.isSelected = selected
        }
    }

}
