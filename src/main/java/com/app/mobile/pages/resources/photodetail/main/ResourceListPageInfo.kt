/*
 * Holds cursor-based paging state and builds it from JSON whose fields may arrive as strings,
 * numbers or booleans. parse reads the text through Gson into a generic map and passes it to
 * fromMap, which coerces each field with the two private helpers. Absent or unusable values fall
 * back to false or an empty cursor.
 */
package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.utils.GsonUtil
import com.google.gson.reflect.TypeToken

data class ResourceListPageInfo(
    val hasNextPage: Boolean = false,
    val endCursor: String = "",
    val hasPreviousPage: Boolean = false,
    val startCursor: String = ""
) {
    companion object {
        /**
         * Parse a loosely-typed page-info JSON object. Cursors may come through as strings or
         * numbers, booleans as booleans/numbers/strings — so coerce both.
         * Returns null when the input is blank or the JSON cannot be parsed.
         */
        fun parse(json: String?): ResourceListPageInfo? {
            if (json.isNullOrBlank()) return null
            return try {
                // The anonymous TypeToken subclass keeps the generic Map type for Gson, which
                // erasure would otherwise lose.
                val type = object : TypeToken<Map<String, Any?>>() {}.type
                val map: Map<String, Any?> =
                    GsonUtil.gson.fromJson(json, type) ?: return null
                fromMap(map)
            } catch (e: Throwable) {
                null
            }
        }

        private fun stringOrEmpty(value: Any?): String = when (value) {
            null -> ""
            is String -> value
            is Number -> value.toString()
            else -> value.toString()
        }

        private fun booleanOrDefault(value: Any?, default: Boolean): Boolean = when (value) {
            null -> default
            is Boolean -> value
            is Number -> value.toInt() != 0
            is String -> when (value.lowercase()) {
                "true", "1" -> true
                "false", "0" -> false
                else -> default
            }
            else -> default
        }

        fun fromMap(map: Map<String, Any?>): ResourceListPageInfo =
            ResourceListPageInfo(
                hasNextPage = booleanOrDefault(map["hasNextPage"], false),
                endCursor = stringOrEmpty(map["endCursor"]),
                hasPreviousPage = booleanOrDefault(map["hasPreviousPage"], false),
                startCursor = stringOrEmpty(map["startCursor"])
            )
    }
}
