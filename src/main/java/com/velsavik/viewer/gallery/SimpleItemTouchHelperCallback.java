/*
 * Turns ItemTouchHelper gestures into calls on an OnItemTouchListener. getMovementFlags picks the
 * allowed directions from the layout manager. A move between rows of the same view type goes to
 * onItemMove, and a swipe goes to onSwipeDismiss. Holders that implement ItemTouchViewHolder are
 * told when a gesture starts and ends. onDragRelease follows the end of every gesture.
 */
package com.velsavik.viewer.gallery;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder (and optional swipe-to-dismiss) for a RecyclerView, handed to the
 * OnItemTouchListener. Grids drag in all four directions, lists up and down. A long press starts
 * a drag and a sideways swipe dismisses, each while enabled (both on by default).
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives adapter positions for moves and swipes, and onDragRelease after each gesture ends.
     */
    private final OnItemTouchListener mListener;
    private boolean mLongPressEnable;
    private boolean mSwipeEnable;

    public SimpleItemTouchHelperCallback(OnItemTouchListener listener) {
        this(listener, true, true);
    }

    public SimpleItemTouchHelperCallback(OnItemTouchListener listener, boolean longPressEnable, boolean swipeEnable) {
        mListener = listener;
        mLongPressEnable = longPressEnable;
        mSwipeEnable = swipeEnable;
    }

    public void setLongPressEnable(boolean longPressEnable) {
        mLongPressEnable = longPressEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        // Grids get no swipe directions, so no swipe happens in a grid even while mSwipeEnable is
        // true.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START and END follow the layout direction, so lists can be swiped either way in both
            // directions.
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows of another view type (headers, footers) are not drop targets.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's answer decides whether ItemTouchHelper counts the move as made and
        // continues the drag from the new position.
        return mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Both swipe directions dismiss alike, so the direction is not passed on.
        mListener.onSwipeDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mLongPressEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeEnable;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Fires when a drag or swipe begins. The idle state is not forwarded here; the end of a
        // gesture reaches the holder through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call resets the row's drag state first. The holder hook and onDragRelease then
        // run once per finished gesture, even one that moved nothing.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
        mListener.onDragRelease();
    }
}
