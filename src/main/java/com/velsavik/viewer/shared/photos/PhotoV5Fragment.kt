/*
 * Shows a paged, row-justified grid of resources for the category and user passed in the
 * arguments, and opens a detail screen chosen by each resource's type when it is tapped.
 * onViewCreated reads the arguments and then runs initListeners, initRecyclerView and
 * initViewModels, in that order. The order matters: the adapter needs the click listener, and the
 * view-model observer needs the endless-scroll observable. Pull-to-refresh calls refresh on the
 * view model and reaching the end of the list calls loadNext. Its resource LiveData then replaces
 * or appends adapter data and re-arms both triggers. A focus-view result syncs the next page and
 * the scroll position.
 */
package com.velsavik.viewer.shared.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.mobile.App
import com.ixnoto.greedolayout.GreedoLayoutManager
import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.core.app.base.ScrollableFragment
import com.velsavik.core.app.ui.PxSwipeToRefreshLayout
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.greedo.GreedoSpacingFullItemDecoration
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.interfaces.ScrollableToTop
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.prefrences.LoginPreferences
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.SharedPrefs
import com.velsavik.viewer.homefeed.RecommendedFeedFragment
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.uploadv2.UploadEntranceDialogFragment
import com.velsavik.viewer.uploadv2.UploadEntranceUtil
import com.velsavik.viewer.uploadv2.WorksUploadUtil
import com.ixnoto.viewer.shared.galleries.GalleryActivity
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.velsavik.viewer.loginregister.GuideLoginBottomFloatingDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import rx.Subscription
import rx.functions.Action1

class PhotoV5Fragment : ScrollableFragment(), ScrollableToTop {

    /**
     * Assigned only in initViewModels. The refresh and load-next lambdas set up earlier read it
     * lazily, so they must not fire before that call.
     */
    lateinit var photoViewModel: PhotoV5ViewModel

    /**
     * Stays null until initRecyclerView runs, which is why the observers and onActivityResult
     * reach it through safe calls.
     */
    private var photoAdapter: PhotoV5Adapter? = null

    private lateinit var endlessOnScrollObservable: EndlessOnScrollObservable
    private lateinit var onPhotoClickListener: PhotoV5Adapter.OnPhotoClickListener

    /**
     * Holds the load-next subscription so that onDestroyView can cancel it.
     */
    private lateinit var scrollSubscription: Subscription

    /**
     * These three are filled from the arguments in onViewCreated and read again later by the click
     * listener and onResume.
     */
    private var category: String = ""
    private var userId: String = ""
    private var isPrivate: Boolean? = null

    companion object {
        const val REQUEST_NEXT_PAGE = 9430
        /**
         * Every key and category value below is prefixed with the class's simple name, so
         * KEY_CATEGORY becomes "PhotoV5Fragment.KEY_CATEGORY". Categories are matched by plain
         * string equality.
         */
        private val CLASS_NAME = PhotoV5Fragment::class.java.simpleName
        private val KEY_CATEGORY = "$CLASS_NAME" + ".KEY_CATEGORY"
        private val KEY_USER_ID = "$CLASS_NAME" + ".KEY_USER_ID"
        val VALUE_CATEGORY_FEED = "$CLASS_NAME" + ".VALUE_CATEGORY_FEED"
        val VALUE_CATEGORY_PROFILE = "$CLASS_NAME" + ".VALUE_CATEGORY_PROFILE"
        val VALUE_CATEGORY_ALL = "$CLASS_NAME" + ".VALUE_CATEGORY_ALL"
        val VALUE_CATEGORY_LIKE = "$CLASS_NAME" + ".VALUE_CATEGORY_LIKE"
        val VALUE_CATEGORY_TRANSPOND = "$CLASS_NAME" + ".VALUE_CATEGORY_TRANSPOND"
        val KEY_IS_PRIVATE = "$CLASS_NAME" + ".KEY_IS_PRIVATE"

        @JvmStatic
        fun newInstance(args: Bundle): PhotoV5Fragment {
            val photoV5Fragment = PhotoV5Fragment()
            photoV5Fragment.arguments = args
            return photoV5Fragment
        }

        /**
         * Leaves out KEY_IS_PRIVATE, so onViewCreated reads it back as false rather than null.
         */
        @JvmStatic
        fun makeArgs(category: String, userId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, category)
            bundle.putString(KEY_USER_ID, userId)
            return bundle
        }

