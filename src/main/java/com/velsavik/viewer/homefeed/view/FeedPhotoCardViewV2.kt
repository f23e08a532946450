/*
 * Renders one home-feed photo as a card and handles the interactions on it: cover taps, liking,
 * following, the more-actions menu, share forwarding, downloads and adding to a gallery. The host
 * sets the listeners and then calls bind for each item. bind stores the Resource in a lateinit
 * field that the click handlers and gesture callbacks read later, so none of them may fire before
 * the first bind. Server calls go through RestManager; on a "200" status they change that same
 * Resource and, for likes, refresh the views. The Resource therefore carries like, share and
 * section-fold state across rebinds.
 */
package com.velsavik.viewer.homefeed.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.FragmentActivity

import com.ixnoto.viewer.shared.galleries.AddToGalleryActivity
import com.ixnoto.viewer.shared.users.PictureLikeedsFragment
import com.ixnoto.viewer.shared.users.UserFollowFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AnimationListenerAdapter
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.ui.DialogMenu
import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.download.PhotoDownload
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.EditResourceUtils
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.ReportUtils
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.homefeed.FeedAdapter
import com.velsavik.viewer.homefeed.FeedViewModel.FeedType
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.homefeed.PhotoCardContestAdapter
import com.velsavik.viewer.message.MessageSiteActivity
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.sharesdk.ShareUtil
import com.velsavik.viewer.tribev2.TribeV2DetailActivity
import com.ixnoto.viewer.main.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.imageview.ShapeableImageView

import java.util.Collections
import java.util.HashMap

class FeedPhotoCardViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, leftPadding: Int = 0, rightPadding: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BindFooterView, GestureDetector.OnDoubleTapListener {

    /**
     * Gets feed-level callbacks. setOnFeedListener also hands it to the contest adapter, so both
     * are set together.
     */
    private var onFeedListener: OnFeedListener? = null
    /**
     * A callback set that also receives this view. Click events that are forwarded here go to
     * onFeedListener as well. It is copied into the contest adapter only when the contest list is
     * unfolded.
     */
    var listener: PhotoListener? = null

