/*
 * Holds a page of TribeV2 items and exposes lastPage as the list's extra value.
 */
package com.velsavik.sdk.models

import com.velsavik.sdk.models.tribev2.TribeV2

data class RecommendTribeListResult(
    var lastPage: Int = 0
) : ListResult<TribeV2>() {
    override fun getOtherObject(): Int {
        return lastPage;
    }
}
