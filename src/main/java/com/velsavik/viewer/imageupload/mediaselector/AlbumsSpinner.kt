/*
 * Shows album choices in a modal ListPopupWindow anchored to a given view and copies the chosen
 * album's name into a TextView. Clicking that TextView sizes the popup to at most MAX_SHOWN_COUNT
 * rows and opens it. Choosing a row dismisses the popup, updates the text through onItemSelected
 * and then notifies the outside listener. Names are read from the adapter, so with no adapter set
 * the text becomes empty.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import com.anji.captcha.R
import com.velsavik.core.app.utils.MeasUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AlbumsSpinner(
    val context: Context
) {

    private val listPopupWindow: ListPopupWindow = ListPopupWindow(context, null, R.attr.listPopupWindowStyle)

    private var selected: TextView? = null

    private var albumsAdapter: AlbumsAdapter? = null

    private var onItemSelectedListener: AdapterView.OnItemSelectedListener? = null

    init {
        listPopupWindow.isModal = true
        val density = context.resources.displayMetrics.density
        // The width and both offsets are scaled by screen density, and the negative vertical
        // offset shifts the popup upward from its anchor.
        listPopupWindow.setContentWidth((216 * density).toInt())
        listPopupWindow.horizontalOffset = (16 * density).toInt()
        listPopupWindow.verticalOffset = (-48 * density).toInt()
        // Dismisses the popup and updates the text first, then forwards the click to the
        // registered listener, then reports it to the analytics helper.
        listPopupWindow.setOnItemClickListener { parent, view, position, id ->
            onItemSelected(position)
            if (onItemSelectedListener != null) {
                onItemSelectedListener?.onItemSelected(parent, view, position, id)
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position)
        }

    }

    fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?) {
        this.onItemSelectedListener = listener
    }

    /**
     * Selecting from code updates the text but does not call onItemSelectedListener.
     */
    fun setSelection(position: Int) {
        listPopupWindow.setSelection(position)
        onItemSelected(position)
    }

    private fun onItemSelected(position: Int) {
        listPopupWindow.dismiss()
        val text = albumsAdapter?.getItemName(position) ?: ""
        if (selected != null) {
            selected?.visibility = View.VISIBLE
        }
        selected?.text = text
    }

    fun setAdapter(adapter: AlbumsAdapter?) {
        listPopupWindow.setAdapter(adapter)
        this.albumsAdapter = adapter
    }

    fun setSelectedTextView(textView: TextView?) {
        selected = textView
        if (selected != null) {
            selected?.setOnClickListener { v: View ->
                // Popup height shows at most MAX_SHOWN_COUNT rows.
                val itemHeight: Int = MeasUtils.dpToPx(72.0f)
                // Ten albums give 11 rows, so the height is capped at 6 rows; three albums give 4
                // rows; with no adapter the height is 0.
                val listHeight: Int = if (albumsAdapter?.getCount() ?: 0 > MAX_SHOWN_COUNT) {
                    itemHeight * MAX_SHOWN_COUNT
                } else {
                    itemHeight * (albumsAdapter?.getCount() ?: 0)
                }
                listPopupWindow.height = listHeight
                listPopupWindow.show()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
        // Lets a drag that starts on the text view open the popup.
        selected?.setOnTouchListener(listPopupWindow.createDragToOpenListener(textView))
    }

    fun setPopupAnchorView(view: View?) {
        listPopupWindow.anchorView = view
    }

    companion object {
        private const val MAX_SHOWN_COUNT = 6
    }

}
