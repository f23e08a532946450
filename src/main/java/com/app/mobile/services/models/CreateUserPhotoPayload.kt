/*
 * Carries user photo upload details: avatarVersion defaults to null and every string field
 * defaults to empty.
 */
package com.app.mobile.services.models

data class CreateUserPhotoPayload(
    val avatarVersion: Int? = null,
    val ak: String = "",
    val sk: String = "",
    val st: String = "",
    val path: String = "",
    val bucket: String = "",
    val endpoint: String = "",
    val region: String = "",
)
