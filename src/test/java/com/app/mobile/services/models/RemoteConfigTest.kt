package com.app.mobile.services.models

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Startup reads the remote config (URLs, forced upgrade) through RemoteConfig.fromJson. */
class RemoteConfigTest {

    @Test
    fun urlsAndUpgradeAreReadAndMissingFieldsKeepDefaults() {
        val config = RemoteConfig.fromJson(
            JsonParser.parseString(
                """{"urls":{"apiURL":"http://127.0.0.1:1/graphql","domain":"example.test","termsURL":null},
                   "appUpgrade":{"isEnabled":true,"minimumSupportedVersion":"9.0.0","remindCountLimit":null}}"""
            ).asJsonObject
        )
        assertEquals("http://127.0.0.1:1/graphql", config.urls?.apiURL)
        assertEquals("example.test", config.urls?.domain)
        assertEquals("", config.urls?.termsURL)
        assertEquals(true, config.appUpgrade?.isEnabled)
        assertEquals("9.0.0", config.appUpgrade?.minimumSupportedVersion)
        assertEquals(0, config.appUpgrade?.remindCountLimit)
        assertTrue(config.events.isEmpty())
    }

    @Test
    fun sectionsOfTheWrongTypeReadAsAbsent() {
        val config = RemoteConfig.fromJson(
            JsonParser.parseString("""{"urls":"x","appUpgrade":[1],"serviceTermsUpdate":null,"events":{}}""").asJsonObject
        )
        assertNull(config.urls)
        assertNull(config.appUpgrade)
        assertNull(config.serviceTermsUpdate)
        assertTrue(config.events.isEmpty())
    }
}
