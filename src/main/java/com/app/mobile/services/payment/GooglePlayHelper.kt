/*
 * Wraps Google Play Billing in one process-wide object that holds a single BillingClient, which
 * init builds and connects before anything else runs. The public query, purchase and restore
 * methods return an empty, null, false or error result while that client is still null. purchase
 * suspends its caller, stores the continuation in pendingContinuation and opens the Play billing
 * screen. The outcome comes back through purchasesUpdatedListener, which either resumes the caller
 * at once or passes purchased items to handlePurchase; handlePurchase checks them with
 * PaymentService and then resumes the caller. Restore paths re-check owned one-time purchases
 * after setup, and owned subscriptions whenever the account's user state emits.
 */
package com.app.mobile.services.payment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.app.mobile.services.api.services.PaymentService
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * - 生命周期管理
 * - 直接调用 PaymentService 完成后端验证
 */
object GooglePlayHelper {
    private const val TAG = "GooglePlayHelper"

    /**
     * Set by init and read by every method below. checkPendingPurchases and
     * verifyActiveSubscriptionsInternal dereference it with !!, so they must only run after init.
     */
    internal var billingClient: BillingClient? = null
    /**
     * The suspended caller of purchase, waiting for its result. Each path that resumes it sets it
     * back to null. A second purchase call made while one is pending overwrites this field.
     */
    internal var pendingContinuation: CancellableContinuation<PaymentResult>? = null

    /**
     * Registered on the client in init. Every purchase update from that client arrives here,
     * including the outcome of the flow started by purchase.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        Log.d(
            TAG,
            "purchasesUpdatedListener: code=${billingResult.responseCode}, " +
                "msg=${billingResult.debugMessage}, purchaseSize=${purchases?.size}"
        )
        // OK hands each purchase to handlePurchase, which resumes the caller only later, after
        // backend verification. Cancellation and every other code resume the caller immediately.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list with OK handles nothing and leaves pendingContinuation untouched.
                purchases?.forEach { purchase ->
                    Log.d(
                        TAG,
                        "购买成功 purchase: orderId=${purchase.orderId}, " +
                            "products=${purchase.products}, state=${purchase.purchaseState}"
                    )
                    handlePurchase(purchase)
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d(TAG, "用户取消支付")
                // The ?. call does nothing when no purchase call is waiting.
                pendingContinuation?.resume(PaymentResult.Cancelled)
                pendingContinuation = null
            }

            else -> {
                Log.e(TAG, "支付失败: code=${billingResult.responseCode}, msg=${billingResult.debugMessage}")
                // The numeric response code becomes the error code string, so a code of 3 is
                // reported as "3", alongside the library's debug message.
                pendingContinuation?.resume(
                    PaymentResult.Error(
                        billingResult.responseCode.toString(),
                        billingResult.debugMessage
                    )
                )
                pendingContinuation = null
            }
        }
    }

    /**
     * Builds the client with purchasesUpdatedListener and pending-purchase support for one-time
     * products and prepaid plans. It then connects and starts the user-state collector. Other
     * methods assume this has already run.
     */
    fun init(context: Context) {
        Log.d(TAG, "init: 开始初始化 BillingClient")

        // Diagnosis only writes logs and never stops initialization, so the client is still built
        // on a device without the Play Store.
        diagnoseEnvironment(context)

        billingClient = BillingClient
            .newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()
            )
            .build()

