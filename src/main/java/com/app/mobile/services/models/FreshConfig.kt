/*
 * Typed configuration with a list of options; both properties default to empty.
 */
package com.app.mobile.services.models

data class FreshConfig(
    val type: String = "",
    val options: List<FreshOption> = listOf()
)
