/*
 * Shows a paged feed of resources in a RecyclerView for one FeedType, with FeedViewModel doing the
 * loading and FeedAdapter doing the drawing. A caller builds the arguments with makeArgs and
 * passes them to newInstance. onViewCreated reads those arguments, creates the view model, sets up
 * the toolbar, adapter and listeners, and then initObserver subscribes to the view model's
 * LiveData, which pushes each result into the adapter. Endless scroll, pull-to-refresh and
 * loadMoreIfDataLess request pages, and finishRequest clears the loading indicators after each
 * result. Taps open detail screens with distinct request codes, and onActivityResult copies their
 * returned counts back into the adapter, while the shared ListPlayer follows the fragment's
 * visibility and lifecycle.
 */
package com.velsavik.viewer.homefeed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidadvance.topsnackbar.TSnackbar
import com.ixnoto.viewer.contestv3.ContestV3DetailActivity
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.ScrollableFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.ui.emptystate.EmptyStateView.EmptyState
import com.velsavik.core.app.ui.emptystate.EmptyStateView.EmptyStateBuilder
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.jackie.Jackie
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestBinderItem
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.core.video.ListPlayer
import com.velsavik.core.viewlogger.Tracking.Page
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.models.discoverphoto.DiscoverItem
import com.velsavik.sdk.models.index.DiscoverCategoryEnum
import com.velsavik.sdk.models.index.DiscoverFeedCategory
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.models.resource.ContestInfo
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.EditResourceUtils
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxNetErrorUtils
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.homefeed.FeedViewModel.FeedType
import com.velsavik.viewer.homefeed.FeedViewModel.FeedType.*
import com.velsavik.viewer.homefeed.view.OnHorizontalListPhotosViewListener
import com.velsavik.viewer.homefeed.view.OnRefreshListener
import com.velsavik.viewer.shared.comments.CommentsActivity
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.shared.focusview.FocusViewActivityBuilder
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.graphic.GraphicDetailActivityBuilder
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.photos.PhotosFragment
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.velsavik.viewer.shared.video.VideoPlayerActivityBuilder
import com.trello.rxlifecycle.android.FragmentEvent
import kotlinx.android.synthetic.main.fragment_feed_v2.*
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * viewModel, endlessScrollListener and feedAdapter are lateinit and are set only in onViewCreated,
 * so public callers such as refresh and setFeedType must not run before the view exists.
 */
class FeedV2Fragment : ScrollableFragment(), ScrollableToTop {

    /**
     * Created in onViewCreated through FeedViewModelFactory, scoped to this fragment through
     * ViewModelProviders.
     */
    private lateinit var viewModel: FeedViewModel

    /**
     * Emits when the list nears its end; refresh resets it and finishRequest marks each load done,
     * so it can fire again.
     */
    private lateinit var endlessScrollListener: EndlessOnScrollObservable

    private lateinit var feedAdapter: FeedAdapter

    /**
     * Read once when the fragment object is constructed; onResume compares it with the current
     * login state to reload the follow feed after a logged-out start.
     */
    private var startLoggedInState = User.isLoginCurrentUser()

    /**
     * Overwritten from the arguments in onViewCreated.
     */
    var currentFeedType = MY_FOLLOW_FEED

    /**
     * Derived from the discover category in onViewCreated, then passed to the adapter, the comment
     * screen, the follow request and the view logging.
     */
    private var page: Page = Page.OTHER

    /**
     * LinkedHashSet keeps insertion order and drops duplicates, so each id is logged once when
     * onDestroyView flushes the set.
     */
    var trackedPhotoIds: MutableSet<String> = LinkedHashSet()

    /**
     * Run when the recommend-photos "more" action is tapped; while null, the tap does nothing.
     */
    var switchRecommendTabListener: (() -> Unit)? = null

