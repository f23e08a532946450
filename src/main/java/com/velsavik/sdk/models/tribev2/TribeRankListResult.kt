/*
 * Holds a tribe rank list response; every field defaults to null.
 */
package com.velsavik.sdk.models.tribev2

data class TribeRankListResult(
    val data: List<TribeV2>? = null,
    val status: String? = null,
    val message: String? = null
)
