/*
 * Shows a paged list of wallet income records under a total-earnings label, and sends taps on a
 * record to a destination chosen by its bill type. onViewCreated feeds the view model's two
 * LiveData streams into the adapter and the total label. initListeners then turns endless-scroll
 * emissions into loadNext calls on the view model's binder. A tapped record opens the mark screen,
 * a contract-photographer web page built in goToSign, or the record's own URL. The scroll
 * subscription lives in a CompositeSubscription that is cleared when the view is destroyed.
 */
package com.velsavik.viewer.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.wallet.WalletIncomeRecord
import com.velsavik.sdk.utils.DecimalFormatUtil
import com.velsavik.sdk.webview.WebViewActivity
import com.velsavik.viewer.mark.MarkMineFragment

import kotlinx.android.synthetic.main.fragment_wallet_income_record.*

import rx.subscriptions.CompositeSubscription

class WalletIncomeRecordFragment : BaseFragment() {

    private lateinit var walletIncomeRecordViewModel: WalletIncomeRecordViewModel
    private lateinit var walletIncomeRecordAdapter: SimpleDataItemAdapter<WalletIncomeRecord, WalletIncomeRecordCardView>

    private val compositeSubscription = CompositeSubscription()

    companion object {
        // Stores the bundle as the fragment arguments unchanged; nothing in this class reads them
        // back.
        @JvmStatic
        fun newInstance(bundle: Bundle): WalletIncomeRecordFragment {
            val walletIncomeRecordFragment = WalletIncomeRecordFragment()
            walletIncomeRecordFragment.arguments = bundle
            return walletIncomeRecordFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_income_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment, so it survives view recreation and its init
        // starts the first load only once.
        walletIncomeRecordViewModel = ViewModelProviders.of(this)
            .get(WalletIncomeRecordViewModel::class.java)
        walletIncomeRecordAdapter = SimpleDataItemAdapter(
            WalletIncomeRecordCardView::class.java, context,
            SimpleDataItemAdapter.SimpleDataItemAdapterListener { walletIncomeRecord, _ ->
                val billType = walletIncomeRecord.billType

                // Branch order decides the outcome. Types 1, 2 and 3 are matched first and ignore
                // the url. Any other type opens the url only when it is non-blank; otherwise the
                // tap does nothing.
                when {
                    billType == 1 -> {
                        goToMark()
                    }
                    billType == 2 || billType == 3 -> {
                        goToSign(billType)
                    }
                    !walletIncomeRecord.url.isNullOrBlank() -> {
                        WebViewActivity.startWebViewActivity(context, walletIncomeRecord.url)
                    }
                }
            }
        )
        recycler_view.adapter = walletIncomeRecordAdapter
        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context)
        walletIncomeRecordViewModel.walletIncomeRecordLiveData
            .observe(viewLifecycleOwner, { apiRepsonse ->
                val tData = apiRepsonse.data
                // SUCCESS comes from the view model's onUpdate and goes to bind. APPEND comes from
                // onAppend and goes to bindNext. Any other status, or null data, changes neither
                // the list nor the empty label.
                when {
                    apiRepsonse.status == ApiResponse.Status.SUCCESS -> {
                        tData?.let {
                            // An empty first result shows the empty label and does not call bind,
                            // so the adapter is left untouched.
                            if (it.isEmpty()) {
                                tv_empty.visibility = View.VISIBLE
                            } else {
                                tv_empty.visibility = View.GONE
                                walletIncomeRecordAdapter.bind(tData)
                            }
                        }
                    }
                    apiRepsonse.status == ApiResponse.Status.APPEND -> {
                        tData?.let {
                            walletIncomeRecordAdapter.bindNext(tData)
                        }
                    }
                    else -> {
                    }
                }
            })

        walletIncomeRecordViewModel.walletIncomeTotalLiveData
            .observe(viewLifecycleOwner, { apiResponse ->
                if (apiResponse.status == ApiResponse.Status.SUCCESS) {
                    val data = apiResponse.data
                    val money = DecimalFormatUtil.formatMax2Decimal(data ?: 0.0)
                    tv_total.text = String.format(getString(R.string.total_earnings, money))
                } else {
                    tv_total.text = String.format(getString(R.string.total_earnings, "0"))
                }
            })
        // This runs after the view model is fetched because the scroll handler reads
        // walletIncomeRecordViewModel, a lateinit that throws if read before assignment.
        initListeners()
    }

    private fun initListeners() {
        val endlessOnScrollObservable = EndlessOnScrollObservable.create(recycler_view)
            .observable
        compositeSubscription.add(
            endlessOnScrollObservable
                .subscribe(
                    {
                        // Each scroll emission asks the binder for the next page. The rows come
                        // back through the view model's subscriber to the list observer above.
                        walletIncomeRecordViewModel.restBinder.loadNext()
                    },
                    ActionThrowable()
                )
        )
    }

    private fun goToMark() {
        // Opens MarkMineFragment in a headless stack activity. The args carry whether the current
        // user is a mark user plus a fixed 1.
        HeadlessFragmentStackActivity.startInstance(
            context,
            MarkMineFragment::class.java,
            MarkMineFragment.makeArgs(User.isCurrentUserMarkUser(), 1)
        )
    }

    private fun goToSign(billType: Int) {
        val accessToken = User.getAccessToken()
        // The type=6 page is the default unless a preference check below matches the bill type.
        // Both checks test billType, so at most one of them can replace it.
        var url =
            "${RestManager.getBaseUrl()}/page/contractPhotographer/index?type=6&model=invite&onlyContent=true&access_token=${accessToken}"
        val loginPreferences = App.getInstance().loginPreferences
        //creativeContractPhotographer ： 创意签约摄影师
        if (billType == 2 && loginPreferences.isCreativecontractphotographer) {
            // For example, billType 2 without the creative flag keeps the type=6 page.
            url = "${RestManager.getBaseUrl()}/page/contractPhotographer/index?type=2&m=1&comment=2&onlyContent=true&access_token=${accessToken}"
        }
        //editorialContractPhotographer ： 编辑签约摄影师
        if (billType == 3 && (loginPreferences.isEditorialcontractphotographer || loginPreferences.isEditorVideoUploader)) {
            // Type 3 switches to the type=1 page if either the editorial flag or the
            // video-uploader flag is set; with neither, type=6 stays.
            url = "${RestManager.getBaseUrl()}/page/contractPhotographer/index?type=1&m=1&comment=1&onlyContent=true&access_token=${accessToken}"
        }
        WebViewActivity.startWebViewActivity(context, url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops scroll events from calling loadNext once the views are gone. Unlike
        // unsubscribe, clear leaves the CompositeSubscription usable when the view is created
        // again.
        compositeSubscription.clear()
    }
}
