/*
 * Builds one bottom-navigation tab from a layout holding an icon, a title and a red-dot view.
 * Owners set the icon, text and dot through the setters, and setSelected pushes the selected state
 * down to the icon and title.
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
import com.velsavik.core.app.ui.qqbezier.QQBezierView

class MainNavBarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot true, inflate returns this view itself, so the layout params and the
        // background selector below apply to the tab, not to an inner child.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_item_main_nav_bar, this, true
        )
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        view.setBackgroundResource(R.drawable.main_nav_bar_bg_selector)
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        findViewById<ImageView>(R.id.tab_icon_image_view).setImageResource(iconRes)
    }

    fun setText(@StringRes text: Int) {
        findViewById<TextView>(R.id.tab_title_text_view).setText(text)
    }

    fun setRedDotVisibility(visible: Boolean) {
        findViewById<QQBezierView>(R.id.tab_red_dot_image_view).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<ImageView>(R.id.tab_icon_image_view).isSelected = selected
        findViewById<TextView>(R.id.tab_title_text_view).run {
            isSelected = selected
            // An unselected tab collapses its title with GONE and shows only the icon, so tab
            // height can change with selection.
            visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
