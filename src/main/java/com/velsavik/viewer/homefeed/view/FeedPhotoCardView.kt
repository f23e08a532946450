/*
 * A feed card that shows one photo resource at full screen width, with a footer, an optional
 * ranking badge, and forward and editor-choice markers. Touches on the cover go through a gesture
 * detector. A confirmed single tap reports a photo click to the listener. A double tap vibrates,
 * plays a heart animation and likes the photo through the footer. The footer copies `page` when
 * setOnFeedListener is called, so set `page` first; bind reads the listener, so call
 * setOnFeedListener before bind. Any tap before bind throws, because `resource` is lateinit.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.os.Vibrator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AnimationListenerAdapter
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.homefeed.FeedAdapter
import com.velsavik.viewer.homefeed.FeedViewModel.FeedType
import com.velsavik.viewer.homefeed.OnFeedExtendListener
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.shared.topic.OnTopicRecommendListener
import kotlinx.android.synthetic.main.item_feed_photo_card_view.view.*

class FeedPhotoCardView constructor(context: Context) : LinearLayout(context), BindFooterView,
    GestureDetector.OnDoubleTapListener {

    private lateinit var resource: Resource
    private lateinit var gestureDetectorCompat: GestureDetectorCompat
    private lateinit var doubleTapLikeAnimation: Animation
    private lateinit var vibrator: Vibrator

    private var onFeedListener: OnFeedListener? = null
    var onTopicRecommendListener: OnTopicRecommendListener? = null

    var page: Tracking.Page = Tracking.Page.OTHER

    init {
        gestureDetectorCompat = GestureDetectorCompat(context, GestureDetector.SimpleOnGestureListener())
        doubleTapLikeAnimation = AnimationUtils.loadAnimation(context, R.anim.wiggle)
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        View.inflate(context, R.layout.item_feed_photo_card_view, this)
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        gestureDetectorCompat.setOnDoubleTapListener(this)
        // Hides the heart again when the wiggle ends, so it stays visible for one animation run
        // only.
        doubleTapLikeAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                like_heart_image_view.visibility = View.GONE
            }
        })
        // Returning true consumes every touch on the cover, so the detector sees the whole gesture
        // sequence and the cover's own click handling never runs.
        cover_image_view.setOnTouchListener{v, event->
            gestureDetectorCompat.onTouchEvent(event)
            true
        }
    }

    // The footer gets `page` as it is right now; changing `page` later does not reach the footer.
    fun setOnFeedListener(listener: OnFeedListener) {
        onFeedListener = listener
        feed_footer_view.onFeedListener = listener
        feed_footer_view.page = page
    }

    fun bind(dataItem: DataItem, position: Int, feedType: FeedType) {
        // Any DataItem that is not a Resource throws here, before any view is touched.
        resource = dataItem as? Resource ?: throw ClassCastException("The parameter is not of resource type")
        forward_view.isVisible = resource.isUserShare
        forward_view.bind(resource)
        iv_editor_recommend.isVisible = resource.isEditorChoice
        val screenWidth = this.resources.displayMetrics.widthPixels
        // Height is screen width divided by the ratio: with a 1080 px screen and a ratio of 1.5,
        // the cover is 1080 × 720.
        val aspectRatio = FeedAdapter.getAspectRatio(resource.width, resource.height)
        cover_image_view.layoutParams = FrameLayout.LayoutParams(screenWidth, (screenWidth / aspectRatio).toInt())
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resource.url), cover_image_view, R.color.pxVeryDarkGrey)
        // The label shows only when all three hold: the listener is an OnFeedExtendListener, the
        // state is 0, and its feed type is TRIBE_ADMIN_WONDERFUL_GROUP.
        not_publish_text_view.isVisible = onFeedListener is OnFeedExtendListener && resource.state == 0 && (onFeedListener as? OnFeedExtendListener)?.feedType() == FeedType.TRIBE_ADMIN_WONDERFUL_GROUP
        bindFooterData(resource)
        ranking_view.isVisible = feedType == FeedType.RANKING
        // The badge is bound even when hidden; the rank is one-based, so position 0 shows rank 1.
        ranking_view.bind(position + 1, resource.score)
    }

    override fun bindFooterData(resource: Resource) {
        feed_footer_view.bind(resource)
        // The topic listener is read at bind time, so a listener assigned after bind reaches the
        // footer only on the next bind.
        feed_footer_view.onTopicRecommendListener = onTopicRecommendListener
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        onFeedListener?.onPhotoClick(resource)
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Vibrates for 25 milliseconds.
        vibrator.vibrate(25)
        like_heart_image_view.visibility = View.VISIBLE
        like_heart_image_view.startAnimation(doubleTapLikeAnimation)
        // A double tap only ever likes. On an already liked photo, only the vibration and the
        // animation happen.
        if (!resource.userLikerState) {
            feed_footer_view.onLikeClick()
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }
}
