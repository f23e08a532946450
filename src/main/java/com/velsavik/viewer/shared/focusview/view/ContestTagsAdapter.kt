/*
 * Renders the ContestInfo items held in the base SimpleDataItemAdapter's mDataItems as
 * WhiteMadelView tags with wrap-content width and a fixed 28dp height. Unlike the medal adapter,
 * every item gets an icon: winners a yellow trophy, excellent entries the excellent icon, and all
 * others a blue trophy.
 */
package com.velsavik.viewer.shared.focusview.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.viewer.shared.graphic.view.WhiteMadelView

class ContestTagsAdapter @JvmOverloads constructor(
    private val context: Context,
    private val isBlackPage: Boolean = true,
    listener: SimpleDataItemAdapter.SimpleDataItemAdapterListener<ContestInfo>? = null
) :
    SimpleDataItemAdapter<ContestInfo, WhiteMadelView>(
        WhiteMadelView::class.java, context, listener
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(WhiteMadelView(parent.context).apply {
            // Width follows the title's length, while the height stays fixed at 28dp, taller than
            // either icon size set in binding.
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    28.dp
                )
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contestInfoItem = mDataItems[position]
        (holder.itemView as WhiteMadelView).run {
            // Each branch sets both the icon and its size because views are recycled, and skipping
            // setImageSize would leave the size from the cell's previous item. Winner is checked
            // first, so an item flagged both winner and excellent shows the yellow trophy.
            if (contestInfoItem.winner) {
                setIcon(
                    R.drawable.ic_trophy_yellow,
                    contestInfoItem.title ?: ""
                )
                setImageSize(20.dp, 20.dp)
            } else if (contestInfoItem.excellent) {
                setIcon(
                    R.mipmap.ic_excellent,
                    contestInfoItem.title ?: ""
                )
                setImageSize(20.dp, 20.dp)
            } else {
                setIcon(
                    R.mipmap.icon_blue_trophy,
                    contestInfoItem.title ?: ""
                )
                // The fallback blue trophy is drawn smaller, 13dp square against 20dp for the
                // other two icons.
                setImageSize(13.dp, 13.dp)
            }
        }
    }


}
