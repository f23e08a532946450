/*
 * Runs Robolectric tests of app start through RootActivity against a local GraphQL server run by
 * StubServers. Each test first stores preferences in PxDataStore and builds RootActivity with
 * setup. It then waits on the looper for a dialog, a state or a started activity, and checks which
 * activity was launched and what was stored. The server starts once for the class and stops after
 * all tests, though one test stops and restarts it partway through.
 */
package com.app.mobile

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mobile.common.dialog.BannedDialogFragment
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.pages.main.dialog.ServiceTermsUpdateDialogFragment
import com.app.mobile.services.oauth.WeiboManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sina.weibo.sdk.web.WebActivity
import com.velsavik.sdk.utils.PxSensors
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport.waitFor
import testutil.Screen.clickText
import testutil.Screen.nextStartedActivity

/** A user opens the app: launcher, privacy consent, remote config from the server stand-in, MainActivity. */
@RunWith(RobolectricTestRunner::class)
class RootActivityStartupTest {

    companion object {
        /** Before Robolectric creates the Application, which reads the server's address. */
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
    fun consentNotGiven() = runBlocking {
        // Frames only as the looper's clock moves: the loading spinner's endless animation would otherwise never idle.
        ShadowChoreographer.setPaused(true)
        // Every test starts with consent not accepted, and the tests that need it accepted
        // overwrite the value. The write finishes inside runBlocking before any activity reads it.
        PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, false)
    }

    @Test
    fun firstStartAsksForConsentAndAcceptingOpensMain() {
        // setup drives the activity through create, start, resume and visible, so startup work has
        // begun by the time it returns.
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        waitFor("the consent dialog") { consentDialog(root)?.dialog?.isShowing == true }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) // the dialog's first frame composes its texts
        // No activity may start while the consent dialog waits for an answer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        val accept = root.getString(R.string.cnapp_checkpoint_networkservice_popup_confirm)
        // Searches the dialog's own window, not the activity's, because the dialog draws in a
        // separate window.
        assertTrue(clickText(consentDialog(root)!!.dialog!!.window!!.decorView, accept))

        val main = nextStartedActivity()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Accepting both starts MainActivity and finishes RootActivity, and the consent is then
        // stored as true.
        assertTrue(root.isFinishing)
        assertEquals(true, runBlocking { PxDataStore.get(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED) })

        // The consent's steps ran: SensorsData started, and the Weibo SDK registered, so its login opens the SDK's page.
        assertNotNull(PxSensors.getAnonymousId())
        // Launched on the process scope so the test can check the started activity without waiting
        // for the login to end; the job is cancelled once the page has started.
        val weibo = ProcessLifecycleOwner.get().lifecycleScope.launch { WeiboManager.weiBoLogin() }
        assertEquals(WebActivity::class.java.name, nextStartedActivity().component?.className)
        weibo.cancel()
    }

    @Test
    fun storedConsentIsNotAskedAgain() {
        // Stored before the activity is built, overriding the value set in consentNotGiven.
        runBlocking { PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true) }
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)
        // MainActivity starts without the consent dialog ever being added.
        assertNull(consentDialog(root))
    }

    @Test
    fun bannedUserGetsBannedDialogAndTokenIsCleared() {
        runBlocking {
            PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true)
            // Uses a token issued by the server itself, so startup sees a signed-in user.
            PxDataStore.saveAndAwait(PxDataStore.KEY_ACCESS_TOKEN, login("86-13800000001", "secret1"))
        }
        StubServers.store().ban("u1")
        val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()

        waitFor("the banned dialog") {
            root.supportFragmentManager.findFragmentByTag("startup_user_banned") is BannedDialogFragment
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // A banned user gets no MainActivity, and the stored token ends up null or empty.
        assertTrue(runBlocking { PxDataStore.get(PxDataStore.KEY_ACCESS_TOKEN) }.isNullOrEmpty())
    }

    @Test
    fun unreachableServerShowsErrorAndRetryReachesMain() {
        runBlocking { PxDataStore.saveAndAwait(PxDataStore.KEY_PRIVACY_CONSENT_ACCEPTED, true) }
        // With the server stopped, every startup request fails until it is started again.
        StubServers.stop()
        try {
            val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()
            // ViewModelProvider(root) returns the activity's existing RootViewModel, so the test
            // reads the same state the activity drives.
            val viewModel = ViewModelProvider(root)[RootViewModel::class.java]
            // Six automatic retries (20 s of the looper's clock) come before the error view.
            waitFor("the error view") { viewModel.stateLiveData.value == RootViewModel.State.ERROR }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

            // Restarted before the retry click so the retried requests succeed.
            StubServers.start()
            assertTrue(clickText(root.window.decorView, root.getString(R.string.app_retry)))
            assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)
        } finally {
            // Runs even when an assertion fails, so later tests find the server running.
            StubServers.start()
        }
    }

    /**
     * Null when no ServiceTermsUpdateDialogFragment is in the activity's fragment manager; if
     * there are several, the first is taken.
     */
    private fun consentDialog(activity: RootActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ServiceTermsUpdateDialogFragment>().firstOrNull()

    /** Signs in on the server stand-in, as the login screen would, for a stored token. */
    private fun login(account: String, password: String): String {
        // POSTs a JSON GraphQL body, holding the accountLogin mutation and its input variables, to
        // the server's /graphql path.
        val connection = URL(StubServers.url() + "/graphql").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        val body = JsonObject().apply {
            addProperty("operationName", "accountLogin")
            // The escaped dollar signs keep $input literal in the query text instead of starting
            // Kotlin string templates.
            addProperty("query", "mutation accountLogin(\$input: AccountLoginInput!) { accountLogin(input: \$input) { accessToken } }")
            add("variables", JsonObject().apply {
                add("input", JsonObject().apply {
                    addProperty("account", account)
                    addProperty("password", password)
                })
            })
        }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
        // Reads data.accountLogin.accessToken. A missing step throws, and so does an HTTP error
        // status, because inputStream throws on it; either way the test fails.
        return answer.getAsJsonObject("data").getAsJsonObject("accountLogin").get("accessToken").asString
    }
}
