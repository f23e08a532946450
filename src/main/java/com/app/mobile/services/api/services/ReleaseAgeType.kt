package com.app.mobile.services.api.services

/**
 * Seven age groups; entries are lowercase, so name() returns them as written.
 */
enum class ReleaseAgeType {
    baby,
    child,
    teenager,
    young_adult,
    mid_adult,
    mature_adult,
    senior_adult
}