        Log.d(TAG, "init: 开始连接 Billing service")
        // The connection is asynchronous, so init returns before onBillingSetupFinished runs.
        billingClient!!.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Log.d(
                        TAG,
                        "onBillingSetupFinished: code=${billingResult.responseCode}, " +
                            "msg=${billingResult.debugMessage}"
                    )
                    // Pending one-time purchases are re-checked only after a successful setup. A
                    // failed setup is only logged.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        checkPendingPurchases()
                    }
                }

                // Disconnection is only logged and no reconnect is started here.
                override fun onBillingServiceDisconnected() {
                    Log.w(TAG, "onBillingServiceDisconnected")
                }
            },
        )

        // 用户状态变化时补验 Google Play 上的有效订阅
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Every value the user state flow emits triggers verifyActiveSubscriptions. The
            // collector lives in the process lifecycle scope, so it keeps running for the life of
            // the process.
            Account.currentUserStateFlow.collect { verifyActiveSubscriptions() }
        }
    }

    /**
     * Looks up the Play Store and Play services packages and logs their versions. A lookup that
     * throws counts as not installed. Only the Play Store result feeds the final conclusion log.
     * The outer catch keeps any other failure from escaping init.
     */
    private fun diagnoseEnvironment(context: Context) {
        try {
            val pm = context.packageManager

            val hasPlayStore = try {
                // getPackageInfo throws when the package is missing, which sends control to the
                // catch below and sets hasPlayStore to false.
                getPackageInfoCompat(pm, "com.android.vending", 0).also {
                    Log.d(
                        TAG,
                        "诊断: Google Play 商店已安装, 版本=${it.versionName}, " +
                            "versionCode=${getLongVersionCodeCompat(it)}"
                    )
                }
                true
            } catch (e: Exception) {
                Log.e(TAG, "诊断: Google Play 商店未安装！")
                false
            }

            try {
                getPackageInfoCompat(pm, "com.google.android.gms", 0).also {
                    Log.d(
                        TAG,
                        "诊断: Google Play 服务已安装, 版本=${it.versionName}, " +
                            "versionCode=${getLongVersionCodeCompat(it)}"
                    )
                }
            } catch (e: Exception) {
                Log.e(TAG, "诊断: Google Play 服务未安装！")
            }

            if (!hasPlayStore) {
                Log.e(
                    TAG,
                    "诊断结论: 设备没有 Google Play 商店，无法使用 Google Play Billing。" +
                        "请检查是否为国内 ROM 或模拟器"
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "诊断环境失败", e)
        }
    }

    /**
     * From API 33 (TIRAMISU) the flags are passed through PackageInfoFlags as a long; older
     * versions use the deprecated int overload. Both throw NameNotFoundException for a package
     * that is not installed.
     */
    private fun getPackageInfoCompat(pm: PackageManager, packageName: String, flags: Int): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, flags)
        }
    }

    /**
     * longVersionCode exists from API 28 (P). Below that, the int versionCode is widened to Long
     * so callers always get a Long.
     */
    @Suppress("DEPRECATION")
    private fun getLongVersionCodeCompat(info: PackageInfo): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
    }

    /**
     * Logs every subscription offer of each product along with its pricing phases. A product with
     * no subscription offers, such as an in-app item, logs a count of 0. hasFreePhase uses the
     * same zero-micros test that builds OfferInfo elsewhere, and the offer token is cut to 12
     * characters.
     */
    private fun logOfferDetails(products: List<com.android.billingclient.api.ProductDetails>) {
        for (product in products) {
            val offers = product.subscriptionOfferDetails ?: emptyList()
            Log.d(TAG, "===== 商品 ${product.productId} 共 ${offers.size} 个 offer =====")
            offers.forEachIndexed { i, offer ->
                val phases = offer.pricingPhases.pricingPhaseList.joinToString(" | ") { phase ->
                    "${phase.formattedPrice}(micros=${phase.priceAmountMicros}, " +
                        "period=${phase.billingPeriod}, cycles=${phase.billingCycleCount})"
                }
                Log.d(
                    TAG,
                    "  [$i] basePlanId=${offer.basePlanId}, offerId=${offer.offerId}, " +
                        "offerTags=${offer.offerTags}, " +
                        "hasFreePhase=${offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }}, " +
                        "token=${offer.offerToken.take(12)}…, phases=[$phases]"
                )
            }
        }
    }

    /**
     * 查询订阅商品的动态价格（格式化字符串 + 原始数字 + 货币代码）。
     *
     * formattedPrice：当前周期的格式化价格字符串（正常周期为原价、试用期为 0）
     * priceAmountMicros：当前周期的数字金额（单位微分，÷1_000_000 得到货币单位）
     * currencyCode：ISO 4217 货币代码（如 USD、GBP）
     *
     * 多 offer 选择交由 OfferSelector。
     *
     * @param productIds Google Play 商品 ID 列表
     * @param offerIdsByProduct 每个商品的服务端 offer ids（商品维度独立）
     */
    suspend fun queryProductPrices(
        productIds: List<String>,
        offerIdsByProduct: Map<String, OfferSelector.OfferIds> = emptyMap(),
    ): Map<String, SubscriptionPrice> {
        // With no client, or no product ids, the result is an empty map, the same result as a
        // failed query.
        val client = billingClient ?: return emptyMap()
        if (productIds.isEmpty()) return emptyMap()

        // All ids go in one request, each typed as SUBS. An id that Play does not return simply
        // has no entry in the result map.
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                productIds.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                },
            )
            .build()

        // This is the suspending extension from the billing KTX library, so the coroutine waits
        // here for Play's answer.
        val result = client.queryProductDetails(params)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "queryProductPrices 失败: code=${result.billingResult.responseCode}")
            return emptyMap()
        }
        // Offers are logged only after a successful response, and only when the list is non-null.
        result.productDetailsList?.let { logOfferDetails(it) }

        val prices = mutableMapOf<String, SubscriptionPrice>()
        // The standard-price offer is chosen in order: the first offer with a null offerId, else
        // the first offer with no zero-price phase, else the last offer. Example: offers [A with
        // phases 0 then 9.99, B with offerId null and phase 9.99] picks B.
        result.productDetailsList?.forEach { product ->
            val offers = product.subscriptionOfferDetails ?: emptyList()
            // 标准周期：no-offer base，或 offer 中不含 0 价 phase（与 offer 无关）
            val baseOffer = offers.firstOrNull { it.offerId == null }
                ?: offers.firstOrNull { offer ->
                    offer.pricingPhases.pricingPhaseList.none { it.priceAmountMicros == 0L }
                }
                ?: offers.lastOrNull()
            // The last phase is the recurring price after any intro or trial phases. A product
            // with no offers returns from this lambda only, so it is left out of the map while the
            // loop goes on.
            val basePhase = baseOffer?.pricingPhases?.pricingPhaseList?.lastOrNull() ?: return@forEach

            // 多 offer 统一交由 OfferSelector 选择
            val offerInfos = offers.map { offer ->
                OfferSelector.OfferInfo(
                    offer.offerId,
                    offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L },
                    offer.offerToken,
                )
            }
            // A product missing from offerIdsByProduct is treated as having no server offer ids.
            val idsForProduct = offerIdsByProduct[product.productId] ?: OfferSelector.OfferIds(null)
            val selectedToken = OfferSelector.selectOfferToken(offerInfos, idsForProduct, false)
            // The offer is found by its token. A null or unmatched token leaves selected null, so
            // the shown price falls back to basePhase and isFreeTrial is false.
            val selected = offers.firstOrNull { it.offerToken == selectedToken }
            // The first phase is the one displayed. Example: a selected offer with phases [0,
            // 9_990_000 micros] gives priceAmountMicros 0, basePriceAmountMicros 9_990_000 and
            // isFreeTrial true. currencyCode comes from that same phase.
            val selectedPhase = selected?.pricingPhases?.pricingPhaseList?.firstOrNull() ?: basePhase
            val isFreeTrial = selected?.pricingPhases?.pricingPhaseList?.any { it.priceAmountMicros == 0L } == true

            prices[product.productId] =
                SubscriptionPrice(
                    productId = product.productId,
                    formattedPrice = selectedPhase.formattedPrice,
                    priceAmountMicros = selectedPhase.priceAmountMicros,
                    currencyCode = selectedPhase.priceCurrencyCode,
                    baseFormattedPrice = basePhase.formattedPrice,
                    basePriceAmountMicros = basePhase.priceAmountMicros,
                    isFreeTrial = isFreeTrial,
                )
        }
        // Holds one entry per product that had at least one subscription offer.
        return prices
    }

    /**
     * 订阅价格信息：formattedPrice/数字/货币代码。
     * isFreeTrial 仅描述"所选 offer 是否含 0 价（试用）阶段"。
     */
    data class SubscriptionPrice(
        val productId: String,
        val formattedPrice: String,
        val priceAmountMicros: Long,
        val currencyCode: String,
        /** 标准周期价格 */
        val baseFormattedPrice: String,
        val basePriceAmountMicros: Long,
        val isFreeTrial: Boolean,
    )

    /**
     * 查询 inapp 单次购买商品价格，返回 productId -> 格式化价格字符串。
     * inapp 用 oneTimePurchaseOfferDetails.formattedPrice（无订阅 offer 结构）。
     */
    suspend fun queryInAppPrices(productIds: List<String>): Map<String, String> {
        /**
         * Same early returns and single-request pattern as queryProductPrices, but typed as INAPP.
         */
        val client = billingClient ?: return emptyMap()
        if (productIds.isEmpty()) return emptyMap()

        val params =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    productIds.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    },
                ).build()

        val result = client.queryProductDetails(params)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "queryInAppPrices 失败: code=${result.billingResult.responseCode}")
            return emptyMap()
        }

        val prices = mutableMapOf<String, String>()
        /**
         * Only products with a non-null, non-empty one-time formatted price are kept, so the
         * logged hit count can be lower than the number requested.
         */
        result.productDetailsList?.forEach { product ->
            product.oneTimePurchaseOfferDetails?.formattedPrice
                ?.takeIf { it.isNotEmpty() }
                ?.let { prices[product.productId] = it }
        }
        Log.d(TAG, "queryInAppPrices: 请求=${productIds.size} 命中=${prices.size}")
        return prices
    }

    /**
     * 查询本地用户在 Google Play 上的活跃订阅
     *
     * 如果没有活跃订阅或 BillingClient 未初始化，返回 null
     */
    suspend fun queryActiveSubscription(): ActiveSubscription? {
        // A missing client is logged and treated the same as having no subscription.
        val client = billingClient ?: run {
            Log.e(TAG, "queryActiveSubscription: BillingClient 未初始化")
            return null
        }
        // Turns the callback API into a suspension. The listener calls resume once per query.
        return suspendCancellableCoroutine { continuation ->
            client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                PurchasesResponseListener { billingResult, purchases ->
                    val subscription = purchases
                        .firstOrNull {
                            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.isNotEmpty()
                        }
                        ?.let { ActiveSubscription(it.products.first(), it.purchaseToken) }
                    continuation.resume(
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) subscription else null,
                    )
                },
            )
        }
    }

    /**
     * Steps in order: check the client, query details for the one product, fetch an account id
     * from the backend, build the flow parameters, then launch and suspend. Every early return
     * happens before pendingContinuation is set, so those failures never leave a waiting
     * continuation behind.
     */
    suspend fun purchase(
        activity: Activity,
        productId: String,
        productType: ProductType,
        subscriptionUpdate: SubscriptionUpdate? = null,
        offerIds: OfferSelector.OfferIds = OfferSelector.OfferIds(null),
    ): PaymentResult {
        Log.d(TAG, "purchase: productId=$productId, productType=$productType, subscriptionUpdate=$subscriptionUpdate")

        val client = billingClient ?: run {
            Log.e(TAG, "purchase: BillingClient 未初始化")
            return PaymentResult.Error("NOT_INITIALIZED", "BillingClient not initialized")
        }

        Log.d(TAG, "purchase: BillingClient.isReady=${client.isReady}, connectionState=${client.connectionState}")

        // The app's ProductType maps one-to-one onto the billing library's product type string.
        val product =
            when (productType) {
                ProductType.SUBS ->
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                ProductType.INAPP ->
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
            }

        Log.d(TAG, "purchase: 开始查询商品详情 productId=$productId")
        val queryParams =
            QueryProductDetailsParams
                .newBuilder()
                .setProductList(listOf(product))
                .build()
        // Suspends until Play returns details for the single product.
        val queryResult = client.queryProductDetails(queryParams)
        Log.d(
            TAG,
            "queryProductDetails 结果: code=${queryResult.billingResult.responseCode}, " +
                "msg=${queryResult.billingResult.debugMessage}, listSize=${queryResult.productDetailsList?.size}",
        )

        if (queryResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(
                TAG,
                "查询商品详情失败: code=${queryResult.billingResult.responseCode}, " +
                    "msg=${queryResult.billingResult.debugMessage}",
            )
            return PaymentResult.Error(
                queryResult.billingResult.responseCode.toString(),
                queryResult.billingResult.debugMessage,
            )
        }

        // The request held one product, so only the first entry matters. An OK response with an
        // empty or null list becomes PRODUCT_NOT_FOUND.
        val productDetails = queryResult.productDetailsList?.firstOrNull()
        if (productDetails == null) {
            Log.e(TAG, "商品不存在: productId=$productId")
            return PaymentResult.Error("PRODUCT_NOT_FOUND", "Product not available")
        }
        Log.d(TAG, "商品详情: $productDetails")
        Log.d(TAG, "subscriptionOfferDetails: ${productDetails.subscriptionOfferDetails}")
        Log.d(TAG, "oneTimePurchaseOfferDetails: ${productDetails.oneTimePurchaseOfferDetails}")
        // 记录所有可用 offer，含 basePlanId/offerId/phase/offerTags
        logOfferDetails(listOf(productDetails))

        val tokenResponse = PaymentService.createPurchaseToken()
        val obfuscatedAccountId = tokenResponse.data
        if (obfuscatedAccountId.isNullOrEmpty()) {
            Log.e(
                TAG,
                "purchase: createPurchaseToken 失败, code=${tokenResponse.errorCode}, " +
                    "msg=${tokenResponse.errorMessage}",
            )
            // A null or empty data value aborts the purchase. Empty backend error fields are
            // replaced with fixed defaults.
            return PaymentResult.Error(
                tokenResponse.errorCode.ifEmpty { "CREATE_TOKEN_FAILED" },
                tokenResponse.errorMessage.ifEmpty { "Failed to create purchase token" },
            )
        }
        Log.d(TAG, "purchase: obfuscatedAccountId=$obfuscatedAccountId")

        // 多 offer 选择统一交由 OfferSelector
        val billingFlowParams =
            when (productType) {
                ProductType.SUBS -> {
                    // OfferInfo is built the same way as in queryProductPrices. selectOffer is
                    // told whether this is a plan change through subscriptionUpdate being
                    // non-null.
                    val offers = productDetails.subscriptionOfferDetails ?: emptyList()
                    val offerInfos = offers.map { offer ->
                        OfferSelector.OfferInfo(
                            offer.offerId,
                            offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L },
                            offer.offerToken,
                        )
                    }
                    val selectedOffer = OfferSelector.selectOffer(
                        offers = offerInfos,
                        ids = offerIds,
                        isSubscriptionUpdate = subscriptionUpdate != null,
                    )
                    val selectedOfferToken = selectedOffer?.offerToken
                    Log.d(
                        TAG,
                        "purchase subscription: productId=${productDetails.productId}, " +
                            "offerId=${selectedOffer?.offerId ?: "base"}, isUpdate=${subscriptionUpdate != null}",
                    )
                    // A subscription flow needs an offer token, so an empty offer list or a null
                    // selection ends with NO_OFFER before anything is launched.
                    if (selectedOfferToken == null) {
                        Log.e(TAG, "订阅没有可用 offer")
                        return PaymentResult.Error("NO_OFFER", "No subscription offer")
                    }
                    BillingFlowParams
                        .newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams
                                    .newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(selectedOfferToken)
                                    .build(),
                            ),
                        ).setObfuscatedAccountId(obfuscatedAccountId)
                        .apply {
                            // Only for plan changes: the old purchase token and the replacement
                            // mode are added. The app's two modes map onto the billing constants
                            // with the same names.
                            subscriptionUpdate?.let {
                                val modeInt =
                                    when (it.replacementMode) {
                                        SubscriptionReplacementMode.CHARGE_FULL_PRICE ->
                                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
                                                .CHARGE_FULL_PRICE
                                        SubscriptionReplacementMode.DEFERRED ->
                                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
                                                .DEFERRED
                                    }
                                // Only the first 12 characters of the old token are logged.
                                Log.d(TAG, "订阅切换 oldToken=${it.oldPurchaseToken.take(12)}…, mode=${it.replacementMode}")
                                setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams
                                        .newBuilder()
                                        .setOldPurchaseToken(it.oldPurchaseToken)
                                        .setSubscriptionReplacementMode(modeInt)
                                        .build(),
                                )
                            }
                        }.build()
                }
                // A one-time product needs no offer token.
                ProductType.INAPP ->
                    BillingFlowParams
                        .newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams
                                    .newBuilder()
                                    .setProductDetails(productDetails)
                                    .build(),
                            ),
                        ).setObfuscatedAccountId(obfuscatedAccountId)
                        .build()
            }

        // The continuation is stored before launching, so the listener can find it once a result
        // arrives. If the launch itself fails, the caller is resumed here with the launch error
        // and the field is cleared. Otherwise the caller stays suspended until
        // purchasesUpdatedListener or handlePurchase resumes it.
        return suspendCancellableCoroutine { continuation ->
            pendingContinuation = continuation

            Log.d(TAG, "launchBillingFlow: 启动支付流程")
            val launchResult = client.launchBillingFlow(activity, billingFlowParams)
            Log.d(TAG, "launchBillingFlow 结果: code=${launchResult.responseCode}, msg=${launchResult.debugMessage}")

            if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "启动支付流程失败: code=${launchResult.responseCode}, msg=${launchResult.debugMessage}")
                continuation.resume(
                    PaymentResult.Error(launchResult.responseCode.toString(), launchResult.debugMessage),
                )
                pendingContinuation = null
            }
        }
    }

    /**
     * Only PURCHASED purchases are verified. Any other state is only logged, which leaves a
     * waiting purchase call suspended. checkPendingPurchases also calls this, and when no purchase
     * call is waiting, the backend verification is the only effect.
     */
    private fun handlePurchase(purchase: Purchase) {
        Log.d(
            TAG,
            "handlePurchase: state=${purchase.purchaseState}, orderId=${purchase.orderId}, " +
                "token=${purchase.purchaseToken.take(12)}…",
        )
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // 后端验证后结束挂起中的支付流程
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                val verified = verifyPurchase(purchase)
                pendingContinuation?.resume(
                    if (verified) {
                        PaymentResult.Success
                    } else {
                        PaymentResult.Error("VERIFY_FAILED", "Purchase verification failed")
                    },
                )
                pendingContinuation = null
            }
        } else {
            Log.w(TAG, "Purchase 状态不是 PURCHASED: state=${purchase.purchaseState}")
        }
    }

    /**
     * 后端验证 Google 购买收据
     *
     * 提交字段：
     * - subscriptionId: Google 商品 ID
     * - purchaseToken: Google 购买令牌
     */
    internal suspend fun verifyPurchase(purchase: Purchase): Boolean {
        // The first product id is sent as subscriptionId, including for one-time purchases that
        // arrive through checkPendingPurchases.
        val googleProductId = purchase.products.firstOrNull()
        val purchaseToken = purchase.purchaseToken

        // A missing product id or an empty token returns false without calling the backend.
        if (googleProductId.isNullOrEmpty() || purchaseToken.isEmpty()) {
            Log.e(TAG, "verifyPurchase: 缺少 subscriptionId/purchaseToken, products=${purchase.products}")
            return false
        }

        // The payload shape is {"input": {"subscriptionId": id, "purchaseToken": token}}.
        val variables =
            mapOf(
                "input" to
                    mapOf(
                        "subscriptionId" to googleProductId,
                        "purchaseToken" to purchaseToken,
                    ),
            )
        val response = PaymentService.verifyGoogleReceipt(variables)
        // Both a successful response and data equal to true are required. Null or false data
        // counts as not verified.
        val verified = response.isSuccess && response.data == true

        Log.d(
            TAG,
            "verifyPurchase: subscriptionId=$googleProductId, verified=$verified, " +
                "code=${response.errorCode}, msg=${response.errorMessage}, result=${response.data}",
        )
        return verified
    }

    /**
     * Runs after a successful setup and re-handles owned one-time purchases in the PURCHASED
     * state. The response code is not checked; the returned list is used as it is.
     */
    internal fun checkPendingPurchases() {
        val params =
            QueryPurchasesParams
                .newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        billingClient!!.queryPurchasesAsync(
            params,
            PurchasesResponseListener { _, purchases ->
                purchases.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.d(TAG, "Found pending purchase: ${purchase.orderId}")
                        handlePurchase(purchase)
                    }
                }
            },
        )
    }

    /**
     * Returns early when there is no client, the user is not logged in, or the current user
     * already has an active membership. Otherwise the restore runs in the background and nothing
     * waits for it.
     */
    fun verifyActiveSubscriptions() {
        if (billingClient == null || !Account.isLogin()) return

        val user = Account.currentUserStateFlow.value
        // If the user refreshed after a restore has an active membership, later emissions of the
        // flow stop here.
        if (user?.membership?.active == true) return

        ProcessLifecycleOwner.get().lifecycleScope.launch {
            restoreSubscriptions()
        }
    }

    /**
     * Returns false without a client. It also returns false when no subscription passes backend
     * verification.
     */
    suspend fun restoreSubscriptions(): Boolean {
        if (billingClient == null) return false

        val hasRestored = verifyActiveSubscriptionsInternal()
        if (hasRestored) {
            // The user is reloaded only after at least one verification succeeded, so the new
            // membership state reaches currentUserStateFlow.
            Account.requestCurrentUser()
        }
        return hasRestored
    }

    /**
     * 查询 Google Play 上所有已购买的订阅，逐个调用后端验证，任一验证通过即返回 true。
     */
    internal suspend fun verifyActiveSubscriptionsInternal(): Boolean {
        // The response code is ignored, and whatever list Play returns resumes the coroutine.
        val subs =
            suspendCancellableCoroutine<List<Purchase>> { continuation ->
                billingClient!!.queryPurchasesAsync(
                    QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                    PurchasesResponseListener { _, purchases -> continuation.resume(purchases) },
                )
            }

        // PURCHASED subscriptions are verified one after another. The loop does not stop at the
        // first success, so every one is sent to the backend.
        var anyVerified = false
        subs
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .forEach { purchase ->
                val verified = verifyPurchase(purchase)
                if (verified) anyVerified = true
                Log.d(TAG, "verifyActiveSubscriptionsInternal: sku=${purchase.products}, verified=$verified")
            }

        return anyVerified
    }
}
