/*
 * Draws a card for one People item: a photo strip of one, two or four images, an avatar with badge
 * and role icon, a name, a works and fans line, and a follow button. The host calls bind with each
 * item, and the view may be bound again to another item, so every branch sets visibility and text
 * explicitly rather than relying on earlier state. Clicks on the card and avatar go to an optional
 * PhotographerListener. The follow button sends a follow or unfollow request, updates the People
 * object on success, and refreshes the button and counts only if the card still shows that same
 * People.
 */
package com.velsavik.viewer.shared.people.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import kotlinx.android.synthetic.main.photographer_card_view_v2.view.*
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import rx.functions.Action1

class PhotographerCardViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, cardWidth: Int? = null) : CardView(context, attrs, defStyleAttr), BindableView {

    /**
     * Set only by bind; the click handlers and onClickFollow read it, so bind must run before any
     * click or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var people: People

    /**
     * Optional receiver for card and avatar clicks; while it is null those clicks do nothing.
     */
    var listener: PhotographerListener? = null

    init {
        inflate(context, R.layout.photographer_card_view_v2, this)
        // Width is the cardWidth argument when given, else MATCH_PARENT; height always wraps the
        // content.
        layoutParams = FrameLayout.LayoutParams(cardWidth
                ?: FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        radius = context.resources.getDimension(R.dimen.card_radius)
        cardElevation = context.resources.getDimension(R.dimen.card_elevation)

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap sends only one follow request.
        RxView.clicks(follow_text_view).throttleFirst(1, TimeUnit.SECONDS).subscribe { onClickFollow() }
        setOnClickListener {
            listener?.onCardClick(this, people)
        }

        avatar_image_view.setOnClickListener {
            listener?.onUserClick(this, people)
        }
    }

    /**
     * Takes a People item; any other DataItem type fails the cast with ClassCastException.
     */
    override fun bind(dataItem: DataItem) {
        this.people = dataItem as People

        //照片
        bindPhotos(people.lastUploadPhotos, people.coverUrl)

        //头像
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getAvatarOrNumber(people.avatar, 1), avatar_image_view, R.mipmap.ic_avatar_placeholder)

        // The current user gets no follow button; INVISIBLE keeps its space so the layout does not
        // shift.
        if (User.isCurrentUserId(people.id)) {
            follow_text_view.visibility = View.INVISIBLE
        } else {
            follow_text_view.visibility = View.VISIBLE
            setFollow(people.isUserFollowedState, people.isUserFolloweeState)
        }

        AvatarUtil.setSignPeople(people.isBlueVip, people.gicCreativeId, people.gicEditorialId, badge_image_view)

        setUserRole(people.userType, people.userRole)

        if (!TextUtils.isEmpty(people.nickName)) {
            photographer_name_text_view.text = HtmlUtil.unescapeHtml(people.nickName)
        } else {
            // Cleared explicitly so a reused card does not keep the previous item's name.
            photographer_name_text_view.text = ""
        }

        setFansAndWorksCount()
    }

