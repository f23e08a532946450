/*
 * Fifteen licensing photo statuses, with ALL placed among them; reordering the constants shifts
 * the ordinal of every constant declared after the change.
 */
package com.app.mobile.services.api.services

enum class LicensingPhotoStatus {
    UNDER_REVIEW,
    CHANGE_REQUIRED,
    ACCEPTED,
    DECLINED,
    REMOVED,
    RELEASE_REQUIRED,
    LEGACY_PHOTO,
    RIGHTS_MANAGED,
    PRESUBMITTED,
    DELETED,
    ALL,
    ARCHIVE,
    ARCHIVE_PENDING,
    UNDER_VERIFY,
    NEED_FULL_REVIEW,
}
