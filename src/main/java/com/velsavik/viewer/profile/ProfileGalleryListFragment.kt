/*
 * Shows a paged list of a user's personal galleries loaded from the /v2/user/sets endpoint.
 * Callers build arguments with makeArgs and create the fragment through newInstance. initBundle
 * turns those arguments into the query map that getRestBinder passes to the rest binder, which
 * pages by index through a "page" parameter. Fresh results reach the adapter through onUpdateList
 * and later pages through onAppendList. reload edits openState in that same map and refreshes.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsavik.core.app.base.RxLazyListFragment
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.gallery.PersonalGallery

class ProfileGalleryListFragment : RxLazyListFragment<PersonalGallery>() {

    private var galleryAdapter: ProfileV3GalleryAdapter? = null

    /**
     * Must be set by initBundle before getRestBinder or reload reads it, otherwise Kotlin throws
     * an uninitialized-property error.
     */
    private lateinit var restQueryMap: RestQueryMap

    private var userId: String = ""

    override fun initBundle(restBundle: Bundle) {
        super.initBundle(restBundle)

        // A missing user id becomes an empty string rather than null.
        userId = restBundle.getString(KEY_USER_ID).orEmpty()

        // Wrap isPrivate into String variable openState
        val openState = arguments
            ?.getBoolean(KEY_IS_PRIVATE)
            ?.let {
                // getBoolean returns false for an absent key, so makeArgs without the flag still
                // yields "public"; openState is null only when arguments itself is null.
                when (it) {
                    true -> "private"
                    else -> "public"
                }
            }

        restQueryMap = RestQueryMap(
            "queriedUserId", userId,
            "imgsize", "p2,p4",
            "size", 20).apply {
            // The openState filter is added only when known, so a null leaves the query
            // unfiltered.
            openState?.let { put("openState", it) }
        }
    }

    override fun onUpdateList(items: MutableList<PersonalGallery>) {
        // Replaces the list contents; skipped if setupRecyclerView has not created the adapter
        // yet.
        galleryAdapter?.bind(items)
    }

    override fun onAppendList(appendedItems: MutableList<PersonalGallery>?) {
        // Adds a further page to the existing items; a null page is ignored.
        appendedItems?.let { galleryAdapter?.bindNext(it) }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {

        galleryAdapter = ProfileV3GalleryAdapter(context)

        mBinding.recyclerView.apply {
            adapter = galleryAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun getRestBinder(restSubscriber: RestSubscriber<PersonalGallery>): RestBinder<PersonalGallery> {
        // Each refresh gets a new response rather than a cached one, and the page index is sent as
        // "page".
        return RestBinder.RestBinderBuilder<PersonalGallery>()
            .endpoint("/v2/user/sets")
            .restSubscriber(restSubscriber)
            .params(restQueryMap)
            .isIndexedPagination(true)
            .forceNewResponse(true)
            .nextPageQueryParamName("page")
            .build()
    }

    /**
     * Left empty, so the empty view is not changed.
     */
    override fun setupEmptyView(ivEmpty: ImageView?, tvEmptyText: TextView?) {}

    /**
     * Overwrites openState in the shared map, so later pages keep the new filter until reload is
     * called again.
     */
    fun reload(openState: String) {
        mRestBinder.apply {
            restQueryMap.put("openState", openState)
            setParams(restQueryMap)
            refresh()
        }
    }

    companion object {
        private val CLASS_NAME = ProfileGalleryListFragment::class.java.simpleName
        private val KEY_USER_ID = CLASS_NAME + ".KEY_USER_ID"
        private val KEY_IS_PRIVATE = CLASS_NAME + ".KEY_IS_PRIVATE"

        @JvmStatic
        fun makeArgs(userId: String): Bundle {
            return Bundle().apply {
                putString(KEY_USER_ID, userId)
                // Swipe-to-refresh is turned off for this list.
                putBoolean(RxLazyListFragment.KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, false)
            }
        }

        @JvmStatic
        fun makeArgs(userId: String, isPrivate: Boolean): Bundle {
            return Bundle().apply {
                putString(KEY_USER_ID, userId)
                // Same as the other makeArgs, plus the privacy flag that initBundle maps to
                // "private" or "public".
                putBoolean(KEY_IS_PRIVATE, isPrivate)
                putBoolean(RxLazyListFragment.KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, false)
            }
        }

        @JvmStatic
        fun newInstance(args: Bundle): ProfileGalleryListFragment {
            return ProfileGalleryListFragment().apply {
                arguments = args
            }
        }
    }
}
