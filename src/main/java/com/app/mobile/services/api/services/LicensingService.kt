/*
 * Sends licensing operations (model and property releases, licensing photos, AI quality checks and
 * suggested photos) to RestfulManager under the service name "LicensingService" and turns the raw
 * GraphQL response into typed models. Most methods take their payload from the response through
 * rootPayload or operationFieldMap and then read it with hand-written map readers or Gson. When
 * the expected payload is absent, most methods return copyWithoutData() instead of a partial
 * model. request picks a method by operation name and turns its typed result back into a map with
 * toMap. The object holds no state between calls.
 */
package com.app.mobile.services.api.services

import android.util.Base64

import com.app.mobile.services.api.core.GraphQLPagedResult
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.core.copyWithoutData
import com.app.mobile.services.api.core.ResourceListConnectionParser
import com.app.mobile.services.api.core.RestfulManager
import com.app.mobile.services.models.AiQualityData
import com.app.mobile.services.models.CreatePhotoPayload
import com.app.mobile.services.models.CreateReleasePayload
import com.app.mobile.services.models.LicensingPhoto
import com.app.mobile.services.models.LicensingRelease
import com.app.mobile.services.models.Resource
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonParser
import com.app.mobile.services.api.core.copyWithData

/**
 * Contexts: model release, property release, licensing photos (bulk + single),
 * AI quality data, and suggested licensing photos.
 */
object LicensingService {

    /**
     * An unknown operation name yields null rather than an error, so callers must treat null as an
     * unsupported operation; every known name goes through its typed method and then toMap.
     */
    suspend fun request(operation: String, data: Map<String, Any?>): Map<String, Any?>? = when (operation) {
        "createModelRelease" -> createModelRelease(data).toMap()
        "activateModelRelease" -> activateModelRelease(data).toMap()
        "createPropertyRelease" -> createPropertyRelease(data).toMap()
        "activatePropertyRelease" -> activatePropertyRelease(data).toMap()
        "updateModelReleases" -> updateModelReleases(data).toMap()
        "bulkUpdateLicensingPhotos" -> bulkUpdateLicensingPhotos(data).toMap()
        "bulkDeleteLicensingPhotos" -> bulkDeleteLicensingPhotos(data).toMap()
        "getLicensingPhotoById" -> getLicensingPhotoById(data).toMap()
        "reuploadPhotoForLicensing" -> reuploadPhotoForLicensing(data).toMap()
        "getAiQualityData" -> getAiQualityData(data).toMap()
        "getSuggestedLicensingPhotoList" -> getSuggestedLicensingPhotoList(data).toMap()
        "dismissSuggest" -> dismissSuggest(data).toMap()
        else -> null
    }

    /**
     * Unlike the other methods, this one parses response.data as JSON text with JsonParser instead
     * of going through rootPayload, and it hands the connection object to
     * ResourceListConnectionParser.
     */
    suspend fun getSuggestedLicensingPhotoList(data: Map<String, Any?>): GraphqlResponse<GraphQLPagedResult<Resource>> {
        val response = RestfulManager.request(
            "LicensingService",
            "getSuggestedLicensingPhotoList",
            data,
        )
        // A response with no data body is returned as copyWithoutData before any parsing is
        // attempted.
        val jsonStr = response.data ?: return response.copyWithoutData()
        val root = JsonParser.parseString(jsonStr).asJsonObject
        // A missing pageMyLicensingSuggest field also ends in copyWithoutData, so the caller
        // cannot tell it apart from an empty body.
        val connection = root.get("pageMyLicensingSuggest")?.asJsonObject
            ?: return response.copyWithoutData()
        return response.copyWithData(ResourceListConnectionParser.parseDirectResourceConnection(connection))
    }

    suspend fun getAiQualityData(data: Map<String, Any?>): GraphqlResponse<List<AiQualityData>> {
        val response = RestfulManager.request(
            "LicensingService",
            "getAiQualityData",
            data,
        )
        // A missing root payload ends in copyWithoutData, but a missing or non-list
        // getAiQualityData field still succeeds with an empty list.
        val root = response.rootPayload() ?: return response.copyWithoutData()
        val rawList = root["getAiQualityData"] as? List<*>
        // Items that are not maps or lack a String photoId are dropped, so a list of three entries
        // where one has no photoId gives two AiQualityData.
        val list = rawList?.mapNotNull { item ->
            val m = item as? Map<String, Any?> ?: return@mapNotNull null
            val photoId = m["photoId"] as? String ?: return@mapNotNull null

            // qualityTier and human are read here rather than through the helpers because their
            // fields map to differently named properties, and human.result is a Boolean (default
            // false) rather than a String.
            val qualityTier = m["qualityTier"] as? Map<String, Any?>
            val human = m["human"] as? Map<String, Any?>

            AiQualityData(
                photoId = photoId,
                showPopup = m["showPopup"] as? Boolean ?: false,
                aiQualityTier = qualityTier?.get("result") as? String ?: "",
                aiQualityStatus = qualityTier?.get("status") as? String ?: "",
                aigcResult = aiQualitySubResult(m, "aigc"),
                aigcStatus = aiQualitySubStatus(m, "aigc"),
                copyrightResult = aiQualitySubResult(m, "copyright"),
                copyrightStatus = aiQualitySubStatus(m, "copyright"),
                nsfwResult = aiQualitySubResult(m, "nsfw"),
                nsfwStatus = aiQualitySubStatus(m, "nsfw"),
                humanResult = human?.get("result") as? Boolean ?: false,
                humanStatus = human?.get("status") as? String ?: "",
                aiVcgQualityResult = aiQualitySubResult(m, "aiVcgQuality"),
                aiVcgQualityStatus = aiQualitySubStatus(m, "aiVcgQuality"),
            )
        } ?: emptyList()
        return response.copyWithData(list)
    }

