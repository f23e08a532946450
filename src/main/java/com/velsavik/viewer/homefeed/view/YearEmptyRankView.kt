/*
 * A vertical placeholder for an empty yearly ranking. It inflates its layout into itself on
 * construction, and setDescribe writes the given text into its description view. @JvmOverloads
 * lets it be created from code or from XML.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R

class YearEmptyRankView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot true, the inflated children are added directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.ranking_year_empty_view, this, true)
        orientation = LinearLayout.VERTICAL


    }

    fun setDescribe(describe: String){
        findViewById<TextView>(R.id.rank_describe_text_view).text = describe
    }

}
