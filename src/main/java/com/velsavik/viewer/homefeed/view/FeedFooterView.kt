/*
 * Renders the footer under one feed item: like, forward and comment counters, contest tags, the
 * uploader's avatar and name, and a follow button or tribe link, plus the actions behind each
 * control. A host calls bind with a Resource. Every click handler and menu then reads and changes
 * that same Resource, and bind redraws counters and the forward box from it whenever the row is
 * reused. Network calls go through RestManager and, on success, update the Resource first and the
 * views second. Comment, follow, delete and contest-tag events go to onFeedListener,
 * recommend-list events go to onTopicRecommendListener, and analytics logs are written only when
 * the listener reports the my-follow feed type.
 */
package com.velsavik.viewer.homefeed.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.galleries.AddToGalleryActivity
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment
import com.ixnoto.viewer.shared.users.UserFollowFragment
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.ui.DialogMenu
import com.velsavik.core.app.ui.PxTextView
import com.velsavik.core.app.ui.UnderLineEditText
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.resource.PxTag
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.EditResourceUtils
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.KeyBoardUtils
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxSensors
import com.velsavik.sdk.utils.ReportUtils
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import com.velsavik.viewer.homefeed.FeedViewModel
import com.velsavik.viewer.homefeed.OnFeedExtendListener
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.message.MessageSiteActivity
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.graphic.view.WhiteMadelView
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.topic.OnTopicRecommendListener
import com.velsavik.viewer.tribev2.TribeV2DetailActivity
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Compound view used inside feed rows. It keeps no adapter position, only the Resource last passed
 * to bind, and switches between two layouts through footerViewType.
 */
class FeedFooterView : ConstraintLayout {

