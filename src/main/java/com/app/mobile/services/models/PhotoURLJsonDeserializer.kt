/*
 * Builds a PhotoURL from a JSON object whose size keys may be written in camel case or with an
 * underscore, such as size600 or size_600. Each field tries the camel-case key first and then the
 * underscore one.
 */
package com.app.mobile.services.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class PhotoURLJsonDeserializer : JsonDeserializer<PhotoURL> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PhotoURL {
        // asJsonObject throws if the element is not a JSON object, such as an array or a JSON
        // null.
        val obj = json.asJsonObject
        return PhotoURL(
            size600 = compatibleValue(obj, "size600", "size_600"),
            size1024 = compatibleValue(obj, "size1024", "size_1024"),
            size2048 = compatibleValue(obj, "size2048", "size_2048"),
            size4K = compatibleValue(obj, "size4K", "size_4k")
        )
    }

    private fun stringValue(obj: JsonObject, key: String): String? {
        return obj.get(key)?.takeIf { !it.isJsonNull }?.asString
    }

    // Uses the fallback key when the primary value is missing or empty.
    private fun compatibleValue(
        obj: JsonObject,
        primaryKey: String,
        fallbackKey: String
    ): String? {
        val primary = stringValue(obj, primaryKey)
        if (!primary.isNullOrEmpty()) {
            return primary
        }
        // With {"size600": ""} and no size_600, the fallback is null, so the empty primary "" is
        // returned instead of null.
        return stringValue(obj, fallbackKey) ?: primary
    }
}
