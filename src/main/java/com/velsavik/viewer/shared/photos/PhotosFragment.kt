/*
 * Shows a paged, justified grid of resources (photos, group photos, galleries, graphics and
 * videos) on top of ListFragment, loaded from an endpoint and query map that callers pack into a
 * Bundle. The companion builds those arguments, either directly or by mapping a DiscoverItem's
 * type and feature onto a path and query. onCreate reads them back, and the base class then pulls
 * them through getEndpoint and getQueryMap and calls setupRecyclerView for layout. Taps go through
 * photosListener to a detail screen chosen by resource type, and the photo viewer's result is
 * stored in photoIdToScrollTo.
 */
package com.velsavik.viewer.shared.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.app.mobile.App
import com.ixnoto.greedolayout.GreedoLayoutManager
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.search.SearchActivity
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.emptystate.EmptyStateView.EmptyState
import com.velsavik.core.app.ui.listfragment.ListFragment
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView
import com.velsavik.core.app.utils.recyclerview.PxGreedoSpacingItemDecoration
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.discoverphoto.DiscoverItem
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.ecoder.MoblePhoneDesUtil
import com.velsavik.viewer.gallery.SetActivity
import com.velsavik.viewer.shared.focusview.FocusViewActivity
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity
import com.velsavik.viewer.shared.video.VideoPlayerActivity
import kotlin.jvm.JvmStatic

class PhotosFragment : ListFragment<Resource>() {

