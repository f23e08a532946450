/*
 * Checks WechatPayloadParser on JSON strings. parsePayReq builds a pay request or returns null.
 * parsePreEntrustWebId reads a contract id from an object field or from plain text. Robolectric
 * runs with a plain Application, so the app's own startup code does not run.
 */
package com.app.mobile.services.payment

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The WeChat pay request the payment job hands to the WeChat SDK is read from the server's client payload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WechatPayloadParserTest {

    @Test
    fun payRequestTakesSnakeCaseKeysFirstAndDefaultsThePackage() {
        // Worked case: appid wx1 wins over appId. partnerid is empty, so partnerId p2 is used.
        // There is no package key, so packageValue defaults to Sign=WXPay.
        val req = WechatPayloadParser.parsePayReq(
            """{"appid":"wx1","appId":"ignored","partnerid":"","partnerId":"p2","prepayid":"pp","noncestr":"n","timestamp":"17","sign":"s"}"""
        )!!
        assertEquals("wx1", req.appId)
        assertEquals("p2", req.partnerId)
        assertEquals("Sign=WXPay", req.packageValue)
        assertEquals("17", req.timeStamp)
    }

    @Test
    fun payRequestWithoutPrepayIdOrNotAnObjectIsRefused() {
        // With no prepayid the result is null, and a JSON array is refused as well.
        assertNull(WechatPayloadParser.parsePayReq("""{"appid":"wx1","partnerid":"p"}"""))
        assertNull(WechatPayloadParser.parsePayReq("[1,2]"))
    }

    @Test
    fun contractIdIsTheObjectFieldOrThePlainText() {
        assertEquals("w9", WechatPayloadParser.parsePreEntrustWebId("""{"preEntrustwebId":"w9"}"""))
        assertNull(WechatPayloadParser.parsePreEntrustWebId("""{"other":1}"""))
        // Text that is not JSON is taken as the id after trimming, so "  raw-id " gives raw-id.
        assertEquals("raw-id", WechatPayloadParser.parsePreEntrustWebId("  raw-id "))
    }
}
