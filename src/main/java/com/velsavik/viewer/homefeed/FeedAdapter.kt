/*
 * Feeds a RecyclerView from a list of FeedData rows, choosing a card view for each row by which of
 * its content fields is set, and adding shimmer or progress rows while loading. Callers load pages
 * through showProgressIndicator, bind and bindNext. They then splice in recommendation rows and
 * patch counts through updateResource, which rebinds with a payload so only footers or photo
 * strips refresh. Rows are located by resource id through currentPosition, which the insert,
 * update and remove methods rely on. The init block hooks the RecyclerView's layout and scroll
 * events to auto-start a video card when scrolling stops, and to stop the shared ListPlayer once
 * the playing card's thumbnail leaves view, tracked through currentVideoPlayerPosition.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.OnItemClickListener
import com.velsavik.core.video.ListPlayer
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.index.FeedData
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.viewer.homefeed.view.BindFooterView
import com.velsavik.viewer.homefeed.view.FeedGalleryCardView
import com.velsavik.viewer.homefeed.view.FeedGraphicCardView
import com.velsavik.viewer.homefeed.view.FeedGroupPhotoCardView
import com.velsavik.viewer.homefeed.view.FeedLastView
import com.velsavik.viewer.homefeed.view.FeedPhotoCardView
import com.velsavik.viewer.homefeed.view.FeedPhotoCardViewV2
import com.velsavik.viewer.homefeed.view.FeedVideoCardView
import com.velsavik.viewer.homefeed.view.GalleryPhotosView
import com.velsavik.viewer.homefeed.view.GalleryPhotosView.STYLE
import com.velsavik.viewer.homefeed.view.HorizontalListPhotosView
import com.velsavik.viewer.homefeed.view.OnHorizontalListPhotosViewListener
import com.velsavik.viewer.homefeed.view.OnRefreshListener
import com.velsavik.viewer.homefeed.view.ProgressBarView
import com.velsavik.viewer.homefeed.view.RecommendPhotographersView
import com.velsavik.viewer.tribev2.view.TribeInviteHeaderCardView

/**
 * The adapter registers layout and scroll listeners on recyclerView in init, so that view should
 * be the one it is attached to; feedType is read both when choosing view types and when binding
 * photo cards.
 */
