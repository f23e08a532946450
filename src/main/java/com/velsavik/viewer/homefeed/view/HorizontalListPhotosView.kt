/*
 * A titled horizontal carousel of resource cards with a "more" link, whose texts and more-click
 * callback are chosen by Type. The first init block inflates the layout and fills the header, and
 * the second builds the adapter and wires the RecyclerView and the more link to it. Clicks are
 * forwarded to onHorizontalListPhotosViewListener, and onFeedListener is handed to each card when
 * it is created. bind must be called to give the adapter its items.
 */
package com.velsavik.viewer.homefeed.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.viewer.homefeed.OnFeedListener

/**
 * The constructor takes a Type and has no AttributeSet parameter, so this view can only be built
 * in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class HorizontalListPhotosView(context: Context, type: Type) : RelativeLayout(context) {

    enum class Type {
        RECOMMEND_PHOTOS,
        SIMILARITY_PHOTOS,
    }

    /**
     * Must stay above the second init block, which looks up views that exist only after this
     * inflate.
     */
    init {
        inflate(context, R.layout.horizontal_list_photos_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        when (type) {
            Type.RECOMMEND_PHOTOS -> {
                findViewById<TextView>(R.id.title_text_view).text =
                    resources.getString(R.string.look_for_inspiration)
                findViewById<TextView>(R.id.description_text_view).text =
                    resources.getString(R.string.find_more_interesting_content)
            }
            Type.SIMILARITY_PHOTOS -> {
                findViewById<TextView>(R.id.title_text_view).text =
                    resources.getString(R.string.similarity_photos)
                findViewById<TextView>(R.id.description_text_view).text =
                    resources.getString(R.string.similarity_photos_reason)
            }
        }
    }

    /**
     * Declared here but assigned in the second init block, because Kotlin runs property
     * initializers and init blocks in textual order.
     */
    private val photosAdapter: SimpleDataItemAdapter<Resource, PhotoCardView>
    /**
     * Only set in bind. Item clicks can only happen after bind has supplied items, so it is set by
     * then.
     */
    private lateinit var photos: List<Resource>

    init {
        photosAdapter = object : SimpleDataItemAdapter<Resource, PhotoCardView>(
            PhotoCardView::class.java,
            context,
            SimpleDataItemAdapter.SimpleDataItemAdapterListener<Resource> { item, _ ->
                onHorizontalListPhotosViewListener?.onItemClick(item, photos)
                PxLogUtil.addAliLog("homefeed-findmore-cards-photo")
            }
        ) {
            // Cards are built here rather than by the adapter so each one gets onFeedListener. The
            // listener is read at creation, so cards created before it is set keep null.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val itemView = PhotoCardView(context).apply {
                    setOnFeedListener(this@HorizontalListPhotosView.onFeedListener)
                }
                return ViewHolder(itemView)
            }
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context).also {
                it.orientation = RecyclerView.HORIZONTAL
            }
            val spacingSize = resources.getDimensionPixelSize(R.dimen.fragment_card_spacing6)
            // Spacing between cards comes from the fragment_card_spacing6 dimension.
            addItemDecoration(LinearSpacingItemDecoration(spacingSize))
            adapter = photosAdapter
        }
        findViewById<TextView>(R.id.more_text_view).setOnClickListener {
            // Only the recommend variant logs this click. The similarity variant only calls its
            // listener.
            when (type) {
                Type.RECOMMEND_PHOTOS -> {
                    onHorizontalListPhotosViewListener?.onRecommendPhotosMoreClick()
                    PxLogUtil.addAliLog("homefeed-findmore-button-topmore")
                }
                Type.SIMILARITY_PHOTOS -> {
                    onHorizontalListPhotosViewListener?.onSimilarityPhotosMoreClick()
                }
            }
        }
    }

    var onFeedListener: OnFeedListener? = null
    var onHorizontalListPhotosViewListener: OnHorizontalListPhotosViewListener? = null

    fun bind(items: List<Resource>) {
        // Stored before the adapter gets the list, so a click callback always receives the list
        // now shown.
        photos = items
        photosAdapter.bind(items)
    }
}
