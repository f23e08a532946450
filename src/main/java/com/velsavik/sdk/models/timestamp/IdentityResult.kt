/*
 * Carries nullable status, message, realName and idCard strings, all null by default.
 */
package com.velsavik.sdk.models.timestamp

data class IdentityResult (
         val status: String?=null,
         val message: String?=null,
         val realName: String?=null,
         val idCard: String?=null
)
