/*
 * Exercises QuestDetailViewModel and its quest helpers against StubServers as a signed-in user. It
 * covers loading a quest and an unknown id, the entry preflight, batch submits, withdrawing an
 * entry through its menu, and how a paid quest the user cannot afford is presented. It also covers
 * the countdown text, the skill level sheet, and the photo group bounds. The helpers loaded,
 * access and submit each turn a status, a callback or a flow into a plain return value by polling
 * with waitFor. Entry counts are always reread from a fresh load, so each check sees the server's
 * state.
 */
package com.app.mobile.pages.quest.detail

import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.QuestEntryAccess
import com.app.mobile.services.operations.QuestEntryOperationManager
import com.app.mobile.services.tracker.PXTracker.BusinessEventContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Jobs: view a quest (QuestDetailViewModel, its header's countdown, the skill level sheet), submit works to it (preflight, batch submit, rejections), withdraw an entry from its menu. */
@RunWith(RobolectricTestRunner::class)
class QuestDetailViewModelTest {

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

    /**
     * Runs before every test, so each one starts signed in as the same user.
     */
    @Before
    fun signInAsLin() {
        signIn("86-13800000001", "secret1")
    }

    /**
     * Returns as soon as pageStatus leaves loading, whether it ended in success or failure, so
     * callers check which one it was.
     */
    private fun loaded(id: String): QuestDetailViewModel {
        val model = QuestDetailViewModel()
        model.load(id)
        waitFor("the quest to load") { model.pageStatus.value != PageStatus.loading }
        return model
    }

    /**
     * Captures the preflight callback's access and error as a pair. The pair itself being non-null
     * is what marks that the callback ran, even when both parts are null.
     */
    private fun access(model: QuestDetailViewModel, questId: String): Pair<QuestEntryAccess?, String?> {
        var answer: Pair<QuestEntryAccess?, String?>? = null
        model.checkUserCanEnterQuest(questId, "ALL") { access, error -> answer = access to error }
        waitFor("the preflight answer") { answer != null }
        return answer!!
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun submit(model: QuestDetailViewModel, contestId: String, resourceId: String): QuestBatchSubmitOutcome {
        // The collector is started undispatched before beginSubmit, so it is already waiting on
        // submitEvent and cannot miss an event emitted during the submit; first() takes only that
        // one event.
        val outcome = GlobalScope.async(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) { model.submitEvent.first() }
        model.beginSubmit(Contest(id = contestId, submissionTypes = listOf("PHOTO")))
        model.submitPendingResources(listOf(resourceId to "PHOTO"))
        // getCompleted is valid only once the Deferred has completed, hence the wait first.
        waitFor("the submit outcome") { outcome.isCompleted }
        return outcome.getCompleted()
    }

    @Test
    fun questLoadsFromTheServerAndAnUnknownIdFails() {
        val model = loaded("q1")
        assertEquals(PageStatus.success, model.pageStatus.value)
        assertEquals("Mountains in winter", model.quest.value?.title)

        val missing = loaded("no-such-quest")
        // An unknown id leaves quest null and the page status anything other than success.
        assertNull(missing.quest.value)
        assertEquals(false, missing.pageStatus.value == PageStatus.success)
    }

    @Test
    fun submittingAnOwnPhotoAfterThePreflightAddsAnEntry() {
        val model = loaded("q1")
        val before = model.quest.value!!.numEntries
        val (access, error) = access(model, "q1")
        assertNull(error)
        assertEquals("", access!!.notAllowedEntryType)

        // The outcome (1, 0) here and (0, 1) in the paid-quest test mark one photo entered and
        // none rejected, and the reverse.
        assertEquals(QuestBatchSubmitOutcome(1, 0), submit(model, "c1", "p1"))
        // A fresh load reads the entry count from the server instead of trusting the model that
        // made the submit.
        assertEquals(before + 1, loaded("q1").quest.value!!.numEntries)
    }

    @Test
    fun myEntryIsWithdrawnFromItsMenu() {
        ShadowChoreographer.setPaused(true)
        val model = loaded("q1")
        val before = model.quest.value!!.numEntries
        // p2 is submitted first so this test has an entry of its own to withdraw.
        assertEquals(QuestBatchSubmitOutcome(1, 0), submit(model, "c1", "p2"))
        val entry = await { QuestService.getQuestMyEntryList(mapOf("questId" to "q1")) }.data!!.items.first { (it.resource as? Photo)?.id == "p2" }
        // The activity has empty Compose content; the withdraw confirmation is later looked up as
        // an AlertDialog among this activity's fragments.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also { it.setContent { } }

        QuestEntryOperationManager.more(entry, "q1", "c1", BusinessEventContext())
        val withdraw = App.instance.getLanguageString(R.string.questentry_operation_withdraw)
        // The menu shows as the latest dialog; the click is retried until the withdraw text is
        // found in it.
        waitFor("the entry's menu") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, withdraw) } == true }
        val confirm = App.instance.getLanguageString(R.string.questentry_operation_withdraw_popup_confirm)
        waitFor("the confirmation") {
            activity.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().firstOrNull()?.dialog?.window?.decorView
                ?.let { Screen.clickText(it, confirm) } == true
        }
        // Fresh loads are polled until the entry count is back to its value from before the
        // submit.
        waitFor("the entry to leave the quest") { loaded("q1").quest.value!!.numEntries == before }
    }

    @Test
    fun paidQuestWithoutBalanceIsRejectedAndNothingIsEntered() {
        val model = loaded("q2")
        val (access, _) = access(model, "q2")
        assertNotNull(access)
        // presentationOf turns q2's preflight answer into a NotEnoughAssetsDialog that shows the
        // user's value 0 against a fee of 10.
        val shown = QuestEntryRejectHandler.presentationOf(access!!, 2, 30)
        assertEquals(QuestEntryRejectHandler.Presentation.NotEnoughAssetsDialog(userValue = 0, feeValue = 10), shown)

        // The rejected submit counts as (0, 1) and leaves q2 with no entries.
        assertEquals(QuestBatchSubmitOutcome(0, 1), submit(model, "c2", "p2"))
        assertEquals(0, loaded("q2").quest.value!!.numEntries)
    }

    @Test
    fun beforeTheResultsTheHeaderCountsDownToTheirStart() {
        val day = 86_400_000L
        val now = 1_700_000_000_000L
        // Times are whole days from a fixed now, and only the two-day mark lies ahead, so the
        // expected text is the announcement-start prefix with 2L remaining days.
        val schedule = QuestSchedule(now - 9 * day, now - 5 * day, null, null, now + 2 * day, now + 9 * day)
        val phase = { start: Long?, end: Long? -> QuestTimeUtils.phaseOf(start, end, now) }
        val shown = QuestDisplay.countdownText(
            schedule, phase(schedule.submissionStart, schedule.submissionEnd), phase(null, null),
            phase(schedule.announcementStart, schedule.announcementEnd), "JUDGE", now
        )
        val prefix = App.instance.getString(R.string.quest_countdown_announcementstart)
        assertEquals(App.instance.getString(R.string.quest_countdown_remainingdays, prefix, 2L), shown)
    }

    @Test
    fun skillLevelSheetIsTitledForSkillLevels() {
        ShadowChoreographer.setPaused(true)
        // The sheet is composed into a bare activity, shows as a dialog, and is recognised only by
        // its title text.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().setContent {
            QuestSkillLevelBottomSheet(listOf("BEGINNER", "PRO"), "PRO", onSelect = {}, onDismiss = {})
        }
        val title = App.instance.getString(R.string.questdetail_skilllevelpicker_title)
        waitFor("the skill level sheet's title") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.let(Screen::texts).orEmpty().contains(title)
        }
    }

    @Test
    fun contestPhotoGroupBoundsFallBackToTwoToThirtyAndAreOrdered() {
        val model = QuestDetailViewModel()
        // Contest bounds of 1 and 40 come back as the defaults 2 and 30, while 9 and 4, given in
        // the wrong order, come back swapped as 4 and 9.
        model.beginSubmit(Contest(id = "c", photoGroupItemMin = 1, photoGroupItemMax = 40))
        assertEquals(2 to 30, model.questGroupItemMin() to model.questGroupItemMax())
        model.beginSubmit(Contest(id = "c", photoGroupItemMin = 9, photoGroupItemMax = 4))
        assertEquals(4 to 9, model.questGroupItemMin() to model.questGroupItemMax())
    }
}
