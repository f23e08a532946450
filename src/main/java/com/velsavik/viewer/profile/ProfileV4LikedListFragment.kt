/*
 * A fragment that sets the host activity's title and shows two tabs of PhotosFragment pages. The
 * first tab lists liked photos from /v2/user/liked and the second lists shared photos from
 * /v2/ots/usershare. Each page has its own empty state, icon and message. The layout is inflated
 * in onCreateView. The pager is built only in onViewCreated, because the synthetic view_pager and
 * tab_layout references need the inflated view.
 */
package com.velsavik.viewer.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.PxFragmentPagerAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.viewer.shared.photos.PhotosFragment
import kotlinx.android.synthetic.main.fragment_profile_v4_liked_list.*

class ProfileV4LikedListFragment : BaseFragment() {

    private lateinit var pagerAdapter: PxFragmentPagerAdapter

    // Both empty states are built once per fragment instance and then given to the matching child
    // page.
    private val likedPhotosEmptyState = EmptyStateView.EmptyState.builder()
        .iconResId(R.mipmap.icon_like_empty)
        .messageResId(R.string.no_liked_photos)
        .build()

    private val forwardEmptyState = EmptyStateView.EmptyState.builder()
        .iconResId(R.mipmap.icon_transpond_empty)
        .messageResId(R.string.no_transponded_photos)
        .build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_v4_liked_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.apply {
            // Uses apply on the activity, so it is skipped when the fragment is not attached.
            title = getString(R.string.like)
        }
        initViewPager()
    }

    private fun initViewPager() {
        // The order of this list must match the order of titles below, since the adapter pairs
        // each page with the title at the same index.
        val fragments =
            listOf(
                PhotosFragment.newInstance(
                    PhotosFragment.makeArgs(
                        "/v2/user/liked",
                        RestQueryMap("haveVideo", "1", "size", 20)
                    )
                ).apply {
                    currentEmptyState = likedPhotosEmptyState
                },
                PhotosFragment.newInstance(
                    PhotosFragment.makeArgs(
                        "/v2/ots/usershare",
                        RestQueryMap(
                            "startTime", "-1",
                            "haveVideo", "1",
                            "size", 20
                        )
                    )
                ).apply {
                    currentEmptyState = forwardEmptyState
                }
            )
        // The first title labels the liked page and the second labels the shared page.
        val titles = listOf(R.string.profile_like, R.string.profile_transpond)
        // Uses the child fragment manager, so the pages are nested in this fragment and follow its
        // lifecycle.
        pagerAdapter = PxFragmentPagerAdapter(childFragmentManager, fragments, titles)
        // With the limit equal to the page count, which is 2, both pages stay alive and switching
        // tabs does not recreate or reload them.
        view_pager.offscreenPageLimit = pagerAdapter.count
        view_pager.adapter = pagerAdapter
        // The tabs are bound after the adapter is set, so they can read the page count and titles
        // from it.
        tab_layout.setViewPager(view_pager)
    }

    companion object {

        @JvmStatic
        fun newInstance(args: Bundle): ProfileV4LikedListFragment {
            return ProfileV4LikedListFragment().apply {
                arguments = args
            }
        }
    }
}
