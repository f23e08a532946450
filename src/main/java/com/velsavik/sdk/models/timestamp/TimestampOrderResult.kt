/*
 * Holds nullable payState, status and message strings, each defaulting to null.
 */
package com.velsavik.sdk.models.timestamp

data class TimestampOrderResult (
       val payState: String?=null,
       val status: String?=null,
       val message: String?=null
)
