/*
 * Fills a medal detail header from a Medal and its owner's UserInfo, choosing most content by
 * three conditions: whether the medal level is NONE, whether the header is rendered for sharing,
 * and whether the owner is the current user. A level-NONE or shared header loads a static medal
 * image and reports back through imageLoaded. Otherwise a Lottie animation plays from flashUrl,
 * and when it ends, setLottieDisable switches off the drawable's system-animation flag. The played
 * field lets that animation start at most once per view.
 */
package com.velsavik.viewer.medal.view

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.viewer.medal.MedalRiseAdapter
import de.hdodenhof.circleimageview.CircleImageView

class MedalDetailHeaderView constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : ConstraintLayout(context, attributeSet) {

    /**
     * Set to true once an animation starts from a non-empty flashUrl and never reset, so later
     * bind calls on this view never animate again.
     */
    private var played = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_medal_detail_header, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Several branches below only show views or set text and have no else, so state from an
     * earlier bind can remain where a branch is skipped. imageLoaded is invoked only on the
     * static-image path.
     */
    fun bind(medal: Medal, userInfo: UserInfo, share: Boolean = false, imageLoaded: (() -> Unit)? = null) {
        if (medal.level == Medal.LEVEL.NONE) {
            findViewById<ImageView>(R.id.bg_image_view).setImageResource(R.mipmap.bg_medal_detail_disable_header)
        } else {
            findViewById<ImageView>(R.id.bg_image_view).setImageResource(R.mipmap.bg_medal_detail_header)
        }

        findViewById<TextView>(R.id.official_text_view).visibility =
            if (medal.actionType == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title_text_view).text = medal.medalTypeName
        findViewById<TextView>(R.id.medal_level_text_view).text = medal.medalLevelName
        // INVISIBLE rather than GONE keeps the level label's space in the layout for level-NONE
        // medals.
        findViewById<TextView>(R.id.medal_level_text_view).visibility =
            if (medal.level != Medal.LEVEL.NONE) View.VISIBLE else View.INVISIBLE
        // Level-NONE and shared headers both take the static-image path, so a shared medal of any
        // other level still loads the image instead of animating.
        if (medal.level == Medal.LEVEL.NONE || share) {
            PxImageLoader.sharedInstance.loadWithCallback(
                ImgUrlUtil.getP6(medal.url), findViewById(R.id.medal_image_view), null,
                object : ImageLoader.OnImageLoadFinished {
                    // Both outcomes invoke imageLoaded, so a caller waiting on it is released even
                    // when the image fails to load.
                    override fun onImageLoaded() {
                        imageLoaded?.invoke()
                    }

                    override fun onImageFailed() {
                        imageLoaded?.invoke()
                    }
                }
            )
            // The else branch restores full opacity in case an earlier bind on this view dimmed it
            // to 0.8.
            if (medal.level == Medal.LEVEL.NONE) {
                findViewById<ImageView>(R.id.medal_image_view).alpha = 0.8f
            } else {
                findViewById<ImageView>(R.id.medal_image_view).alpha = 1f
            }
        } else if (!played) {
            // With a null or empty flashUrl nothing is put in the medal area and played stays
            // false, so a later bind may still animate.
            if (!medal.flashUrl.isNullOrEmpty()) {
                findViewById<LottieAnimationView>(R.id.lottie_animation_view).setAnimationFromUrl(medal.flashUrl)
                findViewById<LottieAnimationView>(R.id.lottie_animation_view).playAnimation()
                findViewById<LottieAnimationView>(R.id.lottie_animation_view)
                    .addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            setLottieDisable()
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationStart(animation: Animator) {

                        }

                    })
                played = true
            }
        }
        // The grant time is formatted by PxDateTimeUtil.getChineseDate and placed between a fixed
        // prefix and suffix.
        findViewById<TextView>(R.id.time_text_view).text =
            "于 ${PxDateTimeUtil.getChineseDate(medal.grantTime)} 获得"
        findViewById<Group>(R.id.time_group).visibility =
            if (medal.level != Medal.LEVEL.NONE && !share) View.VISIBLE else View.INVISIBLE

        // The description holds the saying and its source, separated by "——"
        val saying = medal.description?.split("——")
        // For example, "Stay curious——Someone" gives saying "Stay curious" and source "Someone". A
        // null description sets null text, and parts after the second are ignored.
        findViewById<TextView>(R.id.saying_text_view).text = saying?.get(0)
        // With no separator the list has one element, and the source view keeps whatever text and
        // visibility it had before.
        if ((saying?.size ?: 0) > 1) {
            findViewById<TextView>(R.id.saying_from_text_view).text = saying?.get(1)
            findViewById<TextView>(R.id.saying_from_text_view).visibility =
                if (!saying?.get(1).isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        // Another user's header fills the lower name, avatar and badge views. The current user's
        // header fills the top ones only when sharing, and otherwise touches neither set.
        if (!User.isCurrentUserId(userInfo.id)) {
            findViewById<TextView>(R.id.name_text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name_text_view).text = userInfo.nickName
            findViewById<CircleImageView>(R.id.avatar_image_view).visibility = View.VISIBLE
            PxImageLoader.sharedInstance
                .load(
                    ImgUrlUtil.getA4(userInfo.avatar),
                    findViewById<CircleImageView>(R.id.avatar_image_view),
                    R.drawable.avatar_placeholder,
                )
            AvatarUtil.setSignPeople(
                userInfo.gicCreativeId, userInfo.gicEditorialId,
                findViewById<ImageView>(R.id.badge_image_view),
            )
        } else if (share) {
            findViewById<TextView>(R.id.get_text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name_top_text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name_top_text_view).text = userInfo.nickName
            findViewById<CircleImageView>(R.id.avatar_top_image_view).visibility = View.VISIBLE
            PxImageLoader.sharedInstance
                .load(
                    ImgUrlUtil.getA4(userInfo.avatar),
                    findViewById<CircleImageView>(R.id.avatar_top_image_view),
                    R.drawable.avatar_placeholder,
                )
            AvatarUtil.setSignPeople(
                userInfo.gicCreativeId, userInfo.gicEditorialId,
                findViewById<ImageView>(R.id.badge_top_image_view),
            )
        }
        // If currentText is empty or the level is NONE, this view's visibility is left as it was.
        if (!medal.currentText.isNullOrEmpty() && medal.level != Medal.LEVEL.NONE) {
            findViewById<TextView>(R.id.count_text_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.count_text_view).text = SpannableString(medal.currentText).apply {
                // The first occurrence of quantity in currentText is set to 21dp and bold. For
                // "Liked 35 times" with quantity "35", indexOf gives 6 and both spans cover 6 to
                // 8. A null or absent quantity leaves plain text.
                medal.quantity?.let { quantity ->
                    val startIndex = medal.currentText.indexOf(quantity)
                    if (startIndex != -1) {
                        setSpan(
                            AbsoluteSizeSpan(21, true),
                            startIndex,
                            startIndex + medal.quantity.toString().length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            startIndex,
                            startIndex + medal.quantity.toString().length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
        findViewById<TextView>(R.id.surpassed_text_view).text = medal.defaultText
        findViewById<TextView>(R.id.surpassed_text_view).visibility =
            if (medal.level == Medal.LEVEL.NONE) View.VISIBLE else View.GONE
        // The rise list and distance text appear only for the current user's own non-NONE medal
        // outside sharing, and nothing here hides them again.
        if (User.isCurrentUserId(userInfo.id) &&
            medal.level != Medal.LEVEL.NONE
            && !share
        ) {
            // Each qualifying bind creates a new horizontal layout manager and MedalRiseAdapter,
            // replacing earlier ones.
            if (!medal.riseMedalUrls.isNullOrEmpty()) {
                findViewById<RecyclerView>(R.id.rise_recycler_view).apply {
                    visibility = View.VISIBLE
                    val riseLayoutManager = LinearLayoutManager(
                        context, RecyclerView.HORIZONTAL, false
                    )
                    layoutManager = riseLayoutManager
                    val riseAdapter = MedalRiseAdapter(medal.riseMedalUrls)
                    adapter = riseAdapter
                }
            }
            if (!medal.riseText.isNullOrEmpty()) {
                findViewById<TextView>(R.id.distance_text_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.distance_text_view).text = medal.riseText
            }
        }
    }

    // Sets the private systemAnimationsEnabled flag of the view's LottieDrawable to false via reflection
    private fun setLottieDisable() {
        // Fields are looked up by name on the runtime classes, so a missing field or failed cast
        // throws, and the catch logs it instead of crashing.
        try {
            val f = findViewById<LottieAnimationView>(R.id.lottie_animation_view).javaClass.getDeclaredField("lottieDrawable")
            f.isAccessible = true
            val value = f.get(findViewById<LottieAnimationView>(R.id.lottie_animation_view)) as LottieDrawable
            val e = value.javaClass.getDeclaredField("systemAnimationsEnabled")
            e.isAccessible = true
            e[value] = false
        } catch (e: Exception) {
            ExceptionHandler.logException(e)
        }
    }
}
