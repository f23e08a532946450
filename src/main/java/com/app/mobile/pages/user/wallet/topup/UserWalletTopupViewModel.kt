/*
 * Drives the wallet top-up screen: it loads recharge products into one StateFlow, records the
 * user's pick and runs a purchase that branches on App.isCom. load fills UiState. purchase checks
 * selectedIndex against the products currently in state, sets purchasing to true, and the chosen
 * path clears it again in a finally block. The Google Play path awaits a single
 * PaymentManager.purchase call. The WeChat path creates an order, launches WeChat with the
 * returned payload and then polls the order status. Outcomes go out on purchaseResult, except an
 * unconfirmed WeChat payment, which goes out on pendingEvent.
 */
package com.app.mobile.pages.user.wallet.topup

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.api.services.RechargeOrderStatus
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.models.RechargeProduct
import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.payment.PaymentMethod
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.payment.ProductType
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * 钱包充值页 ViewModel。按 [App.isCom] 切渠道：
 *  - **国际版（com）**：仅展示带 [RechargeProduct.storeProductId] 的产品，并用
 *    [PaymentManager.queryInAppPrices] 查各 SKU 价格；购买走 [PaymentMethod.googlePlay]。
 *  - **中国版（cn）**：展示全部产品；购买走微信：先 `createPixelRechargeOrder` 建单，
 *    再调起微信，随后轮询 `getPixelRechargeOrderStatus` 确认到账。
 *
 * [UiState.storePrices] 在 com 渠道按 storeProductId 给出 SKU 对应价格串；cn 渠道始终为空。
 */
class UserWalletTopupViewModel : ViewModel() {

    // MARK: - State

    enum class LoadStatus { LOADING, CONTENT, ERROR }

    /**
     * selectedIndex points into products as stored here, which on com is already the filtered
     * list. purchasing is the re-entry guard for purchase and the flag
     * resolvePendingWechatOnResume watches.
     */
    data class UiState(
        val status: LoadStatus = LoadStatus.LOADING,
        val errorMessage: String = "",
        val products: List<RechargeProduct> = emptyList(),
        val storePrices: Map<String, String> = emptyMap(),
        val selectedIndex: Int? = null,
        val purchasing: Boolean = false
    )

    /**
     * All writes go through update, which applies the copy as an atomic compare-and-set, so fields
     * changed elsewhere at the same moment are not overwritten.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /** 充值一次性结果（SUCCESS / CANCELLED / ERROR）。 */
    private val _purchaseResult = MutableSharedFlow<PaymentResult>()
    /**
     * The flow has no replay and no buffer, so emit reaches only collectors active at that moment;
     * a result emitted while nobody collects is dropped.
     */
    val purchaseResult: SharedFlow<PaymentResult> = _purchaseResult.asSharedFlow()

    /**
     * 微信付款未确认：轮询结束仍未拿到到账终态。**不是失败**。
     */
    private val _pendingEvent = MutableSharedFlow<Unit>()
    /**
     * Emitted only from the PENDING branch of purchaseWechat, and never together with a
     * purchaseResult for the same purchase.
     */
    val pendingEvent: SharedFlow<Unit> = _pendingEvent.asSharedFlow()

    // MARK: - Load

    init { load() }

    /**
     * 拉充值产品，按 targetAmount 升序。
     */
    fun load() {
        // load runs from init and can be called again to retry. It clears selectedIndex so an old
        // index is never applied to a freshly loaded list.
        viewModelScope.launch {
            _uiState.update { it.copy(status = LoadStatus.LOADING, errorMessage = "", selectedIndex = null) }

            // region：com→US / cn→CN
            val region = if (App.isCom) "US" else "CN"
            val resp = PaymentService.getRechargeProducts(
                mapOf("platform" to "ANDROID", "region" to region)
            )
            val raw = resp.data
            // On failure only status and errorMessage change, so products and storePrices from an
            // earlier successful load stay in state. A blank server message falls back to the
            // string resource.
            if (!resp.isSuccess || raw == null) {
                val msg = resp.errorMessage.ifBlank { App.instance.getString(R.string.userwallet_topup_loadfailed) }
                _uiState.update { it.copy(status = LoadStatus.ERROR, errorMessage = msg) }
                return@launch
            }

            // sortedBy is stable, so products with equal targetAmount keep the order the server
            // sent.
            val sorted = raw.sortedBy { it.targetAmount }

            // On cn every product is shown and no store price lookup happens.
            if (!App.isCom) {
                // 中国版：不查价，storePrices 始终为空。
                _uiState.update {
                    it.copy(status = LoadStatus.CONTENT, errorMessage = "", products = sorted, storePrices = emptyMap(), selectedIndex = null)
                }
                return@launch
            }

            // 国际版：按 storeProductId 批量查价；没有 storeProductId 的产品不展示。
            // UiState.selectedIndex 是下面 filtered 的索引——选中与展示同一份过滤后的列表。
            val sIds = sorted.mapNotNull { p -> p.storeProductId?.takeIf { it.isNotBlank() } }.distinct()
            // Blank ids are dropped and duplicates removed before the lookup. For example, ids
            // "a", "a", "" become the single query "a". The returned map is stored as is under
            // storePrices.
            val prices = PaymentManager.queryInAppPrices(sIds)
            // Uses the same non-blank test as sIds, so every product kept here had its id included
            // in the price query.
            val filtered = sorted.filter { !it.storeProductId.isNullOrBlank() }
            _uiState.update { it.copy(status = LoadStatus.CONTENT, errorMessage = "", products = filtered, storePrices = prices, selectedIndex = null) }
        }
    }

