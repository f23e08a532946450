/*
 * Converts arbitrary values into types a Flutter channel map can carry, then strips nulls.
 * sanitizeMap runs sanitizeValue over the whole tree first, which can turn non-finite numbers into
 * null, and only then removeNulls, so those entries disappear along with the original nulls.
 */
package com.app.mobile.services.flutter

object FlutterChannelMaps {
    fun sanitizeMap(map: Map<String, Any?>): Map<String, Any?> {
        val sanitized = sanitizeValue(map) as? Map<String, Any?> ?: emptyMap()
        // Runs after sanitizing so that values sanitizeValue turned into null, such as NaN or
        // infinite numbers, are dropped too.
        return removeNulls(sanitized) as? Map<String, Any?> ?: emptyMap()
    }

    fun removeNulls(value: Any?): Any? {
        return when (value) {
            null -> null
            is Map<*, *> -> buildMap {
                // Non-String keys are skipped and an entry stays only if its cleaned value is
                // non-null; a nested map that ends up empty is kept as an empty map.
                value.forEach { (k, v) ->
                    val key = k as? String ?: return@forEach
                    val child = removeNulls(v)
                    if (child != null) {
                        put(key, child)
                    }
                }
            }

            is List<*> -> value.mapNotNull { removeNulls(it) }
            else -> value
        }
    }

    private fun sanitizeValue(value: Any?): Any? {
        return when (value) {
            // Long is returned unchanged and Float and Double are matched before Number, so the
            // Number branch only sees types such as Short, Byte or BigDecimal.
            null,
            is String,
            is Boolean,
            is Int,
            is Long,
            is ByteArray,
            -> value

            is Float -> value.takeIf { it.isFinite() }
            is Double -> value.takeIf { it.isFinite() }
            is Number -> {
                // Whole numbers that fit into an Int are passed as Int, everything else as Double.
                val double = value.toDouble()
                if (!double.isFinite()) {
                    null
                } else if (double % 1.0 == 0.0 && double in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()) {
                    double.toInt()
                } else {
                    double
                }
            }

            is Map<*, *> -> buildMap {
                // Null values survive this pass and are removed later by removeNulls.
                value.forEach { (k, v) ->
                    val key = k as? String ?: return@forEach
                    put(key, sanitizeValue(v))
                }
            }

            is List<*> -> value.map(::sanitizeValue)
            is Enum<*> -> value.name
            else -> value.toString()
        }
    }
}
