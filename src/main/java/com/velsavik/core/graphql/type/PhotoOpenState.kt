package com.velsavik.core.graphql.type

/**
 * GraphQL enum PhotoOpenState. The constants carry the schema's lowercase values, so `name` is
 * the value the REST models use ("public", "private").
 */
@Suppress("EnumEntryName")
enum class PhotoOpenState(val rawValue: String) {
    `public`("public"),
    `private`("private"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        @JvmStatic
        fun safeValueOf(rawValue: String?): PhotoOpenState = values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
