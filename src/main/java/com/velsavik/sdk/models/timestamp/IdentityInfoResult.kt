/*
 * Holds nullable status, message and result strings, each defaulting to null.
 */
package com.velsavik.sdk.models.timestamp

data class IdentityInfoResult (
        val status : String?=null,
        val message:String?=null,
        val result:String?=null
)
