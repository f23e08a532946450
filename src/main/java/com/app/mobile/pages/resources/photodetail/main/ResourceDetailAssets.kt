/*
 * Turns a JSON array of mixed assets into Resource objects, choosing the model class from each
 * element's __typename; any parse failure yields an empty list.
 */
package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.PhotoGroup
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.Video
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun parseResourceDetailAssets(json: String): List<Resource> =
    runCatching {
        val elem = GsonUtil.gson.fromJson(json, JsonElement::class.java)
        // A top-level object or primitive counts as no assets.
        if (elem !is JsonArray) return@runCatching emptyList<Resource>()
        elem.mapNotNull { parseResourceDetailAsset(it) }
    }.getOrDefault(emptyList())

private fun parseResourceDetailAsset(node: JsonElement): Resource? {
    if (node !is JsonObject) return null
    // A missing or JSON-null __typename reaches the else branch and drops the element.
    val type = node.get("__typename")?.takeIf { !it.isJsonNull }?.asString
    // A failure on one element drops only that element.
    return runCatching {
        when (type) {
            "Photo" -> GsonUtil.gson.fromJson(node, Photo::class.java)
            "Video" -> GsonUtil.gson.fromJson(node, Video::class.java)
            "PhotoGroup" -> GsonUtil.gson.fromJson(node, PhotoGroup::class.java)
            else -> null
        }
    }.getOrNull()
}
