/*
 * Fetches a customer-service entry URL from the backend and opens it in the in-app web page,
 * reporting the outcome through a callback. The companion maps raw strings to a source enum, and
 * the suspend open call shows loading around the request, then either routes to the web page or
 * shows an error toast.
 */
package com.app.mobile.services.subservices

import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.api.services.CustomerServiceSource
import com.app.mobile.toBundle

class PXCustomerService private constructor() {
    companion object {
        fun sourceFrom(rawValue: String): CustomerServiceSource {
            // The match is exact and case-sensitive, so any unmatched string, such as "profile",
            // falls back to PROFILE.
            return enumValues<CustomerServiceSource>().firstOrNull{it.name == rawValue} ?: CustomerServiceSource.PROFILE
        }

        suspend fun open(
            source: CustomerServiceSource = CustomerServiceSource.PROFILE,
            function: (Boolean)->Unit = {}
        ) {
            App.instance.showLoading()
            val result = RestfulManager.request("UserService", "customerServiceEntry", mapOf(
                "client" to "ANDROID",
                "source" to source.name
            ))
            App.instance.dismissLoading()

            val data = result.operationFieldMap("customerServiceEntry")
            val url = data?.get("url") as? String
            // A successful response with a missing or empty url still counts as failure, and it
            // gets the generic unknown-error toast rather than the server's error.
            if (result.isSuccess && (url?.isNotEmpty() == true)) {
                Router.open(
                    "common/web",
                    mapOf("url" to url, "isInApp" to true).toBundle()
                )
                function.invoke(true)
            } else {
                if (result.isSuccess) {
                    App.instance.toastUnknownError()
                } else {
                    result.showErrorToast()
                }
                function.invoke(false)
            }
        }
    }
}
