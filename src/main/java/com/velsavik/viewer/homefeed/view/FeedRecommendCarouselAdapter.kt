/*
 * A RecyclerView adapter for an endless carousel that repeats its list by mapping each adapter
 * position to position modulo the list size. Each item's viewType chooses one of five carousel
 * views to build and bind. bind replaces the list and refreshes everything. Every modulo here
 * needs a non-empty list; getItemCount returns 0 on empty so RecyclerView never reaches them.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.index.FeedCarouselData

class FeedRecommendCarouselAdapter(val context: Context, private val pageLocation: Tracking.PageLocation = Tracking.PageLocation.EDITOR_CHOICE) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the carousel shows nothing until bind is called.
     */
    private var feedCarouselData: List<FeedCarouselData> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any other view type gets a blank View, which onBindViewHolder leaves untouched because
        // its `when` has no else branch.
        return when (viewType) {
            // ad
            1 -> {
                CarouselViewHolder(FeedAdCarouselView(context, pageLocation))
            }
            // gallery
            2 -> {
                CarouselViewHolder(FeedGalleryCarouselView(context, pageLocation))
            }
            // contest
            3 -> {
                CarouselViewHolder(FeedContestCarouselView(context, pageLocation))
            }
            // graphic
            4 -> {
                CarouselViewHolder(FeedGraphicCarouselView(context, pageLocation))
            }
            // task
            5 -> {
                CarouselViewHolder(FeedTaskCarouselView(context, pageLocation))
            }
            else -> {
                CarouselViewHolder(View(context))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With 3 items, position 7 maps to index 1.
        val index = position % feedCarouselData.size
        when (getItemViewType(position)) {
            1 -> {
                // If this item has no payload for its type, the method returns without binding,
                // and a recycled view keeps whatever it showed before.
                val adInfo = feedCarouselData[index].adInfo ?: return
                // The cast holds because onCreateViewHolder built this class for the same
                // viewType.
                val view = holder.itemView as FeedAdCarouselView
                view.bind(adInfo)
            }
            2 -> {
                val galleryInfo = feedCarouselData[index].galleryInfo ?: return
                val view = holder.itemView as FeedGalleryCarouselView
                view.bind(galleryInfo)
            }
            3 -> {
                val contestInfo = feedCarouselData[index].contestInfo ?: return
                val view = holder.itemView as FeedContestCarouselView
                view.bind(contestInfo)
            }
            4 -> {
                val graphicInfo = feedCarouselData[index].graphicInfo ?: return
                val view = holder.itemView as FeedGraphicCarouselView
                view.bind(graphicInfo)
            }
            5 -> {
                val taskInfo = feedCarouselData[index].taskInfo ?: return
                val view = holder.itemView as FeedTaskCarouselView
                view.bind(taskInfo)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val index = position % feedCarouselData.size
        // The type comes from the data, so every position whose item has the same viewType shares
        // one view class and one holder pool.
        return feedCarouselData[index].viewType
    }

    fun bind(items: List<FeedCarouselData>) {
        feedCarouselData = items
        notifyDataSetChanged()
    }

    // Endless carousel; nothing to show while there is no data
    override fun getItemCount(): Int {
        return if (feedCarouselData.isEmpty()) 0 else Int.MAX_VALUE
    }

    /**
     * Same mapping as onBindViewHolder; a list of 4 turns position 10 into index 2. An empty list
     * throws ArithmeticException.
     */
    fun getPositionData(position: Int): FeedCarouselData {
        return feedCarouselData[position.rem(feedCarouselData.size)]
    }

    /**
     * Returns the real item count, whereas getItemCount reports Int.MAX_VALUE.
     */
    fun getDataCount(): Int {
        return feedCarouselData.size
    }

    /**
     * A plain holder; binding works by casting itemView to the carousel view class.
     */
    class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
