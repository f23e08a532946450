/*
 * Drives ServiceTermsUpdateTask end to end against StubServers. A signed-in user whose accepted
 * terms version is set to 0 gets the update dialog, and the task must hold back its onNext
 * callback until the user taps agree. The test then reads the user back from the server and
 * expects ConfigManager's latest terms version to be recorded there. A second run must call onNext
 * without the dialog appearing among the host activity's fragments, which is where the test looks
 * for it.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.R
import com.app.mobile.pages.main.dialog.ServiceTermsUpdateDialogFragment
import com.app.mobile.pages.user.settings.appearance.AppearanceSettingsActivity
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.privacy.PrivacyConsentManager
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Job: accept updated terms of service on the first entry to the main tabs (ServiceTermsUpdateTask). */
@RunWith(RobolectricTestRunner::class)
class ServiceTermsUpdateTaskTest {

    /**
     * Starts StubServers once before any test in this class and stops it after the last one.
     */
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

    @OptIn(DelicateCoroutinesApi::class)
    private fun runTask(onNext: () -> Unit) {
        // With Dispatchers.Main.immediate, a launch made on the main thread (as Robolectric tests
        // run) starts its body at once, so execute is already under way when runTask returns.
        GlobalScope.launch(Dispatchers.Main.immediate) { ServiceTermsUpdateTask().execute(onNext) }
    }

    @Test
    fun userWhoAcceptedOlderTermsAgreesAndTheServerRecordsIt() {
        ShadowChoreographer.setPaused(true) // the loading spinner's endless animation
        // Not this launch's first consent (another test in this JVM may have consented).
        PrivacyConsentManager::class.java.getDeclaredField("didAcceptThisLaunch").apply { isAccessible = true }.setBoolean(null, false)
        signIn("86-13800000001", "secret1")
        // The remote config is loaded before the task runs, because the last assertion compares
        // against ConfigManager.serviceTermsUpdate's latest version.
        await { ConfigManager.getRemoteConfig() }
        Account.updateAcceptedServiceTermsVersion(0) // accepted an older version on an earlier launch
        val activity = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        val dialog = { activity.supportFragmentManager.fragments.filterIsInstance<ServiceTermsUpdateDialogFragment>().firstOrNull() }
        var finished = false
        runTask { finished = true }
        waitFor("the terms dialog") { dialog()?.dialog?.isShowing == true }
        // The task is still waiting on the open dialog, so onNext must not have run yet.
        assertFalse(finished)

        val agree = activity.getString(R.string.cnapp_checkpoint_networkservice_popup_confirm)
        // The click sits inside waitFor so it is retried until clickText finds the agree text and
        // returns true.
        waitFor("the agree button") { Screen.clickText(dialog()!!.dialog!!.window!!.decorView, agree) }
        waitFor("the main tabs to go on") { finished }
        // The accepted version is read from the server through UserService, so this checks what
        // the server recorded, not only what is stored on the device.
        assertEquals(ConfigManager.serviceTermsUpdate!!.latestVersion,
            await { UserService.getMyUser(emptyMap()) }.data?.serviceTerms?.acceptedVersion)

        var again = false
        // Terms are accepted now, so this run must go straight on and leave no
        // ServiceTermsUpdateDialogFragment behind.
        runTask { again = true }
        waitFor("the second run to go on") { again }
        assertNull(dialog())
    }
}
