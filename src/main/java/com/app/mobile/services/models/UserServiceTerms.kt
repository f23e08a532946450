/*
 * Records the accepted terms version and when it was accepted; both default to null.
 */
package com.app.mobile.services.models

data class UserServiceTerms(
    val acceptedVersion: Int? = null,
    val acceptedAt: String? = null
)
