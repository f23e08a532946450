/*
 * Shows a photo listing for one discover entry: a header with title, description, badge and cover
 * image above a tabbed pager of photo lists. The entry arrives as a parcelable in the arguments
 * bundle, built by markArgs, or by startInstance, which also pushes the fragment onto the
 * navigation stack. onViewCreated reads the entry, creates the pager adapter, then calls
 * bindHeaderView and setupListener, and both of those rely on discoverItem and photosPagerAdapter
 * already being set. Pull-to-refresh is forwarded to the current tab's fragment. App bar offsets
 * switch refreshing on or off and report scroll deltas to a shared toolbar listener, using
 * previousOffset as state between callbacks.
 */
package com.velsavik.viewer.shared.photos

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.ixnoto.viewer.main.HidingToolbarScrollListener
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils
import com.velsavik.core.app.ui.AspectRatioImageView
import com.velsavik.core.app.utils.getDiscoverPhotoItem
import com.velsavik.core.app.utils.PxSwipeToRefreshLayout
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.interfaces.OnRefreshFinishedListener
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.discoverphoto.DiscoverItem
import com.velsavik.sdk.utils.ImgUrlUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import de.hdodenhof.circleimageview.CircleImageView

class PhotosHeaderFragment : BaseFragment() {

    companion object {

        private const val CLASS_NAME = "PhotosHeaderFragment"

        /**
         * The key is prefixed with the class name, so it stays distinct from other keys that may
         * share the same arguments bundle.
         */
        private val KEY_DISCOVER_ITEM = CLASS_NAME + ".KEY_DISCOVER_ITEM"

        @JvmStatic
        fun markArgs(discoverItem: DiscoverItem): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(KEY_DISCOVER_ITEM, discoverItem)
            return bundle
        }

        @JvmStatic
        fun newInstance(args: Bundle): PhotosHeaderFragment {
            val fragment = PhotosHeaderFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun startInstance(context: Context, feature: DiscoverItem.Feature,
                discoverText: String, hotRank: Boolean = false) {
            // Always builds a FEATURE item; hotRank defaults to false, and bindHeaderView only
            // reads it for the POPULAR feature.
            val discoverItem = DiscoverItem(DiscoverItem.Type.FEATURE, feature, discoverText, null, hotRank = hotRank)
            FragmentNavigationUtils.pushFragment(context, PhotosHeaderFragment::class.java, markArgs(discoverItem))
        }

    }

    /**
     * Starts at -1, so the first collapse reports one extra pixel: an offset of -10 gives
     * currentOffset 10 and delta 10 - (-1) = 11.
     */
    private var previousOffset = -1

    /**
     * Filled from the arguments in onViewCreated; bindHeaderView reads it afterwards to pick
     * texts, icons and the cover image.
     */
    private lateinit var discoverItem: DiscoverItem

