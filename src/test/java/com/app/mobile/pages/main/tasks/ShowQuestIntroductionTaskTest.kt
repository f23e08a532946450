/*
 * Runs ShowQuestIntroductionTask on a real MainActivity for a guest whose quest_introduction
 * preferences are cleared. The introduction is a Compose dialog, found by walking every showing
 * dialog's views down to their semantics nodes and matching the photo battles title. Invoking its
 * only click action must close it and let onNext run, and the view model's
 * questIntroductionDismiss must then be null. A second run goes on at once, and the same
 * preferences file holds dismissed = true.
 */
package com.app.mobile.pages.main.tasks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import testutil.AppTestSupport.await
import testutil.AppTestSupport.waitFor

/** Browse quests: the first visit to the Quests tab introduces the kinds of quests, once; closing it lets the tab go on. */
@RunWith(RobolectricTestRunner::class)
class ShowQuestIntroductionTaskTest {

    /**
     * The controller is kept so the After method can take the activity through pause, stop and
     * destroy; it stays null if the test fails before building it.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun leaveMain() {
        main?.pause()?.stop()?.destroy()
    }

    /** Runs the task as the Quests tab's task queue runs it. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun runTask(page: MainActivity, onNext: () -> Unit) {
        GlobalScope.launch(Dispatchers.Main.immediate) { ShowQuestIntroductionTask(page.viewModel).execute(onNext) }
    }

    /**
     * Collects every semantics node under a view. A Compose root contributes its whole unmerged
     * tree, a ViewGroup recurses into each child, and any other view contributes nothing. The
     * unmerged tree keeps each text and click action on its own node rather than folding it into a
     * parent.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        if (view is ViewRootForTest) return all(view.semanticsOwner.unmergedRootSemanticsNode)
        return if (view is ViewGroup) (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) } else emptyList()
    }

    @Test
    fun introductionShowsOnTheFirstVisitOnlyAndClosingGoesOn() {
        ShadowChoreographer.setPaused(true)
        await { Account.clearLoginStatus() } // a guest: no other first-visit popups of a signed-in user
        val prefs = App.instance.getSharedPreferences("quest_introduction", Context.MODE_PRIVATE)
        // commit writes synchronously, so the task cannot read a dismissal left over from an
        // earlier test.
        prefs.edit().clear().commit()
        val page = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        var next = false
        runTask(page) { next = true }

        val title = page.getString(R.string.questintroduction_photobattles_title)
        // A node matches when its Text property holds a string equal to the title;
        // getOrElseNullable yields null for nodes without text, and those do not match.
        val hasTitle = { n: SemanticsNode -> n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.any { it.text == title } == true }
        // Returns the nodes of the first showing dialog that contains the title, or an empty list
        // if none does, so unrelated dialogs are ignored.
        val shown = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { nodes(it.window!!.decorView) }.firstOrNull { it.any(hasTitle) }.orEmpty() }
        waitFor("the introduction") { shown().isNotEmpty() }
        // Its one button closes it.
        val close = shown().mapNotNull { it.config.getOrElseNullable(SemanticsActions.OnClick) { null } }.single()
        // single() fails unless the dialog has exactly one click action; the action returns true
        // when it handled the click.
        assertTrue(close.action!!())
        waitFor("the tab to go on") { next }
        // Closing must leave no pending value in questIntroductionDismiss; this is checked again
        // after the second run.
        assertNull(page.viewModel.questIntroductionDismiss.value)

        // The next visit goes on without it.
        var again = false
        runTask(page) { again = true }
        waitFor("the second visit to go on") { again }
        assertNull(page.viewModel.questIntroductionDismiss.value)
        // The dismissal is kept in the file cleared at the start, under the key dismissed.
        assertEquals(true, prefs.getBoolean("dismissed", false))
    }
}
