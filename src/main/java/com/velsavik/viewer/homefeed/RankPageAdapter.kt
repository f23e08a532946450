/*
 * Supplies a pager with three ranking tabs and builds each tab fragment on demand. The fragments
 * array tracks which tab fragments are currently attached: a slot is filled on creation or
 * reattachment and cleared on destroy.
 */
package com.velsavik.viewer.homefeed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RankPageAdapter(fragmentManager: FragmentManager,
                      private var rankType:String?,
                      private var hotTypeId:String?
) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Slot i holds tab i's live fragment or null, and its size matches getCount.
     */
    val fragments = arrayOfNulls<Fragment>(3)

    override fun getItem(position: Int): Fragment {
        // takeIf yields hotTypeId only for the tab matching rankType. With the master type, tab 1
        // gets the id and tabs 0 and 2 get null. A position past 2 throws before the array write.
        return when(position){
            0 -> PictureRankFragment.newInstance(PictureRankFragment.makeArgs(hotTypeId.takeIf { rankType==RankFragment.VALUE_PICTURE_RANK_TYPE }))
            1 -> MasterRankFragment.newInstance(MasterRankFragment.makeArgs(hotTypeId.takeIf { rankType==RankFragment.VALUE_MASTER_RANK_TYPE }))
            2 -> DeviceRankFragment.newInstance(DeviceRankFragment.makeArgs(hotTypeId.takeIf { rankType==RankFragment.VALUE_DEVICE_RANK_TYPE }))
            else ->
                throw IllegalArgumentException("There is no tab fragment at position:$position")
        }.also { fragments[position] = it }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        fragments[position] = null
    }

    override fun getCount(): Int {
        return 3
    }
}
