/*
 * Wraps a status, a message and a Result carrying the address.
 */
package com.velsavik.sdk.models

data class TianDiTuAddress(
    val msg: String,
    val result: Result,
    val status: String
)
