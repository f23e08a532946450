/*
 * Drives the AI critique request end to end against the stub server. A signed-in user opens a
 * Flutter page, which asks the app to start the flow for one photo without waiting for the answer.
 * The test then steps through the confirm activity and the submitted dialog, and reads the flow's
 * answer only after that. The server's count of critiques in progress is read before and after,
 * and it must grow by exactly one.
 */
package com.app.mobile.pages.user.critique

import androidx.fragment.app.DialogFragment
import com.app.mobile.R
import com.app.mobile.services.api.core.RestfulManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/** Request an AI critique of my photo from a Flutter page (callApp startAiCritiqueFlow → AiCritiqueStartFlow). */
@RunWith(RobolectricTestRunner::class)
class AiCritiqueStartFlowTest {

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
     * The argument passed to startAiCritiqueFlow: a PHOTO resource with id p1, shaped as the
     * Flutter side sends it.
     */
    private val photo = mapOf("type" to "PHOTO", "resource" to mapOf("id" to "p1", "title" to "Misty ridge"))

    /**
     * Reads inProgressCount from the server's quota answer; the !! fails the test when the
     * operation's field map is absent.
     */
    private fun inProgress() = AppTestSupport.await { RestfulManager.request("ResourceService", "getMyAiCritiqueQuota", emptyMap()) }
        .operationFieldMap("myAiCritiqueQuota")!!["inProgressCount"]

    @Test
    fun confirmedCritiqueIsStartedOnTheServer() {
        AppTestSupport.signIn("86-13800000001", "secret1")
        val before = (inProgress() as Number).toInt()
        val page = FlutterPage.open("user/critique/pick")
        // With await = false the call returns at once, so the test can work the native screens the
        // flow opens. The answer's kind and data fill in later.
        val answer = FlutterPage.callApp("startAiCritiqueFlow", photo, await = false)

        // The confirm page is built from the intent the flow started, so Robolectric runs its
        // lifecycle as if the flow had launched it.
        val confirm = Robolectric.buildActivity(AiCritiqueConfirmActivity::class.java, Screen.nextStartedActivity()).setup().get()
        AppTestSupport.waitFor("the confirm button") { Screen.clickText(confirm.window.decorView, confirm.getString(R.string.critique_confirm_go)) }
        AppTestSupport.waitFor("the submitted dialog") {
            // The submitted dialog is looked up on the Flutter page's fragment manager, not the
            // confirm activity's. The wait retries until the dialog exists and its "got it" text
            // was clicked.
            val dialog = page.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog
            dialog != null && Screen.clickText(dialog.window!!.decorView, page.getString(R.string.critique_common_gotit))
        }
        // kind stays null until the flow answers, so data is read only after this wait.
        AppTestSupport.waitFor("the answer") { answer.kind != null }

        assertEquals(true, answer.data!!["isSuccess"])
        assertTrue((answer.data!!["taskId"] as String).isNotEmpty())
        assertEquals(before + 1, (inProgress() as Number).toInt())
    }
}
