/*
 * Pairs a query selection string with its positional arguments.
 */
package com.velsavik.sdk.models.mediaselector

data class Selection(
        val selectionArgs: List<String>,
        val selectionStr: String)
