/*
 * Shows a set's tag strings as chips that wrap into rows, using a flow layout manager,
 * SetTagAdapter and 4dp item margins. It has only a Context constructor, so it is built in code
 * rather than from XML.
 */
package com.velsavik.viewer.shared.galleries.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.viewer.shared.galleries.SetTagAdapter

class SetTagView(context: Context) : FrameLayout(context) {

    private val tagAdapter = SetTagAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_set_tags, this)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = FlowLayoutManager()
            adapter = tagAdapter
            addItemDecoration(ItemMarginDecoration(4.dp))
        }
    }

    fun bind(items: List<String>?) {
        // A null list is passed as an empty one, so the adapter is cleared instead of keeping old
        // tags.
        tagAdapter.bind(items ?: emptyList())
    }
}
