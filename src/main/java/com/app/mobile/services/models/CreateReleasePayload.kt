/*
 * Pairs a licensing release with its direct upload URL and form fields, both empty by default.
 */
package com.app.mobile.services.models

data class CreateReleasePayload(
    val release: LicensingRelease,
    val directUploadUrl: String = "",
    val directUploadFields: Map<String, String> = mapOf()
)
