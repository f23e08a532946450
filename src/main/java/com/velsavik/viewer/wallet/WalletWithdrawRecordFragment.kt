/*
 * Shows a paginated list of wallet withdrawal records, a separate card for a record still being
 * withdrawn, a withdrawal total and an empty-state label. The fragment only observes the four
 * LiveData streams of WalletWithdrawRecordViewModel and renders each one. Paging goes the other
 * way: reaching the end of the list calls the ViewModel's RestBinder, whose results come back
 * through the same streams. The scroll subscription lives in a CompositeSubscription that is
 * cleared with the view.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.wallet.WalletWithdrawRecord
import com.velsavik.sdk.utils.DecimalFormatUtil

import rx.subscriptions.CompositeSubscription

class WalletWithdrawRecordFragment : BaseFragment() {

    private lateinit var walletWithdrawRecordViewModel: WalletWithdrawRecordViewModel
    private lateinit var walletWithdrawRecordAdapter: SimpleDataItemAdapter<WalletWithdrawRecord, WalletWithdrawRecordCardView>

    private val compositeSubscription = CompositeSubscription()

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle): WalletWithdrawRecordFragment {
            // The bundle becomes the fragment's arguments, so it is kept when the system recreates
            // the fragment.
            val fragment = WalletWithdrawRecordFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallet_withdraw_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is scoped to this fragment, so it and its loaded pages outlive view
        // recreation; observing again gets the latest value without a new request.
        walletWithdrawRecordViewModel = ViewModelProviders.of(this).get(WalletWithdrawRecordViewModel::class.java)
        walletWithdrawRecordAdapter = SimpleDataItemAdapter(WalletWithdrawRecordCardView::class.java, context, null)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = walletWithdrawRecordAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        walletWithdrawRecordViewModel.walletWithdrawEmptyLiveData.observe(viewLifecycleOwner) {
            if (it.status == ApiResponse.Status.SUCCESS && it.data != null) {
                // The empty label depends only on this flag, which the ViewModel computes before
                // it removes the in-progress record.
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = if (it.data == true) View.VISIBLE else View.GONE
            }
        }

        walletWithdrawRecordViewModel.walletWithdrawRecordLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // SUCCESS replaces the adapter contents; a null list leaves the screen
                    // unchanged.
                    it.data?.let { list ->
                        if (list.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_total).visibility = View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_total).visibility = View.VISIBLE
                            walletWithdrawRecordAdapter.bind(list)
                        }
                    }
                }
                ApiResponse.Status.APPEND -> {
                    // APPEND adds a later page after the rows already bound instead of replacing
                    // them.
                    it.data?.let { list -> walletWithdrawRecordAdapter.bindNext(list) }
                }
                else -> {
                }
            }
        }

        walletWithdrawRecordViewModel.walletWithdrawTotalLiveData.observe(viewLifecycleOwner) {
            if (it.status == ApiResponse.Status.SUCCESS) {
                // A SUCCESS without data is shown as a total of 0.0.
                val total = DecimalFormatUtil.formatMax2Decimal(it.data?.toDouble() ?: 0.0)
                requireView().findViewById<TextView>(R.id.tv_total).text = String.format(getString(R.string.total_withdraw, total))
            } else {
                // Any status other than SUCCESS shows a literal "0" instead of formatting a
                // number.
                requireView().findViewById<TextView>(R.id.tv_total).text = String.format(getString(R.string.total_withdraw, "0"))
            }
        }

        walletWithdrawRecordViewModel.walletWithdrawingRecordLiveData.observe(viewLifecycleOwner) {
            if (it.status == ApiResponse.Status.SUCCESS) {
                it.data?.let { record ->
                    requireView().findViewById<TextView>(R.id.tv_withdrawing).visibility = View.VISIBLE
                    // Full width and content height are set before binding; nothing in this
                    // fragment hides the label or card again once shown.
                    requireView().findViewById<WalletWithdrawRecordCardView>(R.id.view_withdrawing).layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    requireView().findViewById<WalletWithdrawRecordCardView>(R.id.view_withdrawing).bind(record)
                    requireView().findViewById<WalletWithdrawRecordCardView>(R.id.view_withdrawing).visibility = View.VISIBLE
                    // The root view is laid out again so the newly shown card takes its space.
                    view.requestLayout()
                }
            }
        }

        // Runs last, after the adapter and observers are set up, because the scroll trigger pages
        // through the ViewModel's RestBinder.
        initListeners()
    }

    private fun initListeners() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            compositeSubscription.add(EndlessOnScrollObservable.create(this).observable.subscribe({
                // Each end-of-list event asks for the next page; the result arrives as APPEND on
                // walletWithdrawRecordLiveData.
                walletWithdrawRecordViewModel.restBinder.loadNext()
            }, ActionThrowable()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() unsubscribes the old view's scroll listener but leaves the composite usable, so
        // a recreated view can add a new one.
        compositeSubscription.clear()
    }

}