    /**
     * No bounds check here; purchase reads the index with getOrNull, so an out-of-range index
     * turns purchase into a no-op.
     */
    fun select(index: Int) {
        _uiState.update { it.copy(selectedIndex = index) }
    }

    /**
     * 按选中产品发起充值：国际版（com）走 [purchaseGooglePlay]，中国版走 [purchaseWechat]。
     */
    fun purchase() {
        val s = _uiState.value
        // A purchase is already running, so the tap is ignored.
        if (s.purchasing) return
        // Missing selection or a stale index returns before purchasing is set, so no reset is
        // needed.
        val idx = s.selectedIndex ?: return
        val product = s.products.getOrNull(idx) ?: return
        // Set before either path starts. Each exit of both purchase paths sets it back to false.
        _uiState.update { it.copy(purchasing = true) }

        if (App.isCom) {
            purchaseGooglePlay(product)
        } else {
            purchaseWechat(product)
        }
    }

    /** GPlay 一次性充值链路（`com` 渠道专用）。 */
    private fun purchaseGooglePlay(product: RechargeProduct) {
        // Repeats the load-time filter. On com the list only holds products with a non-blank
        // storeProductId, so this fails only if a product without one is reached here.
        val sku = product.storeProductId?.takeIf { it.isNotBlank() }
        if (sku == null) {
            // 没有 SKU 无法购买，直接报错。
            _uiState.update { it.copy(purchasing = false) }
            // emit is a suspend function, so even this immediate error needs a coroutine.
            viewModelScope.launch {
                _purchaseResult.emit(PaymentResult.Error("NO_SKU", "No store product id for selected item"))
            }
            return
        }

        viewModelScope.launch {
            // The finally clears purchasing even if purchase throws or the scope is cancelled.
            try {
                // 漏斗：去支付（GOOGLE）。
                trackPaySubmit(product, 4)
                val result = PaymentManager.purchase(
                    PaymentMethod.googlePlay,
                    productId = sku,
                    productType = ProductType.INAPP,
                )
                // The account refresh and the notification run before the result is emitted, so
                // collectors see Success only after onRechargeSucceeded returns.
                if (result is PaymentResult.Success) {
                    onRechargeSucceeded()
                }
                // 漏斗：支付结果（GOOGLE，不带订单号）
                trackPayResult(product, result, 4)
                _purchaseResult.emit(result)
            } finally {
                _uiState.update { it.copy(purchasing = false) }
            }
        }
    }

