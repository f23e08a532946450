package com.app.mobile.pages.user.settings.appearance

import androidx.appcompat.app.AppCompatDelegate
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.Router
import com.idlefish.flutterboost.FlutterBoost
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.FlutterPage
import testutil.Screen

/** Choose the dark appearance from settings: it is stored, applied, and told to the Flutter pages. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsActivityTest {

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

    private val dart get() = FlutterBoost.instance().engine.dartExecutor

    @After
    fun restore() {
        dart.setDartHandler("flutter/channel/main", null)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun savingDarkStoresItAppliesItAndTellsFlutter() {
        val appearances = mutableListOf<Any?>()
        dart.setDartHandler("flutter/channel/main") { call, result ->
            val args = call.arguments as Map<*, *>
            if (args["operation"] == "updateAppearance") appearances += (args["data"] as Map<*, *>)["appearance"]
            result.success(true)
        }
        FlutterPage.open("user/settings/main")
        Router.open("settings/appearance")
        val page = Robolectric.buildActivity(AppearanceSettingsActivity::class.java, Screen.nextStartedActivity()).setup().get()
        val screen = page.window.decorView

        // The page's first load of the stored mode can land after a quick tap and undo it; Save is enabled (after a
        // recomposition) only while the chosen mode differs from the loaded one: tap Dark, then Save, until it is stored.
        AppTestSupport.waitFor("the stored mode") {
            Screen.clickText(screen, page.getString(R.string.settings_appearance_dark))
            ShadowLooper.idleMainLooper()
            Screen.clickText(screen, page.getString(R.string.app_save))
            AppTestSupport.await { PxDataStore.get(PxDataStore.KEY_NIGHT_MODE) } == AppCompatDelegate.MODE_NIGHT_YES
        }
        AppTestSupport.waitFor("Flutter told of dark") { appearances.lastOrNull() == "dark" }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
