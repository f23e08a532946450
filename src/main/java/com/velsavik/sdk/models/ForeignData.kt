/*
 * Holds a login flag and optional nickname, phone and email contact fields.
 */
package com.velsavik.sdk.models

data class ForeignData(
        val isLogin: Boolean,
        val nickName: String? = null,
        val phone: String? = null,
        val email: String? = null
)
