/*
 * Holds an address split into optional administrative and street parts, plus one required address
 * string.
 */
package com.velsavik.sdk.models

data class AddressComponent(
        val nation: String? = null,
        val province: String? = null,
        val city: String? = null,
        val county: String? = null,
        val road: String? = null,
        val town: String? = null,
        val address: String
)
