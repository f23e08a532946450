/*
 * Combines optional own-rank details with a list of People, empty by default.
 */
package com.velsavik.sdk.models.people

data class ExcellentPersonRankInfoData(
    val myRankInfo: ExcellentPersonMyRankInfo? = null,
    val list: List<People> = ArrayList()
)
