/*
 * A bottom bar for a work's detail page that shows like, forward and comment counts and a share
 * button for one ResourceDetail. bind() stores the detail and redraws icons and counts, and each
 * click handler reads that stored detail, returning early until bind has run. Like and forward
 * notify the optional OnClickListener and then, for a logged-in user, either open a DialogMenu or
 * send a RestManager request. A "200" response changes the same ResourceDetail object in place and
 * calls bind again. Request subscriptions live in compositeSubscription, which is cleared when the
 * view detaches.
 */
package com.velsavik.viewer.shared.galleries.view

import android.content.Context
import com.velsavik.core.viewlogger.Tracking
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment
import com.ixnoto.viewer.shared.users.UserFollowFragment
import com.velsavik.core.app.ui.DialogMenu
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.transpond.TranspondDialogFragment

import rx.subscriptions.CompositeSubscription

class WorkFooterView : RelativeLayout {

    private var onClickListener: OnClickListener? = null

    /**
     * Null until bind(); the request callbacks mutate this same object, so the caller's copy
     * changes too.
     */
    private var resourceDetail: ResourceDetail? = null

    /**
     * Holds the like and forward requests in flight; clear() on detach unsubscribes them so no
     * callback rebinds a detached view.
     */
    private var compositeSubscription: CompositeSubscription = CompositeSubscription()

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        LayoutInflater.from(context).inflate(R.layout.view_work_footer, this)
        // Forces a full-width bar of getDp(53) height.
        layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDp(53))
        setBackgroundResource(R.color.pxWhite)
        // Makes taps on the bar's empty areas stop at the bar instead of reaching views behind it.
        isClickable = true

        findViewById<LinearLayout>(R.id.like_linear_layout).setOnClickListener {
            clickLike()
        }
        findViewById<LinearLayout>(R.id.forward_linear_layout).setOnClickListener {
            clickForward()
        }
        findViewById<LinearLayout>(R.id.comment_linear_layout).setOnClickListener {
            // Copying the mutable field into a local lets the null check smart-cast it for the
            // lambda body.
            val resourceDetail = resourceDetail
            // Unlike like and forward, the listener is not called at all when the user is not
            // logged in.
            if (null != resourceDetail && User.isLoginApp()) {
                onClickListener?.onCommentClick(resourceDetail)
                PxLogUtil.addAliLog("details-page-photos-comment")
            }
        }
        findViewById<ImageView>(R.id.share_image_view).setOnClickListener {
            val resourceDetail = resourceDetail
            if (null != resourceDetail) {
                share(context, resourceDetail)
            }
        }
    }

    fun getOnClickListener(): OnClickListener? {
        return onClickListener
    }

    /**
     * An overload taking this file's interface; it does not replace the View click listener that
     * View.setOnClickListener sets.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    /**
     * Picks icons from the two state flags, for example isUserLikerState true gives the red like
     * icon, and shows counts as plain numbers, so 12 becomes "12".
     */
    fun bind(resourceDetail: ResourceDetail) {
        this.resourceDetail = resourceDetail

        findViewById<ImageView>(R.id.like_image_view)
                .setImageResource(if (resourceDetail.isUserLikerState) R.mipmap.icon_feed_v2_like_red else R.mipmap.icon_feed_v2_like)
        findViewById<TextView>(R.id.like_text_view).text = resourceDetail.pictureLikeedCount.toString()

        findViewById<ImageView>(R.id.forward_image_view)
                .setImageResource(if (resourceDetail.isUserPictureShareState) R.mipmap.icon_feed_v2_transpond_blue else R.mipmap.icon_feed_v2_transpond)
        findViewById<TextView>(R.id.forward_text_view).text = resourceDetail.userPictureShareedCount.toString()

        findViewById<TextView>(R.id.comment_text_view).text = resourceDetail.commentCount.toString()
    }

    /**
     * Does nothing before bind(); otherwise writes the count into the stored detail and redraws
     * every field, not just the comment count.
     */
    fun setCommentCount(commentCount: Int) {
        resourceDetail?.run {
            this.commentCount = commentCount
            bind(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeSubscription.clear()
    }

    /**
     * The listener hears about the tap before the login check. A liked work opens a three-item
     * menu where the first item only dismisses. An unliked work opens the likers list if the
     * current user uploaded it, otherwise it sends a like.
     */
    private fun clickLike() {
        val resourceDetail = resourceDetail
        if (null == resourceDetail) {
            return
        }
        onClickListener?.onLikeClick(resourceDetail)

        if (!User.isLoginApp()) {
            return
        }

        if (resourceDetail.isUserLikerState) {
            val items = ArrayList<Int>()
            items.add(R.string.wrong_click)
            items.add(R.string.look_at_the_like_list)
            items.add(R.string.cancel_the_thumb_up)
            val dialog = DialogMenu.newInstance(items, null)
            dialog.setMenuItemCallback { item ->
                dialog.dismiss()
                when (item) {
                    R.string.look_at_the_like_list -> {
                        this.openPictureLikeedsFragment()
                    }
                    R.string.cancel_the_thumb_up -> {
                        requestLike(false)
                    }
                    else -> {
                    }
                }
            }
            // The cast needs the view's context to be a FragmentActivity, or it throws
            // ClassCastException.
            dialog.show((context as FragmentActivity).supportFragmentManager, null)
        } else {
            if (User.isCurrentUserId(resourceDetail.getUploaderInfo()?.id)) {
                openPictureLikeedsFragment()
            } else {
                requestLike(true)
            }
        }
    }

    private fun openPictureLikeedsFragment() {
        PictureLikeedsFragment.newInstance(resourceDetail?.id)
                .show((context as FragmentActivity).supportFragmentManager, null)
    }

    /**
     * isLike true likes and false removes the like; each logs a different event before the
     * request.
     */
    private fun requestLike(isLike: Boolean) {
        val resourceDetail = resourceDetail ?: return

        if (isLike) {
            //aliLog点赞相册
            PxLogUtil.addAliLog("details-page-photo-album-liked")
        } else {
            //aliLog取消赞
            PxLogUtil.addAliLog("details-page-cancel-like")
        }

        compositeSubscription.add(RestManager.getInstance()
                .getDoLike(isLike, resourceDetail.toResource())
                .subscribe({ result ->
                    if ("200" == result.status) {
                        resourceDetail.isUserLikerState = isLike
                        if (isLike) {
                            resourceDetail.pictureLikeedCount += 1
                        } else {
                            resourceDetail.pictureLikeedCount -= 1
                        }
                        bind(resourceDetail)
                    } else {
                        ToastUtil.toast(result.message)
                    }
                }, { throwable ->
                    ExceptionHandler.logException(throwable)
                }))
    }

    /**
     * Checks run in order: listener call, login, private openState, then set size, and each failed
     * check stops before any dialog opens.
     */
    private fun clickForward() {
        val resourceDetail = resourceDetail
        if (null == resourceDetail) {
            return
        }
        onClickListener?.onForwardClick(resourceDetail)

        if (!User.isLoginApp()) {
            return
        }

        if (resourceDetail.openState == "private") {
            ToastUtil.toast("私有作品不可操作哦~")
            return
        }

        // A set holding one photo gets a toast built from the format string filled with the
        // forward label, and no request is sent.
        if (resourceDetail.isSet && resourceDetail.setSetCount < 2) {
            ToastUtil.toast(String.format(context.getString(R.string.too_few_photos_in_the_set_to), context.getString(R.string.profile_transpond)))
            return
        }

        if (resourceDetail.isUserPictureShareState) {
            val items = ArrayList<Int>()
            items.add(R.string.wrong_click)
            items.add(R.string.view_transpond_list)
            items.add(R.string.cancel_transpond)
            val dialog = DialogMenu.newInstance(items, null)
            dialog.setMenuItemCallback { item ->
                dialog.dismiss()
                when (item) {
                    R.string.view_transpond_list -> {
                        UserFollowFragment.newInstance(
                                UserFollowFragment.makeArgs(
                                        UserFollowFragment.KEY_CATEGORY_TRANPOND,
                                        resourceDetail.id,
                                        resourceDetail.userPictureShareedCount))
                                .show((dialog.context as FragmentActivity).supportFragmentManager, null)
                    }
                    R.string.cancel_transpond -> {
                        requestForward(false, resourceDetail)
                    }
                    else -> {
                    }
                }
            }
            dialog.show((context as FragmentActivity).supportFragmentManager, null)
        } else {
            // A new forward is sent only when the dialog's listener fires, carrying the message
            // the user typed.
            val transpondWorkDialogFragment = TranspondDialogFragment
                    .newInstance(TranspondDialogFragment.makeArgs(resourceDetail.toResource()))
            transpondWorkDialogFragment.setTranspondDialogFragmentListener { message ->
                requestForward(true, resourceDetail, message)
            }
            transpondWorkDialogFragment.show((context as FragmentActivity).supportFragmentManager, null)
        }
    }

    /**
     * The detail comes in as a parameter because the menu and dialog lambdas captured it when the
     * tap happened.
     */
    private fun requestForward(isForward: Boolean, resourceDetail: ResourceDetail, message: String? = null) {
        if (isForward) {
            //aliLog转发作品
            PxLogUtil.addAliLog("details-page-forward")
        } else {
            //aliLog取消转发
            PxLogUtil.addAliLog("details-page-cancel-forward")
        }

        compositeSubscription.add(RestManager.getInstance()
                .getDoTranspond(isForward, resourceDetail.toResource(), message, Tracking.Page.OTHER)
                .subscribe({ responseResult ->
                    if ("200" == responseResult.status) {
                        resourceDetail.isUserPictureShareState = isForward
                        if (isForward) {
                            resourceDetail.userPictureShareedCount += 1
                            // A forward with text also counts as a comment: share 3 and comment 7
                            // with message "hi" become 4 and 8, and with no message they become 4
                            // and 7.
                            if (!message.isNullOrEmpty()) {
                                resourceDetail.commentCount += 1
                            }
                        } else {
                            // Cancelling lowers only the share count; the comment count stays.
                            resourceDetail.userPictureShareedCount -= 1
                        }
                        bind(resourceDetail)
                    } else {
                        ToastUtil.toast(responseResult.message)
                    }
                }, ActionThrowable()))
    }

    /**
     * Runs the share image's own click listener, so it does nothing until bind() has stored a
     * detail.
     */
    fun share() {
        findViewById<ImageView>(R.id.share_image_view).performClick()
    }

    /**
     * onLikeClick and onForwardClick fire before the login check, while onCommentClick fires only
     * for a logged-in user.
     */
    interface OnClickListener {
        fun onLikeClick(resourceDetail: ResourceDetail)

        fun onForwardClick(resourceDetail: ResourceDetail)

        fun onCommentClick(resourceDetail: ResourceDetail)
    }

    companion object {
        /**
         * Kept in the companion so a caller can share without a footer instance. A private photo
         * owned by someone else stops with a fixed toast.
         */
        fun share(context: Context, resourceDetail: ResourceDetail) {
            if (resourceDetail.isPrivatePhoto && !User.isCurrentUserId(resourceDetail.getUploaderInfo()?.id)) {
                ToastUtil.toast("私有作品不可分享哦~")
                return
            }

            var shareText: String? = null
            var shareIntent: String? = null
            // For works that are not sets, shareText and shareIntent stay null when passed on.
            if (resourceDetail.isSet) {
                if (resourceDetail.setSetCount < 2) {
                    ToastUtil.toast(String.format(context.getString(R.string.too_few_photos_in_the_set_to),
                            context.getString(R.string.share)))
                    return
                } else {
                    // An empty or null description falls back to a fixed sentence, and otherwise
                    // the description is HTML-unescaped.
                    shareText = if (resourceDetail.description.isNullOrEmpty()) {
                        "这个影集里收录的作品已经棒到让作者无法用语言描述了。"
                    } else {
                        HtmlUtil.unescapeHtml(resourceDetail.description)
                    }
                    // privacy 2 with a refer path shares the refer link instead of the set link
                    shareIntent = if (2 == resourceDetail.privacy && resourceDetail.refer.isNotEmpty()) {
                        // The base URL, the refer path and "?swipe=1" are joined with no separator
                        // added, so refer must carry its own leading slash if one is needed.
                        RestManager.getBaseUrl() + resourceDetail.refer + "?swipe=1"
                    } else {
                        // Otherwise the set id is filled into the set share path's format string.
                        String.format(ShareLinkUtil.getShareSetPath(), resourceDetail.id)
                    }
                }
            }

            // The title is HTML-unescaped, the image comes from ImgUrlUtil.getP2 of the work's
            // URL, and the same link fills both link arguments.
            ShareDialogActivity.newInstance(context, ShareDialogActivity.makeArgsSet(HtmlUtil.unescapeHtml(resourceDetail.title),
                    shareText,
                    ImgUrlUtil.getP2(resourceDetail.getUrl()),
                    shareIntent,
                    shareIntent,
                    resourceDetail.toResource(), ""))
        }
    }
}