    /**
     * Set only by bind. Every click handler reads it, so a tap before the first bind throws
     * UninitializedPropertyAccessException. Async callbacks compare against it to detect that the
     * row has been rebound to another item.
     */
    internal lateinit var resource: Resource
    /**
     * Host callbacks. When the listener also implements OnFeedExtendListener, its feedType drives
     * analytics, the tribe-link and upload-time visibility, and contest-tag tracking; a plain
     * OnFeedListener turns all three off.
     */
    var onFeedListener: OnFeedListener? = null
   /**
    * Starts as the normal feed layout and changes only in setPhotoCardViewNeedHideView. bind reads
    * it, so that call must come before bind to affect the tags, the tribe link and the name width.
    */
   @FooterViewType private var footerViewType = FEED_FOOTER_VIEW_TYPE
    /**
     * Whether this is non-null is all that decides if onMoreClick offers the add-to-recommend or
     * remove-from-recommend items.
     */
    var onTopicRecommendListener: OnTopicRecommendListener? = null
    /**
     * Passed along with like, forward and add-to-gallery requests; it stays OTHER unless the host
     * sets it.
     */
    var page: Tracking.Page = Tracking.Page.OTHER
    /**
     * All three constructors run the same setup, so a change to inflation, padding, the tag
     * adapter or any click handler has to be made in each of them. tagsAdapterListener can be used
     * here because Kotlin runs property initializers before the body of a secondary constructor.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.item_feed_footer_view, this)
        // Padding is 16dp on the left, right and bottom and 12dp on top, converted to pixels once
        // at construction.
        val paddingTop = MeasUtils.dpToPx(12F)
        val padding = MeasUtils.dpToPx(16F)
        setPadding(padding, paddingTop, padding, padding)
        // Item views are WhiteMadelView instances created in onCreateViewHolder below, so the
        // PxTextView class argument only reaches the base adapter's constructor.
        tagsAdapter = object : SimpleDataItemAdapter<PxTag, PxTextView>(PxTextView::class.java, context, tagsAdapterListener) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val whiteMadelView = WhiteMadelView(parent.context)
                val dp28 = 28.dp
                // A fixed 28dp height with wrap-content width gives every tag pill the same height
                // in the horizontal strip.
                whiteMadelView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp28)
                return ViewHolder(whiteMadelView)
            }

            // The icon is chosen in priority order: winner, then excellent, then a plain entry.
            // Winner and excellent icons are 20dp square and the plain trophy is 13dp. A tag with
            // a null contestInfo falls through to linkItem and gets hyperlink text; when both are
            // null nothing is set on the reused view.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val contestInfo = mDataItems[position]
                val whiteMadelView = holder.itemView as WhiteMadelView
                if (contestInfo.contestInfo != null) {
                    val name = contestInfo.contestInfo.title
                    if (contestInfo.contestInfo.winner) {
                        whiteMadelView.setIcon(R.drawable.ic_trophy_yellow, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else if (contestInfo.contestInfo.excellent) {
                        whiteMadelView.setIcon(R.mipmap.ic_excellent, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else {
                        whiteMadelView.setIcon(R.mipmap.icon_blue_trophy, name ?: "")
                        whiteMadelView.setImageSize(13.dp, 13.dp)
                    }
                } else if (contestInfo.linkItem != null) {
                    HyperLinkUtil.getInstance(context).interceptALinkAndSetText(whiteMadelView.getTageView(), contestInfo.linkItem.name)
                }
            }
        }
        // Tags scroll sideways in a horizontal LinearLayoutManager with 8dp between items.
        val tagsRecyclerView = findViewById<RecyclerView>(R.id.tags_recycler_view)
        tagsRecyclerView.adapter = tagsAdapter
        val linearLayoutManager = LinearLayoutManager(tagsRecyclerView.context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        tagsRecyclerView.layoutManager = linearLayoutManager
        tagsRecyclerView.addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(8F), false))
        // Each button runs its action first and then logs. Logging happens only in the my-follow
        // feed, using the findmore event name in recommend-card mode and the click event name
        // otherwise.
        findViewById<ImageView>(R.id.like_image_button).setOnClickListener {
            onLikeClick()
            // 点赞--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-like")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-like")
                }
            }
        }
        // Forward has a single event name for both modes, because recommend cards hide this
        // button.
        findViewById<ImageView>(R.id.forward_image_button).setOnClickListener {
            onForwardClick()
            // 转发--我的关注的feed
            if (isMyFollowFeed()) {
                PxLogUtil.addAliLog("homefeed-click-transfer")
            }
        }
        // The comment action is left entirely to the host; this view does not change commentCount
        // here.
        findViewById<ImageButton>(R.id.comment_image_button).setOnClickListener {
            onFeedListener?.onCommentClick(resource)
            // 评论--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-comment")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-comment")
                }
            }
        }
        findViewById<ImageButton>(R.id.more_image_button).setOnClickListener {
            onMoreClick()
            // 更多--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-more")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-more")
                }
            }
        }
        // Sends the text typed in the inline forward box; see onConfirmForwardClick.
        findViewById<AppCompatButton>(R.id.confirm_forward_button).setOnClickListener {
            onConfirmForwardClick()
        }
        // An uploader with userType 1 opens the tribe detail page with uploaderInfo.id. Any other
        // type, including null, opens ProfileFragment, with a null id passed as an empty string.
        // When uploaderInfo is null nothing opens, but the click is still logged.
        findViewById<AvatarImageView>(R.id.avatar_image_view).setOnClickListener {

            resource.uploaderInfo?.apply {
                if (userType == 1) {
                    TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(id))
                } else {
                    HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(id?: ""))
                }
            }
            // 头像点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-click-anyphotographer")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-anyphotographer")
                }
            }
        }
        // Both conditions reduce to userType == 1. The tribe page here is opened with
        // resource.uploaderId, not uploaderInfo.id as in the avatar handler.
        findViewById<TextView>(R.id.enter_tribe_text_view).setOnClickListener {
            if (this@FeedFooterView.resource.uploaderInfo != null && resource.uploaderInfo?.userType == 1) {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(resource.uploaderId))
            }
        }
        // The follow or unfollow event name is chosen from userFolloweeState before the host acts,
        // so it names the action being requested. Logging runs even when logged out; only the
        // listener call requires a login.
        findViewById<TextView>(R.id.follow_text_view).setOnClickListener {
            //点击关注
            // 关注/取消关注摄影师点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (resource.uploaderInfo?.userFolloweeState == true) {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-unfollow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-unfollow-photographer")
                    }
                } else {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-follow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-follow-photographer")
                    }
                }
            }
            if (User.isLoginApp()) {
                onFeedListener?.onFollowClick(resource)
            }
        }
    }

    /**
     * Constructor used when inflating from XML; its body repeats the setup of the context-only
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.item_feed_footer_view, this)
        val paddingTop = MeasUtils.dpToPx(12F)
        val padding = MeasUtils.dpToPx(16F)
        setPadding(padding, paddingTop, padding, padding)
        tagsAdapter = object : SimpleDataItemAdapter<PxTag, PxTextView>(PxTextView::class.java, context, tagsAdapterListener) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val whiteMadelView = WhiteMadelView(parent.context)
                val dp28 = 28.dp
                whiteMadelView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp28)
                return ViewHolder(whiteMadelView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val contestInfo = mDataItems[position]
                val whiteMadelView = holder.itemView as WhiteMadelView
                if (contestInfo.contestInfo != null) {
                    val name = contestInfo.contestInfo.title
                    if (contestInfo.contestInfo.winner) {
                        whiteMadelView.setIcon(R.drawable.ic_trophy_yellow, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else if (contestInfo.contestInfo.excellent) {
                        whiteMadelView.setIcon(R.mipmap.ic_excellent, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else {
                        whiteMadelView.setIcon(R.mipmap.icon_blue_trophy, name ?: "")
                        whiteMadelView.setImageSize(13.dp, 13.dp)
                    }
                } else if (contestInfo.linkItem != null) {
                    HyperLinkUtil.getInstance(context).interceptALinkAndSetText(whiteMadelView.getTageView(), contestInfo.linkItem.name)
                }
            }
        }
        val tagsRecyclerView = findViewById<RecyclerView>(R.id.tags_recycler_view)
        tagsRecyclerView.adapter = tagsAdapter
        val linearLayoutManager = LinearLayoutManager(tagsRecyclerView.context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        tagsRecyclerView.layoutManager = linearLayoutManager
        tagsRecyclerView.addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(8F), false))
        findViewById<ImageView>(R.id.like_image_button).setOnClickListener {
            onLikeClick()
            // 点赞--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-like")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-like")
                }
            }
        }
        findViewById<ImageView>(R.id.forward_image_button).setOnClickListener {
            onForwardClick()
            // 转发--我的关注的feed
            if (isMyFollowFeed()) {
                PxLogUtil.addAliLog("homefeed-click-transfer")
            }
        }
        findViewById<ImageButton>(R.id.comment_image_button).setOnClickListener {
            onFeedListener?.onCommentClick(resource)
            // 评论--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-comment")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-comment")
                }
            }
        }
        findViewById<ImageButton>(R.id.more_image_button).setOnClickListener {
            onMoreClick()
            // 更多--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-more")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-more")
                }
            }

        }
        findViewById<AppCompatButton>(R.id.confirm_forward_button).setOnClickListener {
            onConfirmForwardClick()
        }
        findViewById<AvatarImageView>(R.id.avatar_image_view).setOnClickListener {

            resource.uploaderInfo?.apply {
                if (userType == 1) {
                    TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(id))
                } else {
                    HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(id?: ""))
                }
            }
            // 头像点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-click-anyphotographer")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-anyphotographer")
                }
            }
        }
        findViewById<TextView>(R.id.enter_tribe_text_view).setOnClickListener {
            if (this@FeedFooterView.resource.uploaderInfo != null && resource.uploaderInfo?.userType == 1) {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(resource.uploaderId))
            }
        }
        findViewById<TextView>(R.id.follow_text_view).setOnClickListener {
            //点击关注
            // 关注/取消关注摄影师点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (resource.uploaderInfo?.userFolloweeState == true) {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-unfollow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-unfollow-photographer")
                    }
                } else {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-follow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-follow-photographer")
                    }
                }
            }
            if (User.isLoginApp()) {
                onFeedListener?.onFollowClick(resource)
            }
        }
    }

    /**
     * Constructor with a default style; its body repeats the same setup as the other two.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.item_feed_footer_view, this)
        val paddingTop = MeasUtils.dpToPx(12F)
        val padding = MeasUtils.dpToPx(16F)
        setPadding(padding, paddingTop, padding, padding)
        tagsAdapter = object : SimpleDataItemAdapter<PxTag, PxTextView>(PxTextView::class.java, context, tagsAdapterListener) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val whiteMadelView = WhiteMadelView(parent.context)
                val dp28 = 28.dp
                whiteMadelView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp28)
                return ViewHolder(whiteMadelView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val contestInfo = mDataItems[position]
                val whiteMadelView = holder.itemView as WhiteMadelView
                if (contestInfo.contestInfo != null) {
                    val name = contestInfo.contestInfo.title
                    if (contestInfo.contestInfo.winner) {
                        whiteMadelView.setIcon(R.drawable.ic_trophy_yellow, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else if (contestInfo.contestInfo.excellent) {
                        whiteMadelView.setIcon(R.mipmap.ic_excellent, name ?: "")
                        whiteMadelView.setImageSize(20.dp, 20.dp)
                    } else {
                        whiteMadelView.setIcon(R.mipmap.icon_blue_trophy, name ?: "")
                        whiteMadelView.setImageSize(13.dp, 13.dp)
                    }
                } else if (contestInfo.linkItem != null) {
                    HyperLinkUtil.getInstance(context).interceptALinkAndSetText(whiteMadelView.getTageView(), contestInfo.linkItem.name)
                }
            }
        }
        val tagsRecyclerView = findViewById<RecyclerView>(R.id.tags_recycler_view)
        tagsRecyclerView.adapter = tagsAdapter
        val linearLayoutManager = LinearLayoutManager(tagsRecyclerView.context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        tagsRecyclerView.layoutManager = linearLayoutManager
        tagsRecyclerView.addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(8F), false))
        findViewById<ImageView>(R.id.like_image_button).setOnClickListener {
            onLikeClick()
            // 点赞--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-like")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-like")
                }
            }
        }
        findViewById<ImageView>(R.id.forward_image_button).setOnClickListener {
            onForwardClick()
            // 转发--我的关注的feed
            if (isMyFollowFeed()) {
                PxLogUtil.addAliLog("homefeed-click-transfer")
            }
        }

        findViewById<ImageButton>(R.id.comment_image_button).setOnClickListener {
            onFeedListener?.onCommentClick(resource)
            // 评论--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-comment")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-comment")
                }
            }
        }
        findViewById<ImageButton>(R.id.more_image_button).setOnClickListener {
            onMoreClick()
            // 更多--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-cards-more")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-more")
                }
            }

        }
        findViewById<AppCompatButton>(R.id.confirm_forward_button).setOnClickListener {
            onConfirmForwardClick()
        }
        findViewById<AvatarImageView>(R.id.avatar_image_view).setOnClickListener {
            resource.uploaderInfo?.apply {
                if (userType == 1) {
                    TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(id))
                } else {
                    HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(id?: ""))
                }
            }
            // 头像点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                    PxLogUtil.addAliLog("homefeed-findmore-click-anyphotographer")
                } else {
                    PxLogUtil.addAliLog("homefeed-click-anyphotographer")
                }
            }
        }
        findViewById<TextView>(R.id.enter_tribe_text_view).setOnClickListener {
            if (this@FeedFooterView.resource.uploaderInfo != null && resource.uploaderInfo?.userType == 1) {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(resource.uploaderId))
            }
        }
        findViewById<TextView>(R.id.follow_text_view).setOnClickListener {
            //点击关注
            // 关注/取消关注摄影师点击--我的关注的feed
            if (isMyFollowFeed()) {
                if (resource.uploaderInfo?.userFolloweeState == true) {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-unfollow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-unfollow-photographer")
                    }
                } else {
                    if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                        PxLogUtil.addAliLog("homefeed-findmore-click-follow-photographer")
                    } else {
                        PxLogUtil.addAliLog("homefeed-click-follow-photographer")
                    }
                }
            }
            if (User.isLoginApp()) {
                onFeedListener?.onFollowClick(resource)
            }
        }
    }

    /**
     * Assigned in every constructor before the RecyclerView gets its adapter; bind fills it with
     * contest tags.
     */
    private lateinit var tagsAdapter: SimpleDataItemAdapter<PxTag, PxTextView>

