/*
 * Single result combining address parts, a formatted address string and its coordinates.
 */
package com.app.mobile.services.location.model

data class Result(
    val addressComponent: AddressComponent,
    val formatted_address: String,
    val location: Location
)
