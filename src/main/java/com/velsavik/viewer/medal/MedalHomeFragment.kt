/*
 * Shows a user's medal page: a three-column grid of all medals, a horizontal row of worn medals,
 * and a header with the avatar, nickname, day count and count of earned medals. The view model is
 * created in onCreate for the shown user, and onViewCreated then builds the views, wires the click
 * and scroll listeners, and observes two LiveData streams. The first stream fills the whole page,
 * and the second reports each wear or take-off result so that the worn list, the grid card and the
 * RxBus listeners stay in step. The fragment tracks whether it is showing someone else's medals,
 * and that decides which controls appear.
 */
package com.velsavik.viewer.medal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.DiscoverGridSpacingItemDecoration
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.medal.view.MedalCardView
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable

/**
 * Hosted by HeadlessFragmentStackActivity, and takes an optional user id through makeArgs.
 */
class MedalHomeFragment : BaseFragment() {
    private var medalAdapter: MedalAdapter? = null
    /**
     * Adapter for the horizontal row of worn medals, rebound from wornItems on every change.
     */
    private var wornMedalAdapter: WornMedalAdapter? = null
    /**
     * Holds null until the first userAndMedalsLiveData emission, so click handlers that need it do
     * nothing before the data arrives.
     */
    private var userInfo: UserInfo? = null
    /**
     * Counts the medals whose level is not NONE, recomputed on each page emission and used in the
     * share text and header count.
     */
    private var gotMedalsCount = 0
    /**
     * Working copy of the worn medals that wear and take-off results change in place before it is
     * rebound and broadcast.
     */
    private var wornItems: MutableList<Medal> = ArrayList()
    /**
     * Grid position of the last card whose wear button was tapped, refreshed when the result comes
     * back, so a second tap before the first result arrives moves the refresh to the newer card.
     */
    private var wearPosition = 0
    private lateinit var viewModel: MedalHomeViewModel
    /**
     * True when the shown user is not the signed-in user; it hides sharing and shows the link to
     * the viewer's own medals.
     */
    private var other = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
        // A missing argument falls back to the signed-in user, which is how the "my medal" link
        // opens the viewer's own page.
        val userId = arguments?.getString(KEY_USER_ID) ?: User.getCurrentUserId() ?: return
        other = !User.isCurrentUserId(userId)
        // The view model is bound to the user whose medals are shown
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // ViewModelProviders calls the factory only when this fragment's store has no
                // MedalHomeViewModel yet, so a recreated view reuses the existing instance.
                return MedalHomeViewModel(userId) as T
            }
        }).get(MedalHomeViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_medal_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initObserver()
    }

    private fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setPadding(0, MeasUtils.getStatusBarHeight(), 0, 0)

        medalAdapter = MedalAdapter(other, object : MedalCardView.OnClickListener {
            override fun onItemClick(medal: Medal) {
                // Reads the fragment's field, since the listener has no user of its own, and
                // returns when the page data has not loaded.
                val userInfo = this@MedalHomeFragment.userInfo
                val userId = userInfo?.id ?: return
                // Medals without a type cannot open a detail page, so the tap is ignored.
                medal.medalType?.let { medalType ->
                    HeadlessFragmentStackActivity.startInstance(
                        requireContext(),
                        MedalDetailFragment::class.java,
                        MedalDetailFragment.makeArgs(userId, medalType)
                    )
                }
            }

            override fun onWearClick(medal: Medal, position: Int) {
                wearPosition = position
                // Tapping a worn medal always takes it off, while wearing one is limited by the
                // count the grid adapter reports.
                if (medal.worn) {
                    viewModel.cancelWearMedal(medal)
                } else {
                    // The elvis binds tighter than >=, so a null adapter counts as zero worn
                    // medals, and with three worn the request is never sent and only a toast
                    // appears.
                    if (medalAdapter?.getWornMedalCount() ?: 0 >= 3) {
                        ToastUtil.toast("可佩戴三枚，需先卸下一枚再进行佩戴哦～")
                    } else {
                        viewModel.wearMedal(medal)
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.medal_recycler_view).apply {
            layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            adapter = medalAdapter
            // Spacing values are given through getDp so the gaps scale with screen density.
            addItemDecoration(DiscoverGridSpacingItemDecoration(20.getDp(), 8.getDp()))
        }

        wornMedalAdapter = WornMedalAdapter()
        requireView().findViewById<RecyclerView>(R.id.worn_medal_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = wornMedalAdapter
            addItemDecoration(LinearSpacingItemDecoration(16.getDp(), false))
        }
        // Another user's page hides sharing and offers a link back to the viewer's own medals, and
        // the signed-in user's page hides that link.
        if (other) {
            requireView().findViewById<ImageView>(R.id.share_image_view).apply {
                visibility = GONE
            }
            requireView().findViewById<TextView>(R.id.my_medal_text_view).apply {
                visibility = VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.my_medal_text_view).apply {
                visibility = GONE
            }
        }

    }

    private fun initListener() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.share_image_view).setOnClickListener {
            userInfo?.let {
                // The share link is the REST base URL plus the shown user's id.
                val shareUrl = RestManager.getBaseUrl() + "/community/user-details/" + it.id + "/medal"
                val title = getString(R.string.my_500px_medal)
                // gotMedalsCount comes from the last page emission, and the share button stays
                // hidden until that count is above zero.
                val desc = String.format(getString(R.string.has_been_lighted_x_medals), gotMedalsCount)
                val shareImageUrl = SHARE_IMAGE_URL
                ShareDialogActivity.newInstance(requireContext(), ShareDialogActivity.makeArgsMedalHome(title, desc, shareImageUrl, shareUrl, shareUrl, it, medalAdapter?.items as ArrayList<Medal>))
            }
        }
        requireView().findViewById<TextView>(R.id.my_medal_text_view).setOnClickListener {
            // Null args make onCreate fall back to the signed-in user's id.
            HeadlessFragmentStackActivity.startInstance(requireContext(), MedalHomeFragment::class.java, null)
        }
        // Fade in the toolbar background and show the compact header once scrolled past displayY
        requireView().findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (requireView().findViewById<Toolbar>(R.id.toolbar).background == null) {
                // The toolbar starts without a background, so a color drawable is set on the first
                // scroll event.
                requireView().findViewById<Toolbar>(R.id.toolbar).background = ContextCompat.getDrawable(requireContext(), R.color.pxBlue17)
            }
            // mutate() keeps the alpha change from affecting other users of the same drawable; for
            // example, with displayY at 300 and scrollY at 150, the alpha is 150*255/300 = 127,
            // and it stays at 255 past displayY.
            requireView().findViewById<Toolbar>(R.id.toolbar).background.mutate().alpha = (scrollY * 255 / displayY).coerceAtMost(255)
            requireView().findViewById<RelativeLayout>(R.id.top_relative_layout).visibility = if (scrollY >= displayY) VISIBLE else GONE
        }
    }

    private fun initObserver() {
        // Each emission carries the user and the full medal list and redraws the whole page.
        viewModel.userAndMedalsLiveData.observe(viewLifecycleOwner, { (userInfo, items) ->
            this@MedalHomeFragment.userInfo = userInfo
            wornItems = userInfo.wearMedals ?: ArrayList()
            requireView().findViewById<RecyclerView>(R.id.worn_medal_recycler_view).apply {
                visibility = if (wornItems.isEmpty()) GONE else VISIBLE
            }
            // These visibility settings are overwritten further down, where wear_tips_text_view
            // and worn_frame_layout get their final state from the earned count.
            if (wornItems.isNotEmpty()) {
                wornMedalAdapter?.bind(wornItems)
                requireView().findViewById<FrameLayout>(R.id.worn_frame_layout).apply {
                    visibility = VISIBLE
                }
                requireView().findViewById<TextView>(R.id.wear_tips_text_view).apply {
                    visibility = GONE
                }

            }
            // The same avatar fills both the large header and the compact header that appears
            // after scrolling.
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(userInfo.avatar), requireView().findViewById<CircleImageView>(R.id.avatar_image_view), R.drawable.avatar_placeholder)
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA4(userInfo.avatar), requireView().findViewById<CircleImageView>(R.id.avatar_top_image_view), R.drawable.avatar_placeholder)
            AvatarUtil.setSignPeople(userInfo.gicCreativeId, userInfo.gicEditorialId, requireView().findViewById<ImageView>(R.id.badge_image_view))
            requireView().findViewById<TextView>(R.id.name_text_view).text = userInfo.nickName
            requireView().findViewById<TextView>(R.id.name_top_text_view).text = userInfo.nickName
            // The signed-in user and other users get different day-count strings, both filled with
            // registerDay.
            requireView().findViewById<TextView>(R.id.days_text_view).text = if (!other) String.format(getString(R.string.px_has_been_with_you_for_some_days), userInfo.registerDay) else String.format(getString(R.string.in_500px_some_days), userInfo.registerDay)
            medalAdapter?.bind(items)
            val wornMedals = userInfo.wearMedals ?: ArrayList()
            gotMedalsCount = 0
            // For example, five medals with two at level NONE give a count of 3.
            items.forEach {
                if (it.level != Medal.LEVEL.NONE) {
                    gotMedalsCount++
                }
            }
            requireView().findViewById<FrameLayout>(R.id.medal_frame_layout).apply {
                visibility = if (items.isEmpty()) GONE else VISIBLE
            }
            requireView().findViewById<RelativeLayout>(R.id.count_relative_layout).apply {
                visibility = if (gotMedalsCount == 0) GONE else VISIBLE
            }
            // The leading space separates the number from the text before it in the layout.
            requireView().findViewById<TextView>(R.id.count_medal_text_view).text = " $gotMedalsCount"
            requireView().findViewById<ImageView>(R.id.share_image_view).apply {
                visibility = if (!other && gotMedalsCount > 0) VISIBLE else GONE
            }
            requireView().findViewById<TextView>(R.id.wear_tips_text_view).apply {
                // The tip asking the user to wear a medal shows only when at least one is earned
                // and none is worn.
                visibility = if (gotMedalsCount > 0 && wornMedals.isEmpty()) VISIBLE else GONE
            }
            requireView().findViewById<FrameLayout>(R.id.worn_frame_layout).apply {
                // The worn area hides when nothing is earned, or when another user's page has no
                // worn medals.
                visibility = if (gotMedalsCount == 0 || (other && wornMedals.isEmpty())) GONE else View.VISIBLE
            }
        })
        // Each emission is the medal after a wear or take-off call, and its worn flag tells which
        // of the two happened.
        viewModel.medalWornLiveData.observe(viewLifecycleOwner, {
            if (!it.worn) {
                // Matching is by id, because the emitted object need not be the same instance held
                // in wornItems.
                wornItems.find { medal ->
                    it.id == medal.id
                }?.let { wornItem ->
                    wornItems.remove(wornItem)
                }
                wornMedalAdapter?.bind(wornItems)
                if (wornItems.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.worn_medal_recycler_view).apply {
                        visibility = GONE
                    }
                    requireView().findViewById<TextView>(R.id.wear_tips_text_view).apply {
                        visibility = VISIBLE
                    }
                }
                ToastUtil.toast("卸下成功")
            } else {
                // Wearing the first medal swaps the tip for the worn row before the list gains its
                // item.
                if (wornItems.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.worn_medal_recycler_view).apply {
                        visibility = VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.wear_tips_text_view).apply {
                        visibility = GONE
                    }
                }
                // A newly worn medal goes to the front of the row.
                wornItems.add(0, it)
                wornMedalAdapter?.bind(wornItems)
                ToastUtil.toast("佩戴成功")
            }
            // A non-null payload passes through to the adapter's payload-aware bind, so the card
            // can be updated in place instead of rebound in full.
            medalAdapter?.notifyItemChanged(wearPosition, Any())
            // Other screens subscribed to "wearMedal" receive the current worn list, so wornItems
            // must stay a serializable list.
            RxBusUtil.postOperation("wearMedal", Bundle().apply {
                putSerializable("wornMedals", wornItems as Serializable)
            })
        })
    }

    companion object {

        private const val CLASS_NAME = "MedalHomeFragment"
        /**
         * Argument key read by onCreate and written by makeArgs.
         */
        private const val KEY_USER_ID = "$CLASS_NAME.KEY_USER_INFO"
        private const val SHARE_IMAGE_URL = "https://img.500px.me/medalImage/medalHomeIcon.png!p4"

        private const val SPAN_COUNT = 3
        /**
         * Scroll distance over which the toolbar fades to full opacity and past which the compact
         * header appears.
         */
        private val displayY = 150.getDp()

        @JvmStatic
        fun newInstance(args: Bundle?): MedalHomeFragment {
            val fragment = MedalHomeFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(userId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            return bundle
        }

    }
}
