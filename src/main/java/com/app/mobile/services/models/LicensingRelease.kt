/*
 * Holds one licensing release record; every field defaults to an empty string, allowing
 * no-argument construction.
 */
package com.app.mobile.services.models

data class LicensingRelease(
    val id: String = "",
    val filename: String = "",
    val downloadLink: String = "",
    val type: String = "",
    val status: String = "",
    val gender: String = "",
    val age: String = "",
    val ethnicity: String = ""
)