    /**
     * Set by bind. Touch, click and menu handlers all read it, so a tap before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resource: Resource
    /**
     * Passed along with like, share-forward and add-to-gallery requests. It stays OTHER unless the
     * host assigns it.
     */
    var page: Tracking.Page = Tracking.Page.OTHER
    /**
     * The detector gets an empty SimpleOnGestureListener. Only the double-tap listener registered
     * in init does any work.
     */
    private var gestureDetectorCompat: GestureDetectorCompat = GestureDetectorCompat(context, GestureDetector.SimpleOnGestureListener())
    /**
     * Played on the heart overlay after a double tap. The listener attached in init hides the
     * overlay when the animation ends.
     */
    private var doubleTapLikeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.wiggle)
    private var vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private lateinit var contestAdapter: PhotoCardContestAdapter

    init {
        // Inflates the card layout into this view. The view then fills its parent's width and
        // wraps its content height.
        inflate(context, R.layout.item_feed_photo_card_view_v2, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(leftPadding, 0, rightPadding, 0)
        gestureDetectorCompat.setOnDoubleTapListener(this)

        contestAdapter = PhotoCardContestAdapter()
        // A wrapping flexbox lets the contest entries flow onto several lines instead of one
        // scrolling row.
        findViewById<NoScrollRecyclerView>(R.id.contest_recycler_view).layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
        }
        findViewById<NoScrollRecyclerView>(R.id.contest_recycler_view).adapter = contestAdapter

        // Makes the heart overlay visible only while the wiggle animation runs.
        doubleTapLikeAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                findViewById<ImageView>(R.id.like_heart_image_view).visibility = View.GONE
            }
        })
        // Returning true consumes every touch on the cover. Taps there are decided only by the
        // gesture detector: a double tap likes the photo, and a confirmed single tap opens it.
        findViewById<ShapeableImageView>(R.id.cover_image_view).setOnTouchListener { _, event ->
            gestureDetectorCompat.onTouchEvent(event)
            true
        }
        findViewById<TextView>(R.id.follow_text_view).setOnClickListener {
            // Forwards the follow click to both listeners and does not change follow state itself.
            // The button changes only when bindFooterData or bind runs again.
            onFeedListener?.onFollowClick(resource)
            listener?.onFollowClick(this, resource)
        }
        findViewById<AvatarImageView>(R.id.avatar_image_view).setOnClickListener {
            // Does nothing when uploaderInfo is null. userType 1 opens the tribe detail screen;
            // any other value opens the profile, with an empty string when id is null.
            resource.uploaderInfo?.run {
                if (userType == 1) {
                    TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(id))
                } else {
                    HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(id ?: ""))
                }
            }
        }
        findViewById<ImageView>(R.id.editor_choice_image_view).setOnClickListener {
            // The two sections exclude each other. Unfolding one folds the other before the
            // rebind. For example, with editor choice open, a tap on the contest icon sets
            // contestIsUnFold true and editorChoiceIsUnFold false.
            resource.run { editorChoiceIsUnFold = !editorChoiceIsUnFold }
            resource.contestIsUnFold = false
            bindEditorChoiceAndContestData()
        }
        findViewById<ImageView>(R.id.contest_image_view).setOnClickListener {
            resource.run { contestIsUnFold = !contestIsUnFold }
            resource.editorChoiceIsUnFold = false
            bindEditorChoiceAndContestData()
        }
        findViewById<ImageButton>(R.id.more_image_button).setOnClickListener {
            onMoreClick()
        }
        findViewById<ImageView>(R.id.like_image_view).setOnClickListener {
            // The listener hears about the like tap before onLikeClick checks login, so it is told
            // even when the user is logged out and nothing else happens.
            listener?.onLikeClick(this, resource)
            onLikeClick()
        }
    }

    /**
     * Keep the adapter's copy in step with this one, because contest item clicks use it.
     */
    fun setOnFeedListener(listener: OnFeedListener) {
        onFeedListener = listener
        contestAdapter.onFeedListener = listener
    }

    /**
     * Any item that is not a Resource throws ClassCastException here rather than binding
     * partially.
     */
    fun bind(dataItem: DataItem, position: Int, feedType: FeedType) {
        val data = if (dataItem is Resource) dataItem else throw ClassCastException("The parameter is not of resource type")
        resource = data
        val widthPixels = resources.displayMetrics.widthPixels

        // Sets the cover height to the screen width divided by FeedAdapter's aspect ratio. With a
        // 1080 px width and a ratio of 1.5, the cover is 1080×720.
        findViewById<ShapeableImageView>(R.id.cover_image_view).layoutParams = FrameLayout.LayoutParams(widthPixels, (widthPixels / FeedAdapter.getAspectRatio(data.width, data.height)).toInt())

        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(data.url), findViewById(R.id.cover_image_view), R.color.pxVeryDarkGrey)

        findViewById<ImageView>(R.id.like_image_view).isSelected = data.userLikerState
        // Shows the like count as a short string built by DecimalFormatUtil.
        findViewById<TextView>(R.id.like_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(data.pictureLikeedCount.toLong())

        findViewById<AvatarImageView>(R.id.avatar_image_view).bind(data.uploaderInfo?.avatar)
        // A null uploaderInfo passes false for the blue-VIP flag and null for both ids.
        AvatarUtil.setSignPeople(data.uploaderInfo?.isBlueVip
                ?: false, data.uploaderInfo?.gicCreativeId, data.uploaderInfo?.gicEditorialId, findViewById(R.id.badge_image_view))
        // Falls back to uploaderName when there is no nickname.
        findViewById<TextView>(R.id.name_text_view).text = HtmlUtil.unescapeHtml(data.uploaderInfo?.nickName
                ?: data.uploaderName)

        // Both helpers read the resource field, so they must run after it is assigned above.
        bindFollowData()
        bindEditorChoiceAndContestData()

        // A null or empty title shows the no-title string. Both title views get the same text.
        val title =
                if (data.title.isNullOrEmpty()) resources.getString(R.string.no_title)
                else HtmlUtil.unescapeHtml(data.title)
        findViewById<TextView>(R.id.title_text_view).text = title
        findViewById<TextView>(R.id.top_rank_title_text_view).text = title


        // In the ranking feed the rank group shows. The normal title is made INVISIBLE, not GONE,
        // so it keeps its space in the layout.
        findViewById<Group>(R.id.top_rank_group).visibility = if (feedType == FeedType.RANKING) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title_text_view).visibility = if (feedType == FeedType.RANKING) View.INVISIBLE else View.VISIBLE

        (position + 1).toString().run {
            // Shows position plus one, padded to two digits. Position 0 gives "01", position 9
            // gives "10", and position 99 gives "100".
            findViewById<TextView>(R.id.top_rank_text_view).text = if (length == 1) "0$this" else this
        }
        // Shows the raw score with toString and no number formatting.
        findViewById<TextView>(R.id.hot_text_view).text = data.score.toString()


        // Cards are recycled across feed types. Each branch therefore sets both the avatar's top
        // anchor and its margin, so nothing stale from an earlier bind is left.
        if (feedType == FeedType.RANKING) {
            (findViewById<AvatarImageView>(R.id.avatar_image_view).layoutParams as LayoutParams).run {
                topToBottom = R.id.photo_card_container
                setMargins(0, 8.dp, 0, 0)
            }
        } else {
            (findViewById<AvatarImageView>(R.id.avatar_image_view).layoutParams as LayoutParams).run {
                topToBottom = R.id.bottom_group
                setMargins(0, 4.dp, 0, 0)
            }
        }

    }

    /**
     * The fold icon turns into an up arrow while its section is open. A resource that is not an
     * editor choice hides both the icon and the text.
     */
    private fun bindEditorChoiceAndContestData() {
        if (resource.isEditorChoice) {
            if (resource.editorChoiceIsUnFold) {
                findViewById<ImageView>(R.id.editor_choice_image_view).setImageResource(R.drawable.icon_up_arrow)
                findViewById<TextView>(R.id.editor_choice_text_view).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.editor_choice_image_view).setImageResource(R.drawable.icon_editor_choice)
                findViewById<TextView>(R.id.editor_choice_text_view).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.editor_choice_image_view).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.editor_choice_image_view).visibility = View.GONE
            findViewById<TextView>(R.id.editor_choice_text_view).visibility = View.GONE
        }

        // An empty contest list hides the icon and the list, whatever the fold flag says.
        if (resource.topThreeContestInfo.isEmpty()) {
            findViewById<ImageView>(R.id.contest_image_view).visibility = View.GONE
            findViewById<NoScrollRecyclerView>(R.id.contest_recycler_view).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.contest_image_view).visibility = View.VISIBLE
            if (resource.contestIsUnFold) {
                findViewById<ImageView>(R.id.contest_image_view).setImageResource(R.drawable.icon_up_arrow)
                findViewById<NoScrollRecyclerView>(R.id.contest_recycler_view).visibility = VISIBLE

                // The adapter gets the listener and the contest data only when unfolding. While
                // folded, the list is GONE and keeps whatever it last held.
                contestAdapter.listener = listener
                contestAdapter.bind(resource.topThreeContestInfo)
            } else {
                findViewById<ImageView>(R.id.contest_image_view).setImageResource(R.drawable.icon_contest)
                findViewById<NoScrollRecyclerView>(R.id.contest_recycler_view).visibility = GONE
            }
        }
    }

    /**
     * Colour, text and left drawable all switch together between the followed style and the follow
     * style.
     */
    private fun bindFollowData() {
        if (resource.uploaderInfo?.userFolloweeState == true) {
            findViewById<TextView>(R.id.follow_text_view).setTextColor(ContextCompat.getColor(context, R.color.grey_500))
            findViewById<TextView>(R.id.follow_text_view).text = context.getString(R.string.followed)
            findViewById<TextView>(R.id.follow_text_view).setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.icon_has_follow), null, null, null)
        } else {
            findViewById<TextView>(R.id.follow_text_view).setTextColor(ContextCompat.getColor(context, R.color.brand_550))
            findViewById<TextView>(R.id.follow_text_view).text = context.getString(R.string.add_follow)
            findViewById<TextView>(R.id.follow_text_view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // The button is hidden for userType 1 and for the user's own photos. With a null
        // uploaderInfo, userType is null, so only the own-photo check can hide it.
        val userType = resource.uploaderInfo?.userType
        findViewById<TextView>(R.id.follow_text_view).visibility =
                when {
                    userType == 1 -> View.GONE
                    User.isCurrentUserId(resource.uploaderId) -> View.GONE
                    else -> View.VISIBLE
                }
    }

    /**
     * Ignores its argument and redraws from the stored resource. It shows new follow state only if
     * the caller changed that same object.
     */
    override fun bindFooterData(resource: Resource) {
        bindFollowData()
    }

    /**
     * Always vibrates for 25 ms and plays the heart. It sends a like only when the photo is not
     * liked yet, so a double tap never removes a like. Passing false asks editLikeState to like.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        vibrator.vibrate(25)
        findViewById<ImageView>(R.id.like_heart_image_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.like_heart_image_view).startAnimation(doubleTapLikeAnimation)
        if (!resource.userLikerState) {
            editLikeState(false)
        }
        return true
    }

    /**
     * Returning false leaves the events inside a double-tap gesture unhandled here.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Runs only once the detector has ruled out a double tap. It opens the photo through both
     * listeners.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        onFeedListener?.onPhotoClick(resource)
        listener?.onPhotoClick(this, resource)
        return false
    }

    /**
     * Does nothing when logged out. For a photo already liked, it offers a menu. For an unliked
     * photo of the user's own, it opens the likers list instead of liking. Otherwise it likes the
     * photo.
     */
    private fun onLikeClick() {
        if (!User.isLoginApp()) {
            return
        }
        if (resource.userLikerState) {
            val menus = arrayListOf<Int>().apply {
                add(R.string.wrong_click)
                add(R.string.look_at_the_like_list)
                add(R.string.cancel_the_thumb_up)
            }
            // The wrong-click choice matches no branch, so picking it only dismisses the menu.
            val instance = DialogMenu.newInstance(menus, null)
            instance.setMenuItemCallback {
                instance.dismiss()
                when (it) {
                    R.string.cancel_the_thumb_up -> {
                        editLikeState(resource.userLikerState)
                    }
                    R.string.look_at_the_like_list -> {
                        openPictureLikeedsFragment()
                    }
                }
            }
            // The menu appears only when the view's context is an AppCompatActivity. Otherwise the
            // tap has no visible effect.
            if (context is AppCompatActivity) {
                instance.show((context as AppCompatActivity).supportFragmentManager, FeedPhotoCardViewV2::class.java.name)
            }
        } else {
            val userInfo = resource.uploaderInfo
            if (User.isCurrentUserId(userInfo?.id)) {
                openPictureLikeedsFragment()
            } else {
                editLikeState(resource.userLikerState)
            }
        }
    }

    /**
     * Takes the current like state and asks for the opposite. On "200" it flips the state and
     * moves the count by one, then redraws. For example, liked with 10 likes gives a request to
     * unlike and a count of 9. Any other status shows the server message, and errors are only
     * logged, so the views stay as they were.
     */
    private fun editLikeState(userLikerState: Boolean) {
        if (!User.isLoginApp()) {
            return
        }
        RestManager.getInstance().getDoLike(!userLikerState, resource, page).subscribe({
            if ("200" == it.status) {
                resource.userLikerState = !userLikerState
                if (userLikerState) {
                    resource.pictureLikeedCount = resource.pictureLikeedCount - 1
                } else {
                    resource.pictureLikeedCount = resource.pictureLikeedCount + 1
                }
                findViewById<ImageView>(R.id.like_image_view).isSelected = resource.userLikerState
                findViewById<TextView>(R.id.like_count_text_view).text = DecimalFormatUtil.getSimpleNumberString(resource.pictureLikeedCount.toLong())
            } else {
                ToastUtil.toast(it.message)
            }
        }) {
            ExceptionHandler.logException(it)
        }
    }

    /**
     * Casts the context to FragmentActivity, which throws if the card was built with any other
     * context.
     */
    private fun openPictureLikeedsFragment() {
        PictureLikeedsFragment.newInstance(resource.id).show((context as FragmentActivity).supportFragmentManager, null)
    }

    /**
     * Does nothing when logged out. The menu's contents depend on resourceType and on whether the
     * photo is the user's own.
     */
    private fun onMoreClick() {
        if (!User.isLoginApp()) {
            return
        }
        val isSelf = User.isCurrentUserId(resource.uploaderId)
        val resourceType = resource.resourceType
        val menus = arrayListOf<Int>()
        val menuStringArgs = HashMap<Int, List<String>>()
        // The unescaped nickname becomes the string argument for the private-message item.
        val nickNames = arrayListOf<String>().apply {
            this.add(HtmlUtil.unescapeHtml(resource.uploaderInfo?.nickName))
        }
        // Share and a forward item, shown in either its done or its not-done form, always come
        // first.
        Collections.addAll(menus, R.string.share)
        if (resource.userPictureShareState) {
            Collections.addAll(menus, R.string.has_recommend_forward)
        } else {
            Collections.addAll(menus, R.string.recommend_forward)
        }
        // Add-to-gallery appears for resourceType 0, 2 and 4. Download needs type 0 or 2 and an
        // own photo.
        if (resourceType == 0 || resourceType == 2 || resourceType == 4) {
            Collections.addAll(menus, R.string.photo_detail_menu_add_gallery)
        }
        if (isSelf) {
            if (resourceType == 0 || resourceType == 2) {
                Collections.addAll(menus, R.string.photo_detail_menu_download)
            }
            Collections.addAll(menus, R.string.photo_detail_menu_edit, R.string.delete)
        } else {
            // The message item is skipped for uploaders matched by that User check and for
            // userType 1. It is the only item with a string argument.
            if (!User.is500pxUser(resource.uploaderId)
                    && resource.uploaderInfo?.userType != 1) {
                Collections.addAll(menus, R.string.photo_detail_message_at)
                menuStringArgs[R.string.photo_detail_message_at] = nickNames
            }
            Collections.addAll(menus, R.string.not_interested_photo)
            Collections.addAll(menus, R.string.report)
        }

        val instance = DialogMenu.newInstance(menus, menuStringArgs)
        instance.setMenuItemCallback {
            instance.dismiss()
            // Both forward items lead to recommend(), which decides from the current share state.
            // Unknown ids only dismiss the menu.
            when (it) {
                R.string.share -> {
                    ShareUtil.share(context, resource)
                }
                R.string.photo_detail_menu_download -> {
                    onDownloadPicClick()
                }
                R.string.photo_detail_menu_add_gallery -> {
                    addToGalleryClick()
                }
                R.string.recommend_forward,
                R.string.has_recommend_forward -> {
                    recommend()
                }
                R.string.photo_detail_message_at -> {
                    MessageSiteActivity.startInstance(context, MessageSiteActivity.makeArgsPrivateLetter(resource.uploaderInfo?.id, resource.uploaderInfo?.nickName))
                }
                R.string.not_interested_photo -> {
                    notInterested(resource)
                }
                R.string.report -> {
                    ReportUtils.report(context, resource)
                }
                R.string.photo_detail_menu_edit -> {
                    // Opens the editor with -1 as the second argument.
                    EditResourceUtils.goToEdit(context, -1, resource)
                }
                R.string.delete -> {
                    // Deletion is left to the listeners. The card does not remove itself.
                    onFeedListener?.onDeleteClick(resource)
                    listener?.onDeleteClick(this, resource)
                }
                else -> {

                }
            }
        }
        if (context is AppCompatActivity) {
            instance.show((context as AppCompatActivity).supportFragmentManager, FeedPhotoCardViewV2::class.java.name)
        }
    }

    /**
     * 作品转发推荐
     */
    private fun recommend() {
        // Private photos cannot be forwarded; the user only sees a toast.
        if ("private" == resource.openState) {
            ToastUtil.toast(context.getString(R.string.private_cannot_operate))
            return
        }
        // An already forwarded photo gets a menu to view the forward list or to undo the forward.
        if (resource.userPictureShareState) {
            val menus = arrayListOf<Int>().apply {
                add(R.string.wrong_click)
                add(R.string.view_transpond_list)
                add(R.string.cancel_transpond)
            }
            val instance = DialogMenu.newInstance(menus, null)
            instance.setMenuItemCallback {
                instance.dismiss()
                when (it) {
                    R.string.cancel_transpond -> {
                        // On success this updates only the resource's share flag and count. No
                        // view is redrawn here.
                        RestManager.getInstance().getDoTranspond(false, resource, page).subscribe({
                            if ("200" == it.status) {
                                resource.userPictureShareState = false
                                resource.userPictureShareedCount = resource.userPictureShareedCount - 1
                            } else {
                                ToastUtil.toast(it.message)
                            }
                        }) {
                            ExceptionHandler.logException(it)
                        }
                    }
                    R.string.view_transpond_list -> {
                        // The forward list opens with the resource's current forward count.
                        UserFollowFragment.newInstance(
                                UserFollowFragment.makeArgs(UserFollowFragment.KEY_CATEGORY_TRANPOND, resource.id, resource.userPictureShareedCount))
                                .show((context as FragmentActivity).supportFragmentManager, null)
                    }
                    else -> {

                    }
                }
            }
            if (context is AppCompatActivity) {
                instance.show((context as AppCompatActivity).supportFragmentManager, FeedPhotoCardViewV2::class.java.name)
            }
        } else {
            // Not yet forwarded: forwards at once and raises the count by one on "200".
            RestManager.getInstance().getDoTranspond(true, resource, page).subscribe({
                if ("200" == it.status) {
                    resource.userPictureShareState = true
                    resource.userPictureShareedCount = resource.userPictureShareedCount + 1
                    ToastUtil.toast(resources.getString(R.string.has_recommend_success))
                } else {
                    ToastUtil.toast(it.message)
                }
            }) {
                ExceptionHandler.logException(it)
            }
        }
    }

    /**
     * 不感兴趣
     */
    @SuppressLint("CheckResult")
    private fun notInterested(resource: Resource) {
        // Logs a dislike with the resource id and its optTime. The parameter shadows the field,
        // but the menu passes the same object. Errors go to ActionThrowable.
        RestManager.getInstance().getRecengLog(RestQueryMap("action", "dislike", "resourceId", resource.id, "optTime", resource.optTime)).subscribe({
            ToastUtil.toast(context.getString(R.string.operation_success_and_reduce_recommend))
        }, ActionThrowable())
    }

    /**
     * Only resourceType 0 and 2 can download. Permissions are checked against
     * ActivityStackManager's current activity, not this view's context, and nothing happens when
     * that activity is null.
     */
    private fun onDownloadPicClick() {
        if (resource.resourceType == 0) {
            RestManager.getInstance().getPhotoDetails(RestQueryMap("photoId", resource.id)).subscribe({
                ActivityStackManager.instance.currentActivity?.let { activity ->
                    PxPermissions.checkWritePermissions(activity) {
                        // Downloads the photo-details response itself, whereas the group branch
                        // downloads the data of a "200" response.
                        PhotoDownload.newInstance(activity).download(it)
                    }
                }
            }) { e -> ExceptionHandler.logException(e) }
        } else if (resource.resourceType == 2) {
            RestManager.getInstance().getGroupPhotoDetail(RestQueryMap("groupPhotoId", resource.id)).subscribe({
                if ("200" == it.status) {
                    ActivityStackManager.instance.currentActivity?.let { it1 ->
                        PxPermissions.checkWritePermissions(it1) {
                            PhotoDownload.newInstance(it1).download(it.data)
                        }
                    }
                } else {
                    ToastUtil.toast(it.message)
                }
            }) { e -> ExceptionHandler.logException(e) }
        }
    }

    /**
     * A private photo of the user's own asks for confirmation before opening the gallery picker.
     * Another user's private photo only gets a toast. A photo that is not private opens the picker
     * directly.
     */
    private fun addToGalleryClick() {
        if ("private" == resource.openState) {
            if (User.isCurrentUserId(resource.uploaderId)) {
                AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.tips))
                        .setMessage(context.getString(R.string.add_to_gallery_warning))
                        .setPositiveButton(context.getString(R.string.sure)) { dialog, _ ->
                            dialog.dismiss()
                            AddToGalleryActivity.startInstance(context, resource, page)
                        }
                        .setNegativeButton(context.getString(R.string.dialog_cancel), null)
                        .create().show()
            } else {
                ToastUtil.toast(context.getString(R.string.private_cannot_add_to_gallery))
            }
            return
        }
        AddToGalleryActivity.startInstance(context, resource, page)
    }


    /**
     * Callbacks that also receive the card view. Contest clicks reach it through the contest
     * adapter, which gets this listener when unfolded.
     */
    interface PhotoListener {
        fun onPhotoClick(view: View, resource: Resource)

        fun onDeleteClick(view: View, resource: Resource)

        fun onFollowClick(view: View, resource: Resource)

        fun onUserClick(view: View, resource: Resource)

        fun onLikeClick(view: View, resource: Resource)

        fun onContestClick(view: View, contestInfo: ContestInfo)
    }
}
