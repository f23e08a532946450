/*
 * Reads the signed-in user's membership fields from Account.currentUserStateFlow on every call and
 * turns the raw strings into enums or booleans. statusCode feeds isPro and isPlus, which gate
 * currentPurchaseRecurring, and purchaseChannel feeds the flavor check. Nothing is cached, so each
 * call sees the latest user state, and a missing user gives UNKNOWN, null or false instead of
 * throwing.
 */
package com.app.mobile.pages.user.membership

import com.app.mobile.App
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.api.services.MembershipPurchasePlatform
import com.app.mobile.services.api.services.MembershipStatusCode
import com.app.mobile.services.usercenter.Account

object MembershipChecker {

    /** 從目前使用者的 membership.status 解析 status code，無法解析時為 UNKNOWN。 */
    fun statusCode(): MembershipStatusCode {
        val raw = Account.currentUserStateFlow.value?.membership?.status ?: ""
        // The reserved UNKNOWN__ value is turned into an empty string; valueOf throws on an empty
        // or unrecognized name, and runCatching turns that into UNKNOWN.
        return runCatching { MembershipStatusCode.valueOf(raw.takeIf { it != "UNKNOWN__" } ?: "") }
            .getOrDefault(MembershipStatusCode.UNKNOWN)
    }

    /**
     * Only an explicit true counts; a missing user, membership or flag gives false.
     */
    fun isFreeTrialEligible(): Boolean =
        Account.currentUserStateFlow.value?.membership?.freeTrialEligible == true

    /**
     * 取 membership.purchaseMode：
     *   非 Pro/Plus：null
     *   Pro/Plus：RECURRING → true、ONE_TIME → false，其餘 null。
     */
    fun currentPurchaseRecurring(): Boolean? {
        // Checked first, so users outside both tiers get null whatever purchaseMode holds.
        if (!isPro() && !isPlus()) return null
        return when (Account.currentUserStateFlow.value?.membership?.purchaseMode) {
            "RECURRING" -> true
            "ONE_TIME"  -> false
            else        -> null
        }
    }

    /**
     * 從目前使用者的 membership.purchaseChannel 解析訂閱來源，無法解析時為 null。
     */
    fun purchaseChannel(): MembershipPurchaseChannel? {
        val raw = Account.currentUserStateFlow.value?.membership?.purchaseChannel ?: ""
        // Same parsing as statusCode, but a failed lookup gives null instead of a default, so
        // callers can tell an unknown channel apart from a real one.
        return runCatching {
            MembershipPurchaseChannel.valueOf(raw.takeIf { it != "UNKNOWN__" } ?: "")
        }.getOrNull()
    }

    fun purchasePlatform(): MembershipPurchasePlatform? {
        val raw = Account.currentUserStateFlow.value?.membership?.purchasePlatform ?: ""
        // Empty, UNKNOWN__ or unrecognized platform names all give null.
        return runCatching {
            MembershipPurchasePlatform.valueOf(raw.takeIf { it != "UNKNOWN__" } ?: "")
        }.getOrNull()
    }

    /**
     * 當前 subscription channel 是否與此 flavor 相符 — `channel=GOOGLE_PLAY` 在
     * com flavor、`channel=WECHAT` 在非 com flavor 為 true，其餘 false。
     */
    fun isNativeChannelForThisFlavor(): Boolean {
        // An unknown channel counts as not native; GOOGLE_PLAY in a non-com build, for example,
        // also gives false.
        val ch = purchaseChannel() ?: return false
        return (ch == MembershipPurchaseChannel.GOOGLE_PLAY && App.isCom()) ||
            (ch == MembershipPurchaseChannel.WECHAT && !App.isCom())
    }

    /** 任一 Pro tier 都算「Pro 會員」 */
    fun isPro(): Boolean = statusCode() in setOf(
        MembershipStatusCode.PRO_FREE,
        MembershipStatusCode.PRO_TRIAL,
        MembershipStatusCode.PRO_PAID,
    )

    /** 任一 Plus tier 都算「Plus 會員」 */
    fun isPlus(): Boolean = statusCode() in setOf(
        MembershipStatusCode.PLUS_FREE,
        MembershipStatusCode.PLUS_TRIAL,
        MembershipStatusCode.PLUS_PAID,
    )

    /**
     * 任一 L4 / L5 會員。
     *
     * 用 `User.level` 判定，不依 `statusCode()`。
     */
    fun isLv4Plus(): Boolean = Account.currentUserStateFlow.value?.level in setOf("L4", "L5")
}
