/*
 * Decides what happens when works switch from public to private, and maps a save error code to a
 * dialog mode, all as pure functions. idsTurningPrivate picks the ids, privateConsequenceMap turns
 * the GraphQL reply into an id-keyed map, and decidePrivateConsequence folds both into one verdict
 * for the batch.
 */
package com.app.mobile.pages.resources.upload

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.models.ResourcePrivateConsequence
import com.app.mobile.services.models.ResourcePrivateConsequenceItem

/**
 * 把作品設為私人時的懸賞連動判定（純函式，可單元測試）。
 */

/** 獲獎作品無法設為私人的錯誤碼。 */
const val PRIVATE_BLOCKED_ERROR_CODE = "20046"

/** 取出由公開改為私人的作品 id 清單。 */
internal fun idsTurningPrivate(changes: List<PrivacyChange>): List<String> =
    changes.filter { it.initialPrivacy == PhotoPrivacy.PUBLIC && it.submitPrivacy == PhotoPrivacy.PRIVATE }
        .map { it.id }

/** 回應失敗或無資料時回 null；略過 id 為空的項目，以 id 對應其懸賞連動結果。 */
internal fun privateConsequenceMap(
    response: GraphqlResponse<List<ResourcePrivateConsequenceItem>>,
): Map<String, ResourcePrivateConsequence?>? {
    // A failed or data-less reply gives null, not an empty map; decidePrivateConsequence then
    // treats every result as missing and returns Unknown for any non-empty id list.
    if (!response.isSuccess) return null
    val data = response.data ?: return null
    // Null entries and entries with a null or empty id are dropped; if an id repeats, associate
    // keeps the last one.
    return data.filterNotNull()
        .filter { !it.id.isNullOrEmpty() }
        .associate { it.id.orEmpty() to it.questInfo?.privateConsequence }
}

/**
 * 由作品 id 清單與連動結果決定整批判定：任一張 BLOCKED → [PrivateConsequenceVerdict.Blocked]；
 * 任一張結果缺失或非 WITHDRAW / NONE → [PrivateConsequenceVerdict.Unknown]；
 * 有 WITHDRAW → [PrivateConsequenceVerdict.Withdraw]（單張時附懸賞名稱）；否則 [PrivateConsequenceVerdict.Proceed]。
 */
internal fun decidePrivateConsequence(
    ids: List<String>,
    consequences: Map<String, ResourcePrivateConsequence?>?,
): PrivateConsequenceVerdict {
    // An empty list means nothing turns private, so Proceed is returned even when consequences is
    // null.
    if (ids.isEmpty()) return PrivateConsequenceVerdict.Proceed
    val results = ids.map { consequences?.get(it)?.result }
    // 任一張 BLOCKED → 直接擋下
    if (results.any { it == "BLOCKED" }) return PrivateConsequenceVerdict.Blocked
    // 任一張結果缺失或非預期 → 無法判定
    if (results.any { it !in setOf("WITHDRAW", "NONE") }) return PrivateConsequenceVerdict.Unknown
    // By here every result is WITHDRAW or NONE; e.g. ids [a, b] with a WITHDRAW and b NONE give
    // Withdraw(1, names of a).
    val withdrawIds = ids.filter { consequences?.get(it)?.result == "WITHDRAW" }
    if (withdrawIds.isEmpty()) return PrivateConsequenceVerdict.Proceed
    // Names are joined only for a single withdrawal, e.g. [A, B] becomes "A、B"; a null name list
    // gives "", and batches always carry "".
    val questNames = if (withdrawIds.size == 1) {
        consequences?.get(withdrawIds.first())?.withdrawQuestNames.orEmpty().joinToString("、")
    } else {
        ""
    }
    return PrivateConsequenceVerdict.Withdraw(withdrawIds.size, questNames)
}

/**
 * 送出錯誤碼 → 錯誤彈窗模式（純函式，可單元測試）。
 * 去除空白後與 [PRIVATE_BLOCKED_ERROR_CODE] 相等才走獲獎作品無法設為私人的彈窗，其餘一律走預設彈窗。
 */
internal fun privacySaveErrorPrompt(errorCode: String?): PrivacySaveErrorPrompt =
    if (errorCode?.trim() == PRIVATE_BLOCKED_ERROR_CODE) {
        PrivacySaveErrorPrompt.AWARDED_CANNOT_BE_PRIVATE
    } else {
        PrivacySaveErrorPrompt.DEFAULT
    }
