/*
 * Builds the header of a user profile screen: it inflates its layout once at construction, wires
 * click handlers on the child views, and fills texts, images and visibilities when the host calls
 * bind. The click handlers read the mutable userInfo field only when tapped, so they act on
 * whatever user was bound last. Taps either go back to the host through HeaderListener or start
 * activities directly, and many also log an event key. bind(UserInfo) should run before
 * bind(medals), whose update is dropped when no user is bound, and blackListed must be set before
 * bind or bindFollow so the follow button reflects it. bindTribes and bindNewUserTask fill their
 * own sections from separate data and can be called in any order after construction.
 */
package com.velsavik.viewer.profile.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.users.AvatarActivity
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.core.imageloader.ImageLoader
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.trimEllipsis
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.task.NewUserTask
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.LombokForKotlinUtils
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.mark.MarkDetailActivity
import com.velsavik.viewer.medal.view.WornMedalView
import com.velsavik.viewer.message.MessageSiteActivity
import com.velsavik.viewer.profile.CoverActivity
import com.velsavik.viewer.profile.NewUserTaskAdapter
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.tooltips.ManageCenterTooltipView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.internal.LinkedTreeMap
import com.ixnoto.viewer.tribe.TribePersonFragment
import de.hdodenhof.circleimageview.CircleImageView
import java.nio.charset.Charset
import java.util.Base64
import kotlin.text.Charsets

/**
 * Each of the four constructors calls init, so every instance inflates the layout and registers
 * its click handlers exactly once.
 */
class ProfileV4HeaderView : ConstraintLayout {

    /**
     * Created in init and kept so bindNewUserTask can push new task lists into the same adapter
     * the RecyclerView already uses.
     */
    private var taskAdapter: NewUserTaskAdapter? = null

    /**
     * Set by bind(UserInfo); click handlers read it at tap time, so taps before the first bind
     * either do nothing or pass "" as the user id.
     */
    var userInfo: UserInfo? = null
    /**
     * Read only by bindFollow; changing it has no visible effect until bindFollow or bind runs
     * again.
     */
    var blackListed: Boolean = false
    /**
     * Count of tribe badge slots compared with the user's joined-tribe count to decide whether the
     * "more" icon shows; bind resets it to 3 and lowers it by one when the staff icon is shown.
     */
    var tribeBadgeCount: Int = 3

    var listener: HeaderListener? = null

