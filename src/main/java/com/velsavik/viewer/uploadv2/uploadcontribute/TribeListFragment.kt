/*
 * Shows the current user's tribes as a checkable list, which the base list fragment loads page by
 * page from a REST endpoint. Tapping a row flips that row's checked flag and redraws only the row.
 * It then reports the new checked count through selectListener, while a freshly bound list reports
 * zero instead. emptyListener is passed to the adapter, which tells it whether the first page came
 * back empty. emptyListener must be set before setupRecyclerView runs, and selectListener must be
 * set before any tap or bind.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute

import android.os.Bundle
import android.view.View
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.models.user.User

class TribeListFragment : ListFragment<TribeV2>() {

    lateinit var emptyListener: (Boolean) -> Unit
    lateinit var selectListener: Consumer<Int>

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!
                .findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
                .addItemDecoration(UploadContributeItemDecor())
    }

    override fun setupRecyclerView() {
        val adapter = TribeListV1Adapter()
        adapter.onClickListener = Consumer<Int> { integer: Int ->
            tribeListAdapter.items[integer].isChecked = !tribeListAdapter.items[integer].isChecked
            // The non-empty payload sends the adapter down its payload branch, so only the check
            // icon is redrawn instead of the whole row.
            adapter.notifyItemChanged(integer, 0)
            calcSelectCount()
        }
        adapter.clearSelectCallback = Consumer<Int> { selectListener.accept(0) }
        adapter.firstLoadEmptyDataAction = emptyListener
        listAdapter = adapter
        view!!.findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
            .apply {
                // This has to come after listAdapter is assigned, because tribeListAdapter reads
                // listAdapter back.
                this.adapter = tribeListAdapter
                this.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun calcSelectCount() {
        // The count runs over every loaded item, so checked rows from earlier pages count too.
        val count = tribeListAdapter.items.count { it.isChecked }
        selectListener.accept(count)
    }

    /**
     * The query asks for the current user's tribes and passes 20 under the size key.
     */
    override fun getQueryMap(): RestQueryMap {
        return RestQueryMap(
                "queryId", User.getCurrentUserId(),
                "imgSize", "p2,p4",
                "recentUpload", "1",
                "size", 20)
    }

    override fun getEndpoint(): String {
        return "/tribe/myTribes"
    }

    /**
     * This casts listAdapter, so it throws if any other adapter type was assigned.
     */
    val tribeListAdapter: TribeListV1Adapter
        get() = listAdapter as TribeListV1Adapter

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle?): TribeListFragment {
            return TribeListFragment().apply { arguments = args }
        }

        @JvmStatic
        fun makeArgs(): Bundle {
            return Bundle()
        }
    }
}
