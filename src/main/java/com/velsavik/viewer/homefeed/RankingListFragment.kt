/*
 * Shows a ranked feed for one hot type: a top-ten list from RankingListViewModel above a nested
 * PhotosFragment that lists the other ranked photos. onCreate reads the hot type from the
 * arguments and builds the view model with it. onViewCreated then attaches the child fragment,
 * wires FeedAdapter callbacks and the RecyclerView, and calls initObserver to follow the LiveData
 * streams and RxBus navigation-bar events. Pull-to-refresh and the error retry button both go
 * through refresh(), which reloads the view model, the child fragment and an enclosing
 * DiscoverFeedFragment. App bar offsets gate the swipe refresh and can trigger a one-time login
 * guide.
 */
package com.velsavik.viewer.homefeed

import android.app.Activity.RESULT_OK
import com.velsavik.sdk.models.index.FeedData
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.contestv3.ContestV3DetailActivity
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.listfragment.LazyLoadFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.interfaces.OnRefreshFinishedListener
import com.velsavik.sdk.models.ResponseResult
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.EditResourceUtils
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.loginregister.GuideLoginBottomFloatingDialog
import com.velsavik.viewer.shared.comments.CommentsActivity
import com.velsavik.viewer.shared.focusview.FocusViewActivityBuilder
import com.velsavik.viewer.shared.photos.PhotosFragment
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.google.android.material.appbar.AppBarLayout
import com.trello.rxlifecycle.android.FragmentEvent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_ranking_list.*
import kotlinx.android.synthetic.main.fragment_ranking_list.view.*
import rx.Observable
import rx.functions.Action1

class RankingListFragment : LazyLoadFragment(), AppBarLayout.OnOffsetChangedListener {
    companion object {
        private val CLASS_NAME = RankingListFragment::class.java.simpleName
        /**
         * The key is prefixed with the class's simple name, giving
         * "RankingListFragment.KEY_HOT_TYPE".
         */
        private val KEY_HOT_TYPE = CLASS_NAME + ".KEY_HOT_TYPE"
        /**
         * Lets onActivityResult recognise results coming back from CommentsActivity.
         */
        private const val REQUEST_CODE_COMMENT = 8435

        @JvmStatic
        fun newInstance(args: Bundle): RankingListFragment {
            val fragment = RankingListFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(hotType: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_HOT_TYPE, hotType)
            return bundle
        }
    }

    /**
     * Comes from the arguments and must be present: the view model factory asserts it is non-null
     * with !!.
     */
    private var hotType: String? = null
    private lateinit var viewModel: RankingListViewModel
    private var otherTopPhotosFragment: PhotosFragment? = null
    private lateinit var feedAdapter: FeedAdapter
    /**
     * The user's own ranked-works count, shown in the ranking bar and passed to the share dialog;
     * a null emission is stored as 0.
     */
    private var rankingWorksCount: Int = 0

