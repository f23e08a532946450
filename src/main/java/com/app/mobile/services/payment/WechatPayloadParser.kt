/*
 * Extracts WeChat request fields from payload strings and accepts JSON keys in either lowercase or
 * camelCase form. A null return makes WechatPayHelper report an invalid payload instead of
 * launching WeChat.
 */
package com.app.mobile.services.payment

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object WechatPayloadParser {
    data class PayReqParams(
        val appId: String,
        val partnerId: String,
        val prepayId: String,
        val packageValue: String,
        val nonceStr: String,
        val timeStamp: String,
        val sign: String
    )

    /**
     * Returns null for non-object payloads or when appid, partnerid or prepayid is empty. Other
     * missing fields become empty strings, and package falls back to Sign=WXPay.
     */
    fun parsePayReq(clientPayload: String): PayReqParams? {
        val obj = asJsonObject(clientPayload) ?: return null

        val appId = obj.firstNonEmpty("appid", "appId")
        val partnerId = obj.firstNonEmpty("partnerid", "partnerId")
        val prepayId = obj.firstNonEmpty("prepayid", "prepayId")
        if (appId.isEmpty() || partnerId.isEmpty() || prepayId.isEmpty()) return null

        return PayReqParams(
            appId = appId,
            partnerId = partnerId,
            prepayId = prepayId,
            packageValue = obj.firstNonEmpty("package", "packageValue").ifEmpty { "Sign=WXPay" },
            nonceStr = obj.firstNonEmpty("noncestr", "nonceStr"),
            timeStamp = obj.firstNonEmpty("timestamp", "timeStamp"),
            sign = obj.firstNonEmpty("sign")
        )
    }

    /**
     * For example, " abc " gives "abc", and "123" parses as a JSON number rather than an object,
     * so it is returned as the id.
     */
    fun parsePreEntrustWebId(contractPayload: String): String? {
        val raw = contractPayload.trim()
        if (raw.isEmpty()) return null

        val obj = asJsonObject(raw)
        if (obj != null) {
            return obj.firstNonEmpty("pre_entrustweb_id", "preEntrustwebId").ifEmpty { null }
        }

        // Not a JSON object: the payload is taken as the id itself.
        return raw
    }

    /**
     * Blank, malformed or non-object JSON all end as null, because asJsonObject throws for
     * non-objects.
     */
    private fun asJsonObject(raw: String): JsonObject? {
        if (raw.isBlank()) return null
        return try {
            JsonParser.parseString(raw).asJsonObject
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Tries keys in order and skips absent, JSON-null, empty or non-string values.
     * {"appid":"","appId":"wx1"} gives "wx1".
     */
    private fun JsonObject.firstNonEmpty(vararg keys: String): String {
        for (key in keys) {
            val element = get(key) ?: continue
            if (element.isJsonNull) continue
            val value = try {
                element.asString
            } catch (_: Exception) {
                continue
            }
            if (value.isNotEmpty()) return value
        }
        return ""
    }
}
