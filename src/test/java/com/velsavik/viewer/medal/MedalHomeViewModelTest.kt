/*
 * Tests for the medal view model and medal detail screen against stub servers. The wear test
 * drives one MedalHomeViewModel, waits on its live data after each action, and then calls
 * `wornStates` to read the server state through a fresh view model. The detail test starts the
 * fragment through `startInstance`, runs the recorded intent, and polls the laid-out window until
 * the grant-time text appears.
 */
package com.velsavik.viewer.medal

import android.view.View
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.utils.PxDateTimeUtil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/**
 * View and wear medals (MedalHomeFragment's MedalHomeViewModel): one medal is worn at a time, as a later read shows; a medal's
 * detail (MedalDetailFragment) tells when it was granted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class MedalHomeViewModelTest {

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

    private fun wornStates(): List<Int> {
        // A new view model per call makes the states come from a fresh load, not from the medal
        // objects the test's own model changed locally.
        val page = MedalHomeViewModel("u1")
        OldAppSession.waitFor("the medals") { page.userAndMedalsLiveData.value != null }
        // `!!` cannot fail here because `waitFor` returned only once the value was non-null.
        return page.userAndMedalsLiveData.value!!.second.map { it.wearState }
    }

    @Test
    fun wearingAMedalTakesOffTheOther() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val home = MedalHomeViewModel("u1")
        OldAppSession.waitFor("the medals") { home.userAndMedalsLiveData.value != null }
        val medals = home.userAndMedalsLiveData.value!!.second
        assertEquals(listOf("m1", "m2"), medals.map { it.getId() })
        assertEquals(listOf(0, 0), medals.map { it.wearState })
        // No medal has an animation here, so each card shows the medal's image (MedalCardView plays flashUrl as Lottie).
        assertEquals(listOf(true, true), medals.map { it.flashUrl.isNullOrEmpty() && !it.url.isNullOrEmpty() })

        home.wearMedal(medals[1])
        // `===` checks identity: the live data must carry the very object passed to `wearMedal`.
        OldAppSession.waitFor("the worn medal") { home.medalWornLiveData.value === medals[1] }
        assertEquals(listOf(0, 1), wornStates())

        home.wearMedal(medals[0])
        OldAppSession.waitFor("the other medal worn") { home.medalWornLiveData.value === medals[0] }
        assertEquals(listOf(1, 0), wornStates())

        home.cancelWearMedal(medals[0])
        // This waits on the local `worn` flag; `wornStates` then confirms it with the server.
        OldAppSession.waitFor("the medal taken off") { !medals[0].worn }
        assertEquals(listOf(0, 0), wornStates())
    }

    @Test
    fun theMedalDetailTellsWhenItWasGranted() {
        val app = RuntimeEnvironment.getApplication()
        HeadlessFragmentStackActivity.startInstance(app, MedalDetailFragment::class.java, MedalDetailFragment.makeArgs("u1", "like"))
        // `startInstance` only records the intent on the shadow application; `nextStartedActivity`
        // takes it, and `buildActivity` runs it.
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val screen = activity.window.decorView
        OldAppSession.waitFor("the medal's header") {
            // Each poll re-measures and lays out the window at 1080x1920 before looking, so the
            // lookup sees the tree as it stands after the latest load.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            screen.layout(0, 0, 1080, 1920)
            screen.findViewById<TextView>(R.id.time_text_view) != null
        }
        // account.json grants u1's likes medal 40 days before the server starts.
        val granted = PxDateTimeUtil.getChineseDate(System.currentTimeMillis() - 40 * 86_400_000L)
        assertEquals("于 $granted 获得", screen.findViewById<TextView>(R.id.time_text_view).text.toString())
    }
}
