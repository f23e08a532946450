/*
 * Opens customer service, passing CustomerServiceSource.PROFILE as the source of the request.
 */
package com.app.mobile.pages.user.profile

import com.app.mobile.services.api.services.CustomerServiceSource
import com.app.mobile.services.subservices.PXCustomerService

suspend fun openCustomerServiceFromProfile() {
    PXCustomerService.open(CustomerServiceSource.PROFILE)
}
