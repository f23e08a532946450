/*
 * Seven feature kinds a membership plan can list, from UPLOAD to PORTFOLIO_SITE.
 */
package com.app.mobile.services.api.services

enum class MembershipPlanFeatureType {
    UPLOAD,
    MONTHLY_PIXELS,
    SMART_PHOTO_MANAGER,
    AD_FREE_4KHD,
    UP_TO_ROYALITES,
    PRIORITY_SEARCH_LISTING,
    PORTFOLIO_SITE,
}
