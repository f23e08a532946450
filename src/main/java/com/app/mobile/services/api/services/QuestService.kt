/*
 * Sends quest-related requests to the server and decodes the replies. Each public method calls
 * RestfulManager.request under the service name "QuestService" with one operation name and a
 * variables map. It parses the returned data string with JsonParser and reads a single top-level
 * key, decoding it with GsonUtil.gson into a model, list, paged result, Boolean or plain map. When
 * the data or the key is missing it returns copyWithoutData, and otherwise copyWithData with the
 * decoded value. No state is shared between calls, so the methods can be called in any order.
 */
package com.app.mobile.services.api.services

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestAwardEntry
import com.app.mobile.services.models.QuestAwardPhotographer
import com.app.mobile.services.models.QuestBatchSubmitResult
import com.app.mobile.services.models.QuestEntry
import com.app.mobile.services.models.QuestEntryAccess
import com.app.mobile.services.models.QuestEntryHistory
import com.app.mobile.services.models.QuestEntryWithdrawInfo
import com.app.mobile.services.models.User
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import com.app.mobile.services.api.core.copyWithData

/**
 * A stateless singleton whose methods differ only in operation name, JSON key, null handling and
 * target type. The read key often differs from the operation name, so check both names when adding
 * a method. If a data string is not a JSON object, asJsonObject throws, and none of these methods
 * catch that.
 */
