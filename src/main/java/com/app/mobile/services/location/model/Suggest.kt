/*
 * Suggestion record of four strings, each defaulting to empty when not supplied.
 */
package com.app.mobile.services.location.model

data class Suggest(
    val gbCode: String = "",
    val address: String = "",
    val name: String = "",
    val lonlat: String = ""
)
