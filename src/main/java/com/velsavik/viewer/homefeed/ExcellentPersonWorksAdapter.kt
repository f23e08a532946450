/*
 * Shows a person's works as photo cells 156dp tall, each sized to its image's aspect ratio, plus
 * one footer cell when there are more than LIMIT_COUNT (4) works. getItemCount, getItemViewType
 * and onBindViewHolder all decide on the footer through shouldShowFooter, so the last position
 * never indexes dataList. curPerson and itemListener are lateinit and must be set before the first
 * click, or the click throws UninitializedPropertyAccessException.
 */
package com.velsavik.viewer.homefeed

import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.shared.photos.PhotoView

class ExcellentPersonWorksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed back through gotoUserDetailInfo when the footer is clicked; the owner sets it.
     */
    var itemPosition = 0
    private var footerText: String = App.getInstance().getString(R.string.all_works)
    private var dataList: MutableList<Resource> = mutableListOf()
    lateinit var curPerson: People
    lateinit var itemListener: ExcellentPersonItemView.ClickListener

    override fun getItemViewType(position: Int): Int {
        // Example: with 6 works itemCount is 7 and position 6 is the footer; with 4 works there is
        // no footer.
        return if (shouldShowFooter() && position == itemCount - 1) FOOT_FLAG else NORMAL_FLAG
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NORMAL_FLAG ->
                ExcellentPersonWorksVH(PhotoView(parent.context).apply {
                    // Height is fixed here; the width is set per item in onBindViewHolder.
                    layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 156.getDp())
                })

            else ->
                ExcellentPersonWorksFootVH(ExcellentPersonWorkFooter(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (shouldShowFooter() && position == itemCount - 1) {
            (holder.itemView as ExcellentPersonWorkFooter).setFootText(footerText)
            holder.itemView.setOnClickListener {
                itemListener.gotoUserDetailInfo(itemPosition, curPerson.id)
            }
            return
        }
        val data = dataList[position]
        val photoView = holder.itemView as PhotoView
        // Width scales to the 156dp height: a 1200×800 image gives 1.5 × 156dp = 234dp, and a 3:1
        // image gives 468dp, which is clamped to MAX_WIDTH (300dp).
        var showImageWidth = (data.width * 156.getDp() * 1F / data.height).toInt()
        showImageWidth = when {
            showImageWidth < MIN_WIDTH -> MIN_WIDTH
            showImageWidth > MAX_WIDTH -> MAX_WIDTH
            else -> showImageWidth
        }
        photoView.layoutParams.width = showImageWidth
        photoView.bind(data, showImageWidth, 156.getDp())
        photoView.setOnClickListener {
            itemListener.photoClick(data)
        }
    }

    override fun getItemCount(): Int {
        return if (shouldShowFooter()) dataList.size + 1 else dataList.size
    }

    companion object {
        const val LIMIT_COUNT = 4
        const val NORMAL_FLAG = 0
        const val FOOT_FLAG = 1
        /**
         * getDp runs once, when the companion object is initialised.
         */
        val MIN_WIDTH = 100.getDp()
        val MAX_WIDTH = 300.getDp()
    }

    fun updateFootText(str: String) {
        this@ExcellentPersonWorksAdapter.footerText = str
        // Targets the last position, which is the footer only while shouldShowFooter is true.
        notifyItemChanged(itemCount - 1)
    }

    fun setData(list: List<Resource>) {
        dataList.clear()
        dataList.addAll(list)
        // A full refresh is used because the footer can appear or vanish as the list size crosses
        // LIMIT_COUNT.
        notifyDataSetChanged()
    }

    fun shouldShowFooter(): Boolean {
        // The comparison is strict, so exactly 4 works show no footer.
        return dataList.size > LIMIT_COUNT
    }

    inner class ExcellentPersonWorksVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class ExcellentPersonWorksFootVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
