package com.app.mobile.services.payment

/**
 * 订阅 offer 的选择逻辑。
 *
 * `offerId == null` 标识 base plan。
 *
 * 选择原则：
 * - **升/降级**：优先 base plan offer；没有则选第一个不含免费阶段的 offer；再没有则取第一个 offer
 * - **新订阅**：优先 [OfferIds.freeTrial] 指定的 offer；没有则选任意带免费阶段的 offer；全无则退到 base plan
 */
object OfferSelector {

    /**
     * 单个 offer 需要参与选择的最小字段。
     * [offerId] 为 null 标识 base plan。
     */
    data class OfferInfo(
        val offerId: String?,
        val hasFreePhase: Boolean,
        val offerToken: String
    )

    data class OfferIds(val freeTrial: String?)

    /** 返回选定 offer 的 `offerToken`，找不到时返回 null。 */
    fun selectOfferToken(
        offers: List<OfferInfo>,
        ids: OfferIds,
        isSubscriptionUpdate: Boolean
    ): String? = selectOffer(offers, ids, isSubscriptionUpdate)?.offerToken

    /** 返回选定的 offer，找不到时返回 null；调用方需要字段时使用该方法。 */
    fun selectOffer(
        offers: List<OfferInfo>,
        ids: OfferIds,
        isSubscriptionUpdate: Boolean
    ): OfferInfo? {
        // Returning here also keeps the update branch's offers.first() from throwing on an empty
        // list.
        if (offers.isEmpty()) return null
        val basePlanOffer = offers.firstOrNull { it.offerId == null }
        return if (isSubscriptionUpdate) {
            // The update branch never yields null: the list is non-empty, so first() is the last
            // fallback.
            basePlanOffer
                ?: offers.firstOrNull { !it.hasFreePhase }
                ?: offers.first()
        } else {
            // The null check matters: with freeTrial null, a bare equality would match the base
            // plan (offerId null) and skip offers with a free phase.
            offers.firstOrNull { ids.freeTrial != null && it.offerId == ids.freeTrial }
                ?: offers.firstOrNull { it.hasFreePhase }
                ?: basePlanOffer
        }
    }
}
