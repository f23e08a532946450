/*
 * Runs ShowQuestInvitationTask for a user signed in against StubServers who has a pending quest
 * invitation. The task shows QuestInvitationDialogFragment, found by its TAG in the host
 * activity's fragment manager, and must hold onNext while it is open. Dismissing takes two clicks:
 * the popup's dismiss button and then a second dismiss label on the confirmation. The server's
 * invitation summary is then polled until pendingCount is 0, and a second run must go on with no
 * popup.
 */
package com.app.mobile.pages.main.tasks

import com.app.mobile.R
import com.app.mobile.pages.main.dialog.QuestInvitationDialogFragment
import com.app.mobile.pages.user.settings.appearance.AppearanceSettingsActivity
import com.app.mobile.services.api.services.QuestService
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Job: answer a quest invitation from the popup the main tabs show (ShowQuestInvitationTask → QuestInvitationManager). */
@RunWith(RobolectricTestRunner::class)
class ShowQuestInvitationTaskTest {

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
        GlobalScope.launch(Dispatchers.Main.immediate) { ShowQuestInvitationTask().execute(onNext) }
    }

    @Test
    fun pendingInvitationPopsUpOnceAndDismissingItReachesTheServer() {
        signIn("86-13800000001", "secret1")
        val activity = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup().get()
        // The popup is looked up anew on each call and yields null when no fragment carries the
        // tag, which the final assertNull relies on.
        val popup = { activity.supportFragmentManager.findFragmentByTag(QuestInvitationDialogFragment.TAG) as? QuestInvitationDialogFragment }
        var finished = false
        runTask { finished = true }
        waitFor("the invitation popup") { popup()?.dialog?.isShowing == true }
        // While the popup is showing, the task has not called onNext.
        assertFalse(finished)

        assertTrue(Screen.clickText(popup()!!.dialog!!.window!!.decorView, activity.getString(R.string.invites_quest_popup_button_dismiss)))
        // The first click brings up a confirmation with a different dismiss label, clicked inside
        // the same fragment's dialog once that label is present.
        waitFor("the confirmation") { Screen.clickText(popup()!!.dialog!!.window!!.decorView, activity.getString(R.string.invites_quest_dismiss_popup_button_dismiss)) }
        waitFor("the main tabs to go on") { finished }
        // onNext has already run at this point, so the server is polled rather than checked once,
        // allowing the dismissal request to finish later.
        waitFor("the dismissal on the server") {
            (await { QuestService.questInvitationSummary() }.data?.get("pendingCount") as? Number)?.toInt() == 0
        }

        var again = false
        // With nothing pending, the second run must finish without adding the popup.
        runTask { again = true }
        waitFor("the second run to go on") { again }
        assertNull(popup())
    }
}
