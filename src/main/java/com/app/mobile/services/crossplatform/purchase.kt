/*
 * Starts a purchase and forwards its result map to the handler, turning a null product id into an
 * empty string and a null type into INAPP.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.payment.PaymentManager
import com.app.mobile.services.payment.PaymentMethod
import com.app.mobile.services.payment.ProductType

suspend fun purchase(
    method: PaymentMethod,
    mockProductId: String?,
    type: ProductType?,
    handler: PXCallApp.Handler
) {
    val r = PaymentManager.purchase(method, mockProductId ?: "", type ?: ProductType.INAPP)
    handler.success(r.toMethodChannelMap())
}
