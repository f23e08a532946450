/*
 * Response wrapper with status and message strings; result is null when no result is returned.
 */
package com.app.mobile.services.location.model

data class TianDiTuLocationResult(
    val result: Result?,
    val msg: String,
    val status: String
)
