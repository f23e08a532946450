/*
 * Supplies a Greedo-laid-out RecyclerView with photo resources, giving each photo's aspect ratio
 * and one for a trailing loading slot. The mutable photos list is the shared state: bind replaces
 * it, bindNext appends and notifies only the new range, clear empties it, and both the size
 * calculator and click handler index into it. Clicks are throttled and reported with the resource
 * and its position.
 */
package com.velsavik.viewer.shared.photos

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.mobile.App
import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator
import com.velsavik.core.app.adapter.BindableAdapter
import com.velsavik.core.app.adapter.LoadingAdapter
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.resource.Resource
import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

class PhotosAdapter : LoadingAdapter(), GreedoLayoutSizeCalculator.SizeCalculatorDelegate, BindableAdapter<Resource> {

    var photos = ArrayList<Resource>()
    /**
     * Device width over 72dp, stored negated for the loading slot; e.g. 1080px / 216px gives -5.0.
     */
    private val loadingIndicatorAspectRatio = -(MeasUtils.getDeviceWidth(App.context) / MeasUtils.dpToPx(72f, App.context).toDouble())

    var onPhotoClickListener: OnPhotoClickListener? = null
    var loadingIndicatorEnable = true

    override fun aspectRatioForIndex(index: Int): Double {
        // The index just past the last photo is the loading indicator's slot.
        if (index==photos.size)return if (loadingIndicatorEnable) loadingIndicatorAspectRatio else 1.0
        if(index > photos.size){
            return 1.0
        }else{
            val width = photos[index].width.toDouble()
            val height = photos[index].height.toDouble()
            // Zero or missing sizes fall back to square, avoiding division by zero; 1600x900 gives
            // about 1.78.
            return if (width < 1 || height < 1) 1.0 else width / height
        }
    }

    override fun getChildItemCount(): Int {
        return photos.size
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = PhotoView(parent.context)
        return PhotoViewHolder(v)
    }


    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as? PhotoView
        view?.bind(photos[position])
    }

    override fun getChildItemViewType(position: Int): Int {
        return 0
    }

    override fun bind(data: List<Resource>?) {
        if (data == null) return
        // Copying keeps later bindNext appends from altering the caller's list.
        photos =  ArrayList(data)
        notifyDataSetChanged()
    }

    override fun bindNext(data: List<Resource>?) {
        if (data == null) return
        val oldSize = photos.size
        photos.addAll(data)
        // With 20 photos and 10 new, items 20 to 29 are announced as inserted.
        notifyItemRangeInserted(oldSize,data.size)
    }

    override fun clear() {
        photos.clear()
        notifyDataSetChanged()
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            {
                                // Read at click time because holders are recycled; NO_POSITION
                                // means the item is no longer bound.
                                val position = adapterPosition
                                if (position != RecyclerView.NO_POSITION) {
                                    onPhotoClickListener?.onPhotoClick(photos[position], position)
                                }
                            },
                            {
                                ActionThrowable()
                            })
        }
    }

    interface OnPhotoClickListener {
        fun onPhotoClick(photo: Resource,position: Int)
    }
}
