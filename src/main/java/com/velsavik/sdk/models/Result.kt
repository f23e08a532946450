/*
 * Holds structured address components together with one formatted address string.
 */
package com.velsavik.sdk.models

data class Result(
    val addressComponent: AddressComponent,
    val formatted_address: String
)
