/*
 * One user contact entry whose value may be null; visible unless set otherwise.
 */
package com.app.mobile.services.models

data class UserContact(
    val id: String = "",
    val type: String = "",
    val contact: String? = null,
    val isVisible: Boolean = true
)
