/*
 * Lists set resources, either one user's profile sets or set search results, on top of
 * ListFragment, which takes its endpoints and request parameters from the overridden getters.
 * onCreate copies the arguments built by makeArgs into fields. setupRecyclerView hands some of
 * those fields to a SetAdapter, and getQueryMap and getSearchQueryMap turn them into request
 * parameters. The adapter is then updated from three sources: the view model's move-to-top result,
 * "deleteSet" events on RxBus, and the resource returned from SetActivity. The RxBus subscription
 * opened in setupObserver is closed in onDestroyView.
 */
package com.velsavik.viewer.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.DialogMenu
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.emptystate.EmptyStateView.EmptyState
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.viewer.gallery.view.SetCardView
import rx.Subscription

class SetListFragment : ListFragment<Resource>() {

    companion object {
        private const val REQUEST_CODE_DETAIL = 1001

        @JvmStatic
        fun newInstance(args: Bundle?): SetListFragment {
            return SetListFragment().apply { arguments = args }
        }

        @JvmStatic
        fun makeArgs(category: String, userId: String? = null, setType: String? = null, privacy: Int? = null): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, category)
                userId?.let { putString(KEY_USER_ID, it) }
                setType?.let { putString(KEY_SET_TYPE, it) }
                privacy?.let { putInt(KEY_PRIVACY, it) }
            }
        }

        @JvmStatic
        fun makeArgs(category: String, searchQuery: String): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, category)
                putBoolean(ListFragment.SEARCH_MODE_ARG, true)
                putString(KEY_SEARCH_QUERY, searchQuery)
            }
        }

        /**
         * Every key is prefixed with CLASS_NAME, so KEY_CATEGORY is
         * "SetListFragment.KEY_CATEGORY".
         */
        private var CLASS_NAME = "SetListFragment"
        var KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        var KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        var KEY_SET_TYPE = "$CLASS_NAME.KEY_SET_TYPE"
        var KEY_PRIVACY = "$CLASS_NAME.KEY_PRIVACY"
        var CATEGORY_PROFILE = "$CLASS_NAME.CATEGORY_PROFILE"
        @JvmField
        var CATEGORY_SEARCH = "$CLASS_NAME.CATEGORY_SEARCH"
        var KEY_SEARCH_QUERY = "$CLASS_NAME.KEY_SEARCH_QUERY"

    }

    private lateinit var setAdapter: SetAdapter

    private val searchEmptyState =
            EmptyState.builder()
                    .titleResId(R.string.meiyouzhaodaoyingji)
                    .messageResId(R.string.huangesousuocishishi)
                    .iconResId(R.mipmap.icon_search_set_empty)
                    .build()

    private val viewModel by viewModels<SetListViewModel>()

    private lateinit var category: String

    private var userId: String? = null

    private var setType: String? = null

    private var privacy: Int? = null

    private var rxBusSubscribe: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a category argument the fragment falls back to profile mode, even when userId is
        // null.
        category = arguments?.getString(KEY_CATEGORY) ?: CATEGORY_PROFILE
        userId = arguments?.getString(KEY_USER_ID)
        setType = arguments?.getString(KEY_SET_TYPE)
        // Bundle.getInt yields 0 when the key is absent, so privacy is read only when the key is
        // present and stays null otherwise.
        privacy = arguments?.takeIf { it.containsKey(KEY_PRIVACY) }?.getInt(KEY_PRIVACY)
        searchQuery = arguments?.getString(KEY_SEARCH_QUERY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A query given in the arguments starts a search as soon as the view exists.
        searchQuery?.let { search(it) }
    }

    override fun setupRecyclerView() {
        setAdapter = SetAdapter().apply {
            onClickListener = object : SetCardView.OnClickListener {

                override fun onCardClick(data: Resource, index: Int) {
                    // The request code lets onActivityResult recognise the resource that
                    // SetActivity returns.
                    SetActivity.startInstance(this@SetListFragment, data.id, REQUEST_CODE_DETAIL)
                }

                override fun onMoreClick(data: Resource, index: Int) {
                    val list = ArrayList<Int>()
                    list.add(R.string.set_top)
                    // The menu has the single item set_top. The callback dismisses the dialog
                    // first and then passes the row index to moveToTop, so the observer can move
                    // that row.
                    val dialogMenu = DialogMenu.newInstance(list, null)
                    dialogMenu.setMenuItemCallback {
                        dialogMenu.dismiss()
                        if (it == R.string.set_top) {
                            viewModel.moveToTop(data.id, index)
                        }
                    }
                    dialogMenu.show(childFragmentManager, null)
                }
            }
            // isMyProfile is true only in profile mode and only when userId belongs to the current
            // user.
            isMyProfile = category == CATEGORY_PROFILE && User.isCurrentUserId(userId)
            privacy = this@SetListFragment.privacy
            listAdapter = this
        }
        // The view!! lookups need the fragment's view to exist, so this must run after the view is
        // created.
        view!!.findViewById<EmptyStateRecyclerView>(R.id.recycler_view).run {
            adapter = setAdapter
            layoutManager = LinearLayoutManager(context)
            setEmptyStateView(this@SetListFragment.view!!.findViewById<EmptyStateView>(R.id.empty_state_view))
            // Only search mode gets a custom empty state; other modes pass null.
            setEmptyState(currentEmptyState())
        }
    }

    override fun setupObserver() {
        super.setupObserver()
        viewModel.run {
            moveToTopSuccessLiveData.observe(viewLifecycleOwner, { setAdapter.moveToTop(it) })
        }
        // This subscriber receives every Bundle posted on RxBus. Only "deleteSet" operations that
        // carry a resourceId remove a row, and errors go to ActionThrowable.
        rxBusSubscribe = RxBus.getInstance().toObserverable(Bundle::class.java)
            .subscribe({
                if (RxBusUtil.isOperation(it, "deleteSet")) {
                    it.getString("resourceId")?.let { resourceId -> setAdapter.remove(resourceId) }
                }
            }, ActionThrowable())
    }

    override fun getQueryMap(): RestQueryMap {
        // Profile mode builds its own map and every other category uses the parent's. For example,
        // privacy 2 gives openState "private", privacy 0 gives "public", and a null privacy adds
        // no openState.
        if (category == CATEGORY_PROFILE) {
            return RestQueryMap(
                "queriedUserId",
                userId,
                "imgsize", "p2,p4",
                "size", 20
            ).apply {
                privacy?.let {
                    put("openState", if (it == 2) "private" else "public")
                }
                this@SetListFragment.setType?.let { put("setType", it) }
            }
        }
        return super.getQueryMap()
    }

    override fun getEndpoint() = "/v2/user/sets"

    override fun getSearchEndpoint() = "/community/searchv2/sets"

    /**
     * Search results are requested 20 at a time, keyed by the current searchQuery.
     */
    override fun getSearchQueryMap(): RestQueryMap {
        return RestQueryMap(
            "key", searchQuery,
            "searchType", "set",
            "imgSize", "p2,p4",
            "size", 20
        )
    }

    private fun currentEmptyState(): EmptyState? {
        return if (isSearchMode) searchEmptyState else null
    }

    /**
     * The adapter may not exist yet if this is called before setupRecyclerView, hence the
     * isInitialized check. The reload uses a map rebuilt with the new privacy.
     */
    fun updatePrivacy(privacy: Int) {
        this.privacy = privacy
        if (::setAdapter.isInitialized) {
            setAdapter.privacy = privacy
        }
        reload(getQueryMap())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the detail screen with data is applied, and a null
        // resource leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_DETAIL) {
            val resource = SetActivity.getIntentResource(data)
            resource?.let { setAdapter.update(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the subscription in setupObserver, so later delete events no longer reach the
        // adapter of a destroyed view.
        rxBusSubscribe?.unsubscribe()
    }
}
