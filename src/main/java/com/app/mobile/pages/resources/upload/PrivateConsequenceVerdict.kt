package com.app.mobile.pages.resources.upload

/**
 * 把作品設為私人時的懸賞連動判定結果。
 * 判定邏輯見 PrivateConsequenceCheck.kt，彈窗見 [PrivateConsequenceDialogs]。
 */
sealed interface PrivateConsequenceVerdict {
    /** 無需撤回：可直接繼續。 */
    data object Proceed : PrivateConsequenceVerdict

    /** 會撤回懸賞：[count] 為會撤回的作品數，單張時 [questNames] 為懸賞名稱。 */
    data class Withdraw(val count: Int, val questNames: String) : PrivateConsequenceVerdict

    /** 不可設為私人：阻擋並提示。 */
    data object Blocked : PrivateConsequenceVerdict

    /** 無法判定（結果缺失或非預期）。 */
    data object Unknown : PrivateConsequenceVerdict
}
