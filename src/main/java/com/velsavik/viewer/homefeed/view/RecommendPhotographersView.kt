/*
 * Shows a horizontal strip of recommended photographers with a "more" link. A RecyclerView's
 * adapter builds one PhotographerCardView for each People item. Tapping a card logs the click and
 * opens that person's profile. Tapping the more text opens the recommended-photographer ranking
 * list. Callers supply the list through bind, which passes it straight to the adapter.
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
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.viewer.discover.DiscoverRankListFragment
import com.velsavik.viewer.profile.ProfileFragment

class RecommendPhotographersView(context: Context): RelativeLayout(context) {

    private val photographerAdapter: SimpleDataItemAdapter<People, PhotographerCardView>

    init {
        
        View.inflate(context, R.layout.recommend_photographers_view,this)

        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )


        // The adapter instantiates cards from the class passed in. The item listener receives the
        // tapped People and its position, and only the item's id is used, to build profile
        // arguments.
        photographerAdapter = SimpleDataItemAdapter(PhotographerCardView::class.java, context,
                SimpleDataItemAdapter.SimpleDataItemAdapterListener<People> { item, position ->
                    PxLogUtil.addAliLog("homefeed-click-featurep-photocards")
                    
                    HeadlessFragmentStackActivity.startInstance(context,
                        ProfileFragment::class.java, ProfileFragment.makeArgs(item.id))
                })


        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)


        val manager = LinearLayoutManager(context)
        // A horizontal orientation makes the cards scroll sideways in a single row.
        manager.orientation = RecyclerView.HORIZONTAL

        recyclerView.layoutManager = manager


        val spacingPix = recyclerView.resources.getDimensionPixelSize(R.dimen.fragment_card_spacing6)
        // Spacing between cards comes from a dimension resource and is applied by the item
        // decoration rather than by card margins.
        recyclerView.addItemDecoration(LinearSpacingItemDecoration(spacingPix))

        recyclerView.adapter = photographerAdapter

        // The list itself is made non-focusable.
        recyclerView.isFocusable = false


        val moreBookmarkView = findViewById<TextView>(R.id.more_text_view)
        moreBookmarkView.setOnClickListener { view ->
            PxLogUtil.addAliLog("homefeed-click-featurep-more")
            DiscoverRankListFragment.startRecommendPhotographer(context)
        }
    }



    /**
     * Replaces the shown photographers; each People becomes one card bound through
     * PhotographerCardView.bind.
     */
    fun bind(items: List<People>) {
        photographerAdapter.bind(items)
    }

}
