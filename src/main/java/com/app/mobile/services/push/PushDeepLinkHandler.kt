/*
 * Pulls a "deeplink" string out of a push payload and hands it to DispatchActivity as an
 * ACTION_VIEW intent. Payloads can be a Map, Bundle, JSONObject or JSON string. Anything else, or
 * a payload without a non-blank string deep link, does nothing.
 */
package com.app.mobile.services.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.app.mobile.services.deeplink.DispatchActivity
import org.json.JSONObject

object PushDeepLinkHandler {
    fun open(context: Context, payload: Any?) {
        val deepLink = findDeepLink(payload) ?: return
        val intent = Intent(context, DispatchActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(deepLink)
            // NEW_TASK is required because callers pass a receiver's context, not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        context.startActivity(intent)
    }

    private fun findDeepLink(payload: Any?): String? {
        return (asMap(payload)
            ?.get("deeplink") as? String)
            ?.takeIf(String::isNotBlank)
    }

    /**
     * Map keys are turned into strings, and a String is parsed as JSON and converted recursively.
     * Invalid JSON yields null instead of throwing.
     */
    private fun asMap(value: Any?): Map<String, Any?>? {
        return when (value) {
            is Map<*, *> -> value.entries.associate { it.key.toString() to it.value }
            is Bundle -> value.keySet().associateWith { key -> value.get(key) }
            is JSONObject -> value.keys().asSequence().associateWith { key -> value.opt(key) }
            is String -> runCatching { asMap(JSONObject(value)) }.getOrNull()
            else -> null
        }
    }
}
