/*
 * Feeds a RecyclerView with full-size photo cells built in code, and adds one trailing "more" cell
 * once there are more than SHOW_MORE_VIEW_COUNT photos. The list is set through bind. bind puts
 * the cover first, then adds the other photos, then refreshes the whole list. Touches on photo
 * cells go through one shared gesture detector, which reports back to this adapter, and the
 * adapter passes double and single taps to onTouchGestureListener. The more cell shows the last
 * photo blurred, and a click on its blur overlay counts as a single tap.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.resource.SinglePhoto
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.sdk.utils.ImgUrlUtil

class FeedCarouselAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    GestureDetector.OnDoubleTapListener {

    /**
     * One detector serves every photo holder. SimpleOnGestureListener supplies no-op defaults,
     * while the adapter itself gets the tap callbacks, so tap timing is tracked across all cells
     * together.
     */
    private val gestureDetectorCompat: GestureDetectorCompat = GestureDetectorCompat(context, GestureDetector.SimpleOnGestureListener()).apply {
        setOnDoubleTapListener(this@FeedCarouselAdapter)
    }

    /**
     * Replaced as a whole by bind. Positions 0 to size-1 are photos, and position size is the more
     * cell when one exists.
     */
    private var items: List<SinglePhoto> = mutableListOf()

    /**
     * Read only when a more cell binds, so a change shows up the next time that cell is bound.
     */
    var isGroupPhotoType = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == MORE_VIEW_TYPE) {
            FeedCarouselMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_more_view, parent, false))
        } else {
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // -1 by -1 is MATCH_PARENT in both directions, so each photo fills the page.
                layoutParams = RecyclerView.LayoutParams(-1, -1)
                setImageResource(R.color.pxVeryDarkGrey)
            }
            FeedCarouselImageViewHolder(imageView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeedCarouselImageViewHolder) {
            val item = items[position]
            // The cast holds because photo holders are only ever created around an ImageView.
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(item.url), holder.itemView as ImageView, R.color.pxVeryDarkGrey)
        } else if (holder is FeedCarouselMoreViewHolder) {
            // The "more" cell sits after the last photo and shows that photo blurred
            if (position == items.size) {
                // Example: with 6 photos the more cell is position 6 and shows items[5].
                holder.bind(ImgUrlUtil.getP4(items[position - 1].url))
            }
        }
    }

    override fun getItemCount(): Int {
        val itemCount = items.size
        // Example: 6 photos give 7 cells, the last being the more cell; 5 photos give 5 cells and
        // no more cell. The cover added by bind counts as a photo here.
        return if (itemCount > SHOW_MORE_VIEW_COUNT) itemCount + 1 else itemCount
    }

    override fun getItemViewType(position: Int): Int {
        val itemCount = items.size
        // Must agree with getItemCount, so only the slot one past the last photo becomes the more
        // cell.
        return if (itemCount > SHOW_MORE_VIEW_COUNT && itemCount == position) {
            MORE_VIEW_TYPE
        } else {
            IMAGE_VIEW_TYPE
        }
    }

    /**
     * The cover, when given, always sits at position 0. Photos sharing its baseUrl are dropped so
     * the cover does not appear twice.
     */
    fun bind(coverUrl: CoverUrl?, items: List<SinglePhoto>) {
        val list = mutableListOf<SinglePhoto>()
        if (coverUrl != null) {
            list.add(SinglePhoto(url = coverUrl))
        }
        items.filter { it.url?.baseUrl != coverUrl?.baseUrl }.forEach {
            list.add(it)
        }
        this.items = list
        // A full refresh, because the whole list was swapped.
        notifyDataSetChanged()
    }

    var onTouchGestureListener: OnTouchGestureListener? = null

    override fun onDoubleTap(e: MotionEvent): Boolean {
        onTouchGestureListener?.onDoubleTap()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Runs only after the detector has ruled out a double tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        onTouchGestureListener?.onSingleTap()
        return false
    }

    inner class FeedCarouselImageViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {

        init {
            // Returning true claims the whole touch sequence, so the detector receives every down
            // and up event it needs to recognise taps.
            itemView.setOnTouchListener { _, event ->
                gestureDetectorCompat.onTouchEvent(event)
                true
            }
        }
    }

    inner class FeedCarouselMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.cover_image_view)
        private val blurringView: BlurringView = itemView.findViewById(R.id.blurring_view)
        private val moreTextView: TextView = itemView.findViewById(R.id.more_text_view)

        fun bind(url: String) {
            PxImageLoader.getSharedInstance().load(url, imageView, R.color.pxVeryDarkGrey)
            blurringView.setBlurredView(imageView)
            moreTextView.text = if (isGroupPhotoType) {
                context.resources.getString(R.string.go_to_the_detail_page_of_group_drawing)
            } else {
                context.resources.getString(R.string.enter_the_album_details_page)
            }
            // Matches the photo cells, so a tap anywhere in the carousel reaches the same
            // listener.
            blurringView.setOnClickListener {
                onTouchGestureListener?.onSingleTap()
            }
        }
    }

    companion object {

        private const val IMAGE_VIEW_TYPE = 1

        private const val MORE_VIEW_TYPE = 2

        /**
         * Public so that callers can compare photo counts against the same threshold.
         */
        const val SHOW_MORE_VIEW_COUNT = 5
    }
}