    /**
     * The helper returns "" when the key is absent, is not a map, or holds a non-String result.
     * This means a missing check looks the same as an empty one; aiQualitySubStatus follows the
     * same rule for status.
     */
    private fun aiQualitySubResult(map: Map<String, Any?>, key: String): String =
        (map[key] as? Map<*, *>)?.get("result") as? String ?: ""

    private fun aiQualitySubStatus(map: Map<String, Any?>, key: String): String =
        (map[key] as? Map<*, *>)?.get("status") as? String ?: ""

    /**
     * The response is passed through unchanged, with no parsing of its String data.
     */
    suspend fun dismissSuggest(data: Map<String, Any?>): GraphqlResponse<String> =
        RestfulManager.request(
            "LicensingService",
            "dismissSuggest",
            data,
        )

    // ───────── Model / Property Release ─────────

    suspend fun createModelRelease(data: Map<String, Any?>): GraphqlResponse<CreateReleasePayload> {
        val response = RestfulManager.request(
            "LicensingService",
            "createModelRelease",
            data,
        )
        // The shared parser also builds the direct-upload URL and fields, and it returns null when
        // the operation field or a release with an id is missing.
        val payload = parseCreateReleasePayload(response, "createModelRelease", "modelRelease")
            ?: return response.copyWithoutData()
        return response.copyWithData(payload)
    }

    suspend fun activateModelRelease(data: Map<String, Any?>): GraphqlResponse<LicensingRelease> {
        val response = RestfulManager.request(
            "LicensingService",
            "activateModelRelease",
            data,
        )
        // Activation returns only the release object, without any upload data.
        val release = parseRelease(response.operationFieldMap("activateModelRelease")?.get("modelRelease"))
            ?: return response.copyWithoutData()
        return response.copyWithData(release)
    }

    suspend fun createPropertyRelease(data: Map<String, Any?>): GraphqlResponse<CreateReleasePayload> {
        val response = RestfulManager.request(
            "LicensingService",
            "createPropertyRelease",
            data,
        )
        val payload = parseCreateReleasePayload(response, "createPropertyRelease", "propertyRelease")
            ?: return response.copyWithoutData()
        return response.copyWithData(payload)
    }

    suspend fun activatePropertyRelease(data: Map<String, Any?>): GraphqlResponse<LicensingRelease> {
        val response = RestfulManager.request(
            "LicensingService",
            "activatePropertyRelease",
            data,
        )
        val release = parseRelease(response.operationFieldMap("activatePropertyRelease")?.get("propertyRelease"))
            ?: return response.copyWithoutData()
        return response.copyWithData(release)
    }

    suspend fun updateModelReleases(data: Map<String, Any?>): GraphqlResponse<Boolean?> {
        val response = RestfulManager.request(
            "LicensingService",
            "updateModelReleases",
            data,
        )
        // A missing or non-Boolean value is wrapped as copyWithData(null) rather than
        // copyWithoutData, which is why the result type is Boolean?.
        val ok = response.rootPayload()?.get("updateModelReleases") as? Boolean
        return response.copyWithData(ok)
    }

    // ───────── Licensing Photos ─────────

    suspend fun getLicensingPhotoById(data: Map<String, Any?>): GraphqlResponse<LicensingPhoto> {
        val response = RestfulManager.request(
            "LicensingService",
            "getLicensingPhotoById",
            data,
        )
        val photo = parseLicensingPhoto(response.rootPayload()?.get("getLicensingPhotoById"))
            ?: return response.copyWithoutData()
        return response.copyWithData(photo)
    }

    suspend fun bulkUpdateLicensingPhotos(data: Map<String, Any?>): GraphqlResponse<List<LicensingPhoto>> {
        val response = RestfulManager.request(
            "LicensingService",
            "bulkUpdateLicensingPhotos",
            data,
        )
        // A missing operations list ends in copyWithoutData; entries that fail parseLicensingPhoto
        // are silently dropped, so the list can be shorter than the one sent.
        val rawList = response.operationFieldMap("bulkUpdateLicensingPhotos")?.get("operations") as? List<*>
            ?: return response.copyWithoutData()
        val photos = rawList.mapNotNull { parseLicensingPhoto(it) }
        return response.copyWithData(photos)
    }

