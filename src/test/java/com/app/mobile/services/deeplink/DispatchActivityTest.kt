/*
 * Checks that a VIEW link starts the app through DispatchActivity, and that the target opens only
 * when OpenDeepLinkTask runs later. The first case opens a quest link on a cold app, expects
 * RootActivity to start, then runs the task twice to show the link opens once. runOpenDeepLinkTask
 * starts the task on the main dispatcher and waits until it calls its continuation. The second
 * case checks only that an OAuth callback link closes the dispatch activity.
 */
package com.app.mobile.services.deeplink

import android.content.Intent
import android.net.Uri
import com.app.mobile.RootActivity
import com.app.mobile.pages.main.tasks.OpenDeepLinkTask
import com.app.mobile.pages.quest.detail.QuestDetailActivity
import com.app.mobile.pages.user.settings.appearance.AppearanceSettingsActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServers
import testutil.AppTestSupport.waitFor
import testutil.Screen.nextStartedActivity

/** Job: open the app at a target from a link (VIEW intent → DispatchActivity → pended until Main → Router.open). */
@RunWith(RobolectricTestRunner::class)
class DispatchActivityTest {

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

    /**
     * The task reports completion through its callback, so the flag set there is polled until the
     * task has passed control on.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun runOpenDeepLinkTask() {
        var next = false
        GlobalScope.launch(Dispatchers.Main.immediate) { OpenDeepLinkTask().execute { next = true } }
        waitFor("the main tabs to go on") { next }
    }

    @Test
    fun linkOnAColdAppStartsItAndOpensTheTargetOnceMainRuns() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.ixnoto.viewer.main://quest/detail?id=q1"))
        // setup drives the activity through create, start and resume, so by the next line it has
        // already handled the link.
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, link).setup().get()
        assertTrue(dispatch.isFinishing)
        // On a cold start the link leads to RootActivity, not straight to the target.
        assertEquals(RootActivity::class.java.name, nextStartedActivity().component?.className)

        // The main tabs run OpenDeepLinkTask once they are up.
        Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        runOpenDeepLinkTask()
        val target = nextStartedActivity()
        assertEquals(QuestDetailActivity::class.java.name, target.component?.className)
        // The query parameter id reaches the target as the string extra "id".
        assertEquals("q1", target.getStringExtra("id"))

        runOpenDeepLinkTask() // the link is consumed once
        // A null peek means the second run started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    @Test
    fun oauthRedirectLinkLeavesNoBlankPageBehind() {
        // For the OAuth callback only the closing of the dispatch activity is asserted.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.ixnoto.viewer.main://login/oauth/pulsepx/callback?code=c1"))
        val dispatch = Robolectric.buildActivity(DispatchActivity::class.java, link).setup().get()
        assertTrue(dispatch.isFinishing)
    }
}
