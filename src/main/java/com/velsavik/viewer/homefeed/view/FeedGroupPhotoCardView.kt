/*
 * A group-photo card in the feed: a horizontal, page-snapping RecyclerView of photos with an icon
 * indicator, a forward header, an editor-choice badge and a footer view. bind sizes the carousel
 * from the resource's width and height, rewinds the scroll, resets the indicator and fills in the
 * footer. FeedCarouselAdapter reports taps back through onSingleTap and onDoubleTap, which act on
 * the stored resource. setOnFeedListener copies the listener and the current page into the footer,
 * so page should be set before it is called. bind must come before any gesture or indicator count,
 * because resource is lateinit.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AnimationListenerAdapter
import com.velsavik.core.app.ui.iconpageindicator.PxIconPageIndicator
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.viewer.homefeed.FeedAdapter
import com.velsavik.viewer.homefeed.FeedViewModel
import com.velsavik.viewer.homefeed.OnFeedExtendListener
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.shared.topic.OnTopicRecommendListener
import kotlinx.android.synthetic.main.item_feed_group_photo_card_view.view.*

/**
 * 组图卡片
 */
class FeedGroupPhotoCardView @JvmOverloads constructor(context: Context) : LinearLayout(context), BindableView, BindFooterView, OnTouchGestureListener {

    /**
     * 震动
     */
    private var vibrator:Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    //双击点赞动画
    private val doubleTapLikeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.wiggle)
    // Besides handling taps, this listener decides in bind whether the not-published label is
    // shown.
    private var onFeedListener: OnFeedListener? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var resource: Resource
    private lateinit var feedCarouselAdapter: FeedCarouselAdapter
    // Copied to the footer only in bindFooterData, so a new value takes effect on the next bind.
    var onTopicRecommendListener: OnTopicRecommendListener? = null
    /**
     * 所在的页面
     */
    var page: Tracking.Page = Tracking.Page.OTHER


    init {

        inflate(context, R.layout.item_feed_group_photo_card_view, this)

        this.orientation = VERTICAL
        this.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))

        //设置adapter
        recycler_view.apply {
            linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            layoutManager = linearLayoutManager
            isNestedScrollingEnabled = false
            feedCarouselAdapter = FeedCarouselAdapter(context)
            feedCarouselAdapter.isGroupPhotoType = true
            // The adapter sends taps to this view, where onSingleTap and onDoubleTap handle them.
            feedCarouselAdapter.onTouchGestureListener = this@FeedGroupPhotoCardView
            adapter = feedCarouselAdapter
        }

        // The indicator updates only when scrolling settles.
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no
        // item is fully visible.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    px_indicator.currentItem = first
                }
            }
        })

        // Snaps to one photo per fling, so at idle one item normally fills the width.
        PagerSnapHelper().attachToRecyclerView(recycler_view)

        //指示器
        px_indicator.setIconResListener(object : PxIconPageIndicator.IconResListener {
            override fun getCount(): Int {
                // The count is capped at 6. For example, 3 photos give 3 icons, while 5 or 12
                // photos give 6, and the sixth uses the "more" drawable chosen below.
                return if (resource.photoCount >= 5) 6 else resource.photoCount
            }

            override fun getIconResId(index: Int): Int {
                return if (index < 5) R.drawable.bg_indicator_selector else R.drawable.bg_indicator_more_selector
            }
        })

        //点赞动画
        doubleTapLikeAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                // Hides the heart again when the wiggle ends, so each double tap shows it for one
                // run of the animation.
                like_heart_image_view.visibility = View.GONE
            }
        })

    }

    fun setOnFeedListener(listener: OnFeedListener) {
        this.onFeedListener = listener
        feed_footer_view.apply {
            onFeedListener = listener
            // Takes page as it is right now; a later change to page does not reach the footer.
            page = this@FeedGroupPhotoCardView.page
        }
    }

    override fun bind(dataItem: DataItem) {
        // Any DataItem that is not a Resource throws.
        val resource = dataItem as? Resource
                ?: throw ClassCastException("The parameter is not of resource type")
        this.resource = resource

        forward_view.visibility = if (this.resource.isUserShare) View.VISIBLE else View.GONE
        forward_view.bind(this.resource)
        iv_editor_recommend.visibility = if (this.resource.isEditorChoice) View.VISIBLE else View.GONE

        val width = resources.displayMetrics.widthPixels
        // The carousel height is the screen width divided by the ratio. For example, 1080 px wide
        // at a ratio of 1.5 gives 720 px.
        val aspectRatio = FeedAdapter.getAspectRatio(this.resource.width, this.resource.height)
        recycler_view.apply {
            layoutParams = ConstraintLayout.LayoutParams(width, (width / aspectRatio).toInt())
        }
        // Resets the scroll so that a rebound card starts on the first photo; the indicator is
        // reset below to match.
        recycler_view.scrollToPosition(0)
        // Null photos are replaced by an empty list.
        feedCarouselAdapter.bind(this.resource.url, this.resource.photos?.toMutableList()
                ?: mutableListOf())
        px_indicator.reset()

        // Shown only when the listener is an OnFeedExtendListener, the resource state is 0 and the
        // feed type is TRIBE_ADMIN_WONDERFUL_GROUP.
        not_publish_text_view.visibility = if (onFeedListener is OnFeedExtendListener && this.resource.state == 0 && (onFeedListener as? OnFeedExtendListener)?.feedType() == FeedViewModel.FeedType.TRIBE_ADMIN_WONDERFUL_GROUP) View.VISIBLE else View.GONE
        photo_count_text_view.text = this.resource.photoCount.toString()
        bindFooterData(this.resource)


    }

    override fun bindFooterData(resource: Resource) {
        feed_footer_view.bind(resource)
        // Assigned after footer bind, on every bind.
        feed_footer_view.onTopicRecommendListener = onTopicRecommendListener
    }

    override fun onSingleTap() {
        onFeedListener?.onGroupPhotoClick(resource)
    }

    override fun onDoubleTap() {
        // Vibrates for 25 ms.
        vibrator.vibrate(25L)
        like_heart_image_view.visibility = View.VISIBLE
        like_heart_image_view.startAnimation(doubleTapLikeAnimation)
        // A double tap only likes and never unlikes: if the resource is already liked, only the
        // animation and vibration happen.
        if (!resource.userLikerState) {
            feed_footer_view.onLikeClick()
        }
    }

}