    /**
     * Only contest tags react to taps, while link tags rely on the text set through HyperLinkUtil.
     * The event reaches the host only if onFeedListener is an OnFeedExtendListener. Tracking uses
     * the current resource's type and id, plus the page name derived from the feed type.
     */
    private val tagsAdapterListener = SimpleDataItemAdapter.SimpleDataItemAdapterListener<PxTag> { item, position ->
        if (item != null && item.contestInfo != null) {
            val feed = onFeedListener
            if (feed != null) {
                val feedExtend = feed as? OnFeedExtendListener
                if (feedExtend != null) {
                feedExtend.onContestTagClick(item.contestInfo)
                PxSensors.trackContestTagClick(item.contestInfo.id, item.contestInfo.title,
                        resource.resourceType, resource.id, FeedViewModel.FeedType.pageName(feedExtend.feedType()),
                        item.contestInfo.isTribeContest())
                }
            }
        }
    }

    /**
     * Taps do nothing while logged out. A resource already liked opens a three-item menu rather
     * than toggling. An unliked resource is liked at once, except that the uploader's own work
     * opens the likers list instead.
     */
    fun onLikeClick() {
        if (!User.isLoginApp()) {
            return
        }
        if (resource.userLikerState) {
            // The wrong_click item has no branch below, so choosing it only dismisses the menu.
            val menu = DialogMenu.newInstance(arrayListOf<Int>(R.string.wrong_click, R.string.look_at_the_like_list, R.string.cancel_the_thumb_up), null)
            menu.setMenuItemCallback { item ->
                menu.dismiss()
                when (item) {
                    R.string.cancel_the_thumb_up -> {
                        // Only status "200" counts as success. The flag and count change first and
                        // the views are then redrawn from them, for example 42 likes become 41.
                        // Any other status shows the server message and leaves the state
                        // unchanged.
                        RestManager.getInstance()
                                .getDoLike(false, resource, page)
                                .subscribe({ responseResult ->
                                    if ("200" == responseResult.status) {
                                        resource.userLikerState = false
                                        resource.pictureLikeedCount = resource.pictureLikeedCount - 1
                                        //更新点赞按钮的状态，点赞人数
                                        findViewById<ImageView>(R.id.like_image_button).isSelected = resource.userLikerState
                                        findViewById<TextView>(R.id.like_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.pictureLikeedCount.toLong())
                                    } else {
                                        ToastUtil.toast(responseResult.message)
                                    }
                                }, { onError -> ExceptionHandler.logException(onError) })
                    }
                    R.string.look_at_the_like_list -> {
                        //查看点赞列表
                        openPictureLikeedsFragment()
                    }
                }
            }
            // The menu is shown only when the view's context is an AppCompatActivity; with any
            // other context the tap has no visible effect.
            if (context is AppCompatActivity) {
                menu.show((context as AppCompatActivity).supportFragmentManager, FeedFooterView::class.java.name)
            }
        } else {
            if (User.isCurrentUserId(resource.uploaderInfo?.id)) {
                openPictureLikeedsFragment()
            } else {
                // Captured so the callback updates the Resource that was tapped, even if bind has
                // attached a different one by the time the response arrives.
                val likedResource = resource
                RestManager.getInstance()
                        .getDoLike(true, likedResource, page)
                        .subscribe({ responseResult ->
                            //如果点赞成功
                            if ("200" == responseResult.status) {
                                likedResource.userLikerState = true
                                // For example, 41 becomes 42 on the captured resource. Views are
                                // touched only while resource === likedResource, meaning the row
                                // still shows the same item after any recycling.
                                likedResource.pictureLikeedCount = likedResource.pictureLikeedCount + 1
                                //更新点赞按钮的状态，点赞人数
                                if (resource === likedResource) {
                                    findViewById<ImageView>(R.id.like_image_button).setSelected(resource.userLikerState)
                                    findViewById<TextView>(R.id.like_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.pictureLikeedCount.toLong())
                                }
                            } else {
                                ToastUtil.toast(responseResult.message)
                            }
                        }, { onError -> ExceptionHandler.logException(onError) })
            }
        }
    }

