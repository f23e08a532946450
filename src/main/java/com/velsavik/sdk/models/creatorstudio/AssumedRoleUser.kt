/*
 * Holds two nullable strings, arn and assumedRoleId, both null by default.
 */
package com.velsavik.sdk.models.creatorstudio

data class AssumedRoleUser(
        val arn: String? = null,
        val assumedRoleId: String? = null
)
