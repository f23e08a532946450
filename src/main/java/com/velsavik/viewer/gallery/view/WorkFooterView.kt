/*
 * Shows a work's like, forward and comment counts and lets a logged-in user like, forward, comment
 * on or share the ResourceDetail given to bind. bind stores the detail and repaints the icons and
 * counters. Each click handler reads that stored detail, reports to the optional onClickListener,
 * then opens menus or dialogs through the hosting FragmentActivity. requestLike and requestForward
 * send REST calls; a successful reply changes the same ResourceDetail in place and calls bind
 * again. Pending requests share one CompositeSubscription that is cleared on detach, and every
 * button does nothing until bind has run.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment
import com.ixnoto.viewer.shared.users.UserFollowFragment
import com.velsavik.core.app.ui.DialogMenu
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.transpond.TranspondDialogFragment

import kotlinx.android.synthetic.main.view_work_footer.view.*

import rx.subscriptions.CompositeSubscription

/**
 * The context must be a FragmentActivity, because every menu and dialog is shown by casting
 * context to reach its supportFragmentManager.
 */
class WorkFooterView(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {

    /**
     * Like and forward taps are reported here before the login check, while comment taps are
     * reported only for logged-in users.
     */
    var onClickListener: OnClickListener? = null
    /**
     * This is null until bind runs, and each handler returns early while it is null.
     */
    private var resourceDetail: ResourceDetail? = null
    /**
     * clear unsubscribes pending requests but keeps the container usable, so requests started
     * after the view is attached again are still tracked.
     */
    private var compositeSubscription: CompositeSubscription = CompositeSubscription()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_work_footer, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 53.dp)
        setBackgroundResource(R.color.pxWhite)
        // Being clickable, the bar consumes taps on its empty areas instead of passing them to
        // views beneath it.
        isClickable = true

        like_linear_layout.setOnClickListener {
            clickLike()
        }
        forward_linear_layout.setOnClickListener {
            clickForward()
        }
        // A comment tap does nothing while no detail is bound or no user is logged in.
        comment_linear_layout.setOnClickListener {
            resourceDetail?.let {
                if (User.isLoginApp()) {
                    onClickListener?.onCommentClick(it)
                    PxLogUtil.addAliLog("details-page-photos-comment")
                }
            }
        }
        // The companion share takes only a Context and a detail and keeps no reference to this
        // view.
        share_image_view.setOnClickListener {
            resourceDetail?.let {
                share(context, it)
            }
        }
    }

    /**
     * Keeps the detail as the object that later clicks act on; the request callbacks call this
     * again after changing that object in place.
     */
    fun bind(resourceDetail: ResourceDetail) {
        this.resourceDetail = resourceDetail
        like_image_view.setImageResource(if (resourceDetail.isUserLikerState) R.mipmap.icon_feed_v2_like_red else R.mipmap.icon_feed_v2_like)
        like_text_view.text = resourceDetail.pictureLikeedCount.toString()
        forward_image_view.setImageResource(if (resourceDetail.isUserPictureShareState) R.mipmap.icon_feed_v2_transpond_blue else R.mipmap.icon_feed_v2_transpond)
        forward_text_view.text = resourceDetail.userPictureShareedCount.toString()
        comment_text_view.text = resourceDetail.commentCount.toString()
    }

    /**
     * Writes the count into the stored detail, which is the same object the caller passed to bind,
     * then repaints; does nothing before bind.
     */
    fun setCommentCount(commentCount: Int)  {
        resourceDetail?.let {
            it.commentCount = commentCount
            bind(it)
        }
    }

    /**
     * Clearing here stops a reply that arrives after detachment from repainting this view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeSubscription.clear()
    }

    // 点赞
    private fun clickLike() {
        val resourceDetail = resourceDetail ?: return
        onClickListener?.onLikeClick(resourceDetail)
        if (!User.isLoginApp()) {
            return
        }
        // If the work is already liked, a menu offers the liker list or unliking; if the uploader
        // taps their own work, only the liker list opens; anyone else sends a like at once.
        if (resourceDetail.isUserLikerState) {
            // The menu items are string resource ids, and the callback receives the chosen id; the
            // first item only dismisses the menu.
            val menus = arrayListOf(R.string.wrong_click, R.string.look_at_the_like_list, R.string.cancel_the_thumb_up)
            val dialogMenu = DialogMenu.newInstance(menus, null)
            dialogMenu.setMenuItemCallback { stringId ->
                dialogMenu.dismiss()
                when (stringId) {
                    R.string.look_at_the_like_list -> {
                        openPictureLikeedsFragment()
                    }
                    R.string.cancel_the_thumb_up -> {
                        requestLike(false)
                    }
                    else -> {}
                }
            }
            dialogMenu.show((context as FragmentActivity).supportFragmentManager, null)
        } else if (User.isCurrentUserId(resourceDetail.uploaderInfo?.id)) {
            openPictureLikeedsFragment()
        } else {
            requestLike(true)
        }
    }

    private fun openPictureLikeedsFragment() {
        resourceDetail?.id.let {
            PictureLikeedsFragment.newInstance(it).show((context as FragmentActivity).supportFragmentManager, null)
        }
    }

    private fun requestLike(isLike: Boolean) {
        // The detail is captured now, so the reply updates this object even if bind has stored
        // another one since.
        val resourceDetail = resourceDetail ?: return
        if (isLike) {
            PxLogUtil.addAliLog("details-page-photo-album-liked")
        } else {
            PxLogUtil.addAliLog("details-page-cancel-like")
        }
        val doLike = RestManager.getInstance().getDoLike(isLike, resourceDetail.toResource())
        val subscribe = doLike.subscribe({
            val responseResult = it
            // Only status "200" counts as success, and the flag and count change only then; for
            // example, liking at 5 likes shows 6 and unliking returns it to 5. Any other status
            // toasts the server message.
            if ("200" == responseResult.status) {
                resourceDetail.isUserLikerState = isLike
                if (isLike) {
                    resourceDetail.pictureLikeedCount++
                } else {
                    resourceDetail.pictureLikeedCount--
                }
                bind(resourceDetail)
            } else {
                ToastUtil.toast(responseResult.message)
            }
        }, {
            // Transport errors are only logged, and the footer keeps its previous state.
            ExceptionHandler.logException(it)
        })
        compositeSubscription.add(subscribe)
    }

    private fun clickForward() {
        val resourceDetail = resourceDetail ?: return
        onClickListener?.onForwardClick(resourceDetail)
        if (!User.isLoginApp()) {
            return
        }
        // Private works, and galleries with fewer than two items, cannot be forwarded; each case
        // shows a toast and stops.
        if (resourceDetail.openState == "private") {
            ToastUtil.toast("私有作品不可操作哦~")
            return
        }
        if (Resource.ResourceType.Companion.valueOf(resourceDetail.resourceType) == Resource.ResourceType.GALLERY
                && resourceDetail.setSetCount < 2) {
            // The too-few message is a template filled with the forward label here; share fills
            // the same template with the share label.
            ToastUtil.toast(String.format(context.getString(R.string.too_few_photos_in_the_set_to), context.getString(R.string.profile_transpond)))
            return
        }
        // If the work is already forwarded, a menu offers the forwarder list or undoing; otherwise
        // the forward dialog collects an optional comment and its listener starts the request.
        if (resourceDetail.isUserPictureShareState) {
            val menus = arrayListOf(R.string.wrong_click, R.string.view_transpond_list, R.string.cancel_transpond)
            val dialogMenu = DialogMenu.newInstance(menus, null)
            dialogMenu.setMenuItemCallback { stringId ->
                dialogMenu.dismiss()
                when (stringId) {
                    R.string.view_transpond_list -> {
                        // The list opens in the forward category, using the work id and the
                        // current forward count.
                        val userFollowFragment = UserFollowFragment.newInstance(UserFollowFragment.makeArgs(
                                UserFollowFragment.KEY_CATEGORY_TRANPOND,
                                resourceDetail.id,
                                resourceDetail.userPictureShareedCount))
                        userFollowFragment.show((dialogMenu.context as FragmentActivity).supportFragmentManager, null)
                    }
                    R.string.cancel_transpond -> {
                        requestForward(false, resourceDetail)
                    }
                    else -> {}
                }
            }
            dialogMenu.show((context as FragmentActivity).supportFragmentManager, null)
        } else {
            val transpondDialogFragment = TranspondDialogFragment.newInstance(TranspondDialogFragment.makeArgs(resourceDetail.toResource()))
            transpondDialogFragment.setTranspondDialogFragmentListener {
                requestForward(true, resourceDetail, it)
            }
            transpondDialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
        }
    }

    /**
     * A forward with a non-empty comment also adds one to commentCount. For example, 3 forwards
     * and 10 comments become 4 and 11, while undoing only lowers the forward count.
     */
    private fun requestForward(isForward: Boolean, resourceDetail: ResourceDetail, comment: String? = null) {
        if (isForward) {
            PxLogUtil.addAliLog("details-page-forward")
        } else {
            PxLogUtil.addAliLog("details-page-cancel-forward")
        }
        val doTranspond = RestManager.getInstance().getDoTranspond(isForward, resourceDetail.toResource(), comment, Tracking.Page.OTHER)
        val subscribe = doTranspond.subscribe({
            val responseResult = it
            if ("200" == responseResult.status) {
                resourceDetail.isUserPictureShareState = isForward
                if (isForward) {
                    resourceDetail.userPictureShareedCount++
                    if (!comment.isNullOrEmpty()) {
                        resourceDetail.commentCount++
                    }
                } else {
                    resourceDetail.userPictureShareedCount--
                }
                bind(resourceDetail)
            } else {
                ToastUtil.toast(responseResult.message)
            }
        }, ActionThrowable())
        compositeSubscription.add(subscribe)
    }

    /**
     * Runs the same path as tapping the share icon, so it also does nothing before bind.
     */
    fun share() {
        share_image_view.performClick()
    }

    /**
     * Each callback receives the bound detail and is called only while one is bound.
     */
    interface OnClickListener {
        fun onCommentClick(resourceDetail: ResourceDetail)
        fun onForwardClick(resourceDetail: ResourceDetail)
        fun onLikeClick(resourceDetail: ResourceDetail)
    }

    companion object {
        /**
         * A private work is refused unless the current user uploaded it. Only galleries get a
         * summary and short URL, and a gallery with fewer than two items is refused; any other
         * type passes null for both.
         */
        fun share(context: Context, resourceDetail: ResourceDetail) {
            if (resourceDetail.isPrivatePhoto && !User.isCurrentUserId(resourceDetail.uploaderInfo?.id)) {
                ToastUtil.toast("私有作品不可分享哦~")
                return
            }
            var summary: String? = null
            var shortUrl: String? = null
            if (Resource.ResourceType.Companion.valueOf(resourceDetail.resourceType) == Resource.ResourceType.GALLERY) {
                if (resourceDetail.setSetCount < 2) {
                    ToastUtil.toast(String.format(context.getString(R.string.too_few_photos_in_the_set_to), context.getString(R.string.share)))
                    return
                }
                // An empty or null description falls back to a fixed default text; otherwise the
                // description is unescaped from HTML.
                summary = if (resourceDetail.description.isNullOrEmpty()) {
                    "这个影集里收录的作品已经棒到让作者无法用语言描述了。"
                } else {
                    HtmlUtil.unescapeHtml(resourceDetail.description)
                }
                // When privacy is 2 and refer is non-empty, the link is the base URL plus refer
                // with swipe=1; otherwise the id is formatted into the set path.
                shortUrl =
                    if (resourceDetail.privacy == 2 && resourceDetail.refer.isNotEmpty()) {
                        "${RestManager.getBaseUrl()}${resourceDetail.refer}?swipe=1"
                    } else {
                        String.format(ShareLinkUtil.getShareSetPath(), resourceDetail.id)
                    }
            }
            // The title is unescaped, the image is the getP2 form of url, and shortUrl fills both
            // link arguments.
            ShareDialogActivity.newInstance(context,
                ShareDialogActivity.makeArgsSet(HtmlUtil.unescapeHtml(resourceDetail.title),
                summary, ImgUrlUtil.getP2(resourceDetail.url), shortUrl, shortUrl, resourceDetail.toResource(), ""))
        }
    }
}
