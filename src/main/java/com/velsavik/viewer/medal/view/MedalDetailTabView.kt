/*
 * Sets a tab label from the medal's type, using noneLevelTab for level-NONE medals and tab
 * otherwise, and hides the whole view when that label is empty.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.medal.Medal

class MedalDetailTabView constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_medal_detail_tab, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A null type gives null text, so the view becomes GONE and false is returned; the result
     * tells the caller whether the tab shows.
     */
    fun bind(medal: Medal): Boolean {
        findViewById<TextView>(R.id.tab_text_view).text = if (medal.level == Medal.LEVEL.NONE) {
            medal.type?.noneLevelTab
        } else {
            medal.type?.tab
        }
        this.visibility =
            if (!findViewById<TextView>(R.id.tab_text_view).text.isNullOrEmpty()) View.VISIBLE else View.GONE
        return this.visibility == View.VISIBLE
    }
}
