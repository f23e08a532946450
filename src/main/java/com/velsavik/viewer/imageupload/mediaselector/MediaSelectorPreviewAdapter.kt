/*
 * Pages a list of MediaFile items as photo views, loading each through Glide and showing a play
 * icon for videos. Taps on the photo and on the play icon are passed to the listener. Page views
 * are reused through a small list: a view the pager removes has no parent, counts as stale, and is
 * handed out by instantiateItem before a new layout is inflated.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.imageupload.MediaFile
import uk.co.senab.photoview.PhotoView
import java.io.File

/**
 * The list is kept as passed in, and getCount reads its size on every call.
 */
class MediaSelectorPreviewAdapter(
        private val context: Context,
        private val mediaFiles: MutableList<MediaFile> = mutableListOf(),
        val listener: MediaSelectorPreviewAdapterListener? = null) : PagerAdapter() {

    companion object {
        private val OBJECT_NOT_FOUND = -1
        private val INITIAL_VIEW_CACHE_SIZE = 3

        /**
         * Removes the first matching entry and inserts the object at index 0, because
         * OBJECT_NOT_FOUND + 1 is 0.
         */
        private fun <T> moveObjectToFront(list: MutableList<T>, `object`: T) {
            list.remove(`object`)
            list.add(OBJECT_NOT_FOUND + 1, `object`)
        }

        /**
         * A view is stale only if it is non-null and detached; the null placeholders never count.
         */
        private fun isStale(view: View?): Boolean {
            return view != null && view.parent == null
        }
    }

    /**
     * A list of very recently recycled views. Avoid adding / removing from this list
     * unless you know what you're doing.
     */
    private val recycledViews = ArrayList<View?>(3)

    /**
     * Seeds the list with three null slots. findRecycledView and pruneStaleViews skip nulls, so
     * these slots are never handed out as views.
     */
    init {
        setupViewRecycling()
    }

    override fun getCount(): Int = mediaFiles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recycledView = getRecycledView(container)
        val photoView = recycledView.findViewById<PhotoView>(R.id.photo_view)
        val playIcon = recycledView.findViewById<ImageView>(R.id.iv_play)
        container.addView(recycledView)
        loadPhoto(photoView, position)
        // Pinch zoom is turned on only for images.
        photoView.setZoomable(mediaFiles[position].isImage())
        photoView.setOnPhotoTapListener { _, _, _ ->
            listener?.onCoverTapped()
        }
        playIcon.visibility = if (mediaFiles[position].isVideo()) View.VISIBLE else View.GONE
        playIcon.setOnClickListener {
            // Each bind captures its own position and replaces the listener left on a reused view.
            listener?.onPlayClicked(mediaFiles[position])
        }
        return recycledView
    }

    private fun loadPhoto(imageView: ImageView, position: Int) {
        val path = mediaFiles[position].path
        val file = File(path)
        // An existing local path is loaded as a File; any other path string goes to Glide
        // unchanged.
        if (file.exists()) {
            Glide.with(context)
                    .load(file)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
        } else {
            Glide.with(context)
                    .load(path)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pruning runs while this view still has its parent, so the view survives. Removing it
        // then makes it stale, and recycleView moves it to the front, so the next instantiateItem
        // reuses it.
        pruneStaleViews()
        val view = `object` as View
        container.removeView(view)
        recycleView(view)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    private fun setupViewRecycling() {
        for (i in 0..INITIAL_VIEW_CACHE_SIZE - 1) {
            recycledViews.add(null)
        }
    }

    /**
     * first check if our recycledViews cache has a stale view, otherwise
     *  create a new view by inflating it into the container's context
     */
    private fun getRecycledView(container: ViewGroup): View {
        var recycledView: View? = findRecycledView()
        if (recycledView == null) {
            recycledView = LayoutInflater
                    .from(container.context)
                    .inflate(R.layout.item_media_preview, container, false)
            // The new view goes to index 0; instantiateItem attaches it right away, so it is not
            // stale.
            recycledViews.add(OBJECT_NOT_FOUND + 1, recycledView)
        }
        return recycledView!!
    }

    private fun findRecycledView(): View? =
            recycledViews.firstOrNull { isStale(it) }

    /**
     * Sometimes there is more than one stale view. It doesn't matter
     * as long as we don't return any views that have a parent.
     */
    private fun pruneStaleViews() {
        val staleViews = recycledViews.filter { isStale(it) }
        staleViews.forEach { recycledViews.remove(it) }
    }

    /**
     * put the recently used items at the front
     */
    private fun recycleView(view: View) {
        // Only views already in the list are moved; indexOf returns -1 for any other view.
        if (recycledViews.indexOf(view) != OBJECT_NOT_FOUND) {
            moveObjectToFront(recycledViews, view)
        }
    }

    interface MediaSelectorPreviewAdapterListener {

        /**
         * 屏幕单击回调
         */
        fun onCoverTapped()

        fun onPlayClicked(mediaFile: MediaFile)
    }
}
