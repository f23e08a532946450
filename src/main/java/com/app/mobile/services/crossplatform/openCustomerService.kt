/*
 * Opens customer service, using the PROFILE source when none is given, and reports the callback's
 * value as isSuccess.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.api.services.CustomerServiceSource
import com.app.mobile.services.subservices.PXCustomerService

suspend fun openCustomerService(source: CustomerServiceSource?, handler: PXCallApp.Handler) {
    PXCustomerService.open(source ?: CustomerServiceSource.PROFILE) {
        handler.success(mapOf("isSuccess" to it))
    }
}
