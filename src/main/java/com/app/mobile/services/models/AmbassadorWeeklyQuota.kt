/*
 * Tracks a resource type's weekly limit and its mutable used count, built from an untyped map.
 */
package com.app.mobile.services.models

data class AmbassadorWeeklyQuota(
    val resourceType: String = "",
    val limit: Int = 0,
    var used: Int = 0
) {
    companion object {
        fun fromMap(value: Map<*, *>): AmbassadorWeeklyQuota {
            val resourceType = value["resourceType"]?.toString() ?: ""
            // A missing or non-numeric entry becomes 0, and a fractional number such as 2.7
            // truncates to 2.
            val limit = (value["limit"] as? Number)?.toInt() ?: 0
            val used = (value["used"] as? Number)?.toInt() ?: 0
            return AmbassadorWeeklyQuota(resourceType, limit, used)
        }
    }
}
