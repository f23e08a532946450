/*
 * Serializable holder of an optional id and a count defaulting to zero.
 */
package com.velsavik.sdk.models.index

import java.io.Serializable

class MyRankingInfo(
        val id: String? = null,
        val myRankResQty: Int = 0
) : Serializable