    /**
     * Bound to the empty state view when the list has no items.
     */
    private val unWorksEmptyState = EmptyStateView.EmptyState.builder()
            .messageResId(R.string.no_works)
            .iconResId(R.drawable.ic_photo_emptystate)
            .build()
    /**
     * Shown when loading fails; its retry button runs the same refresh() as pull-to-refresh.
     */
    private val errorEmptyState = EmptyStateView.EmptyStateBuilder()
            .messageResId(R.string.no_net)
            .iconResId(R.mipmap.ic_noconnection)
            .buttonTextResId(R.string.retry)
            .buttonClickListener { view ->
                refresh()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hotType = arguments?.getString(KEY_HOT_TYPE)
        // A custom factory is needed because RankingListViewModel takes the hot type as a
        // constructor argument. The provider reuses the stored instance while the fragment's
        // ViewModelStore holds it, so the factory runs only when none exists yet.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RankingListViewModel(hotType!!) as T
            }
        })[RankingListViewModel::class.java]
        // Gives the LazyLoadFragment base class the same view model instance.
        lazyLoadViewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_ranking_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment is added only on first creation. After recreation the fragment
        // manager restores it, so it is looked up instead, which avoids adding a duplicate.
        if (savedInstanceState == null)
            hotType?.let {
                val transaction = childFragmentManager.beginTransaction()
                // The child lists photos from the resource rank endpoint, using a query built from
                // this hot type.
                val fragment = PhotosFragment.newInstance(PhotosFragment.makeArgs("/community/resourceRank/list", PhotosFragment.buildResourceRankQuery(it), false))
                otherTopPhotosFragment = fragment
                transaction.replace(R.id.top_other_frame_layout, fragment)
                transaction.commit()
            }
        else
            otherTopPhotosFragment = childFragmentManager.findFragmentById(R.id.top_other_frame_layout) as? PhotosFragment
        // All feed clicks are routed through this listener. Gallery, graphic, group-photo and
        // video clicks are left empty.
        feedAdapter = FeedAdapter(requireContext(), top10_recycler_view, FeedViewModel.FeedType.RANKING, object : OnFeedExtendListener {
            override fun feedType(): FeedViewModel.FeedType {
                return FeedViewModel.FeedType.RANKING
            }

            override fun onContestTagClick(contestInfo: ContestInfo) {
                ContestV3DetailActivity.startInstance(requireContext(), ContestV3(id = contestInfo.id), contestInfo.winner, contestInfo.excellent)
            }

            override fun onPhotoClick(photo: Resource) {
                FocusViewActivityBuilder.builder()
                        .fragment(this@RankingListFragment)
                        .photoId(photo.id)
                        .onePhoto(photo)
                        .build()
            }

            override fun onCommentClick(photo: Resource) {
                CommentsActivity.startInstance(this@RankingListFragment, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_HOME_PAGE, photo, photo.commentCount), REQUEST_CODE_COMMENT)
            }

            override fun onDeleteClick(photo: Resource) {
                // Once the delete completes, the item is removed from the adapter by photo id.
                EditResourceUtils.delete(this@RankingListFragment.context, photo) { feedAdapter.removeItem(photo.id) }
            }

            override fun onFollowClick(photo: Resource) {
                val response: Observable<ResponseResult>
                // Already following the uploader: unfollow, otherwise follow
                if (photo.uploaderInfo?.userFolloweeState == true) {
                    // On a "200" status the follower count is decremented and the state cleared.
                    // Any other status toasts the server message, and errors go to
                    // PxNetErrorUtils.
                    response = RestManager.getInstance().getFollowPeople(false, photo.uploaderInfo!!.id)
                    response.subscribe(Action1<ResponseResult> { responseResult ->
                        if ("200" == responseResult.status) {
                            photo.uploaderInfo?.apply { userFollowedCount -= 1 }
                            photo.uploaderInfo?.userFolloweeState = false
                            // The position is looked up by photo id when the response arrives, and
                            // a non-null payload lets the animator rebind the existing ViewHolder.
                            feedAdapter.notifyItemChanged(feedAdapter.currentPosition(photo.id), Any())
                        } else {
                            ToastUtil.toast(responseResult.message)
                        }
                    }, Action1<Throwable> { throwable -> PxNetErrorUtils.onError(throwable) })
                } else {
                    // This is the follow branch, which mirrors the unfollow branch: it sets the
                    // state and increments the count on "200".
                    response = RestManager.getInstance().getFollowPeople(true, photo.uploaderInfo!!.id)
                    response.subscribe(Action1<ResponseResult> { responseResult ->
                        if ("200" == responseResult.status) {
                            photo.uploaderInfo?.userFolloweeState = true
                            photo.uploaderInfo?.apply { userFollowedCount += 1}
                            feedAdapter.notifyItemChanged(feedAdapter.currentPosition(photo.id), Any())
                        } else {
                            ToastUtil.toast(responseResult.message)
                        }
                    }, Action1<Throwable> { throwable -> PxNetErrorUtils.onError(throwable) })
                }
            }

            override fun onGalleryClick(photo: Resource) {
            }

            override fun onGraphicClick(photo: Resource) {
            }

            override fun onGroupPhotoClick(photo: Resource) {
            }

            override fun onVideoClick(photo: Resource) {
            }
        })
        top10_recycler_view.apply {
            adapter = feedAdapter
            layoutManager = LinearLayoutManager(requireContext())
            setEmptyStateView(empty_state_view)
            setErrorState(errorEmptyState)
        }
        empty_state_view.bind(unWorksEmptyState)
        (top10_recycler_view.itemAnimator)?.changeDuration = 0L
        top10_recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds 8dp of spacing below each item, for example 24px at density 3.
                outRect.bottom = (8 * parent.resources.displayMetrics.density).toInt()
            }
        })
        // Feeds this list's scrolling into the shared toolbar listener and shows the toolbar
        // whenever the view is created.
        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(app_bar_layout)
        HidingToolbarScrollListener.getSharedInstance().showToolbar(true)
        initListener()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // The offset listener is registered only while the fragment is resumed and is removed
        // again in onPause.
        app_bar_layout.addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        app_bar_layout.removeOnOffsetChangedListener(this)
    }

    private fun initListener() {
        swipe_refresh_layout.setOnRefreshListener { refresh() }
        share_text_view.setOnClickListener {
            // Sharing happens only when a hot type exists, and it passes the count last received
            // from the view model.
            hotType?.let {
                ShareDialogActivity.newInstance(requireContext(), ShareDialogActivity.makeArgsMyRanking(it, rankingWorksCount))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Reloads all three sources. The child's refresh callback does nothing, so only the view
     * model's response stops the spinner.
     */
    private fun refresh() {
        viewModel.getTop10()
        otherTopPhotosFragment?.refresh(object : OnRefreshFinishedListener {
            override fun onRefreshFinished() {
            }
        })
        // Reaches the grandparent and refreshes it only if it is a DiscoverFeedFragment.
        val fragment = parentFragment?.parentFragment
        if (fragment != null && fragment is DiscoverFeedFragment)
            fragment.refresh()
    }

    private fun initObserver() {
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer { apiResponse ->
            val status = apiResponse.status
            when (status) {
                // The progress indicator is shown only while the initial page is loading.
                ApiResponse.Status.LOADING_INITIAL_PAGE -> feedAdapter.showProgressIndicator(true)
                ApiResponse.Status.SUCCESS -> {
                    // If the data is null, the observer returns early, so the progress indicator
                    // and spinner keep their current state.
                    val result = apiResponse.data as List<FeedData>? ?: return@Observer
                    // The adapter gets its own mutable copy instead of the view model's list.
                    val `object` = mutableListOf<FeedData>().apply { addAll(result) }
                    feedAdapter.bind(`object`)
                    feedAdapter.showProgressIndicator(false)
                    (parentFragment as? WorksRankingFragment)?.onLoadTopTenFinished()
                    // The spinner stops after 500ms. It goes through view?, so nothing runs once
                    // the view is gone.
                    swipe_refresh_layout.postDelayed({ view?.swipe_refresh_layout?.isRefreshing = false }, 500)
                }
                ApiResponse.Status.ERROR -> {
                    feedAdapter.showProgressIndicator(false)
                    top10_recycler_view.showErrorState()
                    swipe_refresh_layout.postDelayed({ view?.swipe_refresh_layout?.isRefreshing = false }, 500)
                }
                else -> {
                }
            }
        })
        // The ranking bar is visible whenever the emitted count is not 0, and the text formats the
        // count into the string resource.
        viewModel.myRankingWorksCount.observe(viewLifecycleOwner, Observer { integer ->
            rankingWorksCount = integer ?: 0
            ranking_constraint_layout.visibility = if (integer != 0) View.VISIBLE else View.GONE
            my_ranking_works_count_text_view.text = String.format(getString(R.string.my_ranking_works_count), integer)
        })
        // The subscription is bound until DESTROY_VIEW, so navigation-bar events never reach a
        // destroyed view. On "navigationBarShow" the bar slides back to 0; on "navigationBarHide"
        // it drops by the bottom navbar height, both over 150ms.
        RxBus.getInstance().toObserverable(Bundle::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe({ bundle ->
            if (RxBusUtil.isOperation(bundle, "navigationBarShow")) {
                ViewCompat.animate(ranking_constraint_layout).alpha(1f).setDuration(150).translationY(0f)
            } else if (RxBusUtil.isOperation(bundle, "navigationBarHide")) {
                ViewCompat.animate(ranking_constraint_layout).alpha(1f).setDuration(150).translationY(requireContext().resources.getDimensionPixelSize(R.dimen.bottom_navbar_height).toFloat())
            }
        }, ActionThrowable())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results that carry data are handled.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_COMMENT -> {
                    val photoId = CommentsActivity.getIntentResourceId(data)
                    val commentCount = CommentsActivity.getIntentCommentCount(data)
                    if (photoId != null) {
                        // Only the comment count reported by CommentsActivity is passed in for the
                        // photo id; the other arguments are null.
                        feedAdapter.updateResource(photoId, null, null, commentCount, null, null)
                    }
                }
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Pull-to-refresh works only when the app bar is fully expanded (offset 0), so it doesn't
        // compete with collapsing.
        swipe_refresh_layout.isEnabled = verticalOffset == 0
        // The guide appears for logged-out users while the preference flag is set and the scroll
        // passes twice the device height. For example, with a height of 2000 the offset must go
        // below -4000. Clearing the flag right away makes the guide show once.
        if (!User.isLoginCurrentUser() && SharedPrefs.sharedInstance.showDiscoverGuideToLogin && -verticalOffset > MeasUtils.getDeviceHeight(requireContext()) * 2) {
            GuideLoginBottomFloatingDialog().show(childFragmentManager, GuideLoginBottomFloatingDialog::class.java.simpleName)
            SharedPrefs.sharedInstance.showDiscoverGuideToLogin = false
        }
    }
}
