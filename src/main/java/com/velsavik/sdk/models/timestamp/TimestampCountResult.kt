/*
 * Pairs nullable status and message strings with a nullable integer count.
 */
package com.velsavik.sdk.models.timestamp

data class TimestampCountResult (
        val status: String?=null,
        val message: String?=null,
        val count: Int?=null
)
