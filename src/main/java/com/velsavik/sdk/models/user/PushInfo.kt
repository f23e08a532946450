/*
 * Holds seven required Boolean flags, one per push category, with no defaults.
 */
package com.velsavik.sdk.models.user

data class PushInfo(
    val system: Boolean,
    val like: Boolean,
    val comment: Boolean,
    val follow: Boolean,
    val zuopin: Boolean,
    val at: Boolean,
    val buluo: Boolean
)
