/*
 * Fetches the wallet balance over REST and publishes it through walletBalanceLiveData. Loading
 * starts in init and can be repeated through loadData. Each request's subscription is held in
 * compositeSubscription and cleared in onCleared. Before the data is published, every withdrawal
 * step is given the current step's index and the size of the list.
 */
package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.wallet.WalletBalance
import rx.subscriptions.CompositeSubscription

class WalletBalanceViewModel : ViewModel() {
    private var compositeSubscription: CompositeSubscription = CompositeSubscription()


    var walletBalanceLiveData: PxLiveData<ApiResponse<WalletBalance>> = PxLiveData()

    init {
        loadData()
    }

    fun loadData() {
        compositeSubscription.add(
            RestManager.getInstance().getWalletUserbalance(RestQueryMap()).subscribe({
                // Only a "200" status publishes. Any other status, or an error handled by
                // ActionThrowable, leaves the LiveData unchanged.
                if ("200" == it.status) {
                    it.data.apply {
                        // Every step learns the index of the current step and the total count
                        process?.forEachIndexed { index, process ->
                            if (process.current == true) {
                                this.process.forEach { it.currentIndex = index }
                            }
                            process.total = this.process.size
                        }
                    }

                    walletBalanceLiveData.value = ApiResponse.success(it.data)
                }
            }, ActionThrowable())
        )
    }


    override fun onCleared() {
        // Unsubscribes pending requests so that no response reaches a cleared view model.
        compositeSubscription.clear()
    }
}
