/*
 * Address parts of a geocoding result; only address is required, every other part defaults to
 * null.
 */
package com.app.mobile.services.location.model

data class AddressComponent(
    val nation: String? = null,
    val province: String? = null,
    val city: String? = null,
    val county: String? = null,
    val road: String? = null,
    val town: String? = null,
    val address: String
)
