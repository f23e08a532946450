/*
 * Shows one row with an EditorCategory's name and a selected or unselected checkbox icon. The init
 * block inflates the layout into this RelativeLayout, then gives it a white background and a
 * full-width 80dp height. bind casts the item to EditorCategory and refreshes the name and icon
 * from it.
 */
package com.velsavik.viewer.salephotos.editor

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.DataItem
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.imageupload.EditorCategory

/**
 * The view has only a Context constructor, so it is meant to be built in code, not inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
class EditorCategoryCardView(context: Context) : RelativeLayout(context), BindableView {
    private lateinit var editorCategory: EditorCategory

    init {
        inflate(context, R.layout.view_editor_category, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(80f))
    }

    override fun bind(dataItem: DataItem?) {
        // A null or non-EditorCategory item makes this cast throw.
        editorCategory = dataItem as EditorCategory
        findViewById<TextView>(R.id.tv_name).text = editorCategory.name
        findViewById<ImageView>(R.id.iv_checkbox).setImageResource(
                if (editorCategory.isSelected) {
                    R.mipmap.icon_item_select
                } else {
                    R.mipmap.icon_item_unselect
                }
        )
    }
}
