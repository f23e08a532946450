package com.app.mobile.services.usercenter

suspend fun buildWebCookies(
    host: String,
    domain: String,
    suffix: String,
    accessToken: String?,
    deviceId: suspend () -> String,
    language: () -> String
): List<String> {
    // Only the domain itself or a subdomain gets cookies. For domain "b.com", host "a.b.com"
    // passes and "xb.com" fails the "." check. A blank domain yields an empty list.
    if (domain.isBlank() || (host != domain && !host.endsWith(".$domain"))) {
        return emptyList()
    }
    val webDeviceId = deviceId()
    val webCookies = mutableListOf<String>()
    if (!accessToken.isNullOrEmpty()) {
        // 604800 seconds is seven days. The token is set twice, and only this copy is HttpOnly.
        webCookies.add("x-500px-access-token$suffix=$accessToken; Domain=.$domain; Path=/; Max-Age=604800; Secure; HttpOnly; SameSite=Lax")
        webCookies.add("x-500px-csrf-token$suffix=$accessToken; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    }
    if (webDeviceId.isNotEmpty()) {
        webCookies.add("x-500px-device-id$suffix=$webDeviceId; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    }
    webCookies.add("x-500px-accept-language$suffix=${language()}; Domain=.$domain; Path=/; Max-Age=604800; SameSite=Lax")
    return webCookies
}