    companion object {

        private const val CLASS_NAME = "FeedV2Fragment"

        private const val KEY_FEED_TYPE = "$CLASS_NAME.KEY_FEED_TYPE"

        private const val KEY_ID = "$CLASS_NAME.KEY_ID"

        private const val KEY_TRIBE_WONDERFUL_GROUP_ID = "$CLASS_NAME.KEY_TRIBE_WONDERFUL_GROUP_ID"

        private const val KEY_TRIBE_WONDERFUL_GROUP_TITLE = "$CLASS_NAME.KEY_TRIBE_WONDERFUL_GROUP_TITLE"

        /**
         * The request codes differ from one another so that onActivityResult can tell which screen
         * returned.
         */
        private const val REQUEST_NEXT_PAGE = 8430

        private const val REQUEST_CODE_GROUP_PHOTO = 8431

        private const val REQUEST_CODE_GALLERY = 8432

        private const val REQUEST_CODE_GRAPHIC = 8433

        private const val REQUEST_CODE_VIDEO = 8434

        private const val REQUEST_CODE_COMMENT = 8435

        private const val REQUEST_CODE_FEED_PHOTOS = 8436

        /**
         * Used together with its query only to build the list identifier for the local photo list
         * in onItemClick.
         */
        private const val FEED_PHOTOS_ENDPOINT = "feedPhotosEndpoint"

        private const val KEY_DISCOVER_FEED_CATEGORY = "$CLASS_NAME.KEY_DISCOVER_FEED_CATEGORY"

        /**
         * The arguments should come from a makeArgs overload, because onViewCreated throws if the
         * feed type key is missing.
         */
        @JvmStatic
        fun newInstance(args: Bundle) = FeedV2Fragment().also { it.arguments = args }

        @JvmStatic
        fun makeArgs(feedType: FeedType = MY_FOLLOW_FEED) = Bundle().apply {
            putParcelable(KEY_FEED_TYPE, feedType)
        }

        @JvmStatic
        fun makeArgs(feedType: FeedType, id: String) =
                makeArgs(feedType).apply {
                    putString(KEY_ID, id)
                }

        /**
         * Builds its own bundle holding the type and the category; the category's tabType later
         * decides the tracking page. It lacks JvmStatic, so Java callers reach it through
         * Companion.
         */
        fun makeArgs(feedType: FeedType, discoverFeedCategory: DiscoverFeedCategory) =
            Bundle().apply {
                putParcelable(KEY_FEED_TYPE, feedType)
                putParcelable(KEY_DISCOVER_FEED_CATEGORY, discoverFeedCategory)
            }

        @JvmStatic
        fun makeArgs(feedType: FeedType,
                     tribeId: String,
                     tribeWonderfulGroupId: String,
                     tribeWonderfulGroupTitle: String) =
                makeArgs(feedType, tribeId).apply {
                    putString(KEY_TRIBE_WONDERFUL_GROUP_ID, tribeWonderfulGroupId)
                    putString(KEY_TRIBE_WONDERFUL_GROUP_TITLE, tribeWonderfulGroupTitle)
                }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_feed_v2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments or the feed type are missing, this throws IllegalArgumentException
        // before anything is set up.
        val feedType = arguments?.getParcelable<FeedType>(KEY_FEED_TYPE)
                ?: throw IllegalArgumentException("The feedTyp data is empty")

        currentFeedType = feedType

        val id = arguments?.getString(KEY_ID)
        val tribeWonderfulGroupId = arguments?.getString(KEY_TRIBE_WONDERFUL_GROUP_ID)
        val tribeWonderfulGroupTitle = arguments?.getString(KEY_TRIBE_WONDERFUL_GROUP_TITLE)

        val discoverFeedCategory = arguments?.getParcelable<DiscoverFeedCategory>(KEY_DISCOVER_FEED_CATEGORY)

        // ViewModelProviders returns the instance already kept for this fragment if there is one,
        // so the factory arguments only count when the view model is first created.
        viewModel = FeedViewModelFactory(feedType, id, tribeWonderfulGroupId,discoverFeedCategory).let {
            ViewModelProviders.of(this, it).get(FeedViewModel::class.java)
        }

        // Only the tribe-related types show the toolbar; the group title is HTML-unescaped and
        // applied only when present.
        if (feedType == TRIBE_WONDERFUL_GROUP || feedType == TRIBE_ADMIN_WONDERFUL_GROUP) {
            toolbar.visibility = View.VISIBLE
            if (tribeWonderfulGroupTitle != null) {
                toolbar.title = HtmlUtil.unescapeHtml(tribeWonderfulGroupTitle)
            }
        } else if(feedType == TRIBE_INVITE_SELECTED){
            toolbar.visibility = View.VISIBLE
            toolbar.title = "邀约精选"
        }else if(feedType == TRIBE_NEW_SET){
            toolbar.visibility = View.VISIBLE
            toolbar.title = FeedType.pageName(feedType)
        }
        else if(feedType == DISCOVER_RECOMMEND_FEED){
            // The discover recommend feed turns off swipe refresh; its refresh finishing also
            // reaches a parent RecommendedFeedFragment through finishRequest.
            swipe_refresh_layout.isEnabled = false
        }
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())
        observeAndDispatchScrollEvents(recycler_view)