    /**
     * The listener is stored before init, but every callback reads the field at click time, so
     * assigning listener later works as well.
     */
    constructor(context: Context, listener: HeaderListener?) : super(context) {
        this.listener = listener
        init(null, 0)
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs, defStyleAttr)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflation must come before initListeners and the RecyclerView setup, because both look
        // up the inflated children by id.
        View.inflate(context, R.layout.view_profile_v4_header, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))

        initListeners()

        // Horizontal task strip with 8dp spacing; item clicks are forwarded to
        // listener.onNewUserTaskClick with the task key and its finished flag.
        findViewById<RecyclerView>(R.id.rv_task).run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(8f), true))
            taskAdapter = NewUserTaskAdapter().also { adapter ->
                adapter.onItemClickListener = object: NewUserTaskAdapter.OnItemClickListener {
                    override fun onClick(key: String, finished: Boolean) {
                        listener?.onNewUserTaskClick(key, finished)
                    }
                }
            }
            adapter = taskAdapter
        }
    }

    /**
     * Fills the whole header from one user; the isCurrentUserId flag splits own-profile controls
     * from controls shown only on other users' profiles.
     */
    fun bind(userInfo: UserInfo) {
        this.userInfo = userInfo
        val isCurrentUserId = User.isCurrentUserId(userInfo.id)
        // On one's own profile, settings, more and share show while iv_more_other hides; on
        // another user's profile it is the other way round.
        findViewById<TextView>(R.id.tv_settings).visibility =
            if (isCurrentUserId) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_more).visibility =
            if (isCurrentUserId) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_share).visibility =
            if (isCurrentUserId) View.VISIBLE else View.GONE
        // 如果是M主页作为首页进入的话，则不显示返回按钮
        findViewById<ImageView>(R.id.iv_back).visibility =
            if (context is MainActivity) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_more_other).visibility =
            if (isCurrentUserId) View.GONE else View.VISIBLE
        // The mark entry shows only on another user's profile and only when that user is a mark
        // user.
        findViewById<ImageView>(R.id.iv_mark).visibility =
            if (!isCurrentUserId && userInfo.isMarkUser) View.VISIBLE else View.GONE
        // Private-message entry is hidden on one's own profile and for the ids the User helper
        // flags here.
        findViewById<ImageView>(R.id.iv_site_message).visibility =
            if (isCurrentUserId || User.is500pxUser(userInfo.id)) View.GONE else View.VISIBLE
        bindCover(userInfo)
        bindAvatar(userInfo)
        AvatarUtil.setSignPeople(
            userInfo.gicCreativeId, userInfo.gicEditorialId,
            findViewById(R.id.iv_badge)
        )
        // The nickname is HTML-unescaped first, then shortened with trimEllipsis(10); a null
        // nickname yields an empty name.
        findViewById<TextView>(R.id.tv_name).text =
            userInfo.nickName?.let { HtmlUtil.unescapeHtml(it) }?.let { it.trimEllipsis(10) }
                ?: ""
        // The location label is hidden when the address is null or empty; the text below is
        // assigned in every case.
        findViewById<TextView>(R.id.tv_ip_location).visibility =
            if (userInfo.userAdress.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_ip_location).text =
            "IP属地：${userInfo.userAdress}"
        bindFollow(userInfo)
        // A non-blank about text is shown unescaped; otherwise the placeholder differs between
        // one's own profile and another user's.
        findViewById<TextView>(R.id.tv_description).text =
            if (userInfo.about.isNullOrBlank().not()) HtmlUtil.unescapeHtml(userInfo.about)
            else if (User.isCurrentUserId(userInfo.id)) context.getString(R.string.profile_description_empty_self)
            else context.getString(R.string.profile_description_empty_other)
        findViewById<WornMedalView>(R.id.worn_medal_view).bind(userInfo)
        val wearMedals: List<Medal>? = userInfo.wearMedals
        val shouldHideMedalView = wearMedals ?: mutableListOf()
        // Only another user's profile with null or empty worn medals hides the medal view; one's
        // own profile always shows it, e.g. with zero medals, so it can be set up.
        if (!isCurrentUserId && shouldHideMedalView.isEmpty()) {
            findViewById<WornMedalView>(R.id.worn_medal_view).visibility = View.GONE
        } else {
            findViewById<WornMedalView>(R.id.worn_medal_view).visibility = View.VISIBLE
        }
        val isShow = SharedPrefs.sharedInstance.profileShowSummary
        // The year summary banner needs both one's own profile and the profileShowSummary
        // preference; its click listener is set again on every bind.
        findViewById<ShapeableImageView>(R.id.iv_year_summary).visibility =
            if (isCurrentUserId && isShow) View.VISIBLE else View.GONE
        findViewById<ShapeableImageView>(R.id.iv_year_summary).setOnClickListener {
            WebViewActivity.startWebViewActivity(
                context,
                WebPathUtil.getYearSummaryUrl()
            )
        }

        findViewById<TextView>(R.id.tv_fans_count).text = "${userInfo.userFollowedCount}"
        findViewById<TextView>(R.id.tv_follow_count).text = "${userInfo.userFolloweeCount}"
        // Reset before the staff check so repeated binds do not keep lowering the count.
        tribeBadgeCount = 3
        findViewById<ImageView>(R.id.iv_staff).run {
            visibility =
                if (userInfo.userRoleIds?.isStaff == true) View.VISIBLE.also { tribeBadgeCount-- }
                else View.GONE
        }
        // Example: a staff user in 3 tribes gives 3 - 2 = 1, so the icon shows; a non-staff user
        // in 3 tribes gives 0, so it hides.
        findViewById<ImageView>(R.id.iv_icon_more).run {
            visibility =
                if ((userInfo.userJoinTribeCount - tribeBadgeCount) <= 0) View.GONE
                else View.VISIBLE
        }
    }

    /**
     * Replaces the bound user's worn medals and redraws the medal view only; the medal view's
     * visibility is not recomputed here, and the call is a no-op if bind(UserInfo) never ran.
     */
    fun bind(medals: List<Medal>?) {
        userInfo?.run {
            wearMedals = medals
            findViewById<WornMedalView>(R.id.worn_medal_view).bind(this)
        }
    }

    /**
     * Shows one badge per tribe for up to three tribes and loads each tribe avatar with a tribe
     * placeholder.
     */
    fun bindTribes(tribes: List<TribeV2>?) {
        listOf<CircleImageView>(
            findViewById(R.id.iv_tribe_badge1),
            findViewById(R.id.iv_tribe_badge2),
            findViewById(R.id.iv_tribe_badge3)
        ).forEachIndexed { index, imageView ->
            val visible = index in 0 until (tribes?.size ?: -1)
            imageView.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                PxImageLoader.getSharedInstance()
                    .load(
                        ImgUrlUtil.getA4(tribes?.get(index)?.avatar),
                        imageView,
                        R.drawable.avatar_placeholder_tribe
                    )
            }
        }
    }

    /**
     * A null map hides the whole task group; otherwise each entry becomes one NewUserTask and the
     * finished entries are counted for the progress text.
     */
    fun bindNewUserTask(map: HashMap<String, Any>?) {
        if (map == null) {
            findViewById<Group>(R.id.group_task).visibility = View.GONE
            return
        }
        findViewById<Group>(R.id.group_task).visibility = View.VISIBLE
        var doneCount = 0
        val data = mutableListOf<NewUserTask>()
        map.forEach {
            data.add(NewUserTask(it.key, it.value))
            // "follow" 任务的值是带 status 字段的对象，其余任务的值是布尔值
            val finished = if (it.key == "follow") (it.value as LinkedTreeMap<*, *>)["status"] as Boolean
            else it.value as Boolean
            if (finished) doneCount++
        }
        // Example: {follow: {status: true}, avatar: false} yields doneCount 1 and the text
        // "已完成1/2".
        findViewById<TextView>(R.id.tv_task_desc).text = "已完成$doneCount/${map.size}"
        // The list is passed as a new ArrayList built from the collected tasks.
        taskAdapter?.bind(ArrayList(data))
    }

    /**
     * On load success the camera icon and the "set avatar" prompt are hidden; on failure they
     * appear only on one's own profile, inviting the user to upload one.
     */
    private fun bindAvatar(userInfo: UserInfo) {
        PxImageLoader.getSharedInstance()
            .loadWithCallback(LombokForKotlinUtils.getAvatarA1Url(userInfo.avatar),
                findViewById(R.id.iv_avatar),
                R.drawable.avatar_placeholder,
                object : ImageLoader.OnImageLoadFinished {
                    override fun onImageLoaded() {
                        findViewById<ImageView>(R.id.iv_avatar_camera).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_set_avatar).visibility = View.GONE
                        // java.util.Base64 exists only from API level 26 (O), so the decoding here
                        // is guarded by that version check.
                        if (userInfo.id == "a16cc5caf403585e36aee718d80227653" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val decoder = Base64.getDecoder()
                            val dataDecoder = "5rKh6ZSZ77yM5oiR5bCx5pivNTAwcHjlvIDlj5HogIV+"
                            val result = String(decoder.decode(dataDecoder.toByteArray(Charset.forName("UTF-8"))), Charsets.UTF_8)
                            Toast.makeText(context, result, Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onImageFailed() {
                        if (User.isCurrentUserId(userInfo.id)) {
                            findViewById<ImageView>(R.id.iv_avatar_camera).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_set_avatar).visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Uses the p3 cover URL when present, otherwise the URL derived by ImgUrlUtil.getP4; the cover
     * click handler repeats the same rule, so both must change together.
     */
    private fun bindCover(userInfo: UserInfo) {
        val coverUrl = if (userInfo.coverUrl.p3.isNullOrEmpty())
            ImgUrlUtil.getP4(userInfo.coverUrl)
        else userInfo.coverUrl.p3
        PxImageLoader.getSharedInstance()
            .loadWithCallback(coverUrl,
                findViewById(R.id.iv_cover),
                R.color.pxGrey,
                object : ImageLoader.OnImageLoadFinished {
                    override fun onImageLoaded() {
                        // 仅当前用户且封面地址包含以下任一 id 时，显示设置封面的提示
                        val showSetCover = User.isCurrentUserId(userInfo.id) && (userInfo.coverUrl.baseUrl.contains(
                            "3666e8bfee884dcab66f0cffa465df7e"
                        )
                                || userInfo.coverUrl.baseUrl.contains("8470a9407b0f4c57b1bbf10b0b870949"))
                        findViewById<ImageView>(R.id.iv_cover_camera).visibility =
                            if (showSetCover) View.VISIBLE else View.GONE
                        // The "set cover" text follows the same flag as the camera icon.
                        if (showSetCover)
                            findViewById<TextView>(R.id.tv_set_cover).visibility = View.VISIBLE
                        else findViewById<TextView>(R.id.tv_set_cover).visibility = View.GONE
                    }

                    // On failure only the camera icon is shown, and only on one's own profile; the
                    // "set cover" text keeps its previous visibility.
                    override fun onImageFailed() {
                        if (User.isCurrentUserId(userInfo.id)) {
                            findViewById<ImageView>(R.id.iv_cover_camera).visibility = View.VISIBLE
                        }
                    }
                })
    }

    /**
     * Called once from init; every handler looks up userInfo and listener when tapped, and
     * callbacks that need an id receive "" when no user is bound.
     */
    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            listener?.onBackClick()
        }
        findViewById<TextView>(R.id.tv_settings).setOnClickListener {
            listener?.onOnManageCenterClick()
        }
        // Opens the cover viewer with the same URL choice as bindCover, so the viewer shows the
        // image the header loaded.
        findViewById<ImageView>(R.id.iv_cover).setOnClickListener {
            userInfo?.let {
                val coverUrl = if (it.coverUrl.p3.isNullOrEmpty()) {
                    ImgUrlUtil.getP4(it.coverUrl)
                } else it.coverUrl.p3
                CoverActivity.startInstance(context, coverUrl, it.id)
            }
        }
        // Opens the avatar viewer with the A1 avatar URL, the same one bindAvatar loads.
        findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener {
            userInfo?.let {
                AvatarActivity.startInstance(
                    context,
                    LombokForKotlinUtils.getAvatarA1Url(it.avatar), it.id
                )
            }
        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            listener?.onMoreClick(userInfo?.id ?: "")
            PxLogUtil.addAliLog("v4-profilemyself-three-points-list")
        }
        findViewById<ImageView>(R.id.iv_more_other).setOnClickListener {
            listener?.onMoreClick(userInfo?.id ?: "")
            PxLogUtil.addAliLog("v4-profile-three-points-list")
        }
        // The share dialog gets the formatted share path, the about text or a fixed fallback line,
        // the P2 cover URL and a clone of the user whose adapter data is cleared.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            if (userInfo == null) return@setOnClickListener
            // The share path template is formatted with the user id to build the link, which is
            // passed as both URL arguments.
            val shareUrl = String.format(ShareLinkUtil.getShareUserPath(), userInfo!!.id)
            var shareContent =
                if (!TextUtils.isEmpty(userInfo!!.about)) userInfo!!.about else "这家伙懒得介绍自己，就想用作品表达自己。"
            val nickName =
                if (!TextUtils.isEmpty(userInfo!!.nickName)) userInfo!!.nickName else ""
            try {
                // clearAdapterData is called on the clone rather than on the userInfo field; if
                // cloning throws CloneNotSupportedException, the stack trace is printed, no dialog
                // opens, and the event below is still logged.
                val info = userInfo!!.clone() as UserInfo
                info.clearAdapterData()
                val bundle = ShareDialogActivity.makeArgsProfile(
                    nickName, shareContent, ImgUrlUtil.getP2(info.coverUrl),
                    shareUrl, shareUrl, info
                )
                ShareDialogActivity.newInstance(context, bundle)
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }
            // The logged key depends on whether the shown profile is one's own.
            PxLogUtil.addAliLog(if (User.isCurrentUserId(userInfo?.id)) "v4-profilemyself-share" else "v4-profile-three-points-list-share")
        }
        findViewById<ImageView>(R.id.iv_site_message).setOnClickListener {
            // The private-letter screen opens only for a logged-in app user, while the event is
            // logged either way.
            if (User.isLoginApp()) MessageSiteActivity.startInstance(
                context,
                MessageSiteActivity.makeArgsPrivateLetter(userInfo?.id ?: "", userInfo?.nickName ?: "")
            )
            PxLogUtil.addAliLog("v4-profile-message")
        }
        findViewById<ImageView>(R.id.iv_mark).setOnClickListener {
            // Opens mark details only when the bound user has a markUser; the event is logged even
            // when nothing opens.
            userInfo?.markUser?.let { markUser ->
                MarkDetailActivity.startInstance(context, markUser)
            }
            PxLogUtil.addAliLog("v4-profile-pay-to-comment")
        }
        // The follower count and its title share one callback, as do the followee count and its
        // title below, so either tap target works.
        findViewById<TextView>(R.id.tv_fans_count).setOnClickListener {
            listener?.onFansClick(userInfo?.id ?: "")
        }
        findViewById<TextView>(R.id.tv_fans_title).setOnClickListener {
            listener?.onFansClick(userInfo?.id ?: "")
        }
        findViewById<TextView>(R.id.tv_follow_count).setOnClickListener {
            listener?.onFollowCountClick(userInfo?.id ?: "")
        }
        findViewById<TextView>(R.id.tv_follow_title).setOnClickListener {
            listener?.onFollowCountClick(userInfo?.id ?: "")
        }
        findViewById<TextView>(R.id.tv_description).setOnClickListener {
            listener?.onInfoClick(userInfo?.id ?: "")
            PxLogUtil.addAliLog(if (User.isCurrentUserId(userInfo?.id)) "v4-profilemyself-i" else "v4-profile-i")
        }
        findViewById<ImageView>(R.id.iv_staff).setOnClickListener {
            ToastUtil.showToast(R.string.staff_500px)
        }
        // All three tribe badges and the "more" icon lead to the same tribe list through
        // goToTribe.
        findViewById<CircleImageView>(R.id.iv_tribe_badge1).setOnClickListener { goToTribe() }
        findViewById<CircleImageView>(R.id.iv_tribe_badge2).setOnClickListener { goToTribe() }
        findViewById<CircleImageView>(R.id.iv_tribe_badge3).setOnClickListener { goToTribe() }
        findViewById<ImageView>(R.id.iv_icon_more).setOnClickListener { goToTribe() }
        findViewById<RelativeLayout>(R.id.rl_follow).setOnClickListener {
            listener?.onFollowClick(userInfo?.id ?: "")
            PxLogUtil.addAliLog("v4-profile-follow")
        }
    }

    /**
     * One's own profile hides the button; a blacklisted user gets a grey "remove from black list"
     * button without a star; otherwise the two follow flags pick one of four label and style
     * pairs.
     */
    fun bindFollow(userInfo: UserInfo) {
        if (User.isCurrentUserId(userInfo.id)) {
            findViewById<RelativeLayout>(R.id.rl_follow).visibility = View.GONE
            return
        }
        if (blackListed) {
            findViewById<TextView>(R.id.tv_follow).text =
                context.resources.getString(R.string.remove_from_black_list)
            findViewById<TextView>(R.id.tv_follow).setTextColor(
                ContextCompat.getColor(context, R.color.pxWhite)
            )
            findViewById<RelativeLayout>(R.id.rl_follow)
                .setBackgroundResource(R.drawable.bg_btn_round_grey)
            findViewById<ImageView>(R.id.iv_star).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rl_follow).visibility = View.VISIBLE
            return
        }
        val isFollowed = userInfo.isUserFollowedState
        val isFollowee = userInfo.isUserFolloweeState
        // Both flags set gives the mutual label; only isUserFolloweeState gives "followed"; only
        // isUserFollowedState gives "follow back"; neither gives "add follow". The first two use
        // blue text on light blue, the last two white text on blue.
        if (isFollowed && isFollowee) {
            findViewById<TextView>(R.id.tv_follow).text =
                context.resources.getString(R.string.each_other_Followed)
            findViewById<TextView>(R.id.tv_follow).setTextColor(
                ContextCompat.getColor(context, R.color.pxBlue)
            )
            findViewById<RelativeLayout>(R.id.rl_follow)
                .setBackgroundResource(R.drawable.bg_btn_round_light_blue)
        } else if (isFollowee && !isFollowed) {
            findViewById<TextView>(R.id.tv_follow).text =
                context.resources.getString(R.string.followed)
            findViewById<TextView>(R.id.tv_follow).setTextColor(
                ContextCompat.getColor(context, R.color.pxBlue)
            )
            findViewById<RelativeLayout>(R.id.rl_follow)
                .setBackgroundResource(R.drawable.bg_btn_round_light_blue)
        } else if (!isFollowee && isFollowed) {
            findViewById<TextView>(R.id.tv_follow).text =
                context.resources.getString(R.string.follow_back)
            findViewById<TextView>(R.id.tv_follow).setTextColor(
                ContextCompat.getColor(context, R.color.pxWhite)
            )
            findViewById<RelativeLayout>(R.id.rl_follow)
                .setBackgroundResource(R.drawable.bg_btn_round_blue)
        } else {
            findViewById<TextView>(R.id.tv_follow).text =
                context.resources.getString(R.string.add_follow)
            findViewById<TextView>(R.id.tv_follow).setTextColor(
                ContextCompat.getColor(context, R.color.pxWhite)
            )
            findViewById<RelativeLayout>(R.id.rl_follow)
                .setBackgroundResource(R.drawable.bg_btn_round_blue)
        }
        // The star needs both isUserFolloweeState and isUserfolloweeFocus; INVISIBLE rather than
        // GONE keeps the button layout stable when it is off.
        findViewById<ImageView>(R.id.iv_star).visibility =
            if (isFollowee && userInfo.isUserfolloweeFocus) View.VISIBLE else View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rl_follow).visibility = View.VISIBLE
    }

    /**
     * Opens the tribe list for the bound user id, which may be null before bind, and logs a key
     * that depends on whether the profile is one's own.
     */
    private fun goToTribe() {
        FragmentStackActivity.startInstance(
            context,
            TribePersonFragment::class.java, TribePersonFragment.makeArgs(userInfo?.id)
        )
        PxLogUtil.addAliLog(
            if (User.isCurrentUserId(userInfo?.id)) "v4-profilemyself-tribal-list" else "v4-profile-tribal"
        )
    }

    /**
     * Only forwards to the tooltip child; the host decides when to show it.
     */
    fun showManageCenterTooltip() {
        findViewById<ManageCenterTooltipView>(R.id.manage_center_tooltip).showTooltip()
    }

    /**
     * Implementers must provide every callback except onLocationClick, which has an empty default
     * body.
     */
    interface HeaderListener {
        fun onBackClick()
        fun onMoreClick(userId: String)
        fun onFansClick(userId: String)
        fun onFollowCountClick(userId: String)
        fun onInfoClick(userId: String)
        fun onFollowClick(userId: String)
        /**
         * Receives the task key and finished flag exactly as NewUserTaskAdapter reports them.
         */
        fun onNewUserTaskClick(key: String, finished: Boolean)
        fun onOnManageCenterClick()
        /** The header shows no location entry; screens that had one keep their handler. */
        fun onLocationClick() {}
    }
}
