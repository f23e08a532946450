/*
 * Membership level with benefit strings and feature entries, empty by default.
 */
package com.app.mobile.services.models

data class MembershipPlan(
    val level: String = "",
    val benefits: List<String> = emptyList(),
    val features: List<MembershipPlanFeature> = emptyList()
)
