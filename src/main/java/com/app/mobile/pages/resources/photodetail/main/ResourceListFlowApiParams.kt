/*
 * Turns an API name plus a loosely typed JSON parameter string into one typed request description.
 * parse decodes the JSON into a map of untyped values. It then picks a subtype by API name and
 * fills each field through local coercion helpers, which accept mixed value types and turn
 * unusable values into null. The subtypes only hold values; nothing here sends a request.
 * Malformed JSON or an unrecognised name still yields a result rather than an exception.
 */
package com.app.mobile.pages.resources.photodetail.main

import com.app.mobile.services.utils.GsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Sealed, so a when over its subtypes can be exhaustive without an else branch. parse leaves a
 * nullable field null when its key is missing or the value cannot be coerced, so null means "not
 * specified" rather than a chosen default.
 */
sealed class ResourceListFlowApiParams {
    /**
     * Only foldSimilarPhotos has a default, so code building this directly may omit it, while
     * parse always passes it explicitly.
     */
    data class GetFreshResourceList(
        val qualityEnabled: Boolean?,
        val categories: List<String>?,
        val equipments: List<String>?,
        val resourceTypes: List<String>?,
        val excludeNsfw: Boolean?,
        val size: Int?,
        val foldSimilarPhotos: Boolean? = null,
    ) : ResourceListFlowApiParams()

