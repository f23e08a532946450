/*
 * Picks the route and parameters to open after an upload succeeds, and checks whether the top
 * screen already shows that route.
 */
package com.app.mobile.common.upload

data class UploadSuccessLanding(
    val route: String,
    val params: Map<String, String>,
)

private const val UPLOAD_SUCCESS_SOURCE_KEY = "source"
private const val UPLOAD_SUCCESS_SOURCE_VALUE = "upload"

/**
 * Every type but comment lands on the same route tagged source=upload; comment gets null.
 */
fun uploadSuccessLanding(type: UploadType): UploadSuccessLanding? = when (type) {
    UploadType.PHOTO, UploadType.PHOTO_GROUP, UploadType.VIDEO -> UploadSuccessLanding(
        route = "user/owner/photo-manager",
        params = mapOf(UPLOAD_SUCCESS_SOURCE_KEY to UPLOAD_SUCCESS_SOURCE_VALUE),
    )
    UploadType.LICENSING -> UploadSuccessLanding(
        route = "user/owner/photo-manager",
        params = mapOf(UPLOAD_SUCCESS_SOURCE_KEY to UPLOAD_SUCCESS_SOURCE_VALUE),
    )
    UploadType.COMMENT -> null
}

/**
 * A null top route gives false.
 */
fun shouldCloseTopBeforeLanding(topRoute: String?): Boolean = topRoute == "user/owner/photo-manager"