    /**
     * 微信充值链路（`cn` 渠道专用）。
     *
     * 1. 建单：`createPixelRechargeOrder`，`paymentChannel=WECHAT`；
     * 2. 建单即 SUCCESS 则直接入账；否则用返回的 `clientPayload` 调起微信：[PaymentManager.launchWechat]；
     * 3. 调起成功后 [pollRechargeStatus]：SUCCESS → 到账；FAILED → 报错；仍 PENDING → emit [pendingEvent]。
     *
     * 任何中间环节失败 → emit 单条 `PaymentResult.Error`。
     */
    private fun purchaseWechat(product: RechargeProduct) {
        viewModelScope.launch {
            try {
                // A new UUID is generated on every call, so each tap sends a distinct
                // clientRequestId even for the same product.
                val input = mapOf(
                    "clientRequestId" to UUID.randomUUID().toString(),
                    "paymentChannel" to "WECHAT",
                    "platform" to "ANDROID",
                    "productId" to product.id,
                )

                // loading 只罩住建单请求，成功/异常两路都关闭。
                Log.d(TAG, "purchaseWechat: 建单 input=$input")
                // The inner try/finally closes the loading overlay whether the create request
                // returns or throws. Later steps run without the overlay.
                App.instance.showLoading()
                val resp = try {
                    PaymentService.createPixelRechargeOrder(mapOf("input" to input))
                } finally {
                    App.instance.dismissLoading()
                }
                val data = resp.data
                Log.d(TAG, "purchaseWechat: 建单返回 success=${resp.isSuccess}, code=${resp.errorCode}, msg=${resp.errorMessage}, internalNo=${data?.internalNo}, status=${data?.status}, payloadLen=${data?.clientPayload?.length}")
                // Any of these fails the purchase before pay_submit is tracked. An empty errorCode
                // becomes "CREATE_ORDER_FAILED", and a blank message becomes the generic
                // unknown-error string.
                if (!resp.isSuccess || data == null || data.internalNo.isBlank()) {
                    Log.e(TAG, "purchaseWechat: 建单失败/无订单号 → CREATE_ORDER_FAILED")
                    _purchaseResult.emit(
                        PaymentResult.Error(
                            resp.errorCode.ifEmpty { "CREATE_ORDER_FAILED" },
                            resp.errorMessage.ifBlank { App.instance.getString(R.string.app_error_unknown) },
                        ),
                    )
                    return@launch
                }

                // 漏斗：去支付（WECHAT）
                trackPaySubmit(product, 5)

                // 建单已是 SUCCESS：跳过调起直接入账。"UNKNOWN__" 或无法识别的状态视为 null。
                val prePayStatus = try {
                    // enumValueOf matches names exactly and throws IllegalArgumentException for
                    // any other value. So a lowercase "success" or an unseen status becomes null,
                    // and the flow goes on to launch WeChat.
                    if (data.status != "UNKNOWN__") enumValueOf<RechargeOrderStatus>(data.status) else null
                } catch (e: IllegalArgumentException) {
                    null
                }
                // The order is already paid, so WeChat is not launched and polling is skipped.
                if (prePayStatus == RechargeOrderStatus.SUCCESS) {
                    Log.d(TAG, "purchaseWechat: 建单即 SUCCESS，跳过调起")
                    onRechargeSucceeded()
                    trackPayResult(product, PaymentResult.Success, 5, orderID = data.internalNo)
                    _purchaseResult.emit(PaymentResult.Success)
                    return@launch
                }

                // A null payload is turned into an empty string so that the single blank check
                // below covers both cases.
                val payload = data.clientPayload ?: ""
                Log.d(TAG, "purchaseWechat: clientPayload length=${payload.length}")
                if (payload.isBlank()) {
                    Log.e(TAG, "purchaseWechat: clientPayload 为空 → INVALID_ORDER")
                    _purchaseResult.emit(PaymentResult.Error("INVALID_ORDER", "Empty WeChat payload"))
                    return@launch
                }

                val launchResult = PaymentManager.launchWechat(
                    recurring = false,
                    payload = payload,
                )
                Log.d(TAG, "purchaseWechat: launchWechat 结果=$launchResult")
                // Any Cancelled or Error from the launch is tracked and emitted as is. The order
                // is not polled in that case.
                if (launchResult !is PaymentResult.Success) {
                    // 调起未成功 → 直接上报结果，不轮询。
                    trackPayResult(product, launchResult, 5, orderID = data.internalNo)
                    _purchaseResult.emit(launchResult)
                    return@launch
                }

                // 经 getPixelRechargeOrderStatus 轮询确认：SUCCESS 才到账；FAILED/CLOSED/REFUNDED → 失败；
                // 仍 PENDING 或连续查不到 → 处理中。
                when (pollRechargeStatus(data.internalNo)) {
                    // Success is confirmed only by the polled status, not by the WeChat launch
                    // result.
                    RechargeOutcome.SUCCESS -> {
                        onRechargeSucceeded()
                        trackPayResult(product, PaymentResult.Success, 5, orderID = data.internalNo)
                        _purchaseResult.emit(PaymentResult.Success)
                    }
                    RechargeOutcome.PENDING -> {
                        // 未确认到账：不是失败，上报 pay_confirm_timeout 并通知 view。
                        Log.d(TAG, "purchaseWechat: 轮询封顶仍 PENDING → 处理中")
                        // Reported directly instead of through trackPayResult. It passes 2, the
                        // same status value trackPayResult uses for Error, but with failCode
                        // PAY_CONFIRM_TIMEOUT instead of SERVER_REJECT.
                        PXTracker.addPayResultEvent(
                            PXTracker.BusinessEventContext(pageId = PXTracker.PageId.WALLET_OVERVIEW),
                            2,
                            2,
                            5,
                            data.internalNo,
                            amount = product.payableAmount.toDoubleOrNull(),
                            currency = product.rawCurrency,
                            failCode = PXTracker.FailCode.PAY_CONFIRM_TIMEOUT,
                            failReason = "pay_confirm_timeout",
                            productID = product.id,
                            pixelAmount = product.targetAmount.toInt(),
                            isDiscount = product.discounted,
                            originAmount = product.rawAmount.toDoubleOrNull(),
                        )
                        // The view learns of the unconfirmed payment only through pendingEvent;
                        // purchaseResult gets nothing for this purchase.
                        _pendingEvent.emit(Unit)
                    }
                    RechargeOutcome.FAILED -> {
                        // pollRechargeStatus returns only an outcome, so the reason comes from the
                        // order-creation response in data. The tracker gets "" when it is null,
                        // while the emitted error falls back to the unknown-error string.
                        Log.e(TAG, "purchaseWechat: 轮询终态失败 → ORDER_NOT_PAID, reason=${data.failureReason}")
                        trackPayResult(
                            product,
                            PaymentResult.Error("ORDER_NOT_PAID", data.failureReason ?: ""),
                            5,
                            orderID = data.internalNo,
                        )
                        _purchaseResult.emit(
                            PaymentResult.Error(
                                "ORDER_NOT_PAID",
                                data.failureReason ?: App.instance.getString(R.string.app_error_unknown),
                            ),
                        )
                    }
                }
            } finally {
                // Runs after the whole create, launch and poll sequence, so purchasing stays true
                // for the full polling time.
                _uiState.update { it.copy(purchasing = false) }
            }
        }
    }