        // With no category this gives OTHER; a category whose tabType equals FOR_YOU's gives
        // FOR_YOU; RECOMMEND's tabType gives EDITOR_CHOICE; any other tab gives OTHER.
        page = when {
            discoverFeedCategory == null -> Page.OTHER
            discoverFeedCategory.tabType == DiscoverCategoryEnum.FOR_YOU.tabType -> Page.FOR_YOU
            discoverFeedCategory.tabType == DiscoverCategoryEnum.RECOMMEND.tabType -> Page.EDITOR_CHOICE
            else -> Page.OTHER
        }

        // Inside this block, this is the recycler's context, and it is handed to the adapter.
        recycler_view.context.apply {
            // The adapter receives the listeners and the page before it is attached, so its first
            // bind already has them.
            feedAdapter = FeedAdapter(this, recycler_view, feedType, onFeedListener).apply {
                onRefreshListener = this@FeedV2Fragment.onRefreshListener
                onHorizontalListPhotosViewListener = this@FeedV2Fragment.onHorizontalListPhotosViewListener
                gotoDiscoverListener = this@FeedV2Fragment.gotoDiscoverListener
                page = this@FeedV2Fragment.page
            }
            this@FeedV2Fragment.recycler_view.apply {
                adapter = this@FeedV2Fragment.feedAdapter
                layoutManager = LinearLayoutManager(this@apply.context)
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(FeedItemDecoration())
                // The recycler itself switches between the progress, empty and error views; the
                // retry button in errorEmptyState shows loading and calls refresh.
                setProgressBarView(load_view)
                setEmptyStateView(empty_state_view)
                setErrorState(errorEmptyState)
                // The preload distance is two device heights, so a 1920 px tall screen gives 3840;
                // a fresh IntRef and this fragment also go to FeedScrollListener.
                val preloadDistance = MeasUtils.getDeviceHeight(requireContext()) * 2
                val lastPosition = Ref.IntRef()
                addOnScrollListener(FeedScrollListener(lastPosition, this@FeedV2Fragment, preloadDistance))
            }
        }

        // loadNext is posted to the recycler, so it runs after the current scroll callback returns
        // rather than inside it.
        endlessScrollListener = EndlessOnScrollObservable.create(recycler_view)
        endlessScrollListener.observable.subscribe({
            recycler_view.post {
                viewModel.loadNext()
            }
        }, {

        })

        // Pull-to-refresh goes through refresh, which also resets the endless listener.
        OnRefreshObservable.create(swipe_refresh_layout).subscribe({
            refresh()
        }, {

        })

        // This runs after the view model exists, because the ranking check reads viewModel.id.
        bindEmptyStateView(feedType)

