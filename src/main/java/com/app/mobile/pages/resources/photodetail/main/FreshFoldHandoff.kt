package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.api.core.ResourceListConnectionParser
import com.app.mobile.services.models.FreshResourceNode
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A pending fold tail together with the nodes deferred behind it, restored from JSON via [parse].
 *
 * @property foldTail the group whose remaining members still have to be fetched.
 * @property deferredItems the nodes after the group, in page order.
 */
data class FreshFoldHandoff(
    val foldTail: FreshFoldTail,
    val deferredItems: List<FreshResourceNode>,
) {
    companion object {
        /**
         * Parse a handoff from the two JSON carriers. Returns null when the fold-tail JSON is
         * missing, blank, malformed, not an object, or lacks a non-empty `groupId` or `cursor`.
         * An undecodable deferred array degrades to an empty list.
         */
        fun parse(foldTailJson: String?, deferredItemsJson: String?): FreshFoldHandoff? {
            // Null or blank fold-tail JSON means no pending group, so there is no handoff.
            if (foldTailJson.isNullOrBlank()) return null
            // Malformed JSON is caught and treated as absent instead of thrown.
            val tailElement = runCatching { JsonParser.parseString(foldTailJson) }.getOrNull()
                ?: return null
            if (!tailElement.isJsonObject) return null
            val tailObject = tailElement.asJsonObject
            val groupId = tailObject.parseField("groupId")
            if (groupId.isEmpty()) return null
            val cursor = tailObject.parseField("cursor")
            if (cursor.isEmpty()) return null

            val deferredItems: List<FreshResourceNode> =
                if (deferredItemsJson.isNullOrBlank()) {
                    emptyList()
                } else {
                    // A bad deferred array never fails the handoff; the tail is still returned
                    // with an empty list.
                    runCatching {
                        ResourceListConnectionParser.parseFreshResourceNodes(
                            JsonParser.parseString(deferredItemsJson)
                        )
                    }.getOrDefault(emptyList())
                }
            return FreshFoldHandoff(
                foldTail = FreshFoldTail(groupId = groupId, cursor = cursor),
                deferredItems = deferredItems,
            )
        }

        /**
         * A missing or non-primitive field reads as empty, which the caller rejects. A numeric
         * primitive comes back as its string form.
         */
        private fun JsonObject.parseField(field: String): String {
            val element = get(field) ?: return ""
            return if (element.isJsonPrimitive) element.asString else ""
        }
    }
}
