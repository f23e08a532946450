/*
 * Robolectric test of the interest picker in its for-you mode, run against a stub server shared by
 * the class. It starts SelectInterestFragment through HeadlessFragmentStackActivity.startInstance,
 * builds the started intent into an activity, picks the category at position 1 and submits it.
 * Then it checks that the result intent reports a selection. A fresh SelectInterestViewModel reads
 * the interests back from the server to confirm that only the picked one is liked.
 */
package com.velsavik.viewer.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.setting.Interest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubserver.StubServers
import testutil.OldAppSession

/** Pick my interests (older app): the for-you flow's interest page lists the categories and saves the picked one. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class SelectInterestFragmentTest {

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
    fun pickedInterestIsSavedOnTheServerAndReported() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val app = RuntimeEnvironment.getApplication()
        // startInstance only records the intent under Robolectric, so the activity is built from
        // it in the next two lines.
        HeadlessFragmentStackActivity.startInstance(app, SelectInterestFragment::class.java,
                SelectInterestFragment.makeArgs(SelectInterestFragment.CATEGORY_FOR_YOU))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Position 1 has to be bound before its item view can be clicked.
        OldAppSession.waitFor("the categories") { list.findViewHolderForAdapterPosition(1) != null }
        @Suppress("UNCHECKED_CAST")
        val items = (list.adapter as SimpleDataItemAdapter<Interest, *>).items
        val submit = activity.findViewById<View>(R.id.selected_text_view)
        // The submit view stays disabled until an interest is picked.
        assertFalse("nothing liked yet", submit.isEnabled)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Enabled right after the click, so picking updates the button synchronously.
        assertTrue(submit.isEnabled)
        // The picked name is kept as the one interest that must come back liked.
        val picked = items[1].name
        submit.performClick()
        OldAppSession.waitFor("the page to close") { activity.isFinishing }
        // The default of false makes a missing KEY_HAS_SELECT extra fail the check too.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(SelectInterestFragment.KEY_HAS_SELECT, false))

        // Read back from the server through the page's own view model.
        val reread = SelectInterestViewModel()
        reread.requestInterests()
        // The LiveData value is set once the request returns, with either a result or an error.
        OldAppSession.waitFor("the saved interests") { reread.interestsLiveData.value != null }
        val saved = reread.interestsLiveData.value!!
        assertEquals(ApiResponse.Status.SUCCESS, saved.status)
        // The liked list must be exactly the picked name, so any other interest left liked fails
        // the check.
        assertEquals(listOf(picked), saved.data!!.filter { it.liked }.map { it.name })
    }
}