    /**
     * Picks the layout from how many recent photos exist: none shows the single cover image;
     * exactly one also shows the single image; two or three show two tiles; four or more show four
     * tiles. For example, a list of three shows only the first two.
     */
    private fun bindPhotos(lastUploadPhotos: List<CoverUrl>?, coverUrl: CoverUrl) {
        if (lastUploadPhotos.isNullOrEmpty()) {
            only_image_view.visibility = View.VISIBLE
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(coverUrl), only_image_view, R.color.pxGrey)

            first_image_view.visibility = View.INVISIBLE
            second_image_view.visibility = View.INVISIBLE
            third_image_view.visibility = View.INVISIBLE
            fourth_image_view.visibility = View.INVISIBLE

            (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.only_image_view
            (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = R.id.only_image_view
        } else {
            // Pads to four entries with null so the index checks below can decide the layout;
            // entries past the fourth are ignored.
            val urlList = listOf(
                    lastUploadPhotos[0],
                    if (lastUploadPhotos.size > 1) lastUploadPhotos[1] else null,
                    if (lastUploadPhotos.size > 2) lastUploadPhotos[2] else null,
                    if (lastUploadPhotos.size > 3) lastUploadPhotos[3] else null
            )

            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(urlList[0]), first_image_view, R.color.pxGrey)
            // The first photo also goes into the single image view, which shows it when the list
            // has one entry.
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(urlList[0]), only_image_view, R.color.pxGrey)
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(urlList[1]), second_image_view, R.color.pxGrey)
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(urlList[2]), third_image_view, R.color.pxGrey)
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(urlList[3]), fourth_image_view, R.color.pxGrey)
            // A non-null fourth entry means at least four photos.
            if (urlList[3] != null) {
                first_image_view.visibility = View.VISIBLE
                second_image_view.visibility = View.VISIBLE
                third_image_view.visibility = View.VISIBLE
                fourth_image_view.visibility = View.VISIBLE
                only_image_view.visibility = View.GONE

                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.fourth_image_view
                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = R.id.fourth_image_view
            } else if (urlList[1] != null) {
                first_image_view.visibility = View.VISIBLE
                second_image_view.visibility = View.VISIBLE
                third_image_view.visibility = View.GONE
                fourth_image_view.visibility = View.GONE
                only_image_view.visibility = View.GONE

                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.second_image_view
                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = R.id.second_image_view
            } else {
                only_image_view.visibility = View.VISIBLE
                first_image_view.visibility = View.INVISIBLE
                second_image_view.visibility = View.INVISIBLE
                third_image_view.visibility = View.INVISIBLE
                fourth_image_view.visibility = View.INVISIBLE

                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.only_image_view
                (avatar_image_view.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = R.id.only_image_view
            }
        }
    }

    /**
     * Builds the description from the upload count and the formatted follower count; public so
     * callers can refresh it after changing the counts.
     */
    fun setFansAndWorksCount() {
        photographer_description_text_view.text = context.getString(R.string.photographer_works_fans, people.userUploaderCount, getFansCount(people.userFollowedCount))
    }

    private fun setUserRole(userType: String?, userRole: String?) {
        // The role icon needs both values non-empty, but only userType chooses the icon; any value
        // other than leader or admin, in any letter case, hides it.
        if (TextUtils.isEmpty(userType) || TextUtils.isEmpty(userRole)) {
            user_type_image_view.visibility = View.GONE
        } else {
            user_type_image_view.visibility = View.VISIBLE
            when {
                "leader".equals(userType, ignoreCase = true) -> {
                    user_type_image_view.setImageResource(R.drawable.icon_tribe_leader)
                }
                "admin".equals(userType, ignoreCase = true) -> {
                    user_type_image_view.setImageResource(R.drawable.icon_tribe_andmin)
                }
                else -> {
                    user_type_image_view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts above 10000 are divided by 10000, formatted with one decimal and given a "w" suffix:
     * 12345 becomes "1.2w". Exactly 10000 stays "10000", because the test is strictly greater.
     */
    private fun getFansCount(fansCount: Int): String {
        return if (fansCount > 10000) {
            DecimalFormat("0.0").format(fansCount / 10000.0) + "w"
        } else fansCount.toString()
    }

    //设置当前用户是否已关注
    fun setFollow(isFollowed: Boolean, isFollowee: Boolean) {
        // Four states, checked in order: both flags give the mutual label in grey; isFollowee
        // alone gives the Followee label in grey; isFollowed alone gives the other-follows-you
        // label on the brand background; neither gives the follow label on the brand background.
        if (isFollowed && isFollowee) {
            follow_text_view.setBackgroundResource(R.drawable.bg_radius999_grey100)
            follow_text_view.setTextColor(ContextCompat.getColor(follow_text_view.context, R.color.grey_950))
            follow_text_view.text = follow_text_view.context.getString(R.string.follow_each_other)
        } else if (isFollowee) {
            follow_text_view.setBackgroundResource(R.drawable.bg_radius999_grey100)
            follow_text_view.setTextColor(ContextCompat.getColor(follow_text_view.context, R.color.grey_950))
            follow_text_view.text = follow_text_view.context.getString(R.string.Followee)
        } else if (isFollowed) {
            follow_text_view.setBackgroundResource(R.drawable.bg_radius999_brand500)
            follow_text_view.setTextColor(ContextCompat.getColor(follow_text_view.context, R.color.white))
            follow_text_view.text = follow_text_view.context.getString(R.string.other_follow_you)
        } else {
            follow_text_view.setBackgroundResource(R.drawable.bg_radius999_brand500)
            follow_text_view.setTextColor(ContextCompat.getColor(follow_text_view.context, R.color.white))
            follow_text_view.text = follow_text_view.context.getString(R.string.follow_plus2)
        }
    }

    //点击关注按钮
    private fun onClickFollow() {
        // Does nothing while the app has no logged-in user.
        if (User.isLoginApp()) {
            // The flag, the count and the People object are captured before the request, so the
            // response changes the item that was tapped, even if the card has since been bound to
            // another one.
            val isFollowingUser = people.isUserFolloweeState
            val userFollowedCount = people.userFollowedCount
            val tappedPeople = people
            // Requests the opposite of the current isUserFolloweeState: follow when it is false,
            // unfollow when it is true.
            val followPeople = RestManager.getInstance().getFollowPeople(!isFollowingUser, people.id, Tracking.Page.USER_PROFILE)
            followPeople.subscribe(Action1 { responseResult ->
                if ("200" == responseResult.status) {
                    if (isFollowingUser) {
                        tappedPeople.isUserFolloweeState = false
                        // The new count comes from the captured value plus or minus one, so an
                        // unfollow from 5 stores 4.
                        tappedPeople.userFollowedCount = userFollowedCount - 1
                    } else {
                        tappedPeople.isUserFolloweeState = true
                        tappedPeople.userFollowedCount = userFollowedCount + 1
                    }

                    // Identity check: if the card was rebound while the request ran, the new
                    // item's display is left alone, but the tapped People object still carries the
                    // update.
                    if (people === tappedPeople) {
                        setFollow(people.isUserFollowedState, people.isUserFolloweeState)
                        setFansAndWorksCount()
                    }
                } else {
                    ToastUtil.toast(responseResult.message)
                }
            }, ActionThrowable())
        }
    }

    /**
     * Implemented by the host to handle taps; both methods receive this card and its currently
     * bound People.
     */
    interface PhotographerListener {
        fun onCardClick(view: View, people: People)
        fun onUserClick(view: View, people: People)
    }
}
