/*
 * Pairs a nullable category string with a float probability that defaults to zero.
 */
package com.velsavik.sdk.models.creatorstudio

data class AiCategory(
        val probability:Float=0f,
        val category:String? = null
)
