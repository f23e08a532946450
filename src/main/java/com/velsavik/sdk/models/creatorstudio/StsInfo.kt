/*
 * Groups an assumed role user, a credential and a request id, all nullable.
 */
package com.velsavik.sdk.models.creatorstudio

data class StsInfo(
    val assumedRoleUser: AssumedRoleUser? = null,
    val credentials: Credential? = null,
    val requestId: String? = null
)
