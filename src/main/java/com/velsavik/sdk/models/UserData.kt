/*
 * Holds one optional media-type string, which defaults to null.
 */
package com.velsavik.sdk.models

data class UserData(
        val foreignMediatype: String? = null
)
