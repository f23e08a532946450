/*
 * Turns push extras, given as a JSON string or an Android Bundle, into a flat string map and
 * reports each arrival or click to PXTracker with a message id, a numeric type and a fixed
 * channel. All four public entry points go through report, which drops messages that have no id or
 * type and skips repeated events using a bounded history that all callers share.
 */
package com.app.mobile.services.push

import android.os.Bundle
import com.app.mobile.services.tracker.PXTracker
import kotlin.collections.ArrayDeque
import org.json.JSONObject

object PushMessageTracker {

    private const val PUSH_CHANNEL = 1
    private const val EVENT_DEDUP_LIMIT = 200
    private val reportedEvents = ArrayDeque<String>()

    fun reportArrived(extras: String?) {
        report(jsonValues(extras), isClick = false)
    }

    fun reportClicked(extras: String?) {
        report(jsonValues(extras), isClick = true)
    }

    fun reportArrived(extras: Bundle?) {
        report(bundleValues(extras), isClick = false)
    }

    fun reportClicked(extras: Bundle?) {
        report(bundleValues(extras), isClick = true)
    }

    private fun report(values: Map<String, String>, isClick: Boolean) {
        val messageId = firstValue(values, "msg_id") ?: return
        // An integer msg_type or msgType comes first; otherwise the type is derived from category
        // fields, and the event is dropped if neither gives a value. For example, msg_type "abc"
        // fails toIntOrNull, so a sub_category of "like" then gives 21.
        val messageType = firstValue(values, "msg_type", "msgType")?.toIntOrNull() ?: messageType(values) ?: return
        // Arrival and click keys differ, so a click is still reported after the arrival of the
        // same message.
        val eventKey = "${if (isClick) "click" else "arrive"}:$messageId"
        // Skip events already reported recently, keeping only the latest keys
        synchronized(reportedEvents) {
            if (eventKey in reportedEvents) return
            reportedEvents.addLast(eventKey)
            // Adding the 201st distinct key evicts the oldest one, and that event could then be
            // reported again.
            if (reportedEvents.size > EVENT_DEDUP_LIMIT) {
                reportedEvents.removeFirst()
            }
        }
        if (isClick) {
            PXTracker.addMessageClickEvent(PXTracker.BusinessEventContext(), messageId, messageType, PUSH_CHANNEL)
        } else {
            PXTracker.addMessageArriveEvent(PXTracker.BusinessEventContext(), messageId, messageType, PUSH_CHANNEL)
        }
    }

    /**
     * sub_category is checked before category, both ignoring case; an unlisted sub_category falls
     * through to category, and null leaves the message untracked.
     */
    private fun messageType(values: Map<String, String>): Int? {
        when (firstValue(values, "sub_category", "subCategory")?.uppercase()) {
            "LIKE" -> return 21
            "COMMENT" -> return 22
            "FOLLOW" -> return 23
            "REPOST" -> return 24
            "FAVOR" -> return 25
            "FINANCE" -> return 14
            "ACCOUNT" -> return 11
            "DOWNLOAD" -> return 12
            "MEMBERSHIP" -> return 13
            "LICENSING" -> return 32
            "HONOR" -> return 33
            "QUEST" -> return questMessageType(firstValue(values, "action"))
        }
        when (firstValue(values, "category")?.uppercase()) {
            "REVIEW" -> return 40
            "TRUSTED" -> return when (firstValue(values, "action")?.uppercase()) {
                "TRUSTED_OFFICIAL_PUSH" -> 51
                "TRUSTED_CHAT_MESSAGE" -> 53
                else -> 53
            }
        }
        return null
    }

    private fun questMessageType(action: String?): Int =
        when (action?.uppercase()) {
            "QUEST_ENTRY_SUBMITTED" -> 34
            "QUEST_ENTRY_WITHDRAWN" -> 35
            "QUEST_SYSTEM_INVITATION" -> 37
            "QUEST_SYSTEM_INVITATION_MULTI" -> 37
            "QUEST_RESULT_PK" -> 36
            "QUEST_RESULT_PK_NO_RANK" -> 36
            "QUEST_RESULT_JUDGED" -> 36
            else -> 31
        }

    /**
     * Returns the first non-blank value, so a blank msg_type falls back to msgType.
     */
    private fun firstValue(values: Map<String, String>, vararg keys: String): String? =
        keys.firstNotNullOfOrNull { key -> values[key]?.takeIf { it.isNotBlank() } }

    /**
     * Malformed JSON gives an empty map instead of throwing, so report skips the message for lack
     * of an id.
     */
    private fun jsonValues(extras: String?): Map<String, String> {
        if (extras.isNullOrBlank()) return emptyMap()
        return runCatching {
            JSONObject(extras).let { json ->
                json.keys().asSequence().associateWith { key -> json.optString(key) }
            }
        }.getOrDefault(emptyMap())
    }

    private fun bundleValues(extras: Bundle?): Map<String, String> {
        if (extras == null) return emptyMap()
        // Null bundle values become empty strings, which firstValue treats as absent.
        return extras.keySet().associateWith { key -> extras.get(key)?.toString().orEmpty() }
    }
}
