/*
 * Shows the user's wallet amounts and any withdrawals in progress, and starts a withdrawal after
 * an identity check. onCreateView gets the view model and inflates the layout. onViewCreated then
 * observes the balance data, sets up the step list and wires the clicks, so the view model must
 * exist before onViewCreated runs. Each successful response goes to bindData, which refreshes the
 * amounts, the withdraw button and the step list. When the withdrawal screen returns RESULT_OK the
 * balance is reloaded, and every result is also passed to the identity manager.
 */
package com.velsavik.viewer.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.wallet.WalletBalance
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.shared.realidentityauth.RealIdentityTencentAuthManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.Serializable

class WalletBalanceFragment : BaseFragment() {
    companion object {
        /**
         * Request code that ties the withdrawal screen's result back to onActivityResult, where a
         * success triggers a reload.
         */
        private const val REQUEST_CODE_APPLY_WITHDRAW = 4567

        @JvmStatic
        fun newInstance(bundle: Bundle) = WalletBalanceFragment().apply { arguments = bundle }
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it outlives view recreation;
     * its init already starts the first load.
     */
    lateinit var walletBalanceViewModel: WalletBalanceViewModel
    /**
     * Renders each withdrawal step as a WalletProcessCardView row, and is rebound from bindData
     * whenever steps arrive.
     */
    private lateinit var processAdapter: SimpleDataItemAdapter<WalletBalance.WithdrawProcess, WalletProcessCardView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        walletBalanceViewModel = ViewModelProviders.of(this).get(WalletBalanceViewModel::class.java)
        return inflater.inflate(R.layout.fragment_wallet_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        walletBalanceViewModel.apply {
            // Only SUCCESS responses are bound, so any other status leaves the last shown values
            // on screen.
            walletBalanceLiveData.observe( this@WalletBalanceFragment) {
                if (it.status == ApiResponse.Status.SUCCESS) {
                    bindData(it.data)
                }
            }
        }

        // bindData uses this adapter, so it is initialised in this same call, before the observer
        // can deliver a value.
        processAdapter = SimpleDataItemAdapter(WalletProcessCardView::class.java, context, null)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = processAdapter
        }

        initListeners()
    }

    private fun bindData(walletBalance: WalletBalance?) {
        // A null payload is ignored, leaving the screen unchanged.
        if (walletBalance == null) return

        // A null amount falls back to 0.0 before it is formatted with at most two decimal places,
        // and the same holds for the two fields below.
        requireView().findViewById<TextView>(R.id.tv_balance).text = DecimalFormatUtil.formatMax2Decimal(walletBalance.balance?.toDouble()
                ?: 0.0)

        requireView().findViewById<TextView>(R.id.tv_after_tax_balance).text = DecimalFormatUtil.formatMax2Decimal(walletBalance.taxAfterBalance?.toDouble()
                ?: 0.0)

        requireView().findViewById<TextView>(R.id.tv_can_withdraw_money).text = DecimalFormatUtil.formatMax2Decimal(walletBalance.canWithdrawMoney?.toDouble()
                ?: 0.0)

        // The button is enabled only when canWithdraw is true, and a null counts as false.
        requireView().findViewById<Button>(R.id.btn_apply_for_withdraw).isEnabled = walletBalance.canWithdraw ?: false

        walletBalance.process.run {
            // A null or empty step list hides both the heading and the list. Otherwise both are
            // shown and the adapter is rebound with the new steps.
            if (isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_withdrawing).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_withdrawing).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                processAdapter.bind(walletBalance.process)
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            // Back navigation closes the whole host activity rather than popping a fragment.
            setNavigationOnClickListener {
                activity?.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_withdraw_description).setOnClickListener {
            WebViewActivity.startWebViewActivity(context, WebPathUtil.getWalletWithdrawDescriptionUrl())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<TextView>(R.id.tv_bill_detail).setOnClickListener {
            FragmentStackActivity.startInstance(context, WalletBillDetailFragment::class.java, Bundle())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<Button>(R.id.btn_apply_for_withdraw).setOnClickListener {
            // Withdrawal is only opened once the real-person check has passed
            RealIdentityTencentAuthManager.sharedInstance().startRealPeopleCertification(this, null, null) {
                walletBalanceViewModel.walletBalanceLiveData.value?.data?.canWithdrawMoney?.toDouble()?.let {
                    HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_APPLY_WITHDRAW,
                        WalletWithdrawFragment::class.java as Serializable, WalletWithdrawFragment.makeArgs(it))
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A completed withdrawal changes the balance, so the data is fetched again. A cancelled
        // one leaves it as it is.
        if (requestCode == REQUEST_CODE_APPLY_WITHDRAW && resultCode == Activity.RESULT_OK) {
            walletBalanceViewModel.loadData()
        }
        // Forwarded for every request code so that the identity manager can pick up the results of
        // its own certification flow.
        RealIdentityTencentAuthManager.sharedInstance().onActivityResult(this, null, requestCode, resultCode, data)
    }
}
