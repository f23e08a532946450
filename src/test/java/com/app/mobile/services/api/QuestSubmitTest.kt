package com.app.mobile.services.api

import android.content.Intent
import com.app.mobile.R
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.quest.detail.QuestDetailActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServers
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen.clickText
import testutil.Screen.nextStartedActivity

/** Submit works to an open quest: the quest's contest for the chosen skill level leads on to picking the works. */
@RunWith(RobolectricTestRunner::class)
class QuestSubmitTest {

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

    @Test
    fun submittingToAQuestOpensMyWorksToChooseFrom() {
        signIn("86-13800000001", "secret1")
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestDetailActivity::class.java).putExtra(QuestDetailActivity.EXTRA_QUEST_ID, "q1")
        val page = Robolectric.buildActivity(QuestDetailActivity::class.java, intent).setup().get()

        waitFor("the submit button") { clickText(page.window.decorView, page.getString(R.string.questdetail_footer_entry)) }
        // The quest takes works already online only, so the library of my works opens at once.
        assertEquals(PhotoLibraryOnlineActivity::class.java.name, nextStartedActivity().component?.className)
    }
}
