/*
 * A horizontal strip of task cards with a link that opens the full task list. The constructor
 * inflates the layout and builds the card adapter, then wires the list and the link's click
 * handler, so everything is ready before the first bind call. Tapping a card opens that task's
 * mini program, and tapping the link starts TaskHomeFragment in a headless activity. Both taps
 * also send a log event. bind only passes the task list to the adapter.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.MiniProgramUtils
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.viewer.task.DiscoverTaskCardView
import com.velsavik.viewer.task.TaskHomeFragment

class DiscoverTaskView : RelativeLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.discover_task_view, this)
        layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

        // The property has no initializer, so this assignment is the one place it gets its value.
        // The click callback casts the tapped item to Task to read its id.
        taskAdapter =
            SimpleDataItemAdapter(DiscoverTaskCardView::class.java, context) { o, p ->
                MiniProgramUtils.openTaskMiniProgram(context, (o as Task).id)
                PxLogUtil.addAliLog("task-discovery-card")
            }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(context)
                .apply { orientation = LinearLayoutManager.HORIZONTAL }
        // getDimension returns pixels as a float. It is truncated to an Int for the spacing
        // decoration.
        val padding = recyclerView.resources.getDimension(R.dimen.discover_card_spacing).toInt()
        recyclerView.addItemDecoration(
            LinearSpacingItemDecoration(
                padding, false
            )
        )
        recyclerView.adapter = taskAdapter
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            HeadlessFragmentStackActivity.startInstance(
                context,
                TaskHomeFragment::class.java,
                null
            )
            PxLogUtil.addAliLog("task-discovery-more")
        }

    }

    private val taskAdapter: SimpleDataItemAdapter<Task, DiscoverTaskCardView>

    /**
     * Forwards the list to the adapter. Call this after construction, since the adapter is built
     * in the constructor.
     */
    fun bind(items: List<Task>) {
        taskAdapter.bind(items)
    }

}
