/*
 * Backs a withdrawal screen. On construction it fetches two kinds of payout account from the REST
 * layer and publishes each into its own LiveData. The screen can then create, delete or withdraw
 * to an account. Every request runs on the io scheduler, is observed on the main thread, and is
 * added to one CompositeSubscription that onCleared empties. A "200" status counts as success:
 * creations then re-fetch the matching account, deletions publish an error response to mark it
 * gone, and other failures surface text through errorMessageLiveData.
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

class WalletWithdrawViewModel(val canWithDrawMoney: Double) : ViewModel() {

    /**
     * Holds every in-flight request so onCleared can unsubscribe them all at once; it must be
     * initialized before the init block runs, which its position above init ensures.
     */
    private val compositeSubscription = CompositeSubscription()

    /**
     * Read once when the view model is built; both create calls send this same value as
     * accountName.
     */
    private val realName = App.getInstance().loginPreferences.realName

    /**
     * Receives either the server's message from a non-200 create or delete, or the generic network
     * prompt set by logException.
     */
    val errorMessageLiveData = PxLiveData<String>()
    val alipayAccountLiveData = PxLiveData<ApiResponse<WalletAccount>>()
    val bankcardAccountLiveData = PxLiveData<ApiResponse<WalletAccount>>()
    val walletWithdrawLiveData = PxLiveData<ApiResponse<Boolean>>()

    /**
     * Starts both fetches in parallel; neither waits for the other, so the two account LiveData
     * values may arrive in either order.
     */
    init {

        /**
         * 获取支付宝钱包账户
         */
        getAlipayWalletAccount()

        /**
         * 获取银行卡钱包账户
         */
        getBankCardWalletAccount()

    }

    private fun getAlipayWalletAccount() {
        val alipayAccountSubscription = RestManager.getInstance().getWalletAccount(
                RestQueryMap("type", 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a "200" status publishes; any other status leaves alipayAccountLiveData
                    // untouched and shows no message.
                    if ("200" == it.status) {
                        alipayAccountLiveData.value = ApiResponse.success(it.data)
                    }
                },{
                    logException(it)
                })
        compositeSubscription.add(alipayAccountSubscription)
    }

    private fun getBankCardWalletAccount() {
        val bankcardAccountSubscription = RestManager.getInstance().getWalletAccount(
                RestQueryMap("type", 2)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("200" == it.status) {
                        bankcardAccountLiveData.value = ApiResponse.success(it.data)
                    }
                },{
                    logException(it)
                })
        compositeSubscription.add(bankcardAccountSubscription)
    }

    /**
     * 添加支付宝提现账户
     * @param accountNumber 提现账户
     */
    fun createAlipayWalletAccount(accountNumber: String) {
        val alipayAccountSubscription = RestManager.getInstance().getCreateWalletAccount(
                RestQueryMap("accountNumber", accountNumber,
                        "accountName", realName, "accountType", 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("200" == it.status) {
                        // A success does not publish the new account directly; it re-runs the type
                        // 1 fetch so alipayAccountLiveData receives the server's copy.
                        getAlipayWalletAccount()
                    } else {
                        errorMessageLiveData.value = it.message
                    }
                },{
                    logException(it)
                })
        compositeSubscription.add(alipayAccountSubscription)
    }

    /**
     * 添加银行卡提现账户
     * @param accountNumber 提现账户
     * @param city 城市
     * @param branchBank 开户行全称
     */
    fun createBankCardWalletAccount(isCMB: Boolean, accountNumber: String, city: String, branchBank: String) {
        // Example: isCMB true sends accountType 3 and false sends 2; either way, a success
        // refreshes through the type 2 fetch into bankcardAccountLiveData.
        var accountType = if (isCMB) 3 else 2
        val bankCardAccountSubscription = RestManager.getInstance().getCreateWalletAccount(
                RestQueryMap("accountNumber", accountNumber,
                        "accountName", realName, "accountType", accountType,
                        "city", city, "branchBank", branchBank)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("200" == it.status) {
                        getBankCardWalletAccount()
                    } else {
                        errorMessageLiveData.value = it.message
                    }
                },{
                    logException(it)
                })
        compositeSubscription.add(bankCardAccountSubscription)
    }

    /**
     * 删除钱包账户
     * @param accountId 账户ID
     * @param isDeleteAlipayWalletAccount 是否删除支付宝钱包账户
     */
    fun deleteAccount(accountId: String, isDeleteAlipayWalletAccount: Boolean) {
        val deleteAccountSubscription = RestManager.getInstance().getDeleteWalletAccount(
                RestQueryMap("accountId", accountId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("200" == it.status) {
                        // The flag only picks which LiveData to reset; the request itself sends
                        // just the accountId.
                        if (isDeleteAlipayWalletAccount) {
                            // An error response with null data stands for "no account" here,
                            // letting observers clear the shown account without a re-fetch.
                            alipayAccountLiveData.value = ApiResponse.error(null)
                        } else {
                            bankcardAccountLiveData.value = ApiResponse.error(null)
                        }
                    } else {
                        errorMessageLiveData.value = it.message
                    }
                },{
                    logException(it)
                })
        compositeSubscription.add(deleteAccountSubscription)
    }

    /**
     * 钱包提现
     * @param accountId 账户ID
     */
    fun walletWithdraw(accountId: String) {
        val walletWithdrawSubscription = RestManager.getInstance().getWalletWithdraw(
                RestQueryMap("accountId", accountId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if ("200" == it.status) {
                        walletWithdrawLiveData.value = ApiResponse.success(true)
                    } else {
                        // A non-200 status becomes an error response rather than a message, so the
                        // observer of walletWithdrawLiveData decides what to show.
                        walletWithdrawLiveData.value = ApiResponse.error(null)
                    }
                }, {
                    logException(it)
                })
        compositeSubscription.add(walletWithdrawSubscription)
    }

    /**
     * Shared error path for every request. It runs on the main thread because observeOn also
     * routes errors there, sets a fixed string resource as the message, and passes the throwable
     * on for logging.
     */
    private fun logException(throwable: Throwable) {
        errorMessageLiveData.value = App.getInstance().getString(R.string.network_request_exception_prompt)
        ExceptionHandler.logException(throwable)
    }

    override fun onCleared() {
        // Unsubscribes every request still pending, so no LiveData is set after the view model is
        // cleared.
        compositeSubscription.clear()
    }

}
