/*
 * Banner eligibility: entered, not entered, or no eligible work.
 */
package com.app.mobile.services.api.services

enum class BannerEligibility {
    ENTERED,
    NOT_ENTERED,
    NO_ELIGIBLE_WORK
}