    companion object {
        private const val CLASS_NAME = "PhotosFragment"
        /**
         * Passed only to FocusViewActivity on photo taps and matched again in onActivityResult.
         */
        private const val REQUEST_CODE_PHOTO_ID = 3910
        private val KEY_ENDPOINT = "$CLASS_NAME.KEY_ENDPOINT"
        private val KEY_QUERY_MAP = "$CLASS_NAME.KEY_QUERY_MAP"

        @JvmStatic
        @JvmOverloads
        fun makeArgs(discoverItem: DiscoverItem, isRefreshEnabled: Boolean = true): Bundle {
            // Delegates to the string overload; the endpoint can be an empty string when
            // buildEndpoint has no branch for the item.
            return makeArgs(buildEndpoint(discoverItem),
                    buildPhotosQuery(discoverItem),
                    isRefreshEnabled)
        }

        @JvmStatic
        @JvmOverloads
        fun makeArgs(endpoint: String, queryMap: RestQueryMap? = null, isRefreshEnabled: Boolean = true): Bundle {
            return Bundle().apply {
                putString(KEY_ENDPOINT, endpoint)
                putSerializable(KEY_QUERY_MAP, queryMap)
                putBoolean(ListFragment.KEY_REFRESH_ENABLE, isRefreshEnabled)
            }
        }

        /**
         * Example: FEATURE with POPULAR and hotRank true gives "/discover/hotUpDate", and with
         * hotRank false gives "/discover/rating". CATEGORY with EDITOR_CHOICE matches no inner
         * branch and falls through to the final empty string.
         */
        private fun buildEndpoint(discoverItem: DiscoverItem): String {
            when (discoverItem.type) {
                DiscoverItem.Type.FEATURE -> {
                    when (discoverItem.feature) {
                        DiscoverItem.Feature.POPULAR -> return if (discoverItem.hotRank) "/discover/hotUpDate" else "/discover/rating"
                        DiscoverItem.Feature.EDITOR_CHOICE -> return "/discover/recommendTime"
                        DiscoverItem.Feature.FRESH -> return "/discover/created_date"
                        DiscoverItem.Feature.UPCOMING -> return "/discover/rankingRise"
                        DiscoverItem.Feature.RES_COVER -> return "/discover/resCover"
                        else -> {}
                    }
                }
                DiscoverItem.Type.CATEGORY -> {
                    when (discoverItem.feature) {
                        DiscoverItem.Feature.POPULAR -> return "/discover/rating"
                        DiscoverItem.Feature.FRESH -> return "/discover/created_date"
                        else -> {}
                    }
                }
                DiscoverItem.Type.TAG -> return "/community/searchv2/photos"
                // SIMILAR maps to "/tag", which onViewCreated and currentEmptyState compare
                // against to pick the title and the empty state.
                DiscoverItem.Type.SIMILAR -> return "/tag"
                DiscoverItem.Type.SEARCH -> return "/community/searchv2/photos"
                else -> {}
            }
            return ""
        }

        /**
         * Every discover query starts with the same imgsize value and a page size of 20, and
         * type-specific keys are added after that.
         */
        private fun buildPhotosQuery(discoverItem: DiscoverItem): RestQueryMap {
            return RestQueryMap("imgsize", "p2,p4"
                    ,"size", 20).apply {
                discoverItem.categoryId?.let {
                    // A categoryId of "12" is sent as the integer 12, while one like "abc" throws
                    // NumberFormatException and no category key is added.
                    try {
                        put("category", it.toInt())
                    } catch (e: NumberFormatException) {
                        // Non-numeric category ids are ignored
                    }
                }
                // FEATURE and CATEGORY request resource types "0,2,4", and TAG, SEARCH and SIMILAR
                // request only "0,2".
                when (discoverItem.type) {
                    DiscoverItem.Type.FEATURE -> {
                        put("resourceType", "0,2,4")
                    }
                    DiscoverItem.Type.CATEGORY -> {
                        put("resourceType", "0,2,4")
                    }
                    DiscoverItem.Type.TAG -> {
                        // TAG searches by the item's title, whereas SEARCH below uses its key.
                        put("key", discoverItem.title)
                        put("searchType", "photo")
                        put("resourceType", "0,2")
                    }
                    DiscoverItem.Type.SEARCH -> {
                        put("key", discoverItem.key)
                        put("searchType", "photo")
                        put("resourceType", "0,2")
                    }
                    DiscoverItem.Type.SIMILAR -> {
                        put("photoId", discoverItem.coverPhotoId)
                        put("title", discoverItem.title)
                        // A null key is sent as an empty string, but title and coverPhotoId are
                        // put as they are.
                        put("key", discoverItem.key ?: "")
                        put("resourceType", "0,2")
                    }
                    else -> {}
                }
            }
        }

        @JvmStatic
        fun buildMySelfProfileQuery(userId: String, isPrivate: Boolean): RestQueryMap {
            return RestQueryMap(
                "queriedUserId", userId,
                "openState", if (isPrivate) "private" else "public",
                "resourceType", "0,2,4",
                "imgsize", "p2,p4",
                "size", 20)
        }

        @JvmStatic
        fun buildOtherProfileQuery(userId: String): RestQueryMap {
            return RestQueryMap("queriedUserId", userId,
                    "resourceType", "0,2,4",
                    "imgsize", "p2,p4",
                    "size", 20)
        }

        @JvmStatic
        fun buildResourceRankQuery(hotType: String): RestQueryMap {
            // secretText is computed again on every call from the App instance's pF500MClientId.
            return RestQueryMap(
                "hotType", hotType,
                "secretText", MoblePhoneDesUtil.getFeedSecretText(App.getInstance().pF500MClientId),
                "dataFormat", "android",
                "size", 20)
        }

        @JvmStatic
        fun newInstance(args: Bundle): PhotosFragment {
            return PhotosFragment().apply {
                arguments = args
            }
        }
    }

    private val photosListener = object : PhotosAdapter.OnPhotoClickListener {
        override fun onPhotoClick(photo: Resource, position: Int) {
            // Resources still under audit, whether the photo or the video, ignore taps.
            if (photo.isAuditing || photo.isVideoAuditing) return
            // valueOf needs the exact constant name, so a resourceType string that matches no
            // constant throws instead of reaching the else branch.
            when (Resource.ResourceType.valueOf(photo.resourceType)) {
                // The request code sends the viewer's result back to onActivityResult. The rest
                // binder item is passed along and may be null.
                Resource.ResourceType.PHOTO -> FocusViewActivity.startInstance(
                    this@PhotosFragment,
                    photo.id,
                    listViewModel.restBinder?.toItem(),
                    true,
                    REQUEST_CODE_PHOTO_ID
                )
                Resource.ResourceType.GROUP_PHOTO -> GroupPhotoDetailActivity.startInstance(context,
                    photo.id)
                Resource.ResourceType.GALLERY -> SetActivity.startInstance(requireContext(),photo.id)
                Resource.ResourceType.GRAPHIC -> GraphicDetailActivity.startInstance(this@PhotosFragment,
                    photo.id)
                Resource.ResourceType.VIDEO -> VideoPlayerActivity.builder()
                    .fragment(this@PhotosFragment).resource(photo)
                    .build()
                else -> Unit
            }
        }
    }

