/*
 * Shows a video resource as a feed card and plays the video inline when asked. The card holds a
 * forward header, an editor badge, a cover sized to the screen width and a footer. bind fills
 * these views and releases the shared ListPlayer. Tapping the play button then builds a receiver
 * group of covers and hooks up completion reporting. It also attaches the player to this card's
 * container and starts the transcoded stream. The footer gets page and onTopicRecommendListener
 * only when setOnFeedListener and bindFooterData run, so assign them before those calls.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AnimationListenerAdapter
import com.velsavik.core.app.utils.OnItemClickListener
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.video.ListPlayer
import com.velsavik.core.video.OnHandleListener
import com.velsavik.core.video.cover.CompleteCover
import com.velsavik.core.video.cover.ErrorCover
import com.velsavik.core.video.cover.ListControllerCover
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.viewer.homefeed.FeedAdapter
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.shared.topic.OnTopicRecommendListener
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.receiver.ReceiverGroup

class FeedVideoCardView(context: Context) : LinearLayout(context), BindableView, BindFooterView {

    var onItemClickListener: OnItemClickListener<Resource>? = null
    private lateinit var resource: Resource
    /**
     * This wiggle animation plays on the heart after a double tap. Its end listener, set in init,
     * hides the heart again.
     */
    private val doubleTapLikeAnimation = AnimationUtils.loadAnimation(context, R.anim.wiggle)
    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private var onFeedListener: OnFeedListener? = null
    var page = Tracking.Page.OTHER
    var onTopicRecommendListener: OnTopicRecommendListener? = null

    init {
        inflate(context, R.layout.item_feed_video_card_view, this)
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))

        // Tapping the cover opens the video through onFeedListener and does nothing while no
        // listener is set. Only the play button starts inline playback.
        findViewById<ImageView>(R.id.cover_image_view).setOnClickListener {
            if (onFeedListener != null) onFeedListener!!.onVideoClick(resource)
        }
        findViewById<ImageView>(R.id.play_video_image_view).setOnClickListener {
            onVideoPlayerClick()
        }
        doubleTapLikeAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                findViewById<ImageView>(R.id.like_heart_image_view).visibility = View.GONE
            }
        })
    }

    /**
     * Passes the listener and the current page to the footer. The page is copied only once, so it
     * must be set before this call to reach the footer.
     */
    fun setOnFeedListener(listener: OnFeedListener) {
        this.onFeedListener = listener
        findViewById<FeedFooterView>(R.id.feed_footer_view).onFeedListener = listener
        findViewById<FeedFooterView>(R.id.feed_footer_view).page = page
    }

    override fun bind(dataItem: DataItem) {
        // Any DataItem that is not a Resource throws ClassCastException here, before any view is
        // changed.
        this.resource = dataItem as? Resource ?: throw ClassCastException("The parameter is not of resource type")

        findViewById<FeedForwardHeaderView>(R.id.forward_view).visibility = if (resource.isUserShare) View.VISIBLE else View.GONE
        findViewById<FeedForwardHeaderView>(R.id.forward_view).bind(resource)

        findViewById<ImageView>(R.id.iv_editor_recommend).visibility = if (resource.isEditorChoice) View.VISIBLE else View.GONE

        val width = resources.displayMetrics.widthPixels
        val ratio = FeedAdapter.getAspectRatio(resource.width, resource.height)
        // The cover height is the screen width divided by the ratio. For example, 1080 px wide
        // with a ratio of 1.5 gives a cover 720 px tall.
        val height = (width / ratio).toInt()
        findViewById<ImageView>(R.id.cover_image_view).layoutParams =
            RelativeLayout.LayoutParams(width, height)
        val url = ImgUrlUtil.getP4(resource.url)
        PxImageLoader.getSharedInstance().load(
            url,
            findViewById<ImageView>(R.id.cover_image_view),
            R.color.pxVeryDarkGrey
        )
        bindFooterData(resource)

        // Every bind releases the shared player, so playback on this card starts only through
        // onVideoPlayerClick.
        ListPlayer.get().destroy()
    }

    override fun bindFooterData(resource: Resource) {
        findViewById<FeedFooterView>(R.id.feed_footer_view).bind(resource)
        // This line reads onTopicRecommendListener at bind time, so a listener set after bind
        // reaches the footer only on the next bind.
        findViewById<FeedFooterView>(R.id.feed_footer_view).onTopicRecommendListener = onTopicRecommendListener
    }

    /**
     * Does nothing unless the resource has video info with a transcoded URL that is not empty.
     * Otherwise it notifies onItemClickListener, stops any playback in the shared player, then
     * sets up the player for this card and starts it. The receiver group, handler and container
     * are all set before play.
     */
    fun onVideoPlayerClick() {
        val info = resource.videoInfo
        if (info != null && !info.videoTranscodedUrl.isNullOrEmpty()) {
            if (onItemClickListener != null) onItemClickListener?.onItemClick(resource)
            if (ListPlayer.get().isPlaying) ListPlayer.stopPlayer()

            val controlCover = ListControllerCover(context)
            controlCover.setOnVideoPlayerListener(object : ListControllerCover.OnVideoPlayerListener {
                override fun onSingleTap() {
                    if (onFeedListener != null) onFeedListener!!.onVideoClick(resource)
                }

                // A double tap vibrates for 25 ms and plays the heart animation. It triggers the
                // footer's like action only when the resource is not already liked, so it never
                // unlikes.
                override fun onDoubleTap() {
                    vibrator.vibrate(25L)
                    findViewById<ImageView>(R.id.like_heart_image_view).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.like_heart_image_view).startAnimation(doubleTapLikeAnimation)
                    if (!resource.userLikerState) findViewById<FeedFooterView>(R.id.feed_footer_view).onLikeClick()
                }
            })

            val coverMap = ReceiverGroup(null)
            coverMap.addReceiver("controller_cover", controlCover)
            // The complete cover is added only when getTimeLong returns more than 30 * 1000. For
            // example, 45000 adds it and 30000 does not. The controller and error covers are
            // always added.
            if (info.getTimeLong() > 30 * 1000L) {
                coverMap.addReceiver("complete_cover", CompleteCover(context))
            }
            coverMap.addReceiver("error_cover", ErrorCover(context))
            ListPlayer.get().setOnHandleListener(object : OnHandleListener {
                override fun onShare() {}
                // Completion is reported to the server only for a logged-in user. A failed request
                // is only logged.
                override fun onPlayComplete() {
                    if (User.isLoginCurrentUser()) {
                        RestManager.getInstance().getVideoFinish(RestQueryMap("resourceId", resource.id))
                            .subscribe({},
                                { throwable: Throwable -> ExceptionHandler.logException(throwable) })
                    }
                }

                override fun onBack() {}
                override fun onToggleScreen() {}
            })
            ListPlayer.get().setReceiverGroup(coverMap)
            ListPlayer.get().attachContainer(findViewById<FrameLayout>(R.id.layout_container))
            // The last argument is true for portrait media. For example, 720 by 1280 gives true,
            // and a square gives false.
            ListPlayer.get().setImageUrl(
                info.getTimeLong(),
                ImgUrlUtil.getP4(resource.url),
                resource.width < resource.height
            )
            ListPlayer.get().play(DataSource(info.videoTranscodedUrl))
        }
    }
}