        @JvmStatic
        fun makeArgs(category: String, userId: String, isPrivate: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY, category)
            bundle.putString(KEY_USER_ID, userId)
            bundle.putBoolean(KEY_IS_PRIVATE, isPrivate)
            return bundle
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the fragment already holds a view, that view is returned instead of inflating a new
        // one.
        return view ?: inflater.inflate(R.layout.fragment_photo_v5, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ?: "" covers a null arguments bundle, and the getString default covers a missing
        // key.
        category = arguments?.getString(KEY_CATEGORY, "") ?: ""
        userId = arguments?.getString(KEY_USER_ID, "") ?: ""
        // Bundle.getBoolean yields false for a missing key, so isPrivate is null only when
        // arguments itself is null.
        isPrivate = arguments?.getBoolean(KEY_IS_PRIVATE)
        // Must run first: it assigns onPhotoClickListener and endlessOnScrollObservable, which the
        // next two calls use.
        initListeners(category)
        initRecyclerView(category, userId)
        initViewModels(category, userId, isPrivate)
    }

    /**
     * 初始话RecyclerView和Adapter adate瀑布流布局
     */
    private fun initRecyclerView(category: String, userId: String) {
        photoAdapter = PhotoV5Adapter(context!!, onPhotoClickListener)
        val greedoLayoutManager = GreedoLayoutManager(photoAdapter)
        // Caps each justified row at a third of the screen height; a 1920 px tall screen gives
        // rows of at most 640 px.
        greedoLayoutManager.setMaxRowHeight(context!!.resources.displayMetrics.heightPixels / 3)
        // Converts 4 dp to pixels for the gap between items, for example 12 px at density 3.
        val spaceWidth = MeasUtils.dpToPx(4f, activity)
        // Only the feed, profile and all-works categories attach the shared toolbar-hiding
        // listener and forward scroll events to it.
        if (category == VALUE_CATEGORY_FEED || category == VALUE_CATEGORY_PROFILE || category == VALUE_CATEGORY_ALL) {
            this.setOnFragmentScrollListener(HidingToolbarScrollListener.getSharedInstance())

            observeAndDispatchScrollEvents(view?.findViewById(R.id.recycler_view))
        }

        view!!.findViewById<EmptyStateRecyclerView>(R.id.recycler_view).run {
            this.layoutManager = greedoLayoutManager
            this.adapter = photoAdapter
            addItemDecoration(GreedoSpacingFullItemDecoration(spaceWidth))
            setEmptyStateView(getEmptyView(category))
            setEmptyState(getResourceEmptyState(category, userId))

            /**
             * 以滑动的距离判断显示游客引导登录的弹窗，
             * 1.游客
             * 2. FEED 流
             * 3. 开启显示
             * 4. > (2 * 设备屏幕高度)
             */
            val i = MeasUtils.getDeviceHeight(requireContext()) * 2
            // Sums signed scroll deltas and is never reset, so scrolling back up lowers it. With a
            // 2000 px screen the dialog appears once the net scroll passes 4000 px.
            var totalDy = 0
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    if (!User.isLoginCurrentUser()
                            && category == VALUE_CATEGORY_FEED
                            && SharedPrefs.sharedInstance.showDiscoverGuideToLogin
                            && totalDy > i
                    ) {
                        GuideLoginBottomFloatingDialog().show(childFragmentManager, GuideLoginBottomFloatingDialog::class.java.simpleName)
                        // Clearing the preference keeps the dialog from showing again on later
                        // scrolls or in later fragments.
                        SharedPrefs.sharedInstance.showDiscoverGuideToLogin = false
                    }
                }
            })
        }
    }

    /**
     * 获取空白页
     */
    private fun getEmptyView(category: String): View? {
        // The all-works category uses its own empty view; every other category shares
        // empty_state_view.
        val id = if (category == VALUE_CATEGORY_ALL) {
            R.id.empty_iew_my_profile_works
        } else {
            R.id.empty_state_view
        }
        return view?.findViewById(id)
    }

    /**
     * 资源为空时的默认状态
     */
    private fun getResourceEmptyState(category: String, userId: String): EmptyStateView.EmptyState? {
        // Only the profile, like and transpond categories get an icon and message. Any other
        // category leaves both null, and the method returns null.
        var icon: Int? = null
        var message: Int? = null
        if (category == VALUE_CATEGORY_PROFILE) {
            icon = R.mipmap.ic_profile_empty
            // On the profile tab, the message depends on a check made against the user id.
            message = if (User.is500pxUser(userId)) R.string.com_photo_importing_in_queue else R.string.no_photo_uploaded_yet
        } else if (category == VALUE_CATEGORY_LIKE) {
            icon = R.mipmap.icon_like_empty
            message = R.string.no_liked_photos
        } else if (category == VALUE_CATEGORY_TRANSPOND) {
            icon = R.mipmap.icon_transpond_empty
            message = R.string.no_transponded_photos
        }

        return if (icon != null && message != null) {
            EmptyStateView.EmptyStateBuilder()
                    .iconResId(icon)
                    .titleResId(0)
                    .messageResId(message, Gravity.CENTER)
                    .buttonTextResId(0)
                    .buttonClickListener (View.OnClickListener { v ->
                        uploadButtonClick()
                        // The empty-state button runs the same upload flow as button_upload.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }).build()
        } else null
    }

    private fun uploadButtonClick() {
        // Everything runs inside the write-permission check's callback.
        PxPermissions.checkWritePermissions(activity) {
            val loginPreferences: LoginPreferences = App.getInstance().loginPreferences
            when {
                // Accounts with any of the three contract or uploader flags get the entrance
                // dialog. Otherwise the media selector opens only if isUpload passes; if neither
                // holds, nothing happens.
                loginPreferences.isCreativecontractphotographer || loginPreferences.isEditorialcontractphotographer || loginPreferences.isEditorVideoUploader -> {
                    val ag = UploadEntranceDialogFragment.makeAgs(1001)
                    UploadEntranceDialogFragment.newInstance(ag).show(childFragmentManager, null)

                }
                UploadEntranceUtil.isUpload(activity) -> {
                    WorksUploadUtil.selectWorks(activity, MediaType.ALL, 30, 1001)
                }
            }
        }
    }

    private fun initViewModels(category: String, userId: String, isPrivate: Boolean?) {
        val factory = PhotoV5ViewModelFactory(category, userId, isPrivate)
        // The factory passes the category, user id and privacy flag to the view model. Scoping it
        // to this fragment keeps the loaded pages across configuration changes.
        photoViewModel = ViewModelProviders.of(this, factory)
                .get(PhotoV5ViewModel::class.java)

        // Because the observer is bound to viewLifecycleOwner, it only fires while the view
        // exists, and view!! below relies on that.
        photoViewModel.resourceLiveData.observe(viewLifecycleOwner, Observer { apiResponse ->
            when (apiResponse?.status) {
                ApiResponse.Status.SUCCESS -> {
                    val data = apiResponse.data

                    // SUCCESS replaces the adapter contents and APPEND adds a page. Both copy the
                    // data into a fresh ArrayList before handing it over.
                    if (data != null) photoAdapter?.bind(ArrayList<Resource>().apply { addAll(data) })
                }
                ApiResponse.Status.APPEND -> {
                    val data = apiResponse.data

                    if (data != null) photoAdapter?.bindNext(ArrayList<Resource>().apply { addAll(data) })
                }
                else -> {
                }
            }

            // Runs for every status, including null and error, so the refresh spinner always stops
            // and the endless-scroll trigger is re-armed for the next page.
            view!!.findViewById<PxSwipeToRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            endlessOnScrollObservable.setLoadingFinished()
        })

        // Acts only when the parent is a RecommendedFeedFragment; under any other parent the
        // observer returns without doing anything.
        photoViewModel.newItemLiveData.observe(viewLifecycleOwner, Observer {
            ((parentFragment as? RecommendedFeedFragment)?:return@Observer).showNoNewItemsSnackbar()
        })
    }

    private fun initListeners(category: String) {
        view?.findViewById<View>(R.id.swipe_refresh_layout).run {
            // The empty error action means refresh-stream errors are dropped without a crash.
            OnRefreshObservable.create(this as SwipeRefreshLayout?)
                    .subscribe(Action1 { photoViewModel.refresh() }, Action1{})
        }

        endlessOnScrollObservable = EndlessOnScrollObservable.create(view?.findViewById(R.id.recycler_view))
        // Each end-of-list event asks the view model for the next page. Further events wait until
        // setLoadingFinished is called in the resource observer.
        scrollSubscription = endlessOnScrollObservable.observable.subscribe(Action1 { photoViewModel.loadNext() })

        onPhotoClickListener = object : PhotoV5Adapter.OnPhotoClickListener {
            override fun onClick(resource: Resource, position: Int) {
                // Only feed taps are logged.
                if (category == VALUE_CATEGORY_FEED) {
                    PxLogUtil.addAliLog("homefeed-discover-photos")
                }
                when (resource.resourceType) {
                    0 -> {
                        // Type 0 skips resources whose state is 1. Otherwise it opens the focus
                        // view for a result under REQUEST_NEXT_PAGE, passing the view model's
                        // getRestBinderItem, so paging can continue there.
                        if (resource.state == 1) return
                        FocusViewActivity.startInstance(this@PhotoV5Fragment, resource.getId(), photoViewModel.getRestBinderItem(), true, REQUEST_NEXT_PAGE)
                    }
                    1, 10 -> {
                        // This local shadows the userId field: it holds the uploader's id and may
                        // be null.
                        val userId = resource.uploaderInfo?.id
                        GalleryActivity.startInstance(context, userId, resource.getId())
                    }
                    2 -> {
                        if (resource.state == 1) return
                        GroupPhotoDetailActivity.startInstance(context, resource.getId())
                    }
                    3 -> {
                        GraphicDetailActivity.startInstance(this@PhotoV5Fragment, resource.getId())
                    }
                    4 -> {
                        val videoInfo = resource.videoInfo
                        // A video with auditState 0 does not open. A null videoInfo falls through
                        // and still opens the player.
                        if (videoInfo != null && videoInfo.auditState == 0) return
                        // Maps this fragment's category to the player's own constants; any other
                        // category uses the player's default.
                        val videoCategory = when (category) {
                            VALUE_CATEGORY_FEED -> VideoPlayerActivity.VALUE_CATEGORY_FEED
                            VALUE_CATEGORY_PROFILE -> VideoPlayerActivity.VALUE_CATEGORY_PROFILE
                            else -> VideoPlayerActivity.VALUE_CATEGORY_DEFUALT
                        }
                        VideoPlayerActivity.startInstance(this@PhotoV5Fragment, videoCategory, resource)
                    }
                }
            }
        }

        view!!.findViewById<Button>(R.id.button_upload).run {
            setOnClickListener {
                uploadButtonClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels only the load-next subscription. The refresh subscription from initListeners is
        // not stored.
        scrollSubscription.unsubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result for REQUEST_NEXT_PAGE that carries data.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_NEXT_PAGE && data != null) {
            val nextPage = FocusViewActivity.getNextPageResultFromIntent(data)
            val photoId = FocusViewActivity.getPhotoIdResultFromIntent(data)
            // A returned page of 1 is ignored. For any other page, say 3, the view model's next
            // page is set to 3 before the grid scrolls to the photo last viewed.
            if (nextPage != 1) {
                photoViewModel.setNextPage(nextPage)
                // A result of -1, either because the adapter is null or because the photo id is
                // not found, skips the scroll and the redraw.
                val resourceCurrentPosition = photoAdapter?.getResourceCurrentPosition(photoId) ?: -1
                if (resourceCurrentPosition > -1) {
                    val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
                    recyclerView?.smoothScrollToPosition(resourceCurrentPosition)
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun scrollToTop() {
        // Jumps to the first item without animation, unlike the smooth scroll used after a
        // focus-view result.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(0)
    }

    fun reload(openState: String) {
        // Passes the open-state string straight to the view model, which owns the reload.
        photoViewModel.reload(openState)
    }

    override fun onResume() {
        super.onResume()
        // The parent profile's sort control appears only for the all-works or profile category
        // when isPrivate is exactly false; a null value does not show it.
        if ((category == VALUE_CATEGORY_ALL || category == VALUE_CATEGORY_PROFILE) && isPrivate == false)
            (parentFragment as? ProfileFragment)?.setSortVisible(true)
    }

    override fun onPause() {
        super.onPause()
        (parentFragment as? ProfileFragment)?.setSortVisible(false)
    }
}
