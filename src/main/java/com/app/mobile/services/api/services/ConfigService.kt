/*
 * Fetches the remote configuration through RestfulManager, parses the returned data string as a
 * JSON object and puts the decoded RemoteConfig back into a copy of the raw response.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.models.RemoteConfig
import com.google.gson.JsonParser
import com.app.mobile.services.api.core.copyWithData

object ConfigService {
    suspend fun getRemoteConfig(): GraphqlResponse<RemoteConfig?> {
        val raw = RestfulManager.request("ConfigService", "getRemoteConfig", emptyMap())
        // With no data, the response comes back as is, but with null data.
        val dataStr = raw.data ?: return raw.copyWithData(null)
        val json = JsonParser.parseString(dataStr).asJsonObject
        // A missing getRemoteConfig member gives null data instead of a decoded config.
        val body = json.getAsJsonObject("getRemoteConfig")
        return raw.copyWithData(body?.let { RemoteConfig.fromJson(it) })
    }
}
