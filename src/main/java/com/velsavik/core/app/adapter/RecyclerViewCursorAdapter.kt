package com.velsavik.core.app.adapter

import android.database.Cursor

import androidx.recyclerview.widget.RecyclerView

/**
 * Provides a means of using a [Cursor] as the backing data for the view
 * holder of a [RecyclerView].
 *
 * @param <VH>
 * type of the view holder
 */
abstract class RecyclerViewCursorAdapter<VH : androidx.recyclerview.widget.RecyclerView.ViewHolder>

/**
 * @param c
 * [Cursor] to back the adapter's view holder.
 */
(c: Cursor?) : androidx.recyclerview.widget.RecyclerView.Adapter<VH>() {

    private var rowIDColumn: Int = DEFAULT_ROW_ID_COLUMN
    private var cursor: Cursor? = null

    protected abstract fun onBindViewHolder(holder: VH, position: Int, cursor: Cursor?)

    init {
        // Stable ids come from the cursor's _id column through getItemId.
        setHasStableIds(true)
        swapCursor(c)
    }

    protected fun getCursor(): Cursor? {
        return this.cursor
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Reading a closed cursor would fail, so this stops with a clearer message.
        check(isDataValid(this.cursor)) { "Cannot bind view holder when cursor is " + "in invalid state." }

        if (this.cursor?.moveToPosition(position) != true) {
            throw IllegalStateException(
                    "Could not move cursor to position " + position
                            + " when trying to bind view holder")
        }

        onBindViewHolder(holder, position, this.cursor)
    }

    override fun getItemCount(): Int {
        // A null or closed cursor reports zero items.
        return if (isDataValid(this.cursor)) this.cursor?.count ?: 0 else 0
    }

    override fun getItemId(position: Int): Long {
        check(isDataValid(this.cursor)) { "Cannot lookup item id when " + "cursor is in invalid state." }

        if (this.cursor?.moveToPosition(position) != true) {
            throw IllegalStateException(
                    "Could not move cursor to position " + position + " when trying to get an item id")
        }

        // rowIDColumn is a real index whenever the cursor is non-null, because swapCursor resolved
        // it from _id.
        return this.cursor?.getLong(rowIDColumn) ?: 0L
    }

    /**
     * Change the underlying cursor to a new cursor.
     *
     * @param newCursor
     * the new cursor to be used
     */
    fun swapCursor(newCursor: Cursor?) {
        // Check we aren't swapping the same cursor.
        if (newCursor === this.cursor) return

        // The previous cursor is not closed here. Whoever opened it must close it.
        val previousCount = itemCount
        this.cursor = newCursor
        // getColumnIndexOrThrow throws IllegalArgumentException if the new cursor has no _id
        // column, which the stable ids need.
        rowIDColumn = newCursor?.getColumnIndexOrThrow("_id") ?: DEFAULT_ROW_ID_COLUMN
        if (newCursor != null) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeRemoved(0, previousCount)
        }
    }

    // A missing cursor counts as valid; only a closed one is invalid.
    private fun isDataValid(cursor: Cursor?): Boolean {
        return !(cursor?.isClosed ?: false)
    }

    companion object {

        const val DEFAULT_ROW_ID_COLUMN = -1
    }
}