    data class GetLeaderboardResourceList(
        val type: String?,
        val excludeNsfw: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    /**
     * A singleton with no fields: parse returns it without reading any key, so any JSON sent with
     * this API name is ignored.
     */
    object GetSimilarPhotoList : ResourceListFlowApiParams()

    /**
     * questId and contestId are non-null, but parse turns a missing or null value into an empty
     * string instead of failing, so callers cannot tell "absent" from an explicitly empty id.
     */
    data class GetQuestEntryList(
        val questId: String,
        val contestId: String,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    /**
     * id follows the same rule as the quest ids: a missing key becomes an empty string.
     */
    data class GetGalleryResourceList(
        val id: String,
        val excludeNsfw: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetResourceList(
        val id: String,
        val resourceTypes: List<String>?,
        val sort: String?,
        val excludeNsfw: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    /**
     * downloadable is text, not a flag: it goes through stringOrNull, so a JSON true arrives here
     * as the string "true".
     */
    data class SearchResource(
        val keyword: String,
        val sort: String?,
        val resourceTypes: List<String>?,
        val type: String?,
        val categories: List<String>?,
        val equipments: List<String>?,
        val downloadable: String?,
        val excludeNsfw: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetWinningEntries(
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetMyResourceList(
        val resourceTypes: List<String>?,
        val privacy: String?,
        val sort: String?,
        val keyword: String?,
        val size: Int?,
        val excludeInReview: Boolean?,
    ) : ResourceListFlowApiParams()

    /**
     * Same shape as GetQuestEntryList and filled from the same keys; only the API name decides
     * which of the two parse builds.
     */
    data class GetQuestOutstandingEntryList(
        val questId: String,
        val contestId: String,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetSuggestedLicensingPhotoList(
        val qualityTier: String?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    /**
     * Apart from GetSimilarPhotoList, this is the only variant without a size field, so a size key
     * sent with this API name is dropped.
     */
    data class GetForYouResourceList(
        val filter: String?,
        val excludeNsfw: Boolean?,
    ) : ResourceListFlowApiParams()

    /**
     * Also the value parse returns for any unrecognised API name, with resourceTypes set to PHOTO,
     * sort set to CREATED_AT_DESC and every other field null.
     */
    data class GetMyFilteredResourceList(
        val resourceTypes: List<String>?,
        val sort: String?,
        val excludeInReview: Boolean?,
        val excludePrivateBySelf: Boolean?,
        val excludeNsfw: Boolean?,
        val excludeAigc: Boolean?,
        val excludeAutoPrivate: Boolean?,
        val excludedLicensing: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetEditorsChoiceResourceList(
        val categories: List<String>?,
        val resourceTypes: List<String>?,
        val excludeNsfw: Boolean?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    data class GetMyLikedResourceList(
        val resourceTypes: List<String>?,
        val sort: String?,
        val searchText: String?,
        val size: Int?,
    ) : ResourceListFlowApiParams()

    /**
     * foldReposts has a default so direct construction may skip it; parse reads it like any other
     * flag.
     */
    data class GetMyFollowingResourceList(
        val resourceTypes: List<String>?,
        val excludeNsfw: Boolean?,
        val size: Int?,
        val foldReposts: Boolean? = null,
    ) : ResourceListFlowApiParams()

    companion object {
        // Never throws for bad JSON or an unknown name. The gson parameter lets a caller
        // substitute its own instance, while the default uses the shared one.
        fun parse(
            api: String,
            apiParamsJson: String?,
            gson: Gson = GsonUtil.gson,
        ): ResourceListFlowApiParams {
            // Blank or malformed JSON falls back to an empty map.
            val map =
                runCatching {
                    // Null, empty and whitespace-only input skip Gson entirely and produce an
                    // empty map, so every field lookup below returns null.
                    if (apiParamsJson.isNullOrBlank()) {
                        emptyMap()
                    } else {
                        // fromJson returns null for the JSON literal null, hence the elvis. A
                        // syntax error throws instead, and the surrounding runCatching turns that
                        // into the same empty map.
                        gson.fromJson<Map<String, Any?>>(
                            apiParamsJson,
                            object : TypeToken<Map<String, Any?>>() {}.type,
                        ) ?: emptyMap()
                    }
                }.getOrDefault(emptyMap())

            // Strings pass through unchanged; every other non-null value, such as a number,
            // boolean or nested object, is turned into text with toString, so true becomes "true".
            fun stringOrNull(value: Any?): String? =
                when (value) {
                    null -> null
                    is String -> value
                    is Number -> value.toString()
                    else -> value.toString()
                }

            // Accepts several encodings of a flag: 1 gives true and 0 gives false. A fractional
            // number is truncated first, so 0.4 becomes 0 and then false. Strings are compared
            // case-insensitively, so "TRUE" gives true, while "yes" or a nested object gives null.
            fun boolOrNull(value: Any?): Boolean? =
                when (value) {
                    null -> null
                    is Boolean -> value
                    is Number -> value.toInt() != 0
                    is String -> when (value.lowercase()) {
                        "true", "1" -> true
                        "false", "0" -> false
                        else -> null
                    }
                    else -> null
                }

            // Numbers are truncated toward zero, so 20.9 gives 20. Strings must be whole integers:
            // "20" gives 20, but "20.5" or "abc" gives null. Booleans and other types also give
            // null.
            fun intOrNull(value: Any?): Int? =
                when (value) {
                    null -> null
                    is Number -> value.toInt()
                    is String -> value.toIntOrNull()
                    else -> null
                }

            // Anything that is not a JSON array gives null, so a single string such as "PHOTO" is
            // not wrapped into a list.
            fun stringListOrNull(value: Any?): List<String>? =
                when (value) {
                    null -> null
                    is List<*> -> {
                        // Null elements are dropped and the remaining ones are converted with
                        // stringOrNull, so [null, "PHOTO", 3] becomes ["PHOTO", "3"] when the
                        // number was decoded as an integer.
                        val out = value.mapNotNull { stringOrNull(it) }
                        // An empty result collapses to null, so [] and [null] both read the same
                        // as a missing key.
                        out.takeIf { it.isNotEmpty() }
                    }
                    else -> null
                }

            // API names match exactly and case-sensitively, so "GetFreshResourceList" would fall
            // through to the else branch. Each branch reads the key named like the field it fills,
            // and any other keys in the map are ignored. Non-null id, keyword and quest fields use
            // orEmpty, so a missing key yields "" rather than an error.
            return when (api) {
                "getFreshResourceList" ->
                    GetFreshResourceList(
                        qualityEnabled = boolOrNull(map["qualityEnabled"]),
                        categories = stringListOrNull(map["categories"]),
                        equipments = stringListOrNull(map["equipments"]),
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                        foldSimilarPhotos = boolOrNull(map["foldSimilarPhotos"]),
                    )
                "getLeaderboardResourceList" ->
                    GetLeaderboardResourceList(
                        type = stringOrNull(map["type"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                    )
                "getForYouResourceList" ->
                    GetForYouResourceList(
                        filter = stringOrNull(map["filter"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                    )
                "getEditorsChoiceResourceList" ->
                    GetEditorsChoiceResourceList(
                        categories = stringListOrNull(map["categories"]),
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                    )
                "getSimilarPhotoList" -> GetSimilarPhotoList
                "getQuestEntryList" ->
                    GetQuestEntryList(
                        questId = stringOrNull(map["questId"]).orEmpty(),
                        contestId = stringOrNull(map["contestId"]).orEmpty(),
                        size = intOrNull(map["size"]),
                    )
                "getQuestOutstandingEntryList" ->
                    GetQuestOutstandingEntryList(
                        questId = stringOrNull(map["questId"]).orEmpty(),
                        contestId = stringOrNull(map["contestId"]).orEmpty(),
                        size = intOrNull(map["size"]),
                    )
                "getWinningEntries" -> GetWinningEntries(size = intOrNull(map["size"]))
                "getGalleryResourceList" ->
                    GetGalleryResourceList(
                        id = stringOrNull(map["id"]).orEmpty(),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                    )
                "getMyResourceList" ->
                    GetMyResourceList(
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        privacy = stringOrNull(map["privacy"]),
                        sort = stringOrNull(map["sort"]),
                        keyword = stringOrNull(map["keyword"]),
                        size = intOrNull(map["size"]),
                        excludeInReview = boolOrNull(map["excludeInReview"]),
                    )
                "getMyFilteredResourceList" ->
                    GetMyFilteredResourceList(
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        sort = stringOrNull(map["sort"]),
                        excludeInReview = boolOrNull(map["excludeInReview"]),
                        excludePrivateBySelf = boolOrNull(map["excludePrivateBySelf"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        excludeAigc = boolOrNull(map["excludeAigc"]),
                        excludeAutoPrivate = boolOrNull(map["excludeAutoPrivate"]),
                        excludedLicensing = boolOrNull(map["excludedLicensing"]),
                        size = intOrNull(map["size"]),
                    )
                "getMyLikedResourceList" ->
                    GetMyLikedResourceList(
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        sort = stringOrNull(map["sort"]),
                        searchText = stringOrNull(map["searchText"]),
                        size = intOrNull(map["size"]),
                    )
                "getMyFollowingResourceList" ->
                    GetMyFollowingResourceList(
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                        foldReposts = boolOrNull(map["foldReposts"]),
                    )
                "getResourceList" ->
                    GetResourceList(
                        id = stringOrNull(map["id"]).orEmpty(),
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        sort = stringOrNull(map["sort"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                    )
                "searchResource" ->
                    SearchResource(
                        keyword = stringOrNull(map["keyword"]).orEmpty(),
                        sort = stringOrNull(map["sort"]),
                        resourceTypes = stringListOrNull(map["resourceTypes"]),
                        type = stringOrNull(map["type"]),
                        categories = stringListOrNull(map["categories"]),
                        equipments = stringListOrNull(map["equipments"]),
                        downloadable = stringOrNull(map["downloadable"]),
                        excludeNsfw = boolOrNull(map["excludeNsfw"]),
                        size = intOrNull(map["size"]),
                    )
                "getSuggestedLicensingPhotoList" ->
                    GetSuggestedLicensingPhotoList(
                        qualityTier = stringOrNull(map["qualityTier"]),
                        size = intOrNull(map["size"]),
                    )
                else ->
                    GetMyFilteredResourceList(
                        resourceTypes = listOf("PHOTO"),
                        sort = "CREATED_AT_DESC",
                        excludeInReview = null,
                        excludePrivateBySelf = null,
                        excludeNsfw = null,
                        excludeAigc = null,
                        excludeAutoPrivate = null,
                        excludedLicensing = null,
                        size = null,
                    )
            }
        }
    }
}
