/*
 * Sends edits of an existing wallet account to the server and reports the outcome through LiveData
 * for a screen to observe. Each modify method builds a query map for the same RestManager call,
 * runs it on the IO scheduler and handles the result on the main thread. A "200" status posts
 * success to that method's own LiveData, and any other status posts text to the shared
 * errorMessageLiveData. Every request's subscription goes into one CompositeSubscription, which is
 * cleared when the ViewModel is cleared.
 */
package com.velsavik.viewer.wallet

import androidx.lifecycle.ViewModel

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.wallet.WalletAccount
import com.velsavik.sdk.utils.ExceptionHandler

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class ModifyAccountViewModel(val walletAccount: WalletAccount) : ViewModel() {
    private val compositeSubscription = CompositeSubscription()

    val modifyAlipayLiveData = PxLiveData<ApiResponse<Boolean>>()
    val modifyBankCardLiveData = PxLiveData<ApiResponse<Boolean>>()
    val errorMessageLiveData = PxLiveData<String>()

    /**
     * Read once when the ViewModel is created, so later changes to the stored name are not picked
     * up by requests from this instance.
     */
    private val realName = App.getInstance().loginPreferences.realName

    fun modifyAlipayAccount(accountNumber: String) {
        val subscription = RestManager.getInstance().getModifyWalletAccount(
                RestQueryMap("accountId", walletAccount.accountId,
                        "accountName", realName,
                        "accountType", 1,
                        "accountNumber", accountNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.status == "200") {
                        modifyAlipayLiveData.value = ApiResponse.success(true)
                    } else {
                        // Non-200 responses show the server's own message text and leave the
                        // success LiveData untouched.
                        errorMessageLiveData.value = result.message
                    }
                }, { throwable ->
                    errorMessageLiveData.value = App.getInstance().getString(R.string.network_request_exception_prompt)
                    // Errors raised by the request stream show a generic localized prompt, and the
                    // throwable itself is only logged.
                    ExceptionHandler.logException(throwable)
                })
        compositeSubscription.add(subscription)
    }

    fun modifyBankCardAccount(isCMB: Boolean,
                              branchBankName: String,
                              branchBankAddress: String,
                              accountNumber: String) {
        // isCMB true sends accountType 3 and false sends 2, while the Alipay path always sends 1.
        val accountType = if (isCMB) 3 else 2
        val subscription = RestManager.getInstance().getModifyWalletAccount(
                RestQueryMap("accountId", walletAccount.accountId,
                        "accountName", realName,
                        "accountType", accountType,
                        "branchBank", branchBankName,
                        "city", branchBankAddress,
                        "accountNumber", accountNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.status == "200") {
                        modifyBankCardLiveData.value = ApiResponse.success(true)
                    } else {
                        errorMessageLiveData.value = result.message
                    }
                }, { throwable ->
                    errorMessageLiveData.value = App.getInstance().getString(R.string.network_request_exception_prompt)
                    ExceptionHandler.logException(throwable)
                })
        compositeSubscription.add(subscription)
    }

    override fun onCleared() {
        // Unsubscribes any request still in flight, so its callbacks cannot post to LiveData after
        // the owner is gone.
        compositeSubscription.clear()
    }
}
