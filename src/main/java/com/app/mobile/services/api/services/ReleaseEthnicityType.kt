package com.app.mobile.services.api.services

/**
 * Twelve ethnicity values, written in lowercase with underscores, so name() returns exactly these
 * lowercase strings.
 */
enum class ReleaseEthnicityType {
    mixed_race_person,
    caucasian,
    asian_and_indian,
    latin_american_and_hispanic,
    latin_american,
    latinx,
    african_ethnicity,
    african_american,
    muslim,
    indigenous_people,
    asian,
    middle_eastern
}
