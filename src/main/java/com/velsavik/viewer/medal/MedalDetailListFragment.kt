/*
 * Shows one medal's resources as a paged list, with a header, an optional tab and an optional
 * footer wrapped around the item adapter. onCreate reads the arguments that makeArgs built.
 * setupRecyclerView then builds the adapters and views, and setupObserver starts loading only when
 * the tab ended up visible. Item taps are shifted by the header count and sent to a detail screen
 * chosen by resource type, while scrolling drives the parent MedalDetailFragment's toolbar alpha
 * and tab bar. selectWorksToUpload and onActivityResult share dialogFragment to pass the chosen
 * works on to upload.
 */
package com.velsavik.viewer.medal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.util.Supplier
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.WrapRecyclerViewAdapter
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.resource.Resource.ResourceType
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxUploadUtils
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.medal.view.MedalDetailFooterView
import com.velsavik.viewer.medal.view.MedalDetailHeaderView
import com.velsavik.viewer.medal.view.MedalDetailTabView
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import com.velsavik.viewer.uploadv2.WorksUploadType
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment

class MedalDetailListFragment : ListFragment<Resource>() {
    private var userInfo: UserInfo? = null
    private var medal: Medal? = null
    /**
     * True when the shown user is not the current user; the footer receives it when it is bound.
     */
    private var other = false
    private lateinit var medalDetailAdapter: MedalDetailAdapter
    private lateinit var wrapAdapter: WrapRecyclerViewAdapter<RecyclerView.ViewHolder>
    private var headerView: MedalDetailHeaderView? = null
    private var footerView: MedalDetailFooterView? = null
    /**
     * Set by the callback in selectWorksToUpload and read in onActivityResult.
     */
    private var dialogFragment: DialogFragment? = null
    private var tabView: MedalDetailTabView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // Only this host activity type gets its immersive style cleared; other hosts are left as
        // they are.
        if (activity is HeadlessFragmentStackActivity) {
            activity.clearImmersiveStyle()
        }
        userInfo = arguments?.getSerializable(KEY_USER_INFO) as UserInfo
        medal = arguments?.getSerializable(KEY_MEDAL) as Medal
        other = !User.isCurrentUserId(userInfo?.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent must be a MedalDetailFragment, because the cast throws otherwise.
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as MedalDetailFragment).run { setPlaceholderGone() }
    }

    override fun setupRecyclerView() {
        medalDetailAdapter = MedalDetailAdapter { position ->
            if (position < wrapAdapter!!.headerViewCount || position >= medalDetailAdapter!!.items!!.size + wrapAdapter!!.headerViewCount) {
                return@MedalDetailAdapter
            }
            val resource = medalDetailAdapter!!.items!![position - wrapAdapter!!.headerViewCount]
            // Resource types other than the five listed do nothing.
            when (ResourceType.Companion.valueOf(resource.resourceType)) {
                // Photos are the only type opened for a result; they receive the list's rest
                // binder item and REQUEST_CODE_PHOTO_ID.
                ResourceType.PHOTO -> FocusViewActivity.startInstance(
                    this,
                    resource.id,
                    listViewModel!!.restBinder?.toItem(),
                    true,
                    REQUEST_CODE_PHOTO_ID
                )
                ResourceType.GROUP_PHOTO -> GroupPhotoDetailActivity.startInstance(context, resource.id)
                ResourceType.GALLERY -> SetActivity.startInstance(requireContext(), resource.id)
                ResourceType.GRAPHIC -> GraphicDetailActivity.startInstance(this, resource.id)
                ResourceType.VIDEO -> VideoPlayerActivity.builder()
                    .fragment(this)
                    .resource(resource)
                    .build()
                else -> {}
            }
        }
        // A medal at level NONE caps the adapter at RESOURCE_MAX_COUNT, which is 5.
        if (medal?.level == Medal.LEVEL.NONE) {
            medalDetailAdapter!!.maxCount = RESOURCE_MAX_COUNT
        }
        // The recycler shows the wrapper, but listAdapter is the inner adapter, so loaded items
        // land there and headers never count as items.
        wrapAdapter = WrapRecyclerViewAdapter(medalDetailAdapter)
        listAdapter = medalDetailAdapter
        val context = requireContext()

        //header
        val headerView = MedalDetailHeaderView(context)
        // Binding needs both medal and userInfo, but the header is added even when it stays
        // unbound.
        medal?.let { medal -> userInfo?.let { userInfo -> headerView.bind(medal, userInfo) } }
        wrapAdapter!!.addHeaderView(headerView)
        this.headerView = headerView

        //tab
        val tabView = MedalDetailTabView(context)
        // The tab is added only when bind returns true, yet it is stored either way; its
        // visibility later gates loading and the parent's tab bar.
        if (medal?.let { tabView.bind(it) } == true) {
            wrapAdapter!!.addHeaderView(tabView)
        }
        this.tabView = tabView

        //footer
        val footerView = MedalDetailFooterView(context, this)
        // The footer is added only when bind returns true.
        if (medal?.let { footerView.bind(it, other) } == true) {
            wrapAdapter!!.addFooterView(footerView)
        }
        this.footerView = footerView
        val recyclerView = requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = wrapAdapter
        recyclerView.addItemDecoration(LinearSpacingItemDecoration(8.dp, false))
        requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val fragment = parentFragment as MedalDetailFragment
                    // Child 1's top is read below, so at least two children must be laid out.
                    if (recyclerView.childCount > 1) {
                        // The tab counts as visible once the second row's top passes above the
                        // toolbar, or once the first row has scrolled out.
                        var visible = (firstVisibleItemPosition == 0 && recyclerView.getChildAt(1).top < fragment.toolbarHeight
                                || firstVisibleItemPosition > 0)
                        val tabView = this@MedalDetailListFragment.tabView
                        fragment.setTabVisible(tabView != null && tabView.visibility == View.VISIBLE && visible)
                        var alpha = 255
                        if (firstVisibleItemPosition == 0) {
                            if (recyclerView.getChildAt(1).top > fragment.toolbarHeight) {
                                // The toolbar fades in while the second row is still below the
                                // toolbar. For example, take a 100px toolbar and a 500dp span of
                                // 1500px, which gives flexArea 1400. A 1200px header with child 1
                                // at top 500 then gives 255*700/1400 = 127 in integer math,
                                // clamped to 0..255; in every other case alpha stays 255.
                                val flexArea = 500.dp - fragment.toolbarHeight
                                alpha = (255 * (recyclerView.getChildAt(0).height - recyclerView.getChildAt(1).top) / flexArea).coerceAtMost(255).coerceAtLeast(0)
                            }
                        }
                        fragment.setToolbarAlpha(alpha)
                    }
                }
            })
    }

    override fun setupObserver() {
        // Data is observed only when the tab is visible; otherwise pull-to-refresh is switched off
        // and the list keeps just its header and footer.
        if (tabView?.visibility == View.VISIBLE) {
            super.setupObserver()
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isEnabled = false
        }
    }

    override fun getEndpoint(): String {
        return "/community/medal/backend/getMedalResources"
    }

    override fun getQueryMap(): RestQueryMap {
        // Pages hold 10 resources; a null userId or medalRuleId is passed through unchanged.
        return RestQueryMap(
            "userId", userInfo?.id,
            "medalRuleId", medal?.medalRuleId,
            "size", 10
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the works-chooser result starts an upload. If the dialog supplies a
        // WorksUploadType, that type is added to the result intent first.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_WORKS) {
            if (data != null) {
                if (dialogFragment is Supplier<*>) {
                    val works = (dialogFragment as Supplier<*>).get() as WorksUploadType
                    data.putExtra(WorksUploadFragment.KEY_UPLOAD_TYPE, works)
                }
                PxUploadUtils.toUploadWithWorks(requireContext(), data)
            }
        }
        // The dialog gets every result, whatever its request code.
        if (dialogFragment != null) {
            dialogFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns the inner adapter's items, so header and footer rows are excluded.
     */
    fun getMedalResources(): List<Resource?>? {
        return medalDetailAdapter!!.items
    }

    /**
     * Uses the first resource's URL via getP4, and is null when the list is empty.
     */
    val coverUrl: String?
        get() = if (medalDetailAdapter!!.items!!.isNotEmpty()) ImgUrlUtil.getP4(medalDetailAdapter!!.items!![0]!!.url) else null

    /**
     * Sharing goes through a click on the parent's share view, and does nothing if that view is
     * not found.
     */
    fun share() {
        parentFragment?.view?.findViewById<View>(R.id.share)?.performClick()
    }

    /**
     * Does nothing while detached; the dialog callback keeps the dialog so onActivityResult can
     * later read its upload type.
     */
    fun selectWorksToUpload() {
        val activity = activity
        if (activity != null) PxUploadUtils.selectWorksToUpload(
            activity,
            REQUEST_CODE_CHOOSE_WORKS,
            { dialogFragment: DialogFragment -> this.dialogFragment = dialogFragment },
            {})
    }

    companion object {
        private const val CLASS_NAME = "MedalDetailListFragment"
        /**
         * Argument keys are prefixed with the class name.
         */
        private val KEY_USER_INFO = "$CLASS_NAME.KEY_USER_INFO"
        private val KEY_MEDAL = "$CLASS_NAME.KEY_MEDAL"
        /**
         * onActivityResult matches on this code.
         */
        const val REQUEST_CODE_CHOOSE_WORKS = 1001
        private const val REQUEST_CODE_PHOTO_ID = 1002
        private const val RESOURCE_MAX_COUNT = 5
        @JvmStatic
        fun newInstance(args: Bundle): MedalDetailListFragment {
            val fragment = MedalDetailListFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(userInfo: UserInfo?, medal: Medal?): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(KEY_USER_INFO, userInfo)
            bundle.putSerializable(KEY_MEDAL, medal)
            return bundle
        }
    }
}
