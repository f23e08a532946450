/*
 * Lets a RecyclerView trade places with an empty-state view and a progress view, depending on
 * whether its adapter has items. setAdapter moves a data observer from the old adapter to the new
 * one. On each data change the observer may rebind the empty-state content, then posts a step that
 * toggles visibility and hides the progress view. The empty-state and progress views only take
 * part once they are passed to their setters. showLoadingView hides both the list and the empty
 * view until the next data change or showErrorState.
 */
package com.velsavik.core.app.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velsavik.core.app.ui.emptystate.EmptyStateBaseView
import com.velsavik.core.app.ui.emptystate.EmptyStateView

class EmptyStateRecyclerView : RecyclerView {
    private var emptyState: EmptyStateView.EmptyState? = null
    private var errorState: EmptyStateView.EmptyState? = null
    private var emptyStateView: View? = null
    private var progressBarView: View? = null
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter = getAdapter()
        // Unregistering first stops a replaced adapter from still driving this view's empty-state
        // toggling.
        oldAdapter?.unregisterAdapterDataObserver(mDataObserver)
        adapter?.registerAdapterDataObserver(mDataObserver)
        super.setAdapter(adapter as Adapter<ViewHolder?>?)
        // Applies the rule at once, since the new adapter may already be empty and no change event
        // would fire for it.
        updateEmptyStateView()
    }

    private val mDataObserver: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            // Only onChanged and onItemRangeRemoved rebind the empty content, because only they
            // can leave the list empty; inserts and moves just refresh visibility.
            if (emptyState != null) {
                (emptyStateView as? EmptyStateBaseView.BindableEmptyState<EmptyStateView.EmptyState>)?.bind(emptyState as EmptyStateView.EmptyState)
            }
            // Deferred to this view's message queue instead of running inside the observer
            // callback.
            post {
                updateEmptyStateView()
                hideLoadingView()
            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            post {
                updateEmptyStateView()
                hideLoadingView()
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (emptyState != null) {
                (emptyStateView as? EmptyStateBaseView.BindableEmptyState<EmptyStateView.EmptyState>)?.bind(emptyState as EmptyStateView.EmptyState)
            }
            post {
                updateEmptyStateView()
                hideLoadingView()
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            post {
                updateEmptyStateView()
                hideLoadingView()
            }
        }
    }

    fun updateEmptyStateView() {
        // Does nothing until both an empty-state view and an adapter exist; with itemCount 0 the
        // empty view shows and the list hides, and with itemCount 3 it is the reverse.
        if (emptyStateView != null && adapter != null) {
            val emptyViewVisible = adapter?.itemCount == 0
            emptyStateView?.visibility = if (emptyViewVisible) VISIBLE else GONE
            visibility = if (emptyViewVisible) GONE else VISIBLE
        }
    }

    fun showErrorState() {
        // Puts the error content into the empty-state view, which updateEmptyStateView then shows
        // only if the adapter has no items.
        if (errorState != null) {
            (emptyStateView as? EmptyStateBaseView.BindableEmptyState<EmptyStateView.EmptyState>)?.bind(errorState as EmptyStateView.EmptyState)
        }
        updateEmptyStateView()
        hideLoadingView()
    }

    fun showLoadingView() {
        emptyStateView?.visibility = GONE
        visibility = GONE
        progressBarView?.visibility = VISIBLE
    }

    private fun hideLoadingView() {
        progressBarView?.visibility = GONE
    }

    fun setEmptyStateView(emptyStateView: View?) {
        this.emptyStateView = emptyStateView
    }

    fun setProgressBarView(progressBarView: View?) {
        this.progressBarView = progressBarView
    }

    fun setEmptyState(emptyState: EmptyStateView.EmptyState?) {
        this.emptyState = emptyState
    }

    fun setErrorState(errorState: EmptyStateView.EmptyState?) {
        this.errorState = errorState
    }
}
