/*
 * Shows one ranking list of people inside a parent MasterRankFragment, keyed by a hot-resource id
 * taken from the arguments. The view model, built from that same id, loads rank info into
 * LiveData; initObserver binds it to the adapter, stops the refresh spinner, adds an empty-state
 * view for the yearly list, and reports the result to the parent together with this page's
 * position. An RxBus subscription that lives until the view is destroyed patches follow, block and
 * special-follow state on the cached people and redraws single rows. It also reloads after login
 * and forwards navigation-bar show and hide events to the parent. Item clicks lead to follow,
 * share, resource-detail or profile screens.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.ScrollableFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.recyclerview.CenterLayoutManager
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.homefeed.view.YearEmptyRankView
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.focusview.FocusViewActivityBuilder
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.shared.sharesdk.ShareExcellentPersonCardFragment
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.trello.rxlifecycle.android.FragmentEvent

class ExcellentPersonRankFragment: ScrollableFragment() {

    companion object {
        private const val CLASS_NAME ="ExcellentPersonRankFragment"
        private const val KEY_ID="$CLASS_NAME.KEY_ID"
        private const val KEY_POSITION="$CLASS_NAME.KEY_POSITION"

        @JvmStatic
        fun newInstance(args: Bundle) = ExcellentPersonRankFragment().apply {
            arguments = args
        }
        @JvmStatic
        fun makeArgs(id: String?, position: Int) = bundleOf(
            KEY_ID to id,
            KEY_POSITION to position)
    }

    /**
     * Assigned in onViewCreated and compared with HotRes.YEAR.id to decide whether the yearly
     * empty-state view is managed.
     */
    private lateinit var hotResId:String
    private lateinit var rankAdapter: ExcellentPersonRankAdapter
    /**
     * The factory reads the id lazily on first access of viewModel, which is the refresh listener,
     * the RxBus handler or initObserver, so arguments are in place by then.
     */
    private val viewModel: ExcellentPersonViewModel by viewModels {  ExcellentPersonViewModelFactory((requireArguments()?.getString(KEY_ID) ?: "")) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.excellent_person_list_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hotResId = requireArguments()?.getString(KEY_ID) ?: ""
        rankAdapter = ExcellentPersonRankAdapter(1).apply {
            setItemClickListener(clickListener)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = CenterLayoutManager(requireContext()).apply {
                // Rebinds the selected row with payload 2 so the adapter can do a partial update;
                // selectPosition is set by scrollToPosition or setMyPosition.
                onStopCallback = Runnable {
                    rankAdapter.notifyItemChanged(rankAdapter.selectPosition, 2)
                }
            }
            addItemDecoration(ExcellentPersonRankItemDecor())
            adapter = rankAdapter
        }
        // The spinner stays until the first LiveData emission, which hides it even when the data
        // is null.
        rankAdapter.showProgressBar()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            viewModel.requestRankInfo()
        }

        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(requireView().findViewById(R.id.recycler_view))

        // Binding to DESTROY_VIEW disposes the subscription before the views and adapter it
        // touches go away; errors go to ActionThrowable instead of crashing.
        RxBus.getInstance().toObserverable(Bundle::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe({
            if (it.containsKey("followPeopleId")) {
                val sourcePeopleId = it.getString("followPeopleId")
                val position = rankAdapter.items.indexOfFirst { people -> people.id == sourcePeopleId }
                // Events about people who are not in this list are dropped.
                if (position == -1) return@subscribe
                if (it.containsKey("followState")) {
                    val isFollow = it.getBoolean("followState")
                    rankAdapter.items[position].isUserfolloweeFocus = false
                    rankAdapter.items[position].isUserFolloweeState = isFollow
                    // Special-follow focus is cleared on any follow change; for example a count of
                    // 10 becomes 11 on follow and 9 on unfollow.
                    rankAdapter.items[position].userFollowedCount = if (isFollow) rankAdapter.items[position].userFollowedCount + 1 else rankAdapter.items[position].userFollowedCount - 1
                } else if (it.containsKey("followAddBlackList")) {
                    // The block flag is stored as an integer, 1 for blocked and 0 for not.
                    val isBlack = if (it.getBoolean("followAddBlackList")) 1 else 0
                    rankAdapter.items[position].block = isBlack
                    if (isBlack != 0) {
                        // Blocking someone the user follows lowers that person's follower count by
                        // one, for example from 10 to 9.
                        if (rankAdapter.items[position].isUserFolloweeState) {
                            rankAdapter.items[position].userFollowedCount = rankAdapter.items[position].userFollowedCount - 1
                        }
                    } else {
                        rankAdapter.items[position].isUserFolloweeState = false
                        rankAdapter.items[position].isUserFollowedState = false
                    }
                } else if (it.containsKey("specialFollow")) {
                    val specialFollow = it.getBoolean("specialFollow")
                    rankAdapter.items[position].isUserfolloweeFocus = specialFollow
                }
                // Payload 1 asks the adapter for a partial rebind of only the changed row.
                rankAdapter.notifyItemChanged(position, 1)
            } else if (it.containsKey("loginSuccess")) {
                viewModel.requestRankInfo()
            } else if (RxBusUtil.isOperation(it, "navigationBarShow")) {
                // Only the resumed page animates the parent's count view, so pages that are not in
                // front ignore the event.
                if (viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) return@subscribe
                (parentFragment as? MasterRankFragment)?.rankCountViewDoAnimate(true)
            } else if (RxBusUtil.isOperation(it, "navigationBarHide")) {
                if (viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) return@subscribe
                (parentFragment as? MasterRankFragment)?.rankCountViewDoAnimate(false)
            }
        }, ActionThrowable())
        initObserver()
    }

    private fun initObserver() {
        val rankInfoLiveData = viewModel.rankInfoLiveData
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, matching
        // the RxBus binding.
        rankInfoLiveData.observe(viewLifecycleOwner) { rankInfoData ->
            rankAdapter.hideProgressBar()
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
            // The spinners are cleared before this check, so a null emission still ends the
            // loading state but leaves the list untouched.
            if (rankInfoData == null) return@observe
            if (hotResId == HotRes.YEAR.id) {
                // 如果当前排行榜为年度排行榜,清除上一次空列表引导View添加
                clearYearEmptyRankView()
                if (rankInfoData.list.isEmpty()) {
                    // 年度排行榜榜单为空时添加空列表引导View
                    val contentFrameLayout = requireView().findViewById<FrameLayout>(R.id.content_frame_layout)
                    contentFrameLayout.addView(YearEmptyRankView(requireContext()).apply {
                        setDescribe(getString(R.string.yearly_works_ranking))
                    })
                }
            }
            rankAdapter.bind(rankInfoData.list)
            // The position from the arguments tells the parent which page's counts to update; the
            // hard cast throws if the parent is not a MasterRankFragment.
            val position = requireArguments().getInt(KEY_POSITION)
            (parentFragment as MasterRankFragment).updateRankCountView(position, rankInfoData)
        }
    }

    // 清理年度排行榜空列表引导View
    private fun clearYearEmptyRankView() {
        val contentFrameLayout = requireView().findViewById<FrameLayout>(R.id.content_frame_layout)
        var childCount = contentFrameLayout.childCount - 1
        // Walking the children from last to first keeps indices not yet visited stable while views
        // are removed; matches are found by simple class name.
        while (childCount >= 0) {
            val childAt = contentFrameLayout.getChildAt(childCount)
            if (childAt.javaClass.simpleName == "YearEmptyRankView") {
                contentFrameLayout.removeView(childAt)
            }
            childCount--
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the same recycler view that onViewCreated passed to
        // observeAndDispatchScrollEvents.
        stopObservingScrollEvents(requireView().findViewById(R.id.recycler_view))
    }

    private val clickListener = object: ExcellentPersonItemView.ClickListener {
        override fun followClick(position: Int) {
            // Reads the person from the LiveData list rather than from the adapter; a null value
            // or list does nothing, and an index outside the list throws.
            viewModel.rankInfoLiveData.value?.list?.get(position)?.let { people ->
                if (people.isUserFolloweeState) {
                    // Unfollowing asks for confirmation first, while following is sent right away;
                    // both paths go through viewModel.updateFollow with the same position.
                    DialogUtil.dialogFollow(context, "确定不再关注此人？", "不再关注", "手滑点错") {
                        viewModel.updateFollow(people, position)
                    }
                } else {
                    viewModel.updateFollow(people, position)
                }
            }
        }

        override fun shareClick(position: Int) {
            val parentFragment1 = (parentFragment as? MasterRankFragment)
            val rankInfo = parentFragment1?.getCurRankInfo()
            val rankType = parentFragment1?.getRankType()
            // The share link is the REST base URL followed by the current user's id; rank type and
            // info come from the parent and are null if it is not a MasterRankFragment.
            val baseUrl = RestManager.getBaseUrl() + "/" + User.getCurrentUserId()
            ShareDialogActivity.newInstance(requireContext(),
                ShareDialogActivity.makeArgsExcellentPersonRank(ShareExcellentPersonCardFragment.VALUE_RANK_TYPE, rankType, rankInfo, baseUrl))
        }

        override fun photoClick(resource: Resource) {
            showResourceDetail(resource)
        }

        override fun gotoUserDetailInfo(position: Int, peopleId: String) {
            HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(peopleId))
        }
    }

    fun scrollToPosition(position: Int) {
        // Indexes the adapter directly, so it throws if the list has not been bound yet or the
        // position is out of range.
        rankAdapter.items[position].isSelected = true
        rankAdapter.selectPosition = position
        requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(position)
        // Posting delays the smooth scroll until after the instant jump has been laid out; a new
        // RecyclerView.State is passed to CenterLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
            (requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as CenterLayoutManager).smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.recycler_view), RecyclerView.State(), position)
        }
    }

    /**
     * Marks the selection without scrolling, so a later onStopCallback rebinds this row.
     */
    fun setMyPosition(position: Int) {
        rankAdapter.items[position].isSelected = true
        rankAdapter.selectPosition = position
    }

    fun showResourceDetail(photo: Resource) {
        // Resources under photo or video audit are not opened at all.
        if (photo.isAuditing || photo.isVideoAuditing)
            return
        // valueOf throws if resourceType names no enum constant, and constants without a branch do
        // nothing.
        when (Resource.ResourceType.valueOf(photo.resourceType)) {
            Resource.ResourceType.PHOTO -> FocusViewActivityBuilder.builder()
                .fragment(this) //                        在Activity中使用时为activity
                .photoId(photo.id).onePhoto(photo).build()
            Resource.ResourceType.GROUP_PHOTO -> GroupPhotoDetailActivity.startInstance(requireContext(), photo.id)
            Resource.ResourceType.GALLERY -> SetActivity.startInstance(requireContext(), photo.id)
            Resource.ResourceType.GRAPHIC -> GraphicDetailActivity.startInstance(this, photo.id)
            Resource.ResourceType.VIDEO -> VideoPlayerActivity.builder().fragment(this).resource(photo).build()
            else -> {}
        }
    }

    /**
     * Returns the adapter's own object, the same one the RxBus handler mutates in place.
     */
    fun getPeopleByPosition(position: Int): People {
      return rankAdapter.items[position]
    }

}
