package com.velsavik.viewer.homefeed

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.listfragment.GraphqlListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.graphql.EndPoint
import com.velsavik.sdk.models.feed.ForYou

/**
 * The "for you" list under ForYouFragment's banners: photos and photographers from the GraphQL
 * for-you feed, one page in all. After each finished request the parent is told how many items
 * there are and whether the interest picker should open.
 */
class ForYouListFragment : GraphqlListFragment<ForYou>() {

    companion object {
        @JvmStatic
        fun newInstance(): ForYouListFragment = ForYouListFragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var forYouAdapter: ForYouAdapter

    override fun setupRecyclerView() {
        forYouAdapter = ForYouAdapter()
        val listeners = ContentFeedListeners(this, forYouAdapter)
        forYouAdapter.photoListener = listeners.photoListener
        forYouAdapter.photographerListener = listeners.photographerListener
        listAdapter = forYouAdapter
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = forYouAdapter
        }
    }

    override fun finishRequest() {
        super.finishRequest()
        (parentFragment as? ForYouFragment)?.forYouData(forYouAdapter.getChildItemCount(), forYouAdapter.getOnBoardingPopUpFlag())
    }

    override fun getEndpoint(): String = EndPoint.FOR_YOU_FEED_CONTENT
}
