/*
 * Owns the paged request for income records and publishes its results to the fragment. A
 * RestBinder for /wallet/billList, with 20 items per page and an indexed "page" parameter, is
 * built and loaded when the view model is created. listItemSubscriber turns updates, appends and
 * an extra object into the list and total LiveData. The binder is unsubscribed in onCleared.
 */
package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel

import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.wallet.WalletIncomeRecord

class WalletIncomeRecordViewModel : ViewModel() {

    /**
     * This is public so the fragment can call loadNext, and it is assigned only in loadData.
     */
    lateinit var restBinder: RestBinder<WalletIncomeRecord>

    var walletIncomeRecordLiveData =
        PxLiveData<ApiResponse<List<WalletIncomeRecord>>>()
    var walletIncomeTotalLiveData = PxLiveData<ApiResponse<Double>>()

    private fun loadData() {
        restBinder = RestBinder.RestBinderBuilder<WalletIncomeRecord>()
            .endpoint("/wallet/billList")
            .params(RestQueryMap("pageSize", 20))
            .restSubscriber(listItemSubscriber)
            .isIndexedPagination(true)
            .forceNewResponse(true)
            .nextPageQueryParamName("page")
            .build()
        restBinder.subscribe()
        restBinder.load()
    }

    private val listItemSubscriber = object : RestSubscriber<WalletIncomeRecord>() {
        override fun onUpdate(items: List<WalletIncomeRecord>) {
            walletIncomeRecordLiveData.value = ApiResponse.success(items)
        }

        override fun onAppend(appendedItems: List<WalletIncomeRecord>) {
            walletIncomeRecordLiveData.value =
                ApiResponse.append(appendedItems)
        }

        override fun onOtherObject(otherObject: Any?) {
            super.onOtherObject(otherObject)
            // The extra object is treated as the total. Anything that is not a Double, including
            // null, is reported as a successful 0.0.
            walletIncomeTotalLiveData.value =
                ApiResponse.success(otherObject as? Double ?: 0.0)
        }
    }

    // Runs after listItemSubscriber is initialized, so the binder gets a non-null subscriber
    init {
        loadData()
    }

    override fun onCleared() {
        restBinder.unsubscribe()
    }
}
