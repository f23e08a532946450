/*
 * Pairs foreign account data and user data with an optional foreign identifier.
 */
package com.velsavik.sdk.models

data class CustomerService(
        val foreignData: ForeignData,
        val foreignId: String? = null,
        val userData: UserData
)
