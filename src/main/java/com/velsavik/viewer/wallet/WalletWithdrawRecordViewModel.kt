/*
 * Loads the withdrawal records and passes them to a screen as four LiveData streams. A RestBinder
 * built in the initializer fetches the first page of 20 at once and later pages on request. Its
 * subscriber splits each result: an empty flag, the in-progress record, the remaining list, and
 * the total from the response's extra object. The binder is unsubscribed when the ViewModel is
 * cleared.
 */
package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.wallet.WalletWithdrawRecord

class WalletWithdrawRecordViewModel : ViewModel() {

    lateinit var restBinder: RestBinder<WalletWithdrawRecord>
    /**
     * Carries SUCCESS for a full first page and APPEND for each later page.
     */
    var walletWithdrawRecordLiveData: PxLiveData<ApiResponse<List<WalletWithdrawRecord>>> = PxLiveData()
    var walletWithdrawTotalLiveData: PxLiveData<ApiResponse<Double>> = PxLiveData()
    var walletWithdrawingRecordLiveData: PxLiveData<ApiResponse<WalletWithdrawRecord>> = PxLiveData()
    var walletWithdrawEmptyLiveData: PxLiveData<ApiResponse<Boolean>> = PxLiveData()

    /**
     * Turns the binder's callbacks into LiveData values; setting value directly needs the
     * callbacks to run on the main thread.
     */
    private val listItemSubscriber = object : RestSubscriber<WalletWithdrawRecord>() {

        override fun onUpdate(items: MutableList<WalletWithdrawRecord>) {
            // Example: items [A with state 1, B with state 2] give empty false, the in-progress
            // card A and the list [B]. A page holding only state-1 records is therefore not empty.
            walletWithdrawEmptyLiveData.value = ApiResponse.success(items.isEmpty())
            // Records in withdraw state 1 are shown separately and taken out of the list. Jackie hands
            // this same list to every observer of the endpoint and then caches it, so they are taken
            // out of a copy: another observer still gets them.
            val records = items.toMutableList()
            records.iterator().let {
                while (it.hasNext()) {
                    it.next().run {
                        if (withdrawState != null && withdrawState == 1) {
                            // With several state-1 records, each is set in turn, so the last one
                            // ends up as the value.
                            walletWithdrawingRecordLiveData.value = ApiResponse.success(this)
                            it.remove()
                        }
                    }
                }
            }
            walletWithdrawRecordLiveData.value = ApiResponse.success(records)
        }

        override fun onAppend(appendedItems: MutableList<WalletWithdrawRecord>) {
            // Appended pages are not filtered, so a state-1 record on a later page stays in the
            // list.
            walletWithdrawRecordLiveData.value = ApiResponse.append(appendedItems)
        }

        override fun onOtherObject(otherObject: Any?) {
            super.onOtherObject(otherObject)
            // Anything that is not a Double becomes 0.0; a boxed Int such as 5 also fails the
            // cast.
            walletWithdrawTotalLiveData.value = ApiResponse.success(otherObject as? Double ?: 0.0)
        }
    }

    init {
        // Loading starts as soon as the provider first creates the ViewModel, so restBinder is
        // assigned before the fragment can call loadNext.
        loadData()
    }

    private fun loadData() {
        // Pages are requested by index through the "page" query parameter, with 20 records per
        // page.
        restBinder = RestBinder.RestBinderBuilder<WalletWithdrawRecord>().endpoint("/wallet/withdrawList")
                .params(RestQueryMap("pageSize", 20))
                .restSubscriber(listItemSubscriber)
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build()
        restBinder.subscribe()
        restBinder.load()
    }

    override fun onCleared() {
        // Pairs with the subscribe in loadData so the binder stops delivering to a ViewModel that
        // is gone.
        restBinder.unsubscribe()
    }

}