object QuestService {
    suspend fun getQuestById(data: Map<String, Any>): GraphqlResponse<Quest> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestById",
            variables = data
        )
        // Gson's JsonObject.get gives null only for an absent key, so this check and the one below
        // cover a missing data string and a missing key, but not an explicit JSON null.
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["getQuestById"] ?: return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Quest::class.java))
    }

    /**
     * Returns the rivals info as a loose map built by jsonElementToAny rather than as a typed
     * model.
     */
    suspend fun getQuestVoteRivalsInfo(data: Map<String, Any>): GraphqlResponse<Map<String, Any>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestVoteRivalsInfo",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val element = json["getQuestVoteRivalsInfo"] ?: return response.copyWithoutData()
        // The cast yields an empty map when the payload is an array or primitive, or is JSON null
        // (jsonElementToAny returns null for it); null-valued fields are dropped, so
        // {"a":1,"b":null} becomes {a=1}.
        val map = jsonElementToAny(element) as? Map<String, Any> ?: emptyMap()
        return response.copyWithData(map)
    }

    /**
     * Like and unlike share voteItemLikeOperation and differ only in the operation enum passed in.
     */
    suspend fun likeQuestVoteItem(voteToken: String): GraphqlResponse<Boolean> =
        voteItemLikeOperation(QuestServiceOperations.likeQuestVoteItem, voteToken)

    suspend fun unlikeQuestVoteItem(voteToken: String): GraphqlResponse<Boolean> =
        voteItemLikeOperation(QuestServiceOperations.unlikeQuestVoteItem, voteToken)

    suspend fun reportQuestVoteItem(
        voteToken: String,
        reason: String,
        reasonDetail: String = "",
    ): GraphqlResponse<Boolean> {
        val operation = QuestServiceOperations.reportQuestVoteItem
        // Variables are built so that reasonDetail is sent only when it has content after
        // trimming.
        val data = buildMap<String, Any> {
            put("voteToken", voteToken)
            put("reason", reason)
            // Trimming first means a detail of "  " counts as empty, and the reasonDetail key is
            // left out entirely instead of being sent as a blank string.
            val detail = reasonDetail.trim()
            if (detail.isNotEmpty()) put("reasonDetail", detail)
        }
        val response = RestfulManager.request(
            service = "QuestService",
            operation = operation.name,
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // The response key is the enum's name, so renaming the enum constant also changes the key
        // that is read.
        val payload = json[operation.name] ?: return response.copyWithoutData()
        // asBoolean needs a primitive, so a JSON null value under this key returns without data.
        if (payload.isJsonNull) return response.copyWithoutData()
        return response.copyWithData(payload.asBoolean)
    }

    /**
     * Sends a single voteToken variable and reads the Boolean stored under the operation's own
     * name; absent and JSON null payloads both return without data, as in reportQuestVoteItem.
     */
    private suspend fun voteItemLikeOperation(
        operation: QuestServiceOperations,
        voteToken: String
    ): GraphqlResponse<Boolean> {
        val data = mapOf("voteToken" to voteToken)
        val response = RestfulManager.request(
            service = "QuestService",
            operation = operation.name,
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json[operation.name] ?: return response.copyWithoutData()
        if (payload.isJsonNull) return response.copyWithoutData()
        return response.copyWithData(payload.asBoolean)
    }

    /** 将 JsonElement 转为普通 Kotlin 值（Map / List / 基本类型），null 元素会被丢弃。 */
    private fun jsonElementToAny(element: JsonElement): Any? {
        // An explicit JSON null becomes Kotlin null, which the object and array branches use to
        // drop that entry.
        if (element.isJsonNull) return null
        return when {
            element.isJsonObject -> {
                // Recurses into each value and keeps only the pairs whose converted value is
                // non-null, preserving entry order.
                element.asJsonObject.entrySet().mapNotNull { (key, value) ->
                    jsonElementToAny(value)?.let { key to it }
                }.toMap()
            }

            element.isJsonArray -> {
                // Null items are removed rather than kept as holes, so [1,null,2] becomes [1,2]
                // and later indexes shift down.
                element.asJsonArray.mapNotNull { jsonElementToAny(it) }
            }

            element.isJsonPrimitive -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isBoolean -> primitive.asBoolean
                    primitive.isNumber -> {
                        // The type is chosen from the number's text form: "3.0" and "1e3" become
                        // the Doubles 3.0 and 1000.0, while "42" goes down the integer path.
                        val numberString = primitive.asString
                        if (numberString.contains('.') || numberString.contains('e') || numberString.contains('E')) {
                            primitive.asDouble
                        } else {
                            // Integers are read as Long first and narrowed only when they fit in
                            // Int, so 42 becomes the Int 42 while 3000000000, above 2147483647,
                            // stays a Long.
                            val longValue = primitive.asLong
                            if (longValue in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) {
                                longValue.toInt()
                            } else {
                                longValue
                            }
                        }
                    }

                    else -> primitive.asString
                }
            }

            else -> null
        }
    }

    /**
     * Decodes the access check into QuestEntryAccess; as in getQuestById, only a missing data
     * string or missing key returns without data.
     */
    suspend fun checkUserCanEnterQuest(data: Map<String, Any>): GraphqlResponse<QuestEntryAccess> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "checkUserCanEnterQuest",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["checkUserCanEnterQuest"] ?: return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, QuestEntryAccess::class.java))
    }

    /**
     * The submission is always sent as a single "input" variable, built as described by the
     * existing comment inside.
     */
    suspend fun submitResourceToQuest(data: Map<String, Any>): GraphqlResponse<QuestEntryAccess> {
        // 已带 input 时直接使用，否则把整个 data 作为 input
        val submitData = mapOf(
            "input" to (data["input"] as? Map<String, Any> ?: data)
        )
        // With {"questId":1}, the request sends {"input":{"questId":1}}; when data["input"] is a
        // map, every other top-level key in data is dropped, and when "input" exists but is not a
        // map, the whole data, that key included, is sent as input.
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "submitResourceToQuest",
            variables = submitData
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["submitResourceToQuest"] ?: return response.copyWithoutData()
        // Unlike getQuestById, an explicit JSON null here also returns without data instead of
        // reaching Gson.
        if (payload.isJsonNull) return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, QuestEntryAccess::class.java))
    }

    /**
     * Wraps the variables in the same way as submitResourceToQuest and expects a list with one
     * result per submitted item.
     */
    suspend fun batchSubmitResourceToQuest(data: Map<String, Any>): GraphqlResponse<List<QuestBatchSubmitResult>> {
        // 已带 input 时直接使用，否则把整个 data 作为 input
        val submitData = mapOf(
            "input" to (data["input"] as? Map<String, Any> ?: data)
        )
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "batchSubmitResourceToQuest",
            variables = submitData
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["batchSubmitResourceToQuest"] ?: return response.copyWithoutData()
        // Any payload that is not a JSON array, including JSON null or an object, returns without
        // data, so Gson below is only given arrays.
        if (!payload.isJsonArray) return response.copyWithoutData()
        // A TypeToken keeps the element type at runtime, so each list item is decoded as
        // QuestBatchSubmitResult rather than as a generic map.
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<List<QuestBatchSubmitResult>>() {}.type
            )
        )
    }

    suspend fun getQuestAwardEntryList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestAwardEntry>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestAwardEntryList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // This operation's result is read from the key getAwardEntries, not from a key named after
        // the operation.
        val payload = json["getAwardEntries"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(payload, object : TypeToken<GraphQLPagedResult<QuestAwardEntry>>() {}.type)
        )
    }

    suspend fun getQuestAwardPhotographerList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestAwardPhotographer>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestAwardPhotographerList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // The photographer list is read from the key getAwardPhotographers.
        val payload = json["getAwardPhotographers"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestAwardPhotographer>>() {}.type
            )
        )
    }

    suspend fun getQuestEntryList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestEntry>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestEntryList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // The entry list is read from the key getQuestEntries.
        val payload = json["getQuestEntries"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestEntry>>() {}.type
            )
        )
    }

    suspend fun getWinningEntries(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestEntry>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getWinningEntries",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // Here the key matches the operation name; the page is decoded with the same TypeToken
        // shape as getQuestEntryList.
        val payload = json["getWinningEntries"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestEntry>>() {}.type
            )
        )
    }

    suspend fun getQuestMyEntryList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestEntry>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestMyEntryList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // The current user's entries are read from the key getMyQuestEntries.
        val payload = json["getMyQuestEntries"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestEntry>>() {}.type
            )
        )
    }

    /** 查询参赛作品的撤回信息。 */
    suspend fun getQuestEntryWithdrawInfo(
        data: Map<String, Any>
    ): GraphqlResponse<QuestEntryWithdrawInfo> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestEntryWithdrawInfo",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["getQuestEntryWithdrawInfo"]
        // Both an absent key and an explicit JSON null fall through to the response without data.
        if (payload != null && !payload.isJsonNull) {
            return response.copyWithData(GsonUtil.gson.fromJson(payload, QuestEntryWithdrawInfo::class.java))
        }
        return response.copyWithoutData()
    }

    /** 撤回参赛作品。 */
    suspend fun withdrawQuestEntry(
        data: Map<String, Any>
    ): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "withdrawQuestEntry",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["withdrawQuestEntry"] ?: return response.copyWithoutData()
        // The Boolean is decoded through Gson, not through asBoolean, and a JSON null is not
        // filtered out first.
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Boolean::class.java))
    }

    suspend fun getQuestOutstandingEntryList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestEntry>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestOutstandingEntryList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // Outstanding entries are read from the key getOutstandingEntries.
        val payload = json["getOutstandingEntries"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestEntry>>() {}.type
            )
        )
    }

    suspend fun getQuestOutstandingPhotographerList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<User>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getQuestOutstandingPhotographerList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // Outstanding photographers are read from the key getOutstandingPhotographers and decoded
        // as User pages.
        val payload = json["getOutstandingPhotographers"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<User>>() {}.type
            )
        )
    }

    /**
     * Variables default to an empty map, so callers may omit them.
     */
    suspend fun questInvitationPending(data: Map<String, Any> = emptyMap()): GraphqlResponse<Map<String, Any>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "questInvitationPending",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["questInvitationPending"] ?: return response.copyWithoutData()
        // Decoding against the raw Map type leaves the value types to GsonUtil.gson's own
        // handling, so numbers here may not get the Int/Long/Double split that jsonElementToAny
        // gives.
        return response.copyWithData(GsonUtil.gson.fromJson<Map<String, Any>>(payload, Map::class.java as Type))
    }

    suspend fun questInvitationDetail(data: Map<String, Any>): GraphqlResponse<Map<String, Any>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "questInvitationDetail",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["questInvitationDetail"] ?: return response.copyWithoutData()
        // Decoded the same way as questInvitationPending, as an untyped map.
        return response.copyWithData(GsonUtil.gson.fromJson<Map<String, Any>>(payload, Map::class.java as Type))
    }

    suspend fun questInvitationSummary(data: Map<String, Any> = emptyMap()): GraphqlResponse<Map<String, Any>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "questInvitationSummary",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["questInvitationSummary"] ?: return response.copyWithoutData()
        // The summary is also returned as an untyped map through the raw Map type.
        return response.copyWithData(GsonUtil.gson.fromJson<Map<String, Any>>(payload, Map::class.java as Type))
    }

    suspend fun markQuestInvitationPopupShown(data: Map<String, Any>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "markQuestInvitationPopupShown",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["markQuestInvitationPopupShown"] ?: return response.copyWithoutData()
        // Mark-shown, dismiss and batch-dismiss all return the Boolean under the key named after
        // their operation.
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Boolean::class.java))
    }

    suspend fun dismissQuestInvitation(data: Map<String, Any>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "dismissQuestInvitation",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["dismissQuestInvitation"] ?: return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Boolean::class.java))
    }

    suspend fun batchDismissQuestInvitations(data: Map<String, Any>): GraphqlResponse<Boolean> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "batchDismissQuestInvitations",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val payload = json["batchDismissQuestInvitations"] ?: return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Boolean::class.java))
    }

    /**
     * Returns one loose map per accepted invitation, converted by jsonElementToAny.
     */
    suspend fun batchAcceptQuestInvitations(data: Map<String, Any>): GraphqlResponse<List<Map<String, Any>>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "batchAcceptQuestInvitations",
            variables = data,
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        val element = json["batchAcceptQuestInvitations"] ?: return response.copyWithoutData()
        // A payload that is not an array becomes an empty list; the cast does not check element
        // types, so items are only assumed to be maps.
        val list = jsonElementToAny(element) as? List<Map<String, Any>> ?: emptyList()
        return response.copyWithData(list)
    }

    suspend fun getResourceLatestQuest(data: Map<String, Any>): GraphqlResponse<Quest> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getResourceLatestQuest",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // Reads the key getResourceLatestQuestEntry but decodes it as a Quest; an explicit null
        // returns without data.
        val payload = json["getResourceLatestQuestEntry"] ?: return response.copyWithoutData()
        if (payload.isJsonNull) return response.copyWithoutData()
        return response.copyWithData(GsonUtil.gson.fromJson(payload, Quest::class.java))
    }

    suspend fun getResourceQuestEntryHistoryList(data: Map<String, Any>): GraphqlResponse<GraphQLPagedResult<QuestEntryHistory>> {
        val response = RestfulManager.request(
            service = "QuestService",
            operation = "getResourceQuestEntryHistoryList",
            variables = data
        )
        val raw = response.data ?: return response.copyWithoutData()
        val json = JsonParser.parseString(raw).asJsonObject
        // History pages are read from the key getResourceQuestEntryHistory and decoded with a
        // TypeToken as pages of QuestEntryHistory.
        val payload = json["getResourceQuestEntryHistory"] ?: return response.copyWithoutData()
        return response.copyWithData(
            GsonUtil.gson.fromJson(
                payload,
                object : TypeToken<GraphQLPagedResult<QuestEntryHistory>>() {}.type
            )
        )
    }
}