    /**
     * Must exist before bindHeaderView asks it whether to show tabs, and before the refresh
     * handler looks up tab fragments.
     */
    private lateinit var photosPagerAdapter: PhotosPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photos_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Returns before any view setup when there are no arguments or they hold no item.
        arguments?.run {
            discoverItem = getParcelable(KEY_DISCOVER_ITEM) ?: return
        } ?: return
        requireView().apply {
            findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))
            photosPagerAdapter = PhotosPagerAdapter(childFragmentManager, discoverItem).apply {
                requireView().findViewById<ViewPager>(R.id.view_pager).adapter = this
            }
            // Runs only after the adapter is created, because the header layout depends on
            // shouldShowCategoryTabs.
            bindHeaderView()
            setupListener()
        }
    }


    private fun bindHeaderView() {
        // The header shows one of two layouts: avatar plus description when there are no tabs, or
        // divider plus tab strip when there are.
        val showTab = photosPagerAdapter.shouldShowCategoryTabs()
        requireView().apply {
            findViewById<CircleImageView>(R.id.avatar_image_view).visibility = if (!showTab) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.description_text_view).visibility = if (!showTab) View.VISIBLE else View.GONE
            findViewById<View>(R.id.div_layout).visibility = if (showTab) View.VISIBLE else View.GONE
            findViewById<TabLayout>(R.id.tab_layout).visibility = if (showTab) View.VISIBLE else View.GONE

            when (discoverItem.type) {
                DiscoverItem.Type.CATEGORY -> {
                    (findViewById<TextView>(R.id.title_text_view).layoutParams as RelativeLayout.LayoutParams).apply {
                        topMargin = getDp(16)
                        bottomMargin = getDp(16)
                    }
                    findViewById<TextView>(R.id.title_text_view).text = discoverItem.title
                }
                DiscoverItem.Type.FEATURE -> {
                    // Defaults match the POPULAR values, so a feature that reaches the empty else
                    // branch still gets the popular title, description and badge.
                    var text = R.string.discover_poplar_text
                    var description = R.string.danghongzuopin
                    var icon = R.drawable.badge_popular
                    when (discoverItem.feature) {
                        DiscoverItem.Feature.UPCOMING -> {
                            text = R.string.discover_rating_text
                            description = R.string.youqianlide
                            icon = R.drawable.badge_upcoming
                        }
                        DiscoverItem.Feature.FRESH -> {
                            text = R.string.discover_fresh_text
                            description = R.string.zuixinshangchuanzuopin
                            icon = R.drawable.badge_fresh
                        }
                        DiscoverItem.Feature.POPULAR -> {
                            text = R.string.discover_poplar_text
                            description = R.string.danghongzuopin
                            icon = R.drawable.badge_popular
                            // hotRank only matters for POPULAR: it swaps in a different
                            // description and shows icon_image_view, which no other branch
                            // touches.
                            if (discoverItem.hotRank) {
                                description = R.string.anjinruremenshijianpaixu
                                findViewById<CircleImageView>(R.id.icon_image_view).visibility = View.VISIBLE
                            }
                        }
                        DiscoverItem.Feature.EDITOR_CHOICE -> {
                            text = R.string.discover_edit_text
                            description = R.string.dingjijignxuan
                            icon = R.drawable.badge_editors
                        }
                        DiscoverItem.Feature.RES_COVER -> {
                            text = R.string.res_cover_text
                            description = R.string.dingjijignxuan
                            icon = R.drawable.badge_res_cover
                        }
                        else -> {
                        }
                    }
                    // Set after the inner when, so every feature, including unmatched ones, gets a
                    // title, description and badge.
                    findViewById<TextView>(R.id.title_text_view).text = getString(text)
                    findViewById<TextView>(R.id.description_text_view).text = getString(description)
                    findViewById<CircleImageView>(R.id.avatar_image_view).setImageResource(icon)
                }
                DiscoverItem.Type.TAG -> {
                    findViewById<CircleImageView>(R.id.avatar_image_view).setImageResource(R.drawable.ic_badge_tag)
                    findViewById<TextView>(R.id.title_text_view).text = discoverItem.title
                    findViewById<TextView>(R.id.description_text_view).visibility = View.GONE
                    (findViewById<TextView>(R.id.title_text_view).layoutParams as RelativeLayout.LayoutParams).apply {
                        bottomMargin = getDp(16)
                    }
                }
                else -> {
                }
            }
            // A non-empty coverUrl always wins. Without one, only FEATURE items load a cover, and
            // CATEGORY and TAG items leave the cover view as inflated.
            if (TextUtils.isEmpty(discoverItem.coverUrl)) {
                // Without a cover URL, features use the cover photo of their discover entry
                if (discoverItem.type == DiscoverItem.Type.FEATURE) {
                    getDiscoverPhotoItem(this@PhotosHeaderFragment) { discoverPhotoMap ->
                        discoverItem.feature?.value?.let { discoverPhotoMap[it] }?.run {
                            PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(baseUrl), findViewById<AspectRatioImageView>(R.id.cover_image_view))
                        }
                    }

                }
            } else {
                PxImageLoader.sharedInstance.load(discoverItem.coverUrl, findViewById<AspectRatioImageView>(R.id.cover_image_view))
            }
        }
    }

    private fun setupListener() {
        OnRefreshObservable.create(requireView().findViewById<PxSwipeToRefreshLayout>(R.id.swipe_layout)).subscribe {
            photosPagerAdapter.run {
                // Refreshes only the fragment of the currently visible page, and the spinner is
                // cleared only when that fragment calls onRefreshFinished.
                getTabFragmentAtIndex(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)?.refresh(object : OnRefreshFinishedListener {
                    override fun onRefreshFinished() {
                        requireView().findViewById<PxSwipeToRefreshLayout>(R.id.swipe_layout).isRefreshing = false
                    }
                })
            }
        }
        requireView().apply {
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
            // the pull-to-refresh gesture is enabled only while the header is fully shown.
            findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
                findViewById<PxSwipeToRefreshLayout>(R.id.swipe_layout).isEnabled = verticalOffset == 0
                if (verticalOffset < 0) {
                    // The offset is made positive before computing the delta: moving from -25 to
                    // -40 reports offset 40 and delta 15, and expanding back to -30 reports delta
                    // -10. At offset 0 nothing is reported and previousOffset keeps its last
                    // value.
                    val currentOffset = verticalOffset * -1
                    HidingToolbarScrollListener.getSharedInstance().onFragmentScrolled(currentOffset, currentOffset - previousOffset, null)
                    previousOffset = currentOffset
                }
            }
        }
    }
}