    /**
     * Casts context to FragmentActivity; with any other context the cast throws
     * ClassCastException.
     */
    private fun openPictureLikeedsFragment() {
        (PictureLikeedsFragment.newInstance(resource.id)).show((context as FragmentActivity).supportFragmentManager, null)
    }

    /**
     * Private work is refused with a toast. A resource already forwarded gets a menu for
     * cancelling the forward or listing forwarders; otherwise the tap opens or closes the inline
     * forward-comment box.
     */
    private fun onForwardClick() {
        if (!User.isLoginApp()) {
            return
        }
        if ("private" == resource.openState) {
            ToastUtil.toast("私有作品不可操作哦~")
            return
        }
        if (resource.userPictureShareState) {
            val menu = DialogMenu.newInstance(arrayListOf<Int>(R.string.wrong_click, R.string.view_transpond_list, R.string.cancel_transpond), null)
            menu.setMenuItemCallback { item ->
                menu.dismiss()
                when (item) {
                    R.string.cancel_transpond -> {
                        // Every response that reaches this callback turns userPictureShareState
                        // off and lowers userPictureShareedCount by one, and a non-null data field
                        // also lowers commentCount by one. Only the Resource changes here; the
                        // counters on screen keep their old values until the next bind.
                        RestManager.getInstance()
                                .getDoTranspond(false, resource, page)
                                .subscribe({ responseResult ->
                                    resource.userPictureShareState = false
                                    resource.userPictureShareedCount = resource.userPictureShareedCount - 1
                                    if (responseResult.data != null) {
                                        resource.commentCount = resource.commentCount - 1
                                    }
                                }, { onError ->
                                    ExceptionHandler.logException(onError)
                                })
                    }
                    // Opens the list of forwarders, passing the current forward count. It relies
                    // on the same FragmentActivity cast as openPictureLikeedsFragment.
                    R.string.view_transpond_list -> {
                        (UserFollowFragment.newInstance(UserFollowFragment.makeArgs(UserFollowFragment.KEY_CATEGORY_TRANPOND, resource.getId(), resource.userPictureShareedCount))).show((context as FragmentActivity).supportFragmentManager, null)
                    }
                }
            }
            if (context is AppCompatActivity) {
                menu.show((context as AppCompatActivity).supportFragmentManager, FeedFooterView::class.java.name)
            }

        } else {
            // The layout's current visibility decides which way the toggle goes. forwardIsUnFold
            // mirrors it on the Resource so bind can restore the open box and the activated icon
            // after the row is recycled.
            if (findViewById<LinearLayout>(R.id.forward_comment_layout).visibility == View.GONE) {
                resource.forwardIsUnFold = true
                findViewById<ImageView>(R.id.forward_image_button).isActivated = true
                findViewById<LinearLayout>(R.id.forward_comment_layout).visibility = View.VISIBLE
            } else {
                resource.forwardIsUnFold = false
                findViewById<ImageView>(R.id.forward_image_button).isActivated = false
                findViewById<LinearLayout>(R.id.forward_comment_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Builds the menu items in display order from login state, ownership, resource type and
     * listener state, then routes the chosen item. Example: someone else's photo (type 0) with no
     * topic listener and an uploader who passes the messaging check gives share, add to gallery,
     * private message and report.
     */
    private fun onMoreClick() {
        if (!User.isLoginApp()) {
            return
        }
        val isCurrentUser = User.isCurrentUserId(resource.uploaderId)
        val resourceType = resource.resourceType
        val itemIdList = ArrayList<Int>()
        // Extra text per menu item for DialogMenu. Only the private-message item gets one: the
        // unescaped uploader nickname.
        val tags = HashMap<Int, List<String>>()
        val photoDescription = ArrayList<String>()
        val unescapeHtml = HtmlUtil.unescapeHtml(resource.uploaderInfo?.nickName)
        photoDescription.add(unescapeHtml)
        if (onTopicRecommendListener != null) {
            // State 1 offers removal and state 2 offers adding; any other value adds neither item.
            when (resource.topicRecommendState) {
                1 -> {
                    itemIdList.add(R.string.remove_from_recommend)
                }
                2 -> {
                    itemIdList.add(R.string.add_to_recommend)
                }
            }
        }
        itemIdList.add(R.string.share)
        // Add to gallery appears for types 0, 2 and 4. Download appears only to the owner and only
        // for types 0 and 2, the two types that onDownloadPicClick handles.
        if (resourceType == 0 || resourceType == 2 || resourceType == 4) {
            itemIdList.add(R.string.photo_detail_menu_add_gallery)
        }
        if (isCurrentUser) {
            if (resourceType == 0 || resourceType == 2) {
                itemIdList.add(R.string.photo_detail_menu_download)
            }
            itemIdList.add(R.string.photo_detail_menu_edit)
            itemIdList.add(R.string.delete)
        } else {
            // Messaging is offered only when User.is500pxUser returns false for uploaderId and the
            // uploader's userType is not 1. The nickname is attached as the item's extra text.
            if (!User.is500pxUser(resource.uploaderId) && resource.uploaderInfo?.userType != 1) {
                itemIdList.add(R.string.photo_detail_message_at)
                tags[R.string.photo_detail_message_at] = photoDescription
            }
            itemIdList.add(R.string.report)
        }
        val menu = DialogMenu.newInstance(itemIdList, tags)
        menu.setMenuItemCallback { item ->
            menu.dismiss()
            when (item) {
                R.string.remove_from_recommend -> {
                    onTopicRecommendListener?.onRemoveFromRecommendClick(resource)
                }
                R.string.add_to_recommend -> {
                    onTopicRecommendListener?.onAddToRecommendClick(resource)
                }
                R.string.photo_detail_message_at -> {
                    onMessageClick()
                }
                R.string.photo_detail_menu_add_gallery -> {
                    addToGalleryClick()
                }
                R.string.photo_detail_menu_download -> {
                    onDownloadPicClick()
                }
                R.string.share -> {
                    onShareClick()
                }
                // Reports are logged in the my-follow feed, using the card or click event name
                // depending on the footer mode.
                R.string.report -> {
                    ReportUtils.report(context, resource)
                    //举报--我的关注的feed
                    if (isMyFollowFeed()) {
                        if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                            PxLogUtil.addAliLog("homefeed-findmore-cards-morereport")
                        } else {
                            PxLogUtil.addAliLog("homefeed-click-report")
                        }

                    }
                }
                R.string.photo_detail_menu_edit -> {
                    EditResourceUtils.goToEdit(context, -1, resource)
                }
                R.string.delete -> {
                    // Deletion is left to the host; this view removes nothing itself.
                    onFeedListener?.onDeleteClick(resource)
                }
            }
        }
        // Same AppCompatActivity check as the other menus.
        if (context is AppCompatActivity) {
            menu.show((context as AppCompatActivity).supportFragmentManager, FeedFooterView::class.java.name)
        }
    }

    /**
     * Private work may be shared only by its uploader. Each type branch builds a title,
     * description, image and one URL used for both links, and a single dialog opens at the end.
     * Type 3 opens its own dialog and returns early. Any type other than 0, 1, 2, 3, 4 and 10
     * leaves bundleArgs null, so nothing opens. The share event is logged before the private
     * check, so refused shares are logged as well.
     */
    private fun onShareClick() {
        if (isMyFollowFeed()) {
            if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                PxLogUtil.addAliLog("homefeed-findmore-cards-moreshare")
            } else {
                PxLogUtil.addAliLog("homefeed-click-moreshared")
            }
        }
        if (resource.isPrivatePhoto) {
            if (!User.isCurrentUserId(resource.uploaderId)) {
                ToastUtil.toast("私有作品不可分享哦~")
                return
            }
        }
        var bundleArgs: Bundle? = null
        val resourceType = resource.resourceType
        val isPhoto = resourceType == 0//是否是作品
        val isGroupPhoto = 2 == resourceType//是否是组图
        val isCollection = 10 == resourceType || 1 == resourceType//是否是影集
        val isGraphic = 3 == resourceType//专栏
        val isVideo = 4 == resourceType//视频
        // Fallback title for group and collection shares; the photo and video branches replace it
        // with their own fallback.
        var title = if (TextUtils.isEmpty(resource.title)) "示例图库摄影社区精彩作品" else resource.title
        var description = "摄影师想阐述的理念都在图片里了，不点进来看看吗？"
        if (isGroupPhoto) {
            // The path from ShareLinkUtil is a format string that String.format fills with the
            // resource id.
            val url = String.format(ShareLinkUtil.getShareGroupPhotoPath(), resource.id)
            // Empty or null descriptions keep the generic text; the elvis only covers a null that
            // TextUtils.isEmpty already treats as empty.
            description = if (TextUtils.isEmpty(resource.description)) description else resource.description ?: description
            title = HtmlUtil.unescapeHtml(title)
            val imageUrl = ImgUrlUtil.getP2(resource.url)
            val qqLink = url
            val wechatLink = url
            bundleArgs = ShareDialogActivity.makeArgsGroupPhoto(title, description, imageUrl, qqLink, wechatLink, resource, "")

        } else if (isCollection) {
            val url = String.format(ShareLinkUtil.getShareSetPath(), resource.id)
            description = if (TextUtils.isEmpty(resource.description)) {
                "这个影集里收录的作品已经棒到让作者无法用语言描述了。 "
            } else resource.description ?: description
            title = HtmlUtil.unescapeHtml(title)
            val imageUrl = ImgUrlUtil.getP2(resource.url)
            val qqLink = url
            val wechatLink = url
            bundleArgs = ShareDialogActivity.makeArgsSet(title, description, imageUrl, qqLink, wechatLink, resource, "")

        } else if (isPhoto) {
            title = if (TextUtils.isEmpty(resource.title)) "一图胜万言" else resource.title
            description = if (TextUtils.isEmpty(resource.description)) description else resource.description ?: description
            val url = String.format(ShareLinkUtil.getSharePhotoPath(), resource.id)
            title = HtmlUtil.unescapeHtml(title)
            val imageUrl = ImgUrlUtil.getP2(resource.url)
            val qqLink = url
            val wechatLink = url
            bundleArgs = ShareDialogActivity.makeArgsPhoto(title, description, imageUrl, qqLink, wechatLink, resource, "")

        } else if (isGraphic) {//专栏
            // The plain-text title is used when present. Otherwise the title is built from the
            // uploader's nickname, or uploaderName when uploaderInfo is null. This branch opens
            // the share dialog itself and returns early.
            title = if (TextUtils.isEmpty(HtmlUtil.getPlainText(resource.title))) HtmlUtil.unescapeHtml(resource.uploaderInfo?.nickName ?: resource.uploaderName) + "的专栏作品" else HtmlUtil.getPlainText(resource.title)
            description = if (!TextUtils.isEmpty(resource.description)) HtmlUtil.getPlainText(resource.description) else "摄影师想阐述的理念都在专栏中了，不点进来看看吗？"
            context.run {
                val qqLink = String.format(ShareLinkUtil.getShareGraphicPath(), resource.id)
                val wechatLink = qqLink
                val imageUrl = ImgUrlUtil.getP2(resource.url)
                val bundle = ShareDialogActivity.makeArgsGraphic(title, description, imageUrl, qqLink, wechatLink, ResourceDetail(resource))
                ShareDialogActivity.newInstance(context, bundle)
            }
            return
        } else if (isVideo) {
            // Plain text longer than 31 characters is cut to its first 30: a 31-character title
            // stays whole, while a 32-character one becomes 30. The description follows the same
            // rule, and the title is HTML-unescaped afterwards.
            title = if (TextUtils.isEmpty(resource.title)) "不止于图片" else HtmlUtil.getPlainText(resource.title).let { if (it.length > 31) it.substring(0, 30) else it }
            description = if (TextUtils.isEmpty(resource.description)) "摄影师想阐述的理念都在作品里了，不点进来看看吗" else HtmlUtil.getPlainText(resource.description).let { if (it.length > 31) it.substring(0, 30) else it }
            val url = String.format(ShareLinkUtil.getShareVideoPath(), resource.id)
            title = HtmlUtil.unescapeHtml(title)
            val imageUrl = ImgUrlUtil.getP2(resource.url)
            val qqLink = url
            val wechatLink = url
            bundleArgs = ShareDialogActivity.makeArgsVideo(title, description, imageUrl, qqLink, wechatLink, resource, "")
        }
        // Null only for resource types outside the handled branches.
        if (bundleArgs != null) {
            ShareDialogActivity.newInstance(context, bundleArgs)
        }
    }

    /**
     * Fetches the full details before downloading so the larger P6 image URL can be built. Type 0
     * uses the photo endpoint, type 2 the group endpoint, and other types do nothing. Failures are
     * only logged.
     */
    private fun onDownloadPicClick() {
        if (resource.resourceType == 0) {
            RestManager.getInstance()
                    .getPhotoDetails(RestQueryMap("photoId", resource.id))
                    .subscribe({ resourceDetail -> ShareDialogActivity.downloadPic(context, null, ImgUrlUtil.getP6(resourceDetail.url)) }, { onError -> ExceptionHandler.logException(onError) })
        } else if (resource.resourceType == 2) {
            RestManager.getInstance()
                    .getGroupPhotoDetail(RestQueryMap("groupPhotoId", resource.id))
                    .subscribe({ groupPhotoDetailResponseResult -> ShareDialogActivity.downloadPic(context, null, ImgUrlUtil.getP6(groupPhotoDetailResponseResult.data?.url)) }
                            , { onError ->
                        ExceptionHandler.logException(onError)
                    })
        }
    }

    /**
     * For private work, the owner must confirm a dialog warning that a public gallery exposes the
     * private photo, while other users get a toast; both paths return. Public work opens
     * AddToGalleryActivity directly.
     */
    private fun addToGalleryClick() {

        //加入影集--我的关注的feed
        if (isMyFollowFeed()) {
            if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
                PxLogUtil.addAliLog("homefeed-findmore-cards-moreaddtogallery")
            } else {
                PxLogUtil.addAliLog("homefeed-click-moreaddtogallery")
            }
        }

        if ("private" == resource.openState) {
            if (User.isCurrentUserId(resource.uploaderId)) {
                AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("如果私有图片收藏到公开影集中,其他用户可以通过公开影集浏览到该私有图片")
                        .setPositiveButton("确定") { dialog, which ->
                            dialog.dismiss()
                            AddToGalleryActivity.startInstance(context, resource, page)
                        }
                        .setNegativeButton("取消", null)
                        .create()
                        .show()
            } else {
                ToastUtil.toast("私有作品不可加入影集哦~")
            }
            return
        }
        AddToGalleryActivity.startInstance(context, resource, page)
    }

    /**
     * Opens a private-letter screen addressed to uploaderId. The nickname is null when
     * uploaderInfo is missing.
     */
    private fun onMessageClick() {

        //私信--我的关注的feed
        if (isMyFollowFeed()) {
            PxLogUtil.addAliLog("homefeed-click-moremessager")
        }
        MessageSiteActivity.startInstance(context, MessageSiteActivity.makeArgsPrivateLetter(resource.uploaderId, resource.uploaderInfo?.nickName))
    }

    /**
     * Private work is refused with a toast and the box stays open. Otherwise the box is collapsed
     * and forwardIsUnFold cleared before the request is sent, so the UI closes at once whatever
     * the outcome. The keyboard is closed in both cases.
     */
    private fun onConfirmForwardClick() {
        if ("private" == resource.openState) {
            ToastUtil.toast("私有作品不可操作哦~")
        } else {
            findViewById<LinearLayout>(R.id.forward_comment_layout).visibility = View.GONE
            resource.forwardIsUnFold = false
            // Read before the request is sent; an empty string forwards without a comment.
            var forwardCommentState = findViewById<UnderLineEditText>(R.id.forward_comment_edit_text).text.toString()
            val forwardedResource = resource
            RestManager.getInstance()
                    .getDoTranspond(true, forwardedResource, forwardCommentState, page)
                    .subscribe({ responseResult ->
                        //如果转发成功
                        if ("200" == responseResult.status) {
                            forwardedResource.userPictureShareState = true
                            forwardedResource.userPictureShareedCount = forwardedResource.userPictureShareedCount + 1
                            // A forward counts as a comment only when text was typed, so an empty
                            // forward leaves commentCount unchanged. The following bind() redraws
                            // every counter from the updated resource while this view still shows it.
                            if (forwardCommentState.isNotEmpty()) {
                                forwardedResource.commentCount = forwardedResource.commentCount + 1
                            }
                            if (resource === forwardedResource) {
                                bind(resource)
                            }
                        } else {
                            ToastUtil.toast(responseResult.message)
                        }
                    }, { onError -> ExceptionHandler.logException(onError) })
        }

        KeyBoardUtils.closeKeybord(findViewById<UnderLineEditText>(R.id.forward_comment_edit_text), context)
    }

    /**
     * True only when the listener is an OnFeedExtendListener reporting MY_FOLLOW_FEED; this check
     * gates every analytics log in the class.
     */
    private fun isMyFollowFeed(): Boolean {
        return onFeedListener is OnFeedExtendListener && (onFeedListener as OnFeedExtendListener).feedType() == FeedViewModel.FeedType.MY_FOLLOW_FEED
    }

    /**
     * Used by bind to hide the tribe link in the TRIBE_NEW_SET feed.
     */
    private fun isTribeNewSet(): Boolean {
        return onFeedListener is OnFeedExtendListener && (onFeedListener as? OnFeedExtendListener)?.feedType() == FeedViewModel.FeedType.TRIBE_NEW_SET
    }

    /**
     * True for either MY_FOLLOW_FEED or SPECIAL_ATTENTION; bind shows the upload time only in
     * these feeds.
     */
    private fun isMyFollowFeedAndSpecialFollowFeed(): Boolean {
        return ((onFeedListener is OnFeedExtendListener && (onFeedListener as OnFeedExtendListener).feedType() == FeedViewModel.FeedType.MY_FOLLOW_FEED)
                || (onFeedListener is OnFeedExtendListener && (onFeedListener as OnFeedExtendListener).feedType() == FeedViewModel.FeedType.SPECIAL_ATTENTION))
    }

    /**
     * Source-only IntDef, so lint limits footerViewType to the two companion constants.
     */
    @IntDef(RECOMMEND_PHOTO_FOOTER_VIEW_TYPE, FEED_FOOTER_VIEW_TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class FooterViewType

    /**
     * Hides the title and tags, but bind recomputes both. It shows the title again for any type
     * other than 3, and the tags whenever contest tags exist outside recommend mode, so the hiding
     * lasts only if this is called after bind.
     */
    fun setGraphicViewNeedHideView() {
        findViewById<TextView>(R.id.title_text_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.tags_recycler_view).visibility = View.GONE
    }

    /**
     * Switches to recommend-card mode. bind never touches the forward button or its count, so
     * hiding them lasts, and the tags stay hidden because bind checks the mode. Call this before
     * bind so the mode applies to the first render.
     */
    fun setPhotoCardViewNeedHideView() {
        findViewById<ImageView>(R.id.forward_image_button).visibility = View.GONE
        findViewById<TextView>(R.id.forward_count_text_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.tags_recycler_view).visibility = View.GONE
        footerViewType = RECOMMEND_PHOTO_FOOTER_VIEW_TYPE
    }

    /**
     * Stores the Resource for the click handlers and redraws every part from it. It is also called
     * after a successful forward to refresh the counters. A reused row must be bound again because
     * nothing else resets its state.
     */
    fun bind(resource: Resource) {
        this.resource = resource
        findViewById<ImageView>(R.id.like_image_button).isSelected = resource.userLikerState
        findViewById<TextView>(R.id.like_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.pictureLikeedCount.toLong())

        // Activated marks an open comment box and selected marks an existing forward. Both come
        // from the Resource, so a recycled row shows the right item's state.
        findViewById<ImageView>(R.id.forward_image_button).isActivated = resource.forwardIsUnFold
        findViewById<ImageView>(R.id.forward_image_button).isSelected = resource.userPictureShareState
        findViewById<TextView>(R.id.forward_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.userPictureShareedCount.toLong())

        findViewById<TextView>(R.id.comment_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.commentCount.toLong())

        findViewById<LinearLayout>(R.id.forward_comment_layout).visibility = if (resource.forwardIsUnFold) View.VISIBLE else View.GONE

        val titleTextView = findViewById<TextView>(R.id.title_text_view)
        // Empty or null titles show the no_title string, and other titles are HTML-unescaped. Type
        // 3 hides the title entirely.
        titleTextView.text = if (TextUtils.isEmpty(resource.title)) {
            resources.getString(R.string.no_title)
        } else {
            HtmlUtil.unescapeHtml(resource.title)
        }
        titleTextView.visibility = if (resource.resourceType == 3) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Each contest entry becomes one tag, and recommend mode never shows tags.
        // scrollToPosition(0) resets a strip that a recycled row may have left scrolled.
        val pxTags = ArrayList<PxTag>()
        resource.contestInfo?.forEach {
            pxTags.add(PxTag(it, null))
        }
        if (pxTags.isNotEmpty() && footerViewType != RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
            tagsAdapter.bind(pxTags)
            findViewById<RecyclerView>(R.id.tags_recycler_view).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.tags_recycler_view).scrollToPosition(0)
        } else {
            findViewById<RecyclerView>(R.id.tags_recycler_view).visibility = View.GONE
        }
        findViewById<AvatarImageView>(R.id.avatar_image_view).bind(resource.uploaderInfo?.avatar)
        AvatarUtil.setSignPeople(resource.uploaderInfo?.gicCreativeId,
                resource.uploaderInfo?.gicEditorialId, findViewById<ImageView>(R.id.badge_image_view))
        // The nickname is preferred; uploaderName is used when uploaderInfo or its nickname is
        // null.
        val name = HtmlUtil.unescapeHtml(resource.uploaderInfo?.nickName ?: resource.uploaderName)
        findViewById<TextView>(R.id.name_text_view).text = name
        val isEnterTribe = resource.uploaderInfo?.userType
        val follow = resource.uploaderInfo?.userFolloweeState ?: false
        if (follow) {
            //已关注
            findViewById<TextView>(R.id.follow_text_view).text = context.getString(R.string.followed)
        } else {
            //未关注
            findViewById<TextView>(R.id.follow_text_view).text = context.getString(R.string.add_follow)
        }

        // A tribe uploader (userType 1) in normal mode gets the enter-tribe link instead of
        // follow, except in the TRIBE_NEW_SET feed, where neither shows. Everyone else gets the
        // follow button only when not yet followed and not the current user. Example: a userType 1
        // uploader in recommend mode takes this first branch, so follow can show there.
        if (isEnterTribe == null || isEnterTribe != 1 || footerViewType != FEED_FOOTER_VIEW_TYPE) {
            findViewById<TextView>(R.id.enter_tribe_dot_text_view).visibility = View.GONE
            findViewById<TextView>(R.id.enter_tribe_text_view).visibility = View.GONE
            if (!follow && !User.isCurrentUserId(resource.uploaderId)) {
                findViewById<TextView>(R.id.follow_dot_text_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.follow_text_view).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.follow_dot_text_view).visibility = View.GONE
                findViewById<TextView>(R.id.follow_text_view).visibility = View.GONE
            }
        } else {
            //部落用户
            if (isTribeNewSet()) {
                findViewById<TextView>(R.id.enter_tribe_dot_text_view).visibility = View.GONE
                findViewById<TextView>(R.id.enter_tribe_text_view).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.enter_tribe_dot_text_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.enter_tribe_text_view).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.follow_dot_text_view).visibility = View.GONE
            findViewById<TextView>(R.id.follow_text_view).visibility = View.GONE
        }
        // Recommend mode always takes the first branch above, so the follow button is visible
        // exactly when this condition holds. The name is capped at 70dp in that case and 160dp
        // otherwise; normal mode does not change maxWidth.
        if (footerViewType == RECOMMEND_PHOTO_FOOTER_VIEW_TYPE) {
            findViewById<TextView>(R.id.name_text_view).maxWidth = if (!follow && !User.isCurrentUserId(resource.uploaderId)){
                MeasUtils.dpToPx(70F)
            }else{
                MeasUtils.dpToPx(160F)
            }
        }
        val uploadTimeTextView = findViewById<TextView>(R.id.upload_time_text_view)
        uploadTimeTextView.visibility = if (isMyFollowFeedAndSpecialFollowFeed()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The text is set even when the view is hidden.
        uploadTimeTextView.text = PxDateTimeUtil.getChineseDateTime(resource.createdTime)
        val imageView = findViewById<ImageView>(R.id.type_image_view)
        // Type 1 gets the personal-set icon and every other type the normal one, but the icon is
        // visible only when ResourceType.valueOf maps the type to GALLERY.
        imageView.setImageResource(if (resource.resourceType == 1) {
            R.mipmap.icon_my_personal_set
        } else {
            R.mipmap.icon_normal_set
        })
        imageView.visibility = if (Resource.ResourceType.valueOf(resource.resourceType) == Resource.ResourceType.GALLERY) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    companion object {
        /**
         * Values behind FooterViewType; each instance starts with the FEED value.
         */
        const val FEED_FOOTER_VIEW_TYPE = 2
        const val RECOMMEND_PHOTO_FOOTER_VIEW_TYPE = 1
    }
}