    suspend fun reuploadPhotoForLicensing(data: Map<String, Any?>): GraphqlResponse<CreatePhotoPayload> {
        val response = RestfulManager.request(
            "LicensingService",
            "reuploadPhotoForLicensing",
            data,
        )
        val raw = response.operationFieldMap("reuploadPhotoForLicensing")
            ?: return response.copyWithoutData()
        // The operation map goes through a Gson tree to fill CreatePhotoPayload; unlike
        // parseLicensingPhoto, a Gson type mismatch here is not caught.
        val payload = GsonUtil.gson.fromJson(GsonUtil.gson.toJsonTree(raw), CreatePhotoPayload::class.java)
        return response.copyWithData(payload)
    }

    suspend fun bulkDeleteLicensingPhotos(data: Map<String, Any?>): GraphqlResponse<List<LicensingPhoto>> {
        val response = RestfulManager.request(
            "LicensingService",
            "bulkDeleteLicensingPhotos",
            data,
        )
        val rawList = response.operationFieldMap("bulkDeleteLicensingPhotos")?.get("operations") as? List<*>
            ?: return response.copyWithoutData()
        // This works like bulkUpdateLicensingPhotos: the same operations-list lookup and the same
        // dropping of unparseable entries.
        return response.copyWithData(rawList.mapNotNull { parseLicensingPhoto(it) })
    }

    // ───────── Parsers ─────────

    private fun parseRelease(raw: Any?): LicensingRelease? {
        // Only a String id is required; every other field defaults to "", so {"id":"r1"} gives a
        // release with an empty filename, link, type and so on.
        val m = raw as? Map<String, Any?> ?: return null
        val id = m["id"] as? String ?: return null
        return LicensingRelease(
            id = id,
            filename = m["filename"] as? String ?: "",
            downloadLink = m["downloadLink"] as? String ?: "",
            type = m["type"] as? String ?: "",
            status = m["status"] as? String ?: "",
            gender = m["gender"] as? String ?: "",
            age = m["age"] as? String ?: "",
            ethnicity = m["ethnicity"] as? String ?: "",
        )
    }

    private fun parseLicensingPhoto(raw: Any?): LicensingPhoto? {
        val m = raw as? Map<String, Any?> ?: return null
        // Maps without a String id are rejected before Gson runs, and any Gson failure becomes
        // null through runCatching, so one bad photo never fails the whole list.
        if (m["id"] as? String == null) return null
        return runCatching {
            GsonUtil.gson.fromJson(GsonUtil.gson.toJsonTree(m), LicensingPhoto::class.java)
        }.getOrNull()
    }

    /**
     * Returns null when the operation field or its release is missing.
     */
    private fun parseCreateReleasePayload(
        response: GraphqlResponse<String>,
        operationField: String,
        releaseField: String,
    ): CreateReleasePayload? {
        // Both this lookup and the release lookup below must succeed, otherwise the caller returns
        // copyWithoutData.
        val op = response.operationFieldMap(operationField) ?: return null

        val release = parseRelease(op[releaseField]) ?: return null

        // Upload fields arrive as a JSON string; missing or unparseable input yields an empty map.
        val directUploadFlat = op["directUpload"] as? Map<String, Any?>
        // Gson decodes JSON numbers as Double and null as null, and toString is then applied to
        // both, so {"n":5,"x":null} becomes n="5.0" and x="null". Invalid JSON, or an empty or
        // absent string, leaves the map empty.
        val policyJSON = (directUploadFlat?.get("fields") as? String)
            ?.takeIf { it.isNotEmpty() }
            ?.let { raw ->
                runCatching {
                    @Suppress("UNCHECKED_CAST")
                    val decoded = GsonUtil.gson.fromJson(raw, Map::class.java) as Map<Any?, Any?>
                    decoded.entries.associate { it.key.toString() to it.value.toString() }
                }.getOrNull()
            } ?: emptyMap()

        // A policy given as raw JSON is base64-encoded.
        val normalizedPolicy = policyJSON["policy"]?.takeIf { it.startsWith("{") }?.let { raw ->
            val encoded = Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            // Only a policy starting with "{" is treated as raw JSON and replaced by its UTF-8
            // bytes in base64 without line breaks, for example {"a":1} becomes eyJhIjoxfQ==.
            // Adding the pair overwrites the existing "policy" key and keeps the other fields as
            // they are.
            policyJSON + ("policy" to encoded)
        } ?: policyJSON

        // A missing or non-String url gives "", which stays empty because the scheme check below
        // is skipped.
        var uploadURLString = directUploadFlat?.get("url") as? String ?: ""
        if (uploadURLString.isNotEmpty() &&
            !uploadURLString.startsWith("http://") &&
            !uploadURLString.startsWith("https://")
        ) {
            uploadURLString = "https://$uploadURLString"
        }

        // directUploadFields is the normalized map, so a raw-JSON policy reaches the caller
        // already encoded.
        return CreateReleasePayload(
            release = release,
            directUploadUrl = uploadURLString,
            directUploadFields = normalizedPolicy,
        )
    }
}
