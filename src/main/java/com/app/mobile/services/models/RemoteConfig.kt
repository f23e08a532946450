/*
 * Builds a RemoteConfig from a JSON object by hand, so that sections that are absent, JSON null or
 * of the wrong type become null or empty instead of stopping the whole parse. fromJson is the
 * single entry point. It finds each section with the private object and array readers. It passes
 * urls, service terms and events to their own parsers and hands appUpgrade to the shared Gson
 * instance. The scalar readers turn a missing or null field into an empty string, false or zero. A
 * present value of an incompatible type can still throw from Gson's accessors.
 */
package com.app.mobile.services.models

import com.app.mobile.services.api.services.RemoteConfigEventLoginPolicy
import com.app.mobile.services.utils.GsonUtil
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class RemoteConfig(
  val urls: RemoteConfigUrls? = null,
  val appUpgrade: AppUpgradeConfig? = null,
  val serviceTermsUpdate: ServiceTermsUpdateConfig? = null,
  val events: List<RemoteConfigEvent> = emptyList(),
) {
  companion object {
    fun fromJson(value: JsonObject): RemoteConfig {
      val urls = value.objectOrNull("urls")?.let { parseUrls(it) }
      val appUpgrade = value.objectOrNull("appUpgrade")?.let { json ->
        GsonUtil.gson.fromJson(json, AppUpgradeConfig::class.java)
      }
      val serviceTermsUpdate = value.objectOrNull("serviceTermsUpdate")?.let { json ->
        parseServiceTermsUpdate(json)
      }
      // Non-object elements are dropped, and so is every event whose icon is missing. For example,
      // [null, 5, {"url":"a"}] yields an empty list.
      val events = value.arrayOrNull("events")
        ?.mapNotNull { it.asJsonObjectOrNull() }
        ?.mapNotNull { eventJson -> eventJson.toRemoteConfigEventOrNull() }
        .orEmpty()

      return RemoteConfig(
        urls = urls,
        appUpgrade = appUpgrade,
        serviceTermsUpdate = serviceTermsUpdate,
        events = events,
      )
    }

    /**
     * Every URL falls back to an empty string, so a missing key and a blank value look the same to
     * callers.
     */
    private fun parseUrls(jsonObject: JsonObject): RemoteConfigUrls {
      return RemoteConfigUrls(
        apiURL = jsonObject.stringOrEmpty("apiURL"),
        domain = jsonObject.stringOrEmpty("domain"),
        cookieNameSuffix = jsonObject.stringOrEmpty("cookieNameSuffix"),
        baseURL = jsonObject.stringOrEmpty("baseURL"),
        termsURL = jsonObject.stringOrEmpty("termsURL"),
        privacyURL = jsonObject.stringOrEmpty("privacyURL"),
        crossBorderDataTransferURL = jsonObject.stringOrEmpty("crossBorderDataTransferURL"),
        thirdPartySharingListURL = jsonObject.stringOrEmpty("thirdPartySharingListURL"),
        downloadURL = jsonObject.stringOrEmpty("downloadURL"),
        membershipServiceURL = jsonObject.stringOrEmpty("membershipServiceURL"),
        licensingServiceURL = jsonObject.stringOrEmpty("licensingServiceURL"),
        pulseMergeURL = jsonObject.stringOrEmpty("pulseMergeURL"),
        dataStatisticsURL = jsonObject.stringOrEmpty("dataStatisticsURL"),
        creatorCenterURL = jsonObject.stringOrEmpty("creatorCenterURL"),
        imageCDNDomain = jsonObject.stringOrEmpty("imageCDNDomain"),
      )
    }

    private fun parseServiceTermsUpdate(jsonObject: JsonObject): ServiceTermsUpdateConfig {
      // Only JSON nulls are filtered out here, unlike events, so every other element must be an
      // object for asJsonObject to succeed.
      val links = jsonObject.arrayOrNull("links")
        ?.mapNotNull { element -> element.takeIf { !it.isJsonNull }?.asJsonObject }
        ?.map { linkJson ->
          ServiceTermsUpdateConfig.Link(
            name = linkJson.stringOrEmpty("name"),
            url = linkJson.stringOrEmpty("url"),
          )
        }
        .orEmpty()

      // An absent isEnabled reads as false and an absent latestVersion as 0.
      return ServiceTermsUpdateConfig(
        isEnabled = jsonObject.booleanOrFalse("isEnabled"),
        latestVersion = jsonObject.intOrZero("latestVersion"),
        title = jsonObject.stringOrEmpty("title"),
        description = jsonObject.stringOrEmpty("description"),
        footer = jsonObject.stringOrEmpty("footer"),
        links = links,
      )
    }

    private fun JsonObject.toRemoteConfigEventOrNull(): RemoteConfigEvent? {
      // An event without an icon object is rejected outright, and its other fields are never read.
      val icon = objectOrNull("icon")?.toRemoteConfigEventIcon() ?: return null
      return RemoteConfigEvent(
        url = stringOrEmpty("url"),
        icon = icon,
        isInApp = booleanOrFalse("isInApp"),
        // Unknown or missing policy names fall back to SKIP
        loginPolicy = RemoteConfigEventLoginPolicy.values()
          .firstOrNull { it.name == stringOrEmpty("loginPolicy") }
          ?: RemoteConfigEventLoginPolicy.SKIP,
      )
    }

    private fun JsonObject.toRemoteConfigEventIcon(): RemoteConfigEventIcon {
      return RemoteConfigEventIcon(
        url = stringOrEmpty("url"),
        width = intOrZero("width"),
        height = intOrZero("height"),
        isRecolorable = booleanOrFalse("isRecolorable"),
      )
    }

    private fun JsonElement.asJsonObjectOrNull(): JsonObject? {
      return takeIf { it.isJsonObject }?.asJsonObject
    }

    /**
     * Returns null for an absent key, a JSON null or a value that is not an object.
     */
    private fun JsonObject.objectOrNull(name: String): JsonObject? {
      return get(name)?.takeIf { !it.isJsonNull && it.isJsonObject }?.asJsonObject
    }

    private fun JsonObject.arrayOrNull(name: String): JsonArray? {
      return get(name)?.takeIf { !it.isJsonNull && it.isJsonArray }?.asJsonArray
    }

    /**
     * Gson's asString gives the text of a number or boolean primitive but throws on an object or
     * array.
     */
    private fun JsonObject.stringOrEmpty(name: String): String {
      return get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    }

    private fun JsonObject.booleanOrFalse(name: String): Boolean {
      return get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    }

    private fun JsonObject.intOrZero(name: String): Int {
      return get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    }
  }
}
