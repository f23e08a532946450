/*
 * Holds the list of rank resources to share, which is empty by default.
 */
package com.velsavik.sdk.models.shared.sharesdk

import com.velsavik.sdk.models.resource.Resource

data class RankingShareInfo(
    val myRankResList:List<Resource> = arrayListOf()
)
