/*
 * Shows one recommended photographer as a card with up to three cover images, an avatar, a badge,
 * a name, a follower count and a follow button. bind casts the item to People, stores it in user
 * and redraws every child view from it. The follow button's handler reads that stored user and
 * sends a follow or unfollow request. On a "200" status it flips the local follow flag, adjusts
 * the count and rebinds. bind must run before any click, because user is lateinit.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.app.ui.FollowButton
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.rest.RestManager
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.url.CoverUrl
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil

class PhotographerCardView(context: Context): CardView(context), BindableView {

    /**
     * Set only by bind and read by onFollowClick; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: People

    init {
        View.inflate(context,R.layout.item_recommend_photographer_card_view,this)

        // Elevation and corner radius are given in dp and converted to pixels for the current
        // screen density.
        cardElevation = MeasUtils.dpToPx(1f).toFloat()
        radius = MeasUtils.dpToPx(10f).toFloat()


        // The card sets its own wrap-content params with a 2dp top and bottom margin, so spacing
        // holds even when an adapter creates it in code.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        val margin =  MeasUtils.dpToPx(2f)

        params.setMargins(0, margin, 0, margin)
        layoutParams = params

        
        // The listener is attached once here; because it reads the user field when clicked, it
        // keeps working after the card is rebound to other people.
        val followButton = findViewById<FollowButton>(R.id.follow_button)
        followButton.setOnClickListener {
           onFollowClick()
        }
    }

    override fun bind(dataItem: DataItem?) {
        // Null or any non-People item fails here with ClassCastException instead of drawing a
        // half-filled card.
        user = dataItem as? People ?: throw ClassCastException("The parameter is not of people type")

        // A missing userCount or photo list becomes an empty list, so all three cover slots stay
        // hidden.
        var covers =  user.userCount?.proflePhotos ?: ArrayList<Resource>()

        // Every cover is hidden before filling, so a reused card does not keep stale images. For
        // example, a user with two covers shows slots one and two, and slot three stays INVISIBLE,
        // which keeps its layout space.
        val cover1ImageView = findViewById<ImageView>(R.id.cover1_image_view)
        cover1ImageView.visibility = INVISIBLE

        val cover2ImageView = findViewById<ImageView>(R.id.cover2_image_view)
        cover2ImageView.visibility = INVISIBLE

        val cover3ImageView = findViewById<ImageView>(R.id.cover3_image_view)
        cover3ImageView.visibility = INVISIBLE

        // Only the first three covers are shown; any further entries are ignored.
        if (covers.size >= 1) {
            setImageView(cover1ImageView, covers[0].url)
        }
        if (covers.size >= 2) {
            setImageView(cover2ImageView, covers[1].url)
        }
        if (covers.size >= 3) {
            setImageView(cover3ImageView, covers[2].url)
        }


        val avatarImageView = findViewById<AvatarImageView>(R.id.avatar_image_view)
        avatarImageView.bind(user.avatar)


        val creativeId = user.gicCreativeId
        AvatarUtil.setSignPeople(creativeId, user.gicEditorialId, findViewById(R.id.badge_image_view))


        val nameTextView = findViewById<TextView>(R.id.name_text_view)
        nameTextView.text = HtmlUtil.unescapeHtml(user.nickName)

        val followedTextView = findViewById<TextView>(R.id.followed_text_view)
        val followedTextFormat = resources.getString(R.string.follower_count)
        val followedText = String.format(followedTextFormat, user.userFollowedCount)
        followedTextView.text = followedText

        val followButton = findViewById<FollowButton>(R.id.follow_button)
        followButton.setFollowState(user.isUserFollowedState, user.isUserFolloweeState)
    }

    /**
     * Makes the slot visible, converts the CoverUrl with ImgUrlUtil.getP2 and loads it with a grey
     * placeholder color.
     */
    private fun setImageView(imageView: ImageView, cover: CoverUrl?) {
        imageView.visibility = VISIBLE
        val coverUrl = ImgUrlUtil.getP2(cover)
        PxImageLoader.getSharedInstance().load(
            coverUrl,
            imageView,
            R.color.pxGrey
        )
    }

    private fun onFollowClick() {
        // When the app user is not logged in, the click is silently ignored.
        if (!User.isLoginApp()) {
            return
        }

        // Captures the user shown at click time. If the card is rebound before the response
        // arrives, the identity checks below skip the redraw, but the captured object is still
        // updated.
        val user = this.user
        // A true followee state means the user is already followed, so this branch sends an
        // unfollow (false).
        if (user.isUserFolloweeState) {
            PxLogUtil.addAliLog("homefeed-click-featurep-unfollow-anyphotohrapher")


            RestManager.getInstance()
                    .getFollowPeople(false, user.id, Tracking.Page.OTHER)
                    .subscribe({ result ->
                        if ("200" == result.status) {
                            user.isUserFolloweeState = false
                            // The count is adjusted locally, not refetched, and rebinding redraws
                            // both the count and the button state.
                            user.userFollowedCount -= 1;
                            if (user === this.user) bind(user)
                        } else {
                            // A non-200 status shows the server message and leaves the local state
                            // unchanged.
                            ToastUtil.toast(result.message)
                        }
                    }, {
                        // Network or parsing errors are only logged; the button keeps its previous
                        // state.
                        error -> ExceptionHandler.logException(error)
                    });
        } else {
            PxLogUtil.addAliLog("homefeed-click-featurep-follow-anyphotohrapher")


            RestManager.getInstance()
                    .getFollowPeople(true, user.id, Tracking.Page.OTHER)
                    .subscribe({ result ->
                        if ("200" == result.status) {
                            // Mirrors the unfollow branch: it marks the user as followed and adds
                            // one follower.
                            user.isUserFolloweeState = true
                            user.userFollowedCount += 1;
                            if (user === this.user) bind(user)
                        } else {
                            ToastUtil.toast(result.message)
                        }
                    }, {
                        error -> ExceptionHandler.logException(error)
                    });
        }
    }
}