        initObserver()
    }

    /**
     * The follow feed gets the login prompt and SPECIAL_ATTENTION gets the
     * no-followed-photographers state. RANKING with viewModel.id equal to HotRes.YEAR.id gets the
     * coming-soon state, and every other case gets the no-works state.
     */
    private fun bindEmptyStateView(feedType: FeedType) {
        if (feedType == MY_FOLLOW_FEED)
            empty_state_view.bind(notLoggedInEmptyState)
        else if (feedType == SPECIAL_ATTENTION)
            empty_state_view.bind(unfollowedPhotographersEmptyState)
        else {
            if (HotRes.YEAR.id == viewModel.id && feedType == RANKING) {
                empty_state_view.bind(prepareToPublishEmptyState)
            } else {
                empty_state_view.bind(unWorksEmptyState)
            }

        }
    }

    private fun initObserver() {
        // Observing through viewLifecycleOwner stops delivery when the view is destroyed, so
        // results never reach a dead recycler.
        viewModel.feedListLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                ApiResponse.Status.LOADING_INITIAL_PAGE, ApiResponse.Status.LOADING_NEXT_PAGE -> {
                    // finishRequest is skipped here, so the swipe spinner and the endless-scroll
                    // lock stay active until a result arrives.
                    feedAdapter.showProgressIndicator(true)
                }
                ApiResponse.Status.SUCCESS -> {
                    finishRequest()
                    it.data?.let {
                        // The whole list is replaced with a mutable copy, then the view jumps to
                        // the top and may request more if it is still short.
                        feedAdapter.bind(it.toMutableList())
                        scrollToTop()
                        loadMoreIfDataLess()
                    }
                }
                ApiResponse.Status.APPEND -> {
                    finishRequest()
                    it.data?.let {
                        feedAdapter.bindNext(it)
                        loadMoreIfDataLess()
                    }
                }
                ApiResponse.Status.ERROR -> {
                    // An error on a later page keeps the items already shown and only ends the
                    // request; only an error on the first page clears the list and shows the error
                    // view.
                    if (viewModel.restBinder.isFirstPage) {
                        feedAdapter.bind(ArrayList())
                        recycler_view.showErrorState()
                    }
                    finishRequest()
                }
                else -> finishRequest()
            }
        }

        // Similar photos are bound only while the view model still holds the anchor photo id;
        // otherwise the result is dropped.
        viewModel.recommendSimilarityPhotosLiveData.observe(viewLifecycleOwner) {
            if (it.status === ApiResponse.Status.SUCCESS) {
                viewModel.recommendSimilarityPhotoId?.let { photoId ->
                    it.data?.let { items ->
                        feedAdapter.bindRecommendSimilarityPhotos(photoId, items)
                    }
                }
            }
        }

        viewModel.recommendPhotosLiveData.observe(viewLifecycleOwner) {
            if (it.status === ApiResponse.Status.SUCCESS) {
                it.data?.let { items ->
                    feedAdapter.bindRecommendPhotos(items)
                }
            }
        }

        viewModel.recommendPhotographersLiveData.observe(viewLifecycleOwner) {
            if (it.status === ApiResponse.Status.SUCCESS) {
                it.data?.let { items ->
                    feedAdapter.bindRecommendPhotographers(items)
                }
            }
        }

        // A success of true shows the empty view and anything else hides it; onResume posts
        // success(false) after a login.
        viewModel.notLoggedInStateLiveData.observe(viewLifecycleOwner) {
            if (it.status === ApiResponse.Status.SUCCESS) {
                empty_state_view.visibility =  if (it.data == true) View.VISIBLE else View.GONE
            }
        }

        // Every emission shows the snackbar, whatever its value.
        viewModel.newItemLiveData.observe(viewLifecycleOwner) {
            showNoNewItemsSnackbar()
        }

        viewModel.rankingEndLiveData.observe(viewLifecycleOwner) {
            // The toast appears only while this view is resumed, so a ranking page that is not on
            // screen stays silent.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                ToastUtil.showToast(R.string.is_rank_end)
            }
        }

        // The result and viewModel.id are forwarded to a DeviceRankFragment or PictureRankFragment
        // parent; with a null id or any other parent, nothing happens.
        viewModel.myChosenRankWorkLiveData.observe(viewLifecycleOwner) { result ->
            viewModel.id?.let { type ->
                parentFragment.let {
                    if (it is DeviceRankFragment) {
                        it.updateRankCountView(result, type)
                    } else if (it is PictureRankFragment) {
                        it.updateRankCountView(result, type)
                    }
                }
            }
        }

        // The subscription ends at DESTROY_VIEW. It reacts only for RANKING while resumed:
        // "navigationBarShow" animates the parent WorksRankingFragment with true and
        // "navigationBarHide" with false.
        RxBus.getInstance().toObserverable(Bundle::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ bundle ->
                    if (viewModel.feedType == RANKING && viewLifecycleOwner.lifecycle.currentState === Lifecycle.State.RESUMED) {
                        if (RxBusUtil.isOperation(bundle, "navigationBarShow")) {
                            val parent = parentFragment
                            if (parent is WorksRankingFragment) {
                                parent.rankCountViewDoAnimate(true)
                            }
                        } else if (RxBusUtil.isOperation(bundle, "navigationBarHide")) {
                            val parent = parentFragment
                            if (parent is WorksRankingFragment) {
                                parent.rankCountViewDoAnimate(false)
                            }
                        }
                    }
                }, ActionThrowable())
    }

    private val onHorizontalListPhotosViewListener = object : OnHorizontalListPhotosViewListener {
        override fun onRecommendPhotosMoreClick() {
            switchRecommendTabListener?.invoke()
        }

        override fun onSimilarityPhotosMoreClick() {
            viewModel.recommendSimilarityPhotoId?.let {
                // Opens a similar-photos list keyed by the anchor photo id; when no id is set, the
                // tap does nothing.
                val args = PhotosFragment.makeArgs(DiscoverItem(DiscoverItem.Type.SIMILAR, "", it, ""))
                FragmentStackActivity.startInstance(context, PhotosFragment::class.java, args)
            }
        }

        override fun onItemClick(resource: Resource, items: List<Resource>) {
            // resource types: 0 photo, 2 group photo, 4 video
            when (resource.resourceType) {
                0 -> {
                    // The list is cached under an identifier built from the endpoint name and this
                    // query, then the focus view opens on that identifier with pagination off, so
                    // it stays within the items passed in.
                    val query = RestQueryMap("resourceType", "0,2", "size", 20)
                    val listIdentifier = RestBinder.buildListIdentifier(FEED_PHOTOS_ENDPOINT, query)
                    val restBinder = RestBinderItem(FEED_PHOTOS_ENDPOINT,
                            query,
                            listIdentifier,
                            true,
                            null,
                            "page",
                            1,
                            null,
                            false)

                    // The horizontal list's items are stored under the identifier before the focus
                    // view that uses it is launched.
                    Jackie.chan().update(listIdentifier, items)

                    FocusViewActivityBuilder.builder()
                            .fragment(this@FeedV2Fragment)
                            .photoId(resource.id)
                            .restBinderItem(restBinder)
                            .shouldPaginate(false)
                            .requestCode(REQUEST_CODE_FEED_PHOTOS)
                            .build()
                }
                // Group photos and videos reuse the main feed handlers; other resource types fall
                // through and nothing happens.
                2 -> {
                    onFeedListener.onGroupPhotoClick(resource)
                }
                4 -> {
                    onFeedListener.onVideoClick(resource)
                }
            }
        }
    }

    /**
     * Shows the spinner, jumps to the top and reloads; setFeedType uses this same path.
     */
    private val onRefreshListener = object : OnRefreshListener {
        override fun onRefreshClick() {
            swipe_refresh_layout.isRefreshing = true
            scrollToTop()
            refresh()
        }
    }

    /**
     * This is a public var, so callers may replace it. By default it logs the tap and moves the
     * MainActivity pager to index 1, and in any other activity it does nothing.
     */
    var gotoDiscoverListener: () -> Unit = {
        PxLogUtil.addAliLog("homefeedempty-click-discover")
        val activity = activity
        if (activity is MainActivity) {
            activity.setViewPagerCurrentItem(1)
        }
    }

    /**
     * Each tap opens a detail screen with its own request code, which onActivityResult uses to
     * update the matching item.
     */
    private val onFeedListener = object : OnFeedExtendListener {
        override fun onPhotoClick(resource: Resource) {
            if (viewModel.feedType == MY_FOLLOW_FEED) {
                PxLogUtil.addAliLog("homefeed-click-photo")
            }

            // The focus view gets the view model's own binder and may paginate; REQUEST_NEXT_PAGE
            // lets it report back the page it reached.
            val builder = FocusViewActivityBuilder.builder()
            builder.fragment(this@FeedV2Fragment)
                    .photoId(resource.id)
                    .restBinderItem(viewModel.restBinder.toItem()).shouldPaginate(true).requestCode(REQUEST_NEXT_PAGE)

            val feedType = viewModel.feedType
            // For tribe feeds the launch is tagged with from type "tribe" and the tribe id, but
            // only when viewModel.id is not null.
            if (feedType == TRIBE_WONDERFUL_GROUP || feedType == TRIBE_ADMIN_WONDERFUL_GROUP || feedType == TRIBE_INVITE_SELECTED) {
                viewModel.id?.let {
                    builder.fromType("tribe").fromResourceId(it)
                }
            }

            builder.build()
        }

        override fun onGroupPhotoClick(resource: Resource) {
            GroupPhotoDetailActivity.startInstance(this@FeedV2Fragment, resource.id, REQUEST_CODE_GROUP_PHOTO)
        }

        override fun onGalleryClick(resource: Resource) {
            SetActivity.startInstance(this@FeedV2Fragment, resource.id, REQUEST_CODE_GALLERY)
        }

        override fun onGraphicClick(resource: Resource) {
            val builder = GraphicDetailActivityBuilder.builder()
            builder.fragment(this@FeedV2Fragment)
                   .graphicId(resource.id)
                   .requestCode(REQUEST_CODE_GRAPHIC)

            val feedType = viewModel.feedType
            // The graphic screen gets the same tribe tagging, passed as a params map instead of
            // builder calls.
            if (feedType == TRIBE_WONDERFUL_GROUP || feedType == TRIBE_ADMIN_WONDERFUL_GROUP || feedType == TRIBE_INVITE_SELECTED) {
                viewModel.id?.let {
                    val params = hashMapOf(GraphicDetailActivity.KEY_FROM_TYPE to "tribe", GraphicDetailActivity.KEY_FROMRESOURCE_ID to it)
                    builder.paramsMap(params)
                }
            }

            builder.build()
        }

        override fun onVideoClick(resource: Resource) {
            VideoPlayerActivityBuilder.builder()
                    .fragment(this@FeedV2Fragment)
                    .category(VideoPlayerActivity.VALUE_CATEGORY_FEED)
                    .resource(resource)
                    .requestCode(REQUEST_CODE_VIDEO)
                    .build()
        }

        override fun onCommentClick(resource: Resource) {
            // The current comment count and page go with the launch; REQUEST_CODE_COMMENT brings
            // the new count back.
            CommentsActivity.startInstance(this@FeedV2Fragment, CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_HOME_PAGE,
                    resource, resource.commentCount, page), REQUEST_CODE_COMMENT)
        }

        override fun onDeleteClick(resource: Resource) {
            // The item is removed from the adapter in the callback passed to
            // EditResourceUtils.delete.
            EditResourceUtils.delete(context, resource) {
                feedAdapter.removeItem(resource.id)
            }
        }

        override fun onFollowClick(resource: Resource) {
            // If the uploader is already followed, a confirmation dialog comes first; if not, the
            // follow request is sent at once with the tracking page. With no uploader, nothing
            // happens.
            if (resource.uploaderInfo != null && resource.uploaderInfo!!.userFolloweeState) {
                val dialogFragment = ConfirmUnfollowDialogFragment.newInstance()
                dialogFragment.setConfirmClick(FollowConfirmClick(dialogFragment, resource, this@FeedV2Fragment))
                dialogFragment.show(requireActivity().supportFragmentManager, CLASS_NAME)
            } else if (resource.uploaderInfo != null) {
                RestManager.getInstance().getFollowPeople(true, resource.uploaderInfo!!.id, page)
                        .subscribe({
                            FollowPeopleAction(resource, this@FeedV2Fragment)(it)
                        }, {
                            // Failed follow requests go to PxNetErrorUtils and leave the item
                            // unchanged.
                            PxNetErrorUtils.onError(it)
                        })
            }
        }

        override fun feedType(): FeedType = viewModel.feedType

        override fun onContestTagClick(contestInfo: ContestInfo) {
            ContestV3DetailActivity.startInstance(requireContext(), ContestV3(id = contestInfo.id),
                    contestInfo.winner, contestInfo.excellent)
        }

    }

    /**
     * Built once for each fragment instance; the retry action in errorEmptyState reads
     * recycler_view, so it only works while the view exists.
     */
    private val notLoggedInEmptyState = EmptyState.builder()
            .messageResId(R.string.follow_guide_to_login)
            .iconResId(R.mipmap.icon_follow_to_login)
            .build()

    private val unfollowedPhotographersEmptyState = EmptyState.builder()
            .messageResId(R.string.unfollowed_any_photographers)
            .iconResId(R.mipmap.icon_empty_photographers)
            .build()

    private val unWorksEmptyState = EmptyState.builder()
            .messageResId(R.string.no_works)
            .iconResId(R.drawable.ic_photo_emptystate)
            .build()

    private val errorEmptyState = EmptyStateBuilder()
            .messageResId(R.string.no_net)
            .iconResId(R.mipmap.ic_noconnection)
            .buttonTextResId(R.string.retry)
            .buttonClickListener {
                recycler_view.showLoadingView()
                refresh()
            }.build()

    private val prepareToPublishEmptyState = EmptyState.builder()
            .messageResId(R.string.yearly_works_ranking)
            .iconResId(R.mipmap.icon_empty_calendar)
            .titleImageResId(R.mipmap.icon_coming_soon)
            .build()

    override fun scrollToTop() {
        recycler_view.scrollToPosition(0)
    }

    /**
     * Tab visibility resumes or pauses the shared ListPlayer, together with onResume and onPause.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            ListPlayer.get().resume()
        } else {
            ListPlayer.get().pause()
        }
    }

    override fun onResume() {
        super.onResume()
        ListPlayer.get().resume()
        // For the follow feed, swipe refresh is on only when logged in. If the fragment started
        // logged out and the user is now logged in, the feed reloads once and the login view
        // hides. After that, startLoggedInState is true, so later resumes skip the reload.
        if (viewModel.feedType == FeedType.MY_FOLLOW_FEED) {
            val loggedIn = User.isLoginCurrentUser()
            swipe_refresh_layout.isEnabled = loggedIn
            // reload the follow feed once the user has logged in
            if (!startLoggedInState && startLoggedInState != loggedIn) {
                startLoggedInState = loggedIn
                swipe_refresh_layout.isRefreshing = true
                viewModel.refresh()
                viewModel.notLoggedInStateLiveData.value = ApiResponse.success(false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ListPlayer.get().pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is destroyed, then each collected photo id is logged with the page and the
        // set is cleared, so a recreated view starts empty.
        ListPlayer.get().destroy()

        trackedPhotoIds.forEach {
            ViewsLogger.logPhotoCardView(it, page)
        }
        trackedPhotoIds.clear()
    }

    /**
     * Changes the empty state, the view model type and the adapter type, then reloads through the
     * refresh-button path; it needs the view to exist.
     */
    fun setFeedType(feedType: FeedType) {
        bindEmptyStateView(feedType)
        viewModel.feedType = feedType
        feedAdapter.feedType = feedType

        onRefreshListener.onRefreshClick()
    }

    fun refresh() {
        // The endless listener is reset first, so it can fire again for the new first page.
        endlessScrollListener.reset()
        viewModel.refresh()
    }

    /**
     * Runs on every result and every error, and also ends the refresh of a parent
     * RecommendedFeedFragment if there is one.
     */
    private fun finishRequest() {
        swipe_refresh_layout.isRefreshing = false
        endlessScrollListener.setLoadingFinished()
        feedAdapter.showProgressIndicator(false)
        (parentFragment as? RecommendedFeedFragment)?.finishRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result or one without data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return

        when (requestCode) {
            REQUEST_NEXT_PAGE -> {
                val nextPage = FocusViewActivity.getNextPageResultFromIntent(data)
                val photoId = FocusViewActivity.getPhotoIdResultFromIntent(data)
                // A next page of 1 means no extra page was loaded; otherwise the binder moves
                // ahead so loadNext continues after the pages the focus view fetched. The list
                // scrolls to the returned photo only when its position is found, meaning greater
                // than -1.
                if (nextPage == 1) return
                viewModel.restBinder.setNextPage(nextPage)
                val position = feedAdapter.currentPosition(photoId)
                if (position > -1) {
                    recycler_view.scrollToPosition(position)
                    feedAdapter.notifyDataSetChanged()
                }
            }
            // The group photo, gallery, graphic and video screens each return an id, like count
            // and state, comment count and forward count and state, and these are applied to the
            // matching adapter item.
            REQUEST_CODE_GROUP_PHOTO -> {
                feedAdapter.updateResource(GroupPhotoDetailActivity.getIntentGroupPhotoId(data),
                        GroupPhotoDetailActivity.getIntentLikeCount(data),
                        GroupPhotoDetailActivity.getIntentIsLike(data),
                        GroupPhotoDetailActivity.getIntentCommentCount(data),
                        GroupPhotoDetailActivity.getIntentTranspondCount(data),
                        GroupPhotoDetailActivity.getIntentIsTranspond(data))
            }
            REQUEST_CODE_GALLERY -> {
                feedAdapter.updateResource(SetActivity.getIntentSetId(data)!!,
                        SetActivity.getIntentLikeCount(data),
                        SetActivity.getIntentIsLike(data),
                        SetActivity.getIntentCommentCount(data),
                        SetActivity.getIntentForwardCount(data),
                        SetActivity.getIntentIsForward(data))
            }
            REQUEST_CODE_GRAPHIC -> {
                feedAdapter.updateResource(GraphicDetailActivity.getIntentGraphicId(data),
                        GraphicDetailActivity.getIntentLikeCount(data),
                        GraphicDetailActivity.getIntentIsLike(data),
                        GraphicDetailActivity.getIntentCommentCount(data),
                        GraphicDetailActivity.getIntentTranspondCount(data),
                        GraphicDetailActivity.getIntentIsTranspond(data))
            }
            REQUEST_CODE_VIDEO -> {
                feedAdapter.updateResource(VideoPlayerActivity.getIntentVideoId(data),
                        VideoPlayerActivity.getIntentLikeCount(data),
                        VideoPlayerActivity.getIntentIsLike(data),
                        VideoPlayerActivity.getIntentCommentCount(data),
                        VideoPlayerActivity.getIntentTranspondCount(data),
                        VideoPlayerActivity.getIntentIsTranspond(data))
            }
            REQUEST_CODE_COMMENT -> {
                val id = CommentsActivity.getIntentResourceId(data)
                val commentCount = CommentsActivity.getIntentCommentCount(data)
                // Only the comment count changes, and a null id is ignored.
                if (id != null) {
                    feedAdapter.updateResource(id, commentCount = commentCount)
                }
            }
            REQUEST_CODE_FEED_PHOTOS -> {
                val photoId = FocusViewActivity.getPhotoIdResultFromIntent(data)
                // The adapter is told that its items changed, using the photo id the focus view
                // returned.
                feedAdapter.notifyItemRangeChangedAll(photoId)
            }
        }
    }

    fun showNoNewItemsSnackbar() {
        // Shows a long top snackbar on cl_container with a pxBlue background and white, centred
        // text.
        val snackbar = TSnackbar.make(cl_container, getString(R.string.no_new_items_slide), TSnackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pxBlue))
        val snackBarTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        snackBarTextView.setTextColor(ContextCompat.getColor(snackBarTextView.context, R.color.pxWhite))
        snackBarTextView.gravity = Gravity.CENTER_HORIZONTAL
        snackbar.show()
    }

    private fun loadMoreIfDataLess() {
        feedAdapter.let {
            val dataSize = it.getDataSize()
            // One or two items trigger loadNext, because such a short list may not scroll far
            // enough to reach the endless trigger; zero items or three and more wait for
            // scrolling.
            if (dataSize in 1..2) {
                viewModel.loadNext()
            }
        }
    }
}
