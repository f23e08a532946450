/*
 * Hosts a ViewPager of ranking pages with a TabLayout above it and picks the starting page from a
 * rank type passed in the arguments. makeArgs builds the bundle, newInstance attaches it, and
 * onCreate reads the two strings back. onViewCreated then wires the back button, the pager adapter
 * and the custom tab views. It also adds a listener that keeps each tab view's selected state in
 * step with the TabLayout.
 */
package com.velsavik.viewer.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.JvmStatic

class RankFragment : BaseFragment() {

    companion object {
        /**
         * Prefixing keys and values with the class name keeps them distinct from other entries in
         * the same bundle.
         */
        private val CLASS_NAME = "RankFragment"

        private val KEY_RANK_TYPE = "$CLASS_NAME.KEY_RANK_TYPE"

        /**
         * Callers pass these three public values as rankType, and onViewCreated maps them to pages
         * 0, 1 and 2.
         */
        val VALUE_PICTURE_RANK_TYPE = "$CLASS_NAME.VALUE_PICTURE_RANK_TYPE"

        val VALUE_MASTER_RANK_TYPE = "$CLASS_NAME.VALUE_MASTER_RANK_TYPE"

        val VALUE_DEVICE_RANK_TYPE = "$CLASS_NAME.VALUE_DEVICE_RANK_TYPE"

        private val KEY_HOT_TYPE = "$CLASS_NAME.KEY_HOT_TYPE"

        @JvmStatic
        fun newInstance(bundle: Bundle?): RankFragment {
            val fragment = RankFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun makeArgs(rankType: String?, hotTypeId: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_RANK_TYPE, rankType)
            bundle.putString(KEY_HOT_TYPE, hotTypeId)
            return bundle
        }
    }

    private var rankType: String? = null

    private var hotTypeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay null, which later selects page 0.
        arguments?.let {
            rankType = it.getString(KEY_RANK_TYPE)
            hotTypeId = it.getString(KEY_HOT_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        val adapter = RankPageAdapter(childFragmentManager, rankType, hotTypeId)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            setupWithViewPager(requireView().findViewById(R.id.view_pager))
            // Copies the selected flag onto each tab's RankTabItemView as tabs change. The safe
            // cast skips a custom view of any other type.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? RankTabItemView)?.isSelected = true
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? RankTabItemView)?.isSelected = false
                }
            })
            // Tabs exist only after setupWithViewPager above. getTabAt returns null for an index
            // with no tab, and let then skips that index.
            for (index in 0..adapter.count) {
                getTabAt(index)?.let {
                    val context = requireContext()
                    val itemView = RankTabItemView(context).apply {
                        when (index) {
                            0 -> {
                                setIconAndText(R.drawable.icon_picture_list, R.string.picture_rank)
                                // The first tab is marked by hand because it was already current
                                // before the listener was added, so the listener never marked it.
                                isSelected = true
                            }
                            1 -> {
                                setIconAndText(R.drawable.icon_master_list, R.string.master_rank)
                            }
                            2 -> {
                                setIconAndText(R.drawable.icon_equipment_list, R.string.equipment_rank)
                            }
                            else -> {
                            }
                        }
                    }
                    it.customView = itemView
                }
            }
        }
        // Example: VALUE_MASTER_RANK_TYPE opens page 1, while null or any unknown string falls
        // back to page 0. currentItem is set after the tab views exist, so the selection listener
        // marks the matching tab view.
        val currentItem = when (rankType) {
            VALUE_PICTURE_RANK_TYPE -> 0
            VALUE_MASTER_RANK_TYPE -> 1
            VALUE_DEVICE_RANK_TYPE -> 2
            else -> 0
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = currentItem
    }

}
