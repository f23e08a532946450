/*
 * Vertical view that shows photos in a non-scrolling Greedo grid cut to a whole number of rows,
 * with an EmptyStateView when there are none. The constructor reads row height, row counts and
 * spacing from XML, then wires one PhotosAdapter into both a size calculator and the layout
 * manager. bind stores a GreedoItem and the photos. setGreedoLayout then uses the calculator to
 * count rows once per item, caches the result in that item, and sizes the list to rows × row
 * height.
 */
package com.velsavik.core.app.ui.greedo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ixnoto.greedolayout.GreedoLayoutManager
import com.ixnoto.greedolayout.GreedoLayoutSizeCalculator
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.shared.photos.PhotosAdapter

class GreedoPhotosView : LinearLayout {

    companion object {
        private const val DEFAULT_MAX_ROW_HEIGHT = 144
        private const val DEFAULT_ROWS = 2
        private const val DEFAULT_MAX_ROWS = 10
        private const val DEFAULT_ITEM_SPACING = 4
    }

    /**
     * Separate from greedoLayoutManager, which is built from the adapter directly; it is used only
     * to count rows in setGreedoLayout.
     */
    private val sizeCalculator: GreedoLayoutSizeCalculator
    private val greedoLayoutManager: GreedoLayoutManager

    private val maxRowHeight: Int
    private val defaultRows: Int
    private val maxRows: Int
    var photosAdapter: PhotosAdapter

    /** Greedo state, e.g. how many rows are there */
    private var greedoItem: GreedoItem? = null

    /**
     * A property initializer, so it is built before the constructor body hands it to the recycler.
     */
    private val defaultEmptyState = EmptyStateView.EmptyState.builder().iconResId(R.mipmap.ic_photo_empty_grey)
        .titleResId(R.string.no_photos_yet).build()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.greedo_photos_view, this)
        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL

        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.GreedoPhotosView, 0, 0)
        val itemSpacing: Int
        // Attribute indices within R.styleable.GreedoPhotosView
        try {
            maxRowHeight = arr.getDimensionPixelSize(
                2, DEFAULT_MAX_ROW_HEIGHT.getDp()
            )
            defaultRows = arr.getInt(0, DEFAULT_ROWS)
            maxRows = arr.getInt(3, DEFAULT_MAX_ROWS)
            itemSpacing =
                arr.getDimensionPixelSize(1, DEFAULT_ITEM_SPACING.getDp())
        } finally {
            arr.recycle()
        }

        photosAdapter = PhotosAdapter()

        sizeCalculator = GreedoLayoutSizeCalculator(photosAdapter)
        sizeCalculator.setContentWidth(context.resources.displayMetrics.widthPixels)
        sizeCalculator.setMaxRowHeight(maxRowHeight)
        sizeCalculator.setFixedHeight(true)

        // Vertical scrolling is turned off, so what shows is set by setFixedNumberOfRows and the
        // height from setGreedoLayout.
        greedoLayoutManager = object : GreedoLayoutManager(photosAdapter) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }.apply {
            setFixedHeight(true)
            setMaxRowHeight(this@GreedoPhotosView.maxRowHeight)
        }

        findViewById<EmptyStateRecyclerView>(R.id.recycler_view).apply {
            adapter = photosAdapter
            layoutManager = greedoLayoutManager
            addItemDecoration(GreedoBorderlessSpacingItemDecoration(itemSpacing))
        }
        findViewById<EmptyStateRecyclerView>(R.id.recycler_view).setEmptyStateView(findViewById<EmptyStateView>(R.id.empty_state_view))
        findViewById<EmptyStateRecyclerView>(R.id.recycler_view).setEmptyState(defaultEmptyState)
    }

    /**
     * Updates only sizeCalculator, so it affects the next row count for an item whose maxRows is
     * still invalid, not counts already cached.
     */
    fun setContentWidth(contentWidth: Int) {
        sizeCalculator.setContentWidth(contentWidth)
    }

    /**
     * Photos reach the adapter first so the row count sees the new item count.
     */
    fun bind(greedoItem: GreedoItem?, photos: List<Resource>) {
        this.greedoItem = greedoItem
        photosAdapter.bind(photos)
        setGreedoLayout()
    }

    fun setGreedoLayout() {
        // Counts rows once per item: afterwards maxRows is no longer INVALID_MAX_ROWS, and later
        // calls reuse the cached values. The count is skipped when there is no item or no photos.
        if (greedoItem != null && greedoItem?.maxRows == GreedoItem.INVALID_MAX_ROWS && photosAdapter.itemCount != 0) {
            val lastIndex = photosAdapter.itemCount - 1
            sizeCalculator.reset()
            sizeCalculator.sizeForChildAtPosition(lastIndex)
            // The row index is zero-based, hence the +1. If the last photo is in row 4, lastRow is
            // 5, so with maxRows 10 and defaultRows 2 the item gets maxRows 5 and currentRows 2.
            val lastRow = sizeCalculator.getRowForChildPosition(lastIndex) + 1
            greedoItem?.maxRows = if (lastRow <= maxRows) lastRow else maxRows
            greedoItem?.currentRows = if (lastRow <= defaultRows) lastRow else defaultRows
        }
        val rows = greedoItem?.currentRows ?: defaultRows
        // Height is rows × maxRowHeight; for example, 2 rows of 144 px give 288 px.
        findViewById<EmptyStateRecyclerView>(R.id.recycler_view).layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            maxRowHeight * rows
        )
        greedoLayoutManager.setFixedNumberOfRows(rows)
        greedoLayoutManager.requestLayout()
    }

    /**
     * @return photos grid wrapping content height in pixels
     */
    fun getLayoutHeight(): Int {
        // After setGreedoLayout this equals maxRowHeight × rows.
        return findViewById<EmptyStateRecyclerView>(R.id.recycler_view).layoutParams.height
    }

    fun setOnPhotoClickListener(onPhotoClickListener: PhotosAdapter.OnPhotoClickListener?) {
        photosAdapter.onPhotoClickListener = onPhotoClickListener
    }

}
