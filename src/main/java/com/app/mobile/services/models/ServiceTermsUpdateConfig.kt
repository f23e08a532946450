/*
 * Holds an on/off flag, a version number, four text fields and named links; each defaults to off,
 * zero or empty.
 */
package com.app.mobile.services.models

data class ServiceTermsUpdateConfig(
    val isEnabled: Boolean = false,
    val latestVersion: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val description: String = "",
    val footer: String = "",
    val links: List<Link> = emptyList()
) {
    /**
     * Each link pairs a name with a URL string, both empty by default.
     */
    data class Link(
        val name: String = "",
        val url: String = ""
    )
}
