package testutil

import androidx.datastore.preferences.core.edit
import com.app.mobile.PxDataStore
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.models.AccessToken
import com.app.mobile.services.models.CaptchaToken
import com.app.mobile.services.usercenter.Account
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the app's job tests: driving the main looper, and signing in through the app's own login code. */
object AppTestSupport {

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Runs a suspending call off the main thread while the main looper keeps turning. */
    fun <T> await(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor("the call") { call.isCompleted }
        return runBlocking { call.await() }
    }

    /**
     * Lets the app's pending DataStore writes finish while this test's main looper still turns: DataStore runs an
     * edit's block in the caller's context (often the main thread), and one left queued is dropped with the test.
     */
    fun flushWrites() {
        await { PxDataStore.dataStore.edit { } }
    }

    /** As if the user had passed the captcha a moment ago (the captcha SDK stand-in shows none). */
    fun captchaPassed() {
        val expires = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(Date(System.currentTimeMillis() + 3_600_000))
        PxDataStore.saveCaptchaToken(CaptchaToken("test-captcha", expires))
    }

    /** Password login with the app's UserService.accountLogin and Account.handleAccessToken (what CnLoginVM does). */
    fun signIn(account: String, password: String) {
        val token = await { UserService.accountLogin(mapOf("authType" to "PASSWORD", "account" to account, "password" to password)) }
            .data as AccessToken
        await { Account.handleAccessToken(token) }
        check(Account.isLogin())
    }
}
