package com.app.mobile.services.api.services

/**
 * Eight service names; SearchService here is an enum entry, not the object.
 */
enum class Services {
    ConfigService,
    UserService,
    ResourceService,
    QuestService,
    ActivityService,
    SearchService,
    LicensingService,
    PaymentService
}
