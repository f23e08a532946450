/*
 * Turns a list of resources into one JSON string and back. typeOf picks the label on the way out,
 * and decode's when picks the class on the way in, so a new resource kind needs both.
 */
package com.app.mobile.services.models

import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * ResourceJson — 各 `Resource` を `{"__type": "PHOTO|VIDEO|PHOTO_GROUP", "__data": {<raw fields>}}` の
 * envelope に wrap した JSON 配列の String として encode / decode する。
 * 未知の type や壊れた要素は読み飛ばし、parse 失敗時は empty list にフォールバック。
 */
object ResourceJson {
    private const val KEY_TYPE = "__type"
    private const val KEY_DATA = "__data"

    fun encode(resources: List<Resource>): String {
        val arr = JsonArray()
        resources.forEach { res ->
            val type = typeOf(res) ?: return@forEach
            val wrapper = JsonObject().apply {
                addProperty(KEY_TYPE, type)
                add(KEY_DATA, GsonUtil.gson.toJsonTree(res))
            }
            arr.add(wrapper)
        }
        return GsonUtil.gson.toJson(arr)
    }

    fun decode(json: String?): List<Resource> {
        if (json == null) return emptyList()
        return runCatching {
            // A JSON object or primitive at the root returns empty instead of throwing; malformed
            // text throws inside runCatching and also ends empty.
            val parsed = JsonParser.parseString(json).takeIf { it.isJsonArray }?.asJsonArray
                ?: return emptyList()
            parsed.mapNotNull { entry ->
                val obj = entry.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
                val type = obj.get(KEY_TYPE)?.takeIf { !it.isJsonNull }?.asString
                val data = obj.get(KEY_DATA) ?: return@mapNotNull null
                // This inner runCatching keeps one bad element from failing the rest; a null or
                // missing type reaches else and is skipped.
                runCatching {
                    when (type) {
                        "PHOTO" -> GsonUtil.gson.fromJson(data, Photo::class.java)
                        "VIDEO" -> GsonUtil.gson.fromJson(data, Video::class.java)
                        "PHOTO_GROUP" -> GsonUtil.gson.fromJson(data, PhotoGroup::class.java)
                        else -> null
                    }
                }.getOrNull()
            }
        }.getOrDefault(emptyList())
    }

    private fun typeOf(resource: Resource): String? = when (resource) {
        is Photo -> "PHOTO"
        is PhotoGroup -> "PHOTO_GROUP"
        is Video -> "VIDEO"
        else -> null
    }
}
