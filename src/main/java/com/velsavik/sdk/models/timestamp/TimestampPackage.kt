/*
 * Describes one package by nullable integer amount and price and a nullable string id.
 */
package com.velsavik.sdk.models.timestamp

data class TimestampPackage (
        val amount:Int?=null,
        val price:Int?=null,
        val id:String?=null
)
