/*
 * Serializable rank details for the current user; numbers default to zero, text to null.
 */
package com.velsavik.sdk.models.people

import java.io.Serializable

data class ExcellentPersonMyRankInfo(
    val myRankSort: Int = 0,
    val statDate: String? = null,
    val rankName: String? = null,
    val motto: String? = null,
    val sortSize: Int = 0
) : Serializable
