package com.velsavik.viewer.medal

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** View and wear medals (MedalHomeFragment's MedalHomeViewModel): one medal is worn at a time, as a later read shows. */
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
        val page = MedalHomeViewModel("u1")
        OldAppSession.waitFor("the medals") { page.userAndMedalsLiveData.value != null }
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
        OldAppSession.waitFor("the worn medal") { home.medalWornLiveData.value === medals[1] }
        assertEquals(listOf(0, 1), wornStates())

        home.wearMedal(medals[0])
        OldAppSession.waitFor("the other medal worn") { home.medalWornLiveData.value === medals[0] }
        assertEquals(listOf(1, 0), wornStates())

        home.cancelWearMedal(medals[0])
        OldAppSession.waitFor("the medal taken off") { !medals[0].worn }
        assertEquals(listOf(0, 0), wornStates())
    }
}
