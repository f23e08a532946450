/*
 * A paged list fragment that shows a user's graphic resources from /v2/user/graphic. initBundle
 * reads the user id and open state from the arguments and builds the query map. getRestBinder
 * hands that map to the pager, so initBundle must run before the binder is built. Fresh pages
 * replace the adapter's items and later pages are appended to them. A tap is ignored, opens the
 * works editor for a draft, or opens the graphic detail screen. reload changes only the open state
 * and fetches from the first page again.
 */
package com.velsavik.viewer.profile

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.RxLazyListFragment
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.viewer.profile.view.ProfileV4GraphicCardView
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.uploadv2.WorksUploadType
import com.velsavik.viewer.uploadv2.workseditor.WorksEditorFragment

class ProfileV4GraphicListFragment : RxLazyListFragment<Resource>() {
    /**
     * Set only in initBundle; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var restQueryMap: RestQueryMap
    private var graphicAdapter: SimpleDataItemAdapter<Resource, ProfileV4GraphicCardView>? = null
    private var userId = ""
    private var openState = ""

    override fun initBundle(restBundle: Bundle) {
        super.initBundle(restBundle)
        userId = restBundle.getString(KEY_USER_ID)?: ""
        // The one-argument makeArgs never stores an open state, so lists built with it query
        // "profile".
        openState = restBundle.getString(KEY_OPEN_STATE)?: "profile"
        // The other values are fixed: isDraft 0, pages of 20, and the image sizes "p2,p4". Only
        // the user id and openState vary between instances.
        restQueryMap = RestQueryMap("queriedUserId", userId, "resourceType", "3", "imgsize", "p2,p4", "openState", openState, "isDraft", 0, "size", 20)
    }

    override fun onUpdateList(items: List<Resource>) {
        graphicAdapter?.bind(items)
    }

    override fun onAppendList(appendedItems: List<Resource>?) {
        // A null page leaves the items already shown unchanged.
        if (appendedItems != null) {
            graphicAdapter?.bindNext(appendedItems)
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // The click receives the item as Any, so anything that is not a Resource is ignored.
        graphicAdapter = SimpleDataItemAdapter(ProfileV4GraphicCardView::class.java, context) { item: Any, position ->
            val resource = item as? Resource?:return@SimpleDataItemAdapter
            // Resources with state 1 ignore clicks entirely, even if they are drafts.
            if (resource.state == 1) return@SimpleDataItemAdapter
            if(resource.isDraft == 1) {
                // Drafts open in the editor once write permission is granted
                PxPermissions.checkWritePermissions(activity as Activity?, {
                    HeadlessFragmentStackActivity.startInstance(context, WorksEditorFragment::class.java,
                        WorksEditorFragment.makeArgs(WorksUploadType.GRAPHIC, resource.id))
                })
                // Returns early so that a draft never also opens the detail screen.
                return@SimpleDataItemAdapter
            }
            // Every other resource goes to the detail screen, built from its id.
            GraphicDetailActivity.builder()
                .context(context)
                .graphicId(resource.id)
                .build()
        }
        mBinding.recyclerView.adapter = graphicAdapter
        // Lays the cards out in a single vertical column.
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mBinding.recyclerView.context)
    }

    override fun setupEmptyView(ivEmpty: ImageView, tvEmptyText: TextView) {

    }

    override fun getRestBinder(restSubscriber: RestSubscriber<Resource>): RestBinder<Resource> {
        // Pages are requested by index through the "page" query parameter, starting from the query
        // map built in initBundle.
        return RestBinder.RestBinderBuilder<Resource>()
            .endpoint("/v2/user/graphic")
            .restSubscriber(restSubscriber)
            .params(restQueryMap)
            .isIndexedPagination(true)
            .forceNewResponse(true)
            .nextPageQueryParamName("page")
            .build()
    }

    /**
     * Changes openState in the same map the binder already holds, passes the map to it again, then
     * refreshes from the start.
     */
    fun reload(openState: String) {
        restQueryMap.put("openState", openState)
        mRestBinder.setParams(restQueryMap)
        mRestBinder.refresh()
    }

    companion object {
        private val CLASS_NAME = "ProfileV4GraphicListFragment"
        /**
         * The keys are prefixed with the class name so they cannot clash with other keys in the
         * same Bundle, such as the inherited swipe-refresh key.
         */
        private val KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        private val KEY_OPEN_STATE = "$CLASS_NAME.KEY_OPEN_STATE"

        @JvmStatic
        fun newInstance(args: Bundle): ProfileV4GraphicListFragment {
            return ProfileV4GraphicListFragment().apply { arguments = args }
        }

        @JvmStatic
        fun makeArgs(userId: String): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            // Passes false for the inherited swipe-refresh visibility key.
            args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, false)
            return args
        }

        @JvmStatic
        fun makeArgs(userId: String, openState: String): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            args.putString(KEY_OPEN_STATE, openState)
            args.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, false)
            return args
        }
    }
}
