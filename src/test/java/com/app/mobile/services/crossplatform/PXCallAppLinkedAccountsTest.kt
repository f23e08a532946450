/*
 * Checks linking a third-party sign-in and turning on two-factor authentication from the
 * account-security Flutter page, with UserService operations sent through callApp. The Weibo test
 * proves the link by signing in with the provider token directly through UserService. Once the
 * link is removed, the same token leads to a sign-up step instead. The TOTP test reads the secret
 * the page would show as a QR code, buys a grant with a verification code read from the stub
 * store, and answers it with a code computed locally by totp. signedOut clears the app's login
 * before each test.
 */
package com.app.mobile.services.crossplatform

import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.AuthenticationNextStep
import com.app.mobile.services.usercenter.Account
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.AppTestSupport.await
import testutil.FlutterPage

/** Link/unlink third-party accounts and set up two-factor (TOTP) on the Flutter page `setting/account-security`, through callApp `request`. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppLinkedAccountsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServers.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServers.stop()
        }
    }

    @Before
    fun signedOut() = await { Account.clearLoginStatus() }

    private fun request(operation: String, data: Map<String, Any?> = emptyMap()): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to "UserService", "operation" to operation, "data" to data)).data!!
        // Returns the root field named after the operation, or null when the answer has no data.
        return (answer["data"] as Map<*, *>?)?.get(operation)
    }

    @Test
    fun linkedWeiboSignsInToThisAccountUntilUnlinked() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("setting/account-security")
        request("bindOauthProvider", mapOf("oauthProvider" to "WEIBO", "token" to "weibo-lin"))
        // While linked, the Weibo token signs in to u1. handleAccessToken makes it the app's
        // current user so the id can be read.
        val weibo = await { UserService.oauthLogin(mapOf("oauthProvider" to "WEIBO", "token" to "weibo-lin")) }.data as AccessToken
        await { Account.handleAccessToken(weibo) }
        assertEquals("u1", Account.currentUserStateFlow.value?.id)

        request("unbindOauthProvider", mapOf("oauthProvider" to "WEIBO"))
        val providers = (request("getMyOauthProviders") as Map<*, *>)["providers"] as List<*>
        // The provider stays listed after unbinding, with isBound false. single fails unless there
        // is exactly one WEIBO entry.
        assertEquals(false, providers.map { it as Map<*, *> }.single { it["provider"] == "WEIBO" }["isBound"])
        val again = await { UserService.oauthLogin(mapOf("oauthProvider" to "WEIBO", "token" to "weibo-lin")) }.data
        // The same token now leads to a sign-up step instead of a token, so data must be an
        // AuthenticationNextStep.
        assertEquals("SIGNUP_BIND_CONTACT_PHONE", (again as AuthenticationNextStep).step)
    }

    @Test
    fun twoFactorTurnsOnWithTheAuthenticatorsCode() {
        AppTestSupport.signIn("86-13800000002", "secret2")
        FlutterPage.open("setting/account-security")
        val secret = (request("getMyTOTPQRCode") as Map<*, *>)["secret"] as String
        request("requestVerificationCode", mapOf("contact" to "86-13800000002"))
        val grant = request("enableTOTPVerification", mapOf("verificationCode" to StubServers.store().verificationCode("86-13800000002")))
        // The authenticator code depends on the current 30-second window, so it is computed right
        // at the call.
        assertEquals(true, request("enableTOTP", mapOf("token" to grant, "totpCode" to totp(secret))))
        val me = (FlutterPage.callApp("requestAccount").data!!["data"] as Map<*, *>)["getMyUser"] as Map<*, *>
        assertEquals(true, me["isTOTPEnabled"])
    }

    /** The authenticator app's current code (RFC 6238: SHA-1, 30 s, six digits) for the base32 secret. */
    private fun totp(secret: String): String {
        // Base32 carries 5 bits per character, so a 32-character secret gives 160 bits, or 20
        // bytes. Bits that do not fill a last byte are dropped.
        val key = ByteBuffer.allocate(secret.length * 5 / 8)
        var bits = 0L
        var n = 0
        for (ch in secret) {
            // Each character's position in the base32 alphabet supplies 5 bits, which are appended
            // at the low end of bits.
            bits = (bits shl 5) or "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(ch).toLong()
            n += 5
            // Once 8 or more bits are waiting, the top eight are written as a byte and n keeps
            // only the leftover count. toByte keeps just the low 8 bits, so older bits still in
            // the Long do not leak in.
            if (n >= 8) { n -= 8; key.put((bits shr n).toByte()) }
        }
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.array(), "HmacSHA1")) }
        // The moving factor is the number of 30-second steps since the epoch, written as an 8-byte
        // big-endian value.
        val h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30_000).array())
        // The low 4 bits of the last HMAC byte pick an offset from 0 to 15, and four bytes are
        // read big-endian from there.
        val o = h.last().toInt() and 0xf
        // Clearing the sign bit and taking the remainder by a million gives six zero-padded
        // digits. For example, 0x12345678 is 305419896, which gives "419896".
        return "%06d".format((ByteBuffer.wrap(h, o, 4).int and 0x7fffffff) % 1_000_000)
    }
}