    /**
     * Called from the Google Play success path and from both WeChat success paths: paid at
     * creation and confirmed by polling.
     */
    private suspend fun onRechargeSucceeded() {
        // 到账后刷新当前用户，并通知其它端 pixel 已变化。
        Account.requestCurrentUser()
        PXCallCoordinator.postNotification(PXCallApp.Source.App, "USER_PIXELS_CHANGED", emptyMap())
    }

    // MARK: - Tracker（充值漏斗）

    /** 调起支付前上报 pay_submit。payChannel：Google Play 传 4，微信传 5。 */
    private fun trackPaySubmit(product: RechargeProduct, payChannel: Int) {
        PXTracker.addPaySubmitEvent(
            PXTracker.BusinessEventContext(pageId = PXTracker.PageId.WALLET_OVERVIEW),
            2,
            payChannel,
            amount = product.payableAmount.toDoubleOrNull(),
            currency = product.rawCurrency,
            productID = product.id,
            pixelAmount = product.targetAmount.toInt(),
            isDiscount = product.discounted,
            originAmount = product.rawAmount.toDoubleOrNull(),
        )
    }

    /**
     * 拿到支付结果后上报 pay_result。status 由 PaymentResult 推导（Success→1/Cancelled→3/Error→2）。
     * 仅 Error 带 failCode/failReason；orderID 仅微信传。
     */
    private fun trackPayResult(
        product: RechargeProduct,
        result: PaymentResult,
        payChannel: Int,
        orderID: String? = null,
    ) {
        // Only Error carries a message; for Success and Cancelled failReason is null.
        val errorMsg = (result as? PaymentResult.Error)?.message
        // Because the when below is an expression, it must be exhaustive, so Success, Cancelled
        // and Error cover every PaymentResult. Any new result type has to be mapped here.
        PXTracker.addPayResultEvent(
            PXTracker.BusinessEventContext(pageId = PXTracker.PageId.WALLET_OVERVIEW),
            2,
            when (result) {
                is PaymentResult.Success -> 1
                is PaymentResult.Cancelled -> 3
                is PaymentResult.Error -> 2
            },
            payChannel,
            orderID,
            amount = product.payableAmount.toDoubleOrNull(),
            currency = product.rawCurrency,
            failCode = if (result is PaymentResult.Error) PXTracker.FailCode.SERVER_REJECT else null,
            failReason = errorMsg,
            productID = product.id,
            pixelAmount = product.targetAmount.toInt(),
            isDiscount = product.discounted,
            originAmount = product.rawAmount.toDoubleOrNull(),
        )
    }

