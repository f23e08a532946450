/*
 * Builds a full-screen popup that shows discover feed categories in two four-column grids: a fixed
 * default group and a reorderable other group. Tapping a category in either grid reports one
 * combined position, with the other group's positions placed after the default ones, and then
 * closes the popup. The edit label switches the popup into and out of a reorder mode, in which
 * long-press dragging on the other grid is turned on and the default grid is disabled. Leaving
 * reorder mode through the label calls dragDoneAction.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.gallery.OnItemTouchListener
import com.velsavik.viewer.gallery.SimpleItemTouchHelperCallback

class DiscoverFeedCategoryPopupWindow(
        private val context: Context,
        private val defaultCategories: List<DiscoverFeedCategory>,
        private val otherCategories: List<DiscoverFeedCategory>,
        private val itemClickAction: (position: Int) -> Unit,
        private val dragDoneAction: () -> Unit
) {
    private lateinit var popupWindow: PopupWindow
    private lateinit var defaultAdapter: DiscoverFeedPopupCategoryAdapter
    private lateinit var otherAdapter: DiscoverFeedPopupCategoryAdapter

    /**
     * Throttles drag moves so that at most one adapter move happens in each 500 ms window while an
     * item is dragged.
     */
    private var movable = true

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_discover_feed_category, null)
        val viewTopPlaceholder = contentView.findViewById<View>(R.id.view_top_placeholder)
        val imageButtonClose = contentView.findViewById<ImageButton>(R.id.image_button_close)
        val viewBottom = contentView.findViewById<View>(R.id.view_bottom)
        val textViewEdit = contentView.findViewById<TextView>(R.id.text_view_edit)
        val textViewEditDesc = contentView.findViewById<TextView>(R.id.text_view_edit_desc)
        val recyclerViewDefault = contentView.findViewById<RecyclerView>(R.id.recycler_view_default)
        val recyclerViewOther = contentView.findViewById<RecyclerView>(R.id.recycler_view_other)
        // The last argument makes the popup focusable, and it fills its window in both directions.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        viewTopPlaceholder.setOnClickListener {
            popupWindow.dismiss()
        }
        imageButtonClose.setOnClickListener {
            popupWindow.dismiss()
            PxLogUtil.addAliLog("homefeed-discover-edit-exit")
        }
        viewBottom.setOnClickListener {
            popupWindow.dismiss()
        }
        with(recyclerViewDefault) {
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(GridSpacingItemDecoration(8.dp, false))
            defaultAdapter = DiscoverFeedPopupCategoryAdapter(defaultCategories.toMutableList()) {
                itemClickAction.invoke(it)
                popupWindow.dismiss()
            }
            adapter = defaultAdapter
        }
        with(recyclerViewOther) {
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(GridSpacingItemDecoration(8.dp, false))
            otherAdapter = DiscoverFeedPopupCategoryAdapter(otherCategories.toMutableList()) {
                // Other positions are offset by the default count. For example, with 5 default
                // categories, tapping the third other item (index 2) reports position 7.
                itemClickAction.invoke(defaultCategories.size + it)
                popupWindow.dismiss()
            }
            adapter = otherAdapter
            // This call assigns itemTouchHelperCallback, which the edit click handler below relies
            // on. It must run before that listener can fire.
            initDrag(this)
        }
        textViewEdit.setOnClickListener {
            // With no other categories there is nothing to reorder, so only a toast is shown.
            // Users who are not logged in get no response at all.
            if (otherCategories.isEmpty()) {
                ToastUtil.showToast(R.string.no_category_data)
                return@setOnClickListener
            }
            if (!User.isLoginApp()) {
                return@setOnClickListener
            }
            // The current mode is read from the label text, so the edit and done strings must
            // differ for the toggle to work.
            if (textViewEdit.text.toString() == context.getString(R.string.edit_sequence)) {
                textViewEditDesc.visibility = View.VISIBLE
                textViewEdit.text = context.getString(R.string.done)
                itemTouchHelperCallback.setLongPressEnable(true)
                itemTouchHelperCallback.setSwipeEnable(true)
                defaultAdapter.setEnable(false)
                PxLogUtil.addAliLog("homefeed-discover-edit-label-rank")
            } else {
                textViewEditDesc.visibility = View.GONE
                textViewEdit.text = context.getString(R.string.edit_sequence)
                itemTouchHelperCallback.setLongPressEnable(false)
                itemTouchHelperCallback.setSwipeEnable(false)
                defaultAdapter.setEnable(true)
                // Runs only when reorder mode is left through the label. Dismissing the popup does
                // not call it.
                dragDoneAction()
            }
        }
        // Re-enables default-grid taps after the popup closes, so they are not left disabled by
        // reorder mode.
        popupWindow.setOnDismissListener {
            defaultAdapter.setEnable(true)
        }
    }

    private fun initDrag(recyclerViewOther: RecyclerView) {
        val callback = object : OnItemTouchListener {
            override fun onSwipeDismiss(position: Int) {

            }

            override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
                // Moves that arrive inside the window are dropped. With a move at 0 ms, another at
                // 200 ms is ignored, and the next move is accepted from 500 ms onward.
                if (movable) {
                    movable = false
                    otherAdapter.move(fromPosition, toPosition)
                    recyclerViewOther.postDelayed({
                        movable = true
                    }, 500)
                }
                // Always reports the move as handled, even when the throttle dropped it.
                return true
            }

            override fun onDragRelease() {
                // A full refresh after the drag is skipped if the list is still scrolling or
                // computing layout, because RecyclerView does not accept adapter changes during
                // layout.
                if (recyclerViewOther.scrollState == RecyclerView.SCROLL_STATE_IDLE && !recyclerViewOther.isComputingLayout) {
                    otherAdapter.notifyDataSetChanged()
                    PxLogUtil.addAliLog("homefeed-discover-edit-label-mobile-ordering")
                }
            }
        }
        itemTouchHelperCallback = SimpleItemTouchHelperCallback(callback, false, false)
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerViewOther)
    }

    /**
     * Declared after init but assigned inside it through initDrag, so it is set before any click
     * can read it.
     */
    private lateinit var itemTouchHelperCallback: SimpleItemTouchHelperCallback

    fun show(parent: View) {
        // Drawn at offset 0,0 with no gravity, covering the parent's window.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }
}
