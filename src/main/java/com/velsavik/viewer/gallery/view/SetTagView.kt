/*
 * Shows a set's tag strings in a RecyclerView that wraps them in rows through a flow layout
 * manager, with a 4dp margin around each item. The view has only a Context constructor, so it is
 * built in code, not from XML. Calling bind with null clears the tags by passing an empty list to
 * the adapter.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.viewer.shared.galleries.SetTagAdapter

class SetTagView : FrameLayout {

    private lateinit var tagAdapter: SetTagAdapter

    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_set_tags, this)
        tagAdapter = SetTagAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = FlowLayoutManager()
            adapter = tagAdapter
            addItemDecoration(ItemMarginDecoration(4.dp))
        }
    }

    fun bind(items: List<String>?) {
        tagAdapter.bind(items ?: emptyList())
    }

}