    /**
     * Collapses the server order status into the three cases purchaseWechat handles.
     */
    private enum class RechargeOutcome { SUCCESS, PENDING, FAILED }

    /**
     * 调起微信成功后轮询到账。
     *
     * 每 [RECHARGE_POLL_INTERVAL_MS] 查一次，最多 [RECHARGE_POLL_MAX_TRIES] 次（90s）；连续
     * [RECHARGE_POLL_MAX_ERRORS] 次查不到状态或次数用尽 → PENDING。
     */
    private suspend fun pollRechargeStatus(internalNo: String): RechargeOutcome {
        // A blank order number is treated as unconfirmed rather than queried.
        if (internalNo.isBlank()) return RechargeOutcome.PENDING
        // Counts only failures in a row; any readable status resets it.
        var consecutiveErrors = 0
        // The first query runs at once and the delay comes only between attempts. So 36 attempts
        // wait 35 × 2.5s = 87.5s in total, plus the time the requests take.
        repeat(RECHARGE_POLL_MAX_TRIES) { attempt ->
            if (attempt > 0) delay(RECHARGE_POLL_INTERVAL_MS)
            // null covers an unsuccessful response, missing data and any thrown exception, so all
            // three count as a query error.
            val status: String? = try {
                val r = PaymentService.getPixelRechargeOrderStatus(mapOf("internalNo" to internalNo))
                if (r.isSuccess) r.data?.status else null
            } catch (e: Exception) {
                null
            }
            Log.d(TAG, "pollRechargeStatus: try#$attempt internalNo=$internalNo status=$status")
            // Five null results in a row end polling early as PENDING. For example, if attempts 3
            // through 7 all fail, the loop returns at attempt 7. return@repeat moves on to the
            // next attempt.
            if (status == null) {
                consecutiveErrors += 1
                if (consecutiveErrors >= RECHARGE_POLL_MAX_ERRORS) return RechargeOutcome.PENDING
                return@repeat
            }
            // An unrecognized status string still counts as a readable answer and resets the error
            // streak.
            consecutiveErrors = 0
            val orderStatus = try {
                if (status != "UNKNOWN__") enumValueOf<RechargeOrderStatus>(status) else null
            } catch (e: IllegalArgumentException) {
                null
            }
            // Any status other than these four, including an unparsed one, keeps polling.
            when (orderStatus) {
                RechargeOrderStatus.SUCCESS -> return RechargeOutcome.SUCCESS
                RechargeOrderStatus.FAILED,
                RechargeOrderStatus.CLOSED,
                RechargeOrderStatus.REFUNDED -> return RechargeOutcome.FAILED
                else -> Unit
            }
        }
        // Reached when all attempts run out without a terminal status.
        return RechargeOutcome.PENDING
    }

    /**
     * 从微信返回后的兜底：等 [WECHAT_RESUME_RESOLVE_DELAY_MS] 让正常结果先落地；
     * 之后仍在 purchasing，则取消挂起的微信支付。
     */
    fun resolvePendingWechatOnResume() {
        // Applies only to cn; the Google Play path never relies on this fallback.
        if (App.isCom) return
        if (!_uiState.value.purchasing) return
        viewModelScope.launch {
            // Waits 700 ms after resume before checking again. purchasing also stays true while
            // pollRechargeStatus runs, so the check below is true during polling as well.
            delay(WECHAT_RESUME_RESOLVE_DELAY_MS)
            if (_uiState.value.purchasing) {
                PaymentManager.cancelPendingWechat()
            }
        }
    }

    companion object {
        private const val TAG = "WalletTopup"
        /**
         * Together with the next two constants this sets the polling window: 36 attempts 2.5s
         * apart, ending early after 5 failed queries in a row.
         */
        private const val RECHARGE_POLL_INTERVAL_MS = 2500L
        private const val RECHARGE_POLL_MAX_TRIES = 36 // 36 × 2.5s = 90s
        private const val RECHARGE_POLL_MAX_ERRORS = 5
        /** 从微信返回后，等待正常结果落地的缓冲。 */
        private const val WECHAT_RESUME_RESOLVE_DELAY_MS = 700L

        /**
         * Ignores modelClass and always builds this ViewModel. The unchecked cast holds only when
         * the requested class is UserWalletTopupViewModel or one of its supertypes.
         */
        fun provideFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = UserWalletTopupViewModel() as T
        }
    }
}
