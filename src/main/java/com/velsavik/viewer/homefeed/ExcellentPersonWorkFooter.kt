/*
 * Inflates its layout into itself at a fixed 25dp by 156dp and lets callers set its one text
 * label; the works adapter uses it as the trailing footer cell.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp

class ExcellentPersonWorkFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.excellent_person_work_foot_layout, this, true).run {
            // With attachToRoot true, inflate returns this view, so run sets the footer's own
            // layout params.
            layoutParams = LayoutParams(25.getDp(), 156.getDp())
        }
    }

    fun setFootText(str: String){
        // The label is looked up again on each call rather than cached.
        findViewById<TextView>(R.id.all_work_text_view).text = str
    }
}
