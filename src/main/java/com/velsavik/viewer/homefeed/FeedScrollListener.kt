package com.velsavik.viewer.homefeed

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Records the ids of the feed's works as their rows come on screen, in the fragment's
 * trackedPhotoIds (logged when its view goes away). lastPosition keeps the furthest row already
 * recorded, so rows are not read again. The works of the rows within preloadDistance below the
 * screen are recorded too, as they are drawn before the user reaches them.
 */
class FeedScrollListener(
    private val lastPosition: Ref.IntRef,
    private val fragment: FeedV2Fragment,
    private val preloadDistance: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = recyclerView.adapter as? FeedAdapter ?: return
        // The furthest laid-out row whose top lies within the screen plus preloadDistance.
        var last = RecyclerView.NO_POSITION
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child.top <= recyclerView.height + preloadDistance) {
                last = maxOf(last, recyclerView.getChildAdapterPosition(child))
            }
        }
        val items = adapter.feedItems
        last = minOf(last, items.size - 1)
        if (last < lastPosition.element) {
            return
        }
        // Starts at the recorded row itself: a new IntRef holds 0, and row 0 must be read too. The
        // set keeps each id once.
        for (position in lastPosition.element..last) {
            val feedData = items[position]
            FeedAdapter.getResource(feedData)?.id?.let { fragment.trackedPhotoIds.add(it) }
            FeedAdapter.getPhotos(feedData)?.forEach { photo -> photo.id?.let { fragment.trackedPhotoIds.add(it) } }
        }
        lastPosition.element = last
    }
}
