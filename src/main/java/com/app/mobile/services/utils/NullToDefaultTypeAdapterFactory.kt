package com.app.mobile.services.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * A JSON null in an object leaves the field at its Kotlin default instead of writing null into
 * it: null members are dropped before the object is read (nested objects too, as each is read by
 * its own adapter). Writing is unchanged.
 */
object NullToDefaultTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (raw.isPrimitive || raw.isEnum || raw.name.startsWith("java.") || raw.name.startsWith("kotlin.")) return null
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                val tree = elementAdapter.read(reader)
                if (tree is JsonObject) {
                    tree.entrySet().filter { it.value.isJsonNull }.map { it.key }.forEach { tree.remove(it) }
                }
                return delegate.fromJsonTree(tree)
            }
        }
    }
}
