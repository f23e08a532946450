/*
 * Shows the bill details as two tabbed pages in a ViewPager, driven by
 * WalletBillDetailPagerAdapter and a SlidingTabLayout. It sets the host activity's title, attaches
 * the adapter, and then binds the tab strip to the pager. The wallet balance screen opens it
 * through FragmentStackActivity.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.flyco.tablayout.SlidingTabLayout

class WalletBillDetailFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = WalletBillDetailFragment().apply { arguments = bundle }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_bill_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.run {
            title = getString(R.string.bill_detail)
        }

        WalletBillDetailPagerAdapter(childFragmentManager).let {
            requireView().findViewById<ViewPager>(R.id.view_pager).adapter = it
            // Keeps every page alive off screen (the count is 2), so switching tabs does not
            // recreate them.
            requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = it.count
            // The adapter is set on the pager first because the tab strip builds its tabs from the
            // pager's adapter.
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
                    .setViewPager(requireView().findViewById(R.id.view_pager))
            // Starts on the first tab, the income records, then rebuilds the tab views.
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = 0
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).notifyDataSetChanged()
        }
    }
}
