/*
 * Carries one boolean setting as an immutable data class with value equality.
 */
package com.velsavik.sdk.config

data class ServiceConfig(
    val commentWithImg: Boolean
)
