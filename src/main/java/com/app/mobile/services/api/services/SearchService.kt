/*
 * Runs a resource search through RestfulManager and turns the returned JSON string into a paged
 * Resource list. The request goes out under the names SearchService and searchResource with the
 * caller's map. The searchResource field is then parsed by ResourceListConnectionParser, and the
 * result is copied into the response.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.api.core.ResourceListConnectionParser
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.models.Resource
import com.google.gson.JsonParser
import com.app.mobile.services.api.core.copyWithData

object SearchService {
    suspend fun searchResource(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val response = RestfulManager.request(
            "SearchService",
            "searchResource",
            data
        )
        // Null data returns early without data.
        val rawJson = response.data ?: return response.copyWithoutData()
        val dataObject = JsonParser.parseString(rawJson).asJsonObject
        // A missing key passes null to the parser instead of throwing.
        val callbackObject = dataObject.get("searchResource")?.asJsonObject
        return response.copyWithData(ResourceListConnectionParser.parseSearchConnection(callbackObject))
    }
}
