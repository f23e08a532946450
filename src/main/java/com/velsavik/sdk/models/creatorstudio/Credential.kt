/*
 * Holds four nullable strings: token, key id, key secret and expiration, each null by default.
 */
package com.velsavik.sdk.models.creatorstudio

data class Credential(
        val securityToken: String? = null,
        val accessKeyId: String? = null,
        val accessKeySecret: String? = null,
        val expiration: String? = null
)
