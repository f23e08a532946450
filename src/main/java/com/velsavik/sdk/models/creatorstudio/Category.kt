/*
 * Pairs a nullable id with a nullable name, both defaulting to null.
 */
package com.velsavik.sdk.models.creatorstudio

data class Category(
        val id: String? = null,
        val name: String? = null
)
