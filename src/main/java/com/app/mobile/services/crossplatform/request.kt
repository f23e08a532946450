/*
 * Relays a generic REST call, taking service, operation and a nested data map from the arguments,
 * with missing values becoming empty.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.api.core.RestfulManager

suspend fun request(data: Map<String, Any?>, handler: PXCallApp.Handler) {
    val service = data["service"] as? String ?: ""
    val operation = data["operation"] as? String ?: ""
    @Suppress("UNCHECKED_CAST")
    val reqData = data["data"] as? Map<String, Any?> ?: mapOf()
    val response = RestfulManager.request(service, operation, reqData)
    handler.success(response.toMap())
}
