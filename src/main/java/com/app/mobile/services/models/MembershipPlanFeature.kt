/*
 * Plain value record for one plan feature; every field defaults to empty string or false.
 */
package com.app.mobile.services.models

data class MembershipPlanFeature(
    val type: String = "",
    val name: String = "",
    val isEnabled: Boolean = false,
    val description: String = "",
)
