/*
 * Provides a LinearLayoutManager whose smooth scrolls end with the target item centered in the
 * list, not just brought into view. Each smoothScrollToPosition call builds a new
 * CenterSmoothScroller that carries the onStopCallback set at that moment. Changing the callback
 * later therefore only affects scrolls started afterwards.
 */
package com.velsavik.core.app.ui.recyclerview

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {
    /**
     * Runs when a smooth scroll started here stops; null means nothing runs.
     */
    var onStopCallback: Runnable? = null

    constructor(context: Context) : this(context, VERTICAL, false)

    constructor(context: Context, orientation: Int) : this(context, orientation, false)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView.context, onStopCallback)
        smoothScroller.setTargetPosition(position)
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(context: Context, private val stopCallback: Runnable?) :
        LinearSmoothScroller(context) {
        // Offset that puts the view's center on the box's center
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For a box of 0..1000 and a view at 1200..1400, this gives 0 + 500 - (1200 + 100) =
            // -800, so the view moves up 800 px and its center lands on 500; snapPreference is
            // ignored.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Time in milliseconds to travel one pixel, so a larger value scrolls more slowly.
            return 5f / displayMetrics.densityDpi
        }

        override fun onStop() {
            super.onStop()
            // Runs after the base scroller's own stop handling.
            stopCallback?.run()
        }
    }
}