class FeedAdapter(
    val context: Context,
    val recyclerView: RecyclerView,
    var feedType: FeedViewModel.FeedType,
    val listener: OnFeedListener
) : RecyclerView.Adapter<FeedAdapter.FeedViewHolder>() {

    /**
     * Screen Y of the RecyclerView's top edge, captured on the first global layout; until then it
     * stays 0, and getItemVisibleRectHeight uses it to measure how far a video thumbnail is
     * clipped at the top.
     */
    private var recyclerViewVerticalStartRect: Int = 0
    /**
     * This listener and onRefreshListener are copied into views only in onCreateViewHolder, so
     * they must be set before views are created; later changes reach newly created views only.
     */
    var onHorizontalListPhotosViewListener: OnHorizontalListPhotosViewListener? = null
    var onRefreshListener: OnRefreshListener? = null
    var gotoDiscoverListener: (() -> Unit)? = null

    /**
     * isLoading adds one progress row at the end; isInitialLoading adds two shimmer rows and turns
     * every position into a shimmer. showProgressIndicator sets at most one of them per call.
     */
    private var isLoading = false
    private var isInitialLoading = false

    /**
     * Rows are held by reference: bind adopts the caller's list, and the insert and remove methods
     * mutate it in place.
     */
    var feedItems: MutableList<FeedData> = ArrayList()
        private set

    /**
     * Adapter position of the video card last clicked, or NO_VIDEO_PLAYER_POSITION; the scroll
     * listener reads it to stop that player once it scrolls away.
     */
    private var currentVideoPlayerPosition = NO_VIDEO_PLAYER_POSITION

    /**
     * Copied into most card views when they are created, so setting it later does not change views
     * already built.
     */
    var page: Tracking.Page = Tracking.Page.OTHER

    /**
     * Passed to each video card; a click records which row holds the clicked resource, found by id
     * through currentPosition rather than by holder position.
     */
    private val onItemClickListener = object : OnItemClickListener<Resource> {
        override fun onItemClick(resource: Resource) {
            currentVideoPlayerPosition = currentPosition(resource.id)
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: loading rows first, then content
     * fields (photo, group photo, set, graphic, video, last view), then invite, recommendation
     * lists and the discover prompt. A row with both photo and video set, for example, becomes a
     * photo card.
     */
    override fun getItemViewType(position: Int): Int {
        if (isLoading && position == itemCount - 1) {
            return PROGRESS_BAR_VIEW_TYPE
        }

        // While initial loading, every position is a shimmer, so feedItems is not indexed even
        // though getItemCount adds two rows past its end.
        if (isInitialLoading) {
            return SHIMMER_ANIMATION_VIEW_TYPE
        }

        val feedItem = feedItems[position]
        if (feedItem.photo != null || feedItem.photoComment != null) {
            // Ranking and discover feeds use the V2 photo card; all other feed types use the
            // original one.
            return if (needShowPhotoCardViewV2()) PHOTO_VIEW_V2_TYPE else PHOTO_VIEW_TYPE
        }
        if (feedItem.groupPhoto != null || feedItem.groupPhotoComment != null) {
            return GROUP_PHOTO_VIEW_TYPE
        }
        if (feedItem.set != null || feedItem.setComment != null) {
            // The style stored on the set wins; only when it is null is it computed from the set
            // by GalleryPhotosView.getStyle. A style with no matching case gives
            // INVALID_ITEM_TYPE.
            val style = if (feedItem.set != null) {
                feedItem.set?.style ?: GalleryPhotosView.getStyle(feedItem.set!!)
            } else {
                feedItem.setComment?.style ?: GalleryPhotosView.getStyle(feedItem.setComment!!)
            }
            return when (style) {
                GalleryPhotosView.STYLE.FOUR_SAME_PHOTOS -> {
                    GALLERY_FOUR_SAME_PHOTOS_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.FOUR_MIX_PHOTOS -> {
                    GALLERY_FOUR_MIX_PHOTOS_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.ONE_HORIZONTAL_TWO_VERTICAL -> {
                    GALLERY_ONE_HORIZONTAL_TWO_VERTICAL_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.ONE_VERTICAL_TWO_HORIZONTAL -> {
                    GALLERY_ONE_VERTICAL_TWO_HORIZONTAL_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.ONE_HORIZONTAL_ONE_VERTICAL -> {
                    GALLERY_ONE_HORIZONTAL_ONE_VERTICAL_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.TWO_HORIZONTAL -> {
                    GALLERY_TWO_HORIZONTAL_VIEW_TYPE
                }
                GalleryPhotosView.STYLE.TWO_VERTICAL -> {
                    GALLERY_TWO_VERTICAL_VIEW_TYPE
                }
                else -> {
                    INVALID_ITEM_TYPE
                }
            }
        }
        if (feedItem.graphic != null || feedItem.graphicComment != null) {
            return GRAPHIC_VIEW_TYPE
        }
        if (feedItem.video != null || feedItem.videoComment != null) {
            return VIDEO_VIEW_TYPE
        }
        if (feedItem.lastview != null) {
            return LAST_VIEW_TYPE
        }
        if (feedItem.isInviteSelected) {
            return TRIBE_INVITE_SELECTED_VIEW_TYPE
        }
        if (!feedItem.recommendSimilarityPhotos.isNullOrEmpty()) {
            return SIMILARITY_PHOTOS
        }
        if (!feedItem.recommendPhotos.isNullOrEmpty()) {
            return RECOMMEND_PHOTOS
        }
        if (!feedItem.recommendPhotographers.isNullOrEmpty()) {
            return RECOMMEND_PHOTOGRAPHERS
        }
        if (feedItem.gotoDiscover) {
            return GO_TO_DISCOVER
        }
        // Rows matching nothing get INVALID_ITEM_TYPE, which onCreateViewHolder turns into a plain
        // empty View.
        return INVALID_ITEM_TYPE
    }

    /**
     * Builds a fresh view per type and wires listeners and page into it once here;
     * onBindViewHolder only feeds data, so any wiring added to a card type belongs in this method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val feedView = when (viewType) {
            PHOTO_VIEW_TYPE -> {
                FeedPhotoCardView(context).apply {
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GROUP_PHOTO_VIEW_TYPE -> {
                FeedGroupPhotoCardView(context).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GRAPHIC_VIEW_TYPE -> {
                FeedGraphicCardView(context).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            VIDEO_VIEW_TYPE -> {
                FeedVideoCardView(context).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                    // Lets the card report clicks so the adapter can track which row is playing.
                    onItemClickListener = this@FeedAdapter.onItemClickListener
                }
            }
            LAST_VIEW_TYPE -> {
                FeedLastView(context).apply {
                    onRefreshListener = this@FeedAdapter.onRefreshListener
                }
            }
            TRIBE_INVITE_SELECTED_VIEW_TYPE -> {
                TribeInviteHeaderCardView(context)
            }
            PROGRESS_BAR_VIEW_TYPE -> {
                ProgressBarView(context)
            }
            SHIMMER_ANIMATION_VIEW_TYPE -> {
                // Inflated with parent but not attached, so the layout params are resolved against
                // the RecyclerView.
                LayoutInflater.from(context).inflate(R.layout.item_feed_shimmer, parent, false)
            }
            SIMILARITY_PHOTOS -> {
                HorizontalListPhotosView(context, HorizontalListPhotosView.Type.SIMILARITY_PHOTOS).apply {
                    onFeedListener = this@FeedAdapter.listener
                    onHorizontalListPhotosViewListener = this@FeedAdapter.onHorizontalListPhotosViewListener
                }
            }
            RECOMMEND_PHOTOS -> {
                HorizontalListPhotosView(context, HorizontalListPhotosView.Type.RECOMMEND_PHOTOS).apply {
                    onFeedListener = this@FeedAdapter.listener
                    onHorizontalListPhotosViewListener = this@FeedAdapter.onHorizontalListPhotosViewListener
                }
            }
            RECOMMEND_PHOTOGRAPHERS -> {
                RecommendPhotographersView(context)
            }
            // The button reads gotoDiscoverListener at click time, so that listener may be set
            // after the view is built.
            GO_TO_DISCOVER -> {
                EmptyStateView(context, EmptyStateView.EmptyState.builder()
                    .messageResId(R.string.follow_more_good_photographers)
                    .iconResId(R.drawable.ic_camera_black)
                    .buttonTextResId(R.string.go_to_discover)
                    .buttonClickListener {
                        gotoDiscoverListener?.invoke()
                    }
                    .build())
            }
            GALLERY_FOUR_SAME_PHOTOS_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.FOUR_SAME_PHOTOS).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_FOUR_MIX_PHOTOS_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.FOUR_MIX_PHOTOS).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_ONE_HORIZONTAL_TWO_VERTICAL_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.ONE_HORIZONTAL_TWO_VERTICAL).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_ONE_VERTICAL_TWO_HORIZONTAL_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.ONE_VERTICAL_TWO_HORIZONTAL).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_ONE_HORIZONTAL_ONE_VERTICAL_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.ONE_HORIZONTAL_ONE_VERTICAL).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_TWO_HORIZONTAL_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.TWO_HORIZONTAL).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            GALLERY_TWO_VERTICAL_VIEW_TYPE -> {
                FeedGalleryCardView(context, STYLE.TWO_VERTICAL).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            PHOTO_VIEW_V2_TYPE -> {
                FeedPhotoCardViewV2(context,
                    leftPadding = 16.dp,
                    rightPadding = 16.dp).apply {
                    page = this@FeedAdapter.page
                    setOnFeedListener(this@FeedAdapter.listener)
                }
            }
            else -> {
                // Fallback for INVALID_ITEM_TYPE and any unknown type: an empty view that
                // onBindViewHolder gives no data.
                View(context)
            }
        }

        return FeedViewHolder(feedView)
    }

    /**
     * Loading rows have no data to bind. For others the view's class picks the bind call; branches
     * are tried in order, so the two photo cards get the variant with position and feedType even
     * if they are also BindableView. Views matching no branch, such as the discover prompt,
     * receive nothing.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        when (holder.itemViewType) {
            SHIMMER_ANIMATION_VIEW_TYPE -> {
            }
            PROGRESS_BAR_VIEW_TYPE -> {
            }
            else -> {
                val feedItem = feedItems[position]
                val view = holder.itemView
                when (view) {
                    is HorizontalListPhotosView -> {
                        // Binds the similarity list if present, else the recommended list, as
                        // getPhotos orders them.
                        getPhotos(feedItem)?.let { view.bind(it) }
                    }
                    is RecommendPhotographersView -> {
                        feedItem.recommendPhotographers?.let { view.bind(it) }
                    }
                    is FeedPhotoCardView -> {
                        getResource(feedItem)?.let { view.bind(it, position, feedType) }
                    }
                    is FeedPhotoCardViewV2 -> {
                        getResource(feedItem)?.let { view.bind(it, position, feedType) }
                    }
                    is BindableView -> getResource(feedItem)?.let { view.bind(it) }
                }
            }
        }
    }

    /**
     * With payloads, only footers and photo strips are refreshed, leaving the rest of the card
     * untouched; updateResource and notifyItemRangeChangedAll send the payload after a Resource
     * changed in place. No payloads falls back to a full bind.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (holder.itemViewType) {
                SHIMMER_ANIMATION_VIEW_TYPE -> {
                }
                PROGRESS_BAR_VIEW_TYPE -> {
                }
                else -> {
                    val feedItem = feedItems[position]
                    val view = holder.itemView
                    when (view) {
                        is BindFooterView -> {
                            getResource(feedItem)?.let { view.bindFooterData(it) }
                        }
                        is HorizontalListPhotosView -> {
                            getPhotos(feedItem)?.let { view.bind(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading rows are added on top of the data: with 20 items, isLoading gives 21 and
     * isInitialLoading gives 22. isLoading is checked first, so the two never add together here.
     */
    override fun getItemCount(): Int {
        var itemCount = 0
        if (isLoading) {
            itemCount += 1
        } else if (isInitialLoading) {
            itemCount += 2
        }
        return  itemCount + feedItems.size
    }

    /**
     * Uses itemCount, which includes loading rows, to choose: with no rows at all it shows two
     * shimmers, otherwise one progress row at the end. Hiding clears both flags. Each call redraws
     * the whole list.
     */
    fun showProgressIndicator(show: Boolean) {
        if (show) {
            if (itemCount == 0) {
                isInitialLoading = true
            } else {
                isLoading = true
            }
        } else {
            isInitialLoading = false
            isLoading = false
        }

        notifyDataSetChanged()
    }

    /**
     * In the follow feed, a recommend-photographers row at the top survives a reload by being put
     * at index 0 of the incoming list, which is then kept as feedItems itself. So the caller's
     * list is changed and later edits to it show up in the adapter.
     */
    fun bind(items: MutableList<FeedData>) {
        if (feedType == FeedViewModel.FeedType.MY_FOLLOW_FEED && feedItems.size >= 1) {
            if (!feedItems[0].recommendPhotographers.isNullOrEmpty()) {
                items.add(0, feedItems[0])
            }
        }

        feedItems = items
        notifyDataSetChanged()
    }

    /**
     * Appends a page after the current rows and redraws the whole list.
     */
    fun bindNext(items: List<FeedData>) {
        feedItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Inserts a similarity row right after the row holding the given resource id; nothing happens
     * when the id is not found.
     */
    fun bindRecommendSimilarityPhotos(recommendSimilarityPhotoId: String, items: List<Resource>) {
        val index = currentPosition(recommendSimilarityPhotoId)
        if (index < 0) {
            return
        }

        val insertPosition = index + 1
        feedItems.add(insertPosition, FeedData().apply {
            this.recommendSimilarityPhotos = items
        })
        notifyItemInserted(insertPosition)
        // Rows after the insert are rebound because photo cards receive their position at bind
        // time. With 10 items and an insert at 4, the list holds 11 and the range is 4 with
        // count 7.
        notifyItemRangeChanged(insertPosition, feedItems.size - insertPosition)
    }

    /**
     * Picks position 5 when a random number from 0 to 10 is odd and 2 when even, capped at the
     * list size so the row is appended to short lists: with 3 rows and an odd draw, 5 becomes 3.
     * Rows from the insert point on are rebound because their positions shifted.
     */
    fun bindRecommendPhotos(items: List<Resource>) {
        val r = (0..10).random()

        var insertPosition = if (r % 2 != 0) 5 else 2
        if (insertPosition >= getDataSize()) {
            insertPosition = getDataSize()
        }
        if (insertPosition < 0) {
            return
        }

        feedItems.add(insertPosition, FeedData().apply {
            this.recommendPhotos = items
        })
        notifyItemInserted(insertPosition)
        notifyItemRangeChanged(insertPosition, feedItems.size - insertPosition)
    }

    /**
     * Keeps at most one recommend-photographers row, at index 0. With no such row, a non-empty
     * list is inserted at the top; with one, a non-empty list replaces its contents and an empty
     * list removes the row. In every case the list then scrolls to the top after a 300 ms delay.
     */
    fun bindRecommendPhotographers(items: List<People>) {
        if (feedItems.isEmpty() || feedItems[0].recommendPhotographers?.size ?: 0 == 0) {
            if (items.size > 0) {
                feedItems.add(0, FeedData().apply {
                    this.recommendPhotographers = items
                })
                notifyItemInserted(0)
            }
        } else {
            if (feedItems[0].recommendPhotographers?.size ?: 0 > 0) {
                if (items.size > 0) {
                    feedItems[0].recommendPhotographers = items
                    notifyItemChanged(0)
                } else {
                    feedItems.removeAt(0)
                    notifyDataSetChanged()
                }
            }
        }

        recyclerView.postDelayed({ recyclerView.smoothScrollToPosition(0) }, 300)
    }

    /**
     * Null arguments leave that field as it was. The row is found by id; if it carries a photo
     * list instead of one resource, each photo with that id is updated, and the row gets one
     * payload rebind per match.
     */
    fun updateResource(
        resourceId: String,
        likeCount: Int? = null,
        isLike: Boolean? = null,
        commentCount: Int? = null,
        forwardCount: Int? = null,
        isForward: Boolean? = null
    ) {
        val position = currentPosition(resourceId)

        if (position < 0 || position >= feedItems.size) {
            return
        }

        val feedData = feedItems[position]

        val resource = getResource(feedData)
        if (resource == null) {
            val photos = getPhotos(feedData)
            photos?.forEach {
                if (resourceId == it.id) {
                    updateResource(it, position, likeCount, isLike, commentCount, forwardCount, isForward)
                }
            }
        } else {
            updateResource(resource, position, likeCount, isLike, commentCount, forwardCount, isForward)
        }
    }

    /**
     * Writes the new values into the Resource object held by the row and sends
     * PAYLOAD_UPDATE_RESOURCE, so the payload onBindViewHolder refreshes only the footer or photo
     * strip for that row.
     */
    private fun updateResource(resource: Resource, position: Int, likeCount: Int?, isLike: Boolean?, commentCount: Int?, forwardCount: Int?, isForward: Boolean?) {
        if (likeCount != null) {
            resource.pictureLikeedCount = likeCount
        }
        if (isLike != null) {
            resource.userLikerState = isLike
        }
        if (commentCount != null) {
            resource.commentCount = commentCount
        }
        if (forwardCount != null) {
            resource.userPictureShareedCount = forwardCount
        }
        if (isForward != null) {
            resource.userPictureShareState = isForward
        }
        notifyItemRangeChanged(position, 1, PAYLOAD_UPDATE_RESOURCE)
    }

    /**
     * For callers that already changed the Resource themselves: rebinds the row holding that id
     * with the same payload, or does nothing if the id is absent.
     */
    fun notifyItemRangeChangedAll(resourceId: String) {
        val index = currentPosition(resourceId)
        if (index < 0) {
            return
        }
        notifyItemRangeChanged(index, 1, PAYLOAD_UPDATE_RESOURCE)
    }

    /**
     * Linear scan returning the first row whose single resource, or else any photo in its
     * recommendation list, has the given id; -1 if none. Indices are feedItems positions, which
     * match adapter positions because the progress row only sits after the data.
     */
    fun currentPosition(resourceId: String): Int {
        feedItems.forEachIndexed { index, feedData ->
            val resource = getResource(feedData)
            if (resource == null) {
                val photos = getPhotos(feedData)
                photos?.forEach {
                    if (resourceId == it.id) {
                        return index
                    }
                }
            } else {
                if (resourceId == resource.id) {
                    return index
                }
            }
        }

        return -1
    }

    /**
     * The layout listener removes itself after its first call, so the RecyclerView's top is
     * measured once and the stored value stays as first measured.
     */
    init {
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                recyclerView.getLocationOnScreen(location)
                recyclerViewVerticalStartRect = location[1]
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // When scrolling stops, picks the last fully visible row (or the last visible one if none
        // is complete), counted from the first visible row, and auto-starts it if it is a video
        // card showing the play button and is not already the playing row.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.layoutManager !is LinearLayoutManager) {
                        return
                    }
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                    var first = linearLayoutManager.findFirstVisibleItemPosition()
                    var last: Int = linearLayoutManager.findLastVisibleItemPosition()
                    val lastCompletely = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // Example: first 4 and last completely visible 6 give offset 2, so the third
                    // child is tried; it is skipped when currentVideoPlayerPosition is 6.
                    val visibleNum: Int = if (lastCompletely != -1) {
                        lastCompletely - first
                    } else {
                        last - first
                    }
                    if (visibleNum != currentVideoPlayerPosition - first && visibleNum >= 0) {
                        val child = recyclerView.getChildAt(visibleNum)
                        if (child is FeedVideoCardView) {
                            // Playback is started only when the card's layout contains the play
                            // button view.
                            if (child.findViewById<ImageView>(R.id.player_button_bottom_bar_play) != null) {
                                // Only the two values shown start playback, the second only while
                                // Wi-Fi is connected; any other setting leaves the card alone.
                                when (App.getInstance().configPreferences.autoPlayVideo) {
                                    "wifior4g" -> {
                                        child.onVideoPlayerClick()
                                    }
                                    "onlywifi" -> {
                                        if (NetworkUtil.isWifiConnected(context)) {
                                            child.onVideoPlayerClick()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // During any vertical scroll, once the playing card's thumbnail has no visible height,
            // the shared player stops, that row is rebound and the position is cleared. A card
            // with no view holder yields -1 and is stopped as well.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val currentHeight = getItemVisibleRectHeight(currentVideoPlayerPosition)
                if (currentVideoPlayerPosition >= 0 && currentHeight <= 0 && dy != 0) {
                    ListPlayer.stopPlayer()
                    notifyItemChanged(currentVideoPlayerPosition)
                    currentVideoPlayerPosition = NO_VIDEO_PLAYER_POSITION
                }
            }
        })
    }

    /**
     * The removed object is flagged itemIsDelete before it leaves the list, so the flag stays on
     * that object for anything still holding it.
     */
    fun removeItem(resourceId: String) {
        val index = currentPosition(resourceId)
        val size = feedItems.size
        if (index != -1 && size > index) {
            feedItems[index].apply {
                this.itemIsDelete = true
            }
            feedItems.removeAt(index)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, size - index)
        }
    }

    /**
     * Returns how many pixels of the video card's thumbnail are on screen, clipped at the
     * RecyclerView's top and the screen bottom; -1 when the card or thumbnail is not found.
     * Example: height 600 at y 100 with the list top at 200 gives 500; at y 1700 on a 2000 px
     * screen gives 300.
     */
    private fun getItemVisibleRectHeight(position: Int): Int {
        val feedVideoCardView = getFeedVideoCardView(position)
        val screenHeight = MeasUtils.getDeviceHeight(context)

        val location = IntArray(2)
        feedVideoCardView?.findViewById<ImageView>(R.id.feed_thumb)?.let {
            it.getLocationOnScreen(location)
            val height = it.height
            val y = location[1]
            val rcy = recyclerViewVerticalStartRect
            return when {
                y <= rcy -> height + (y - rcy)
                y + height >= screenHeight -> screenHeight - y
                else -> height
            }
        }

        return -1
    }

    /**
     * Only finds rows currently laid out; a recycled or off-screen position gives null.
     */
    private fun getFeedVideoCardView(position: Int): FeedVideoCardView? {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        return if (viewHolder != null && viewHolder.itemView is FeedVideoCardView) {
            viewHolder.itemView as FeedVideoCardView
        } else {
            null
        }
    }

    fun getDataSize(): Int {
        return feedItems.size
    }

    private fun needShowPhotoCardViewV2(): Boolean {
        return feedType == FeedViewModel.FeedType.RANKING || feedType == FeedViewModel.FeedType.DISCOVER_FEED
    }

    companion object {
        /**
         * Marks an in-place Resource change; the payload bind only checks that some payload is
         * present, not its value.
         */
        private const val PAYLOAD_UPDATE_RESOURCE = 1
        private const val MIN_ASPECT_RATIO_PHOTO = 0.75f
        private const val MAX_ASPECT_RATIO_PHOTO = 3.0f
        private const val MIN_ASPECT_RATIO_VIDEO = 1.0f

        /**
         * View type ids; each gallery style has its own id from 30 to 36, so RecyclerView recycles
         * views only between rows of the same style.
         */
        private const val INVALID_ITEM_TYPE = -1
        const val PHOTO_VIEW_TYPE = 1
        private const val GROUP_PHOTO_VIEW_TYPE = 2
        private const val GRAPHIC_VIEW_TYPE = 4
        private const val VIDEO_VIEW_TYPE = 5
        private const val LAST_VIEW_TYPE = 6
        private const val TRIBE_INVITE_SELECTED_VIEW_TYPE = 7
        private const val PROGRESS_BAR_VIEW_TYPE = 8
        private const val SHIMMER_ANIMATION_VIEW_TYPE = 9
        private const val SIMILARITY_PHOTOS = 10
        private const val RECOMMEND_PHOTOS = 11
        private const val RECOMMEND_PHOTOGRAPHERS = 12
        private const val GO_TO_DISCOVER = 13
        private const val GALLERY_FOUR_SAME_PHOTOS_VIEW_TYPE = 30
        private const val GALLERY_FOUR_MIX_PHOTOS_VIEW_TYPE = 31
        private const val GALLERY_ONE_HORIZONTAL_TWO_VERTICAL_VIEW_TYPE = 32
        private const val GALLERY_ONE_VERTICAL_TWO_HORIZONTAL_VIEW_TYPE = 33
        private const val GALLERY_ONE_HORIZONTAL_ONE_VERTICAL_VIEW_TYPE = 34
        private const val GALLERY_TWO_HORIZONTAL_VIEW_TYPE = 35
        private const val GALLERY_TWO_VERTICAL_VIEW_TYPE = 36
        const val PHOTO_VIEW_V2_TYPE = 37

        private const val NO_VIDEO_PLAYER_POSITION = -1

        /**
         * Clamps width over height to between 0.75 and 3.0, with a zero height treated as 1.0.
         * Example: 4000 by 1000 gives 4.0, clamped to 3.0; 600 by 1000 gives 0.6, raised to 0.75.
         */
        @JvmStatic
        fun getAspectRatio(width: Int, height: Int): Float {
            var aspectRatio = if (height != 0) {
                (width / height.toFloat())
            } else { 1.0f }

            if (aspectRatio < MIN_ASPECT_RATIO_PHOTO) {
                aspectRatio = MIN_ASPECT_RATIO_PHOTO
            }
            if (aspectRatio > MAX_ASPECT_RATIO_PHOTO) {
                aspectRatio = MAX_ASPECT_RATIO_PHOTO
            }

            return aspectRatio
        }

        @JvmStatic
        fun getPhotos(feedItem: FeedData): List<Resource>? {
            return feedItem.recommendSimilarityPhotos ?: feedItem.recommendPhotos
        }

        @JvmStatic
        fun getResource(feedItem: FeedData): Resource? {
            return feedItem.photo
                    ?: (feedItem.photoComment
                    ?: (feedItem.groupPhoto
                    ?: (feedItem.groupPhotoComment
                    ?: (feedItem.set
                    ?: (feedItem.setComment
                    ?: (feedItem.graphic
                    ?: (feedItem.graphicComment
                    ?: (feedItem.video
                    ?: (feedItem.videoComment)
                            ))))))))
        }
    }

    inner class FeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