    /**
     * currentEmptyState chooses among these three: search, similar ("/tag") and the default with a
     * retry button.
     */
    private val searchEmptyState = EmptyState.builder()
        .titleResId(R.string.meiyouzhaodaozhaopian)
        .messageResId(R.string.huangesousuocishishi)
        .iconResId(R.mipmap.icon_search_pic_empty)
        .build()

    private val similarEmptyState = EmptyState.builder()
        .titleResId(R.string.not_find_similar_photp)
        .iconResId(R.drawable.ic_search_empty)
        .build()

    private val photosEmptyState = EmptyState.builder()
        .titleResId(R.string.meiyouzhaodaozhaopian)
        .iconResId(R.mipmap.icon_search_pic_empty)
        .buttonTextResId(R.string.retry)
        .build()

    private var endpoint: String? = null
    private var queryMap: RestQueryMap? = null
    /**
     * Holds "-1" until the photo viewer returns an id.
     */
    private var photoIdToScrollTo: String = "-1"
    /**
     * When set, this overrides the automatic choice in currentEmptyState(). It must be assigned
     * before setupRecyclerView runs to have any effect.
     */
    var currentEmptyState: EmptyState? = null

    private lateinit var photosAdapter: PhotosAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        endpoint = arguments?.getString(KEY_ENDPOINT)
        // Both values can be null when arguments are missing; the getters below supply fallbacks.
        queryMap = arguments?.getSerializable(KEY_QUERY_MAP) as RestQueryMap?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the SIMILAR endpoint changes the host activity's title.
        if (endpoint == "/tag") {
            activity?.let { it.title = resources.getString(R.string.similar_photo) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed result is dropped for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == REQUEST_CODE_PHOTO_ID && data != null) {
            // Stored here only; nothing in this class reads it back yet.
            photoIdToScrollTo = FocusViewActivity.getPhotoIdResultFromIntent(data)
        }
    }

    override fun setupRecyclerView() {
        photosAdapter = PhotosAdapter().apply {
            onPhotoClickListener = photosListener
        }

        // The same adapter instance is given to the base class and to the RecyclerView, so both
        // see the same data.
        listAdapter = photosAdapter

        requireView().findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
            .apply {
                adapter = photosAdapter
                val layoutManager = GreedoLayoutManager(photosAdapter)
                // Caps row height at a third of the screen height, e.g. 2400 px tall gives rows of
                // at most 800 px.
                layoutManager.setMaxRowHeight(context.resources.displayMetrics.heightPixels / 3)
                setLayoutManager(layoutManager)
                // Spacing is 4dp, and the boolean flag is false only for the resource rank list
                // endpoint.
                addItemDecoration(PxGreedoSpacingItemDecoration(4.getDp(), endpoint != "/community/resourceRank/list"))
                setEmptyState(currentEmptyState())
                // noInternetErrorState comes from the base class.
                setErrorState(noInternetErrorState)
                // The rank list gets no EmptyStateView attached, so only other endpoints show the
                // empty-state layout.
                if (endpoint != "/community/resourceRank/list"){
                    setEmptyStateView(
                        requireView().findViewById<EmptyStateView>(
                            R.id.empty_state_view
                        )
                    )
                }
            }
    }

    override fun getEndpoint(): String {
        // An empty path is returned when no endpoint argument was given.
        return endpoint ?: ""
    }

    override fun getQueryMap(): RestQueryMap {
        return queryMap ?: RestQueryMap()
    }

    override fun getSearchQueryMap(): RestQueryMap {
        // Adds the current searchQuery under "key" on the same map getQueryMap returns, or on a
        // new empty map when none was passed.
        return getQueryMap().put("key", searchQuery)
    }

    private fun currentEmptyState(): EmptyState {
        // Priority order is an explicitly set state first, then search if hosted by
        // SearchActivity, then "/tag", then the default.
        return currentEmptyState ?: if (activity is SearchActivity) searchEmptyState else if (endpoint == "/tag") similarEmptyState else photosEmptyState
    }

    override fun getSearchEndpoint(): String {
        // This is the same path that TAG and SEARCH discover items use.
        return "/community/searchv2/photos"
    }
}
