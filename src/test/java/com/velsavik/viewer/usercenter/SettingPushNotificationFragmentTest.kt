package com.velsavik.viewer.usercenter

import android.widget.Switch
import androidx.lifecycle.ViewModelProvider
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.user.User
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
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest

/** Push notification settings (SettingPushNotificationFragment): turning one kind off is stored and shown after the reload. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"]) // its classes carry no stack map frames; instrumenting computes them
class SettingPushNotificationFragmentTest {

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
    fun tribePushTurnedOffStaysOff() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val intent = FragmentStackActivity.makeIntent(RuntimeEnvironment.getApplication(), HeadlessFragmentStackActivity::class.java,
                SettingPushNotificationFragment::class.java, SettingPushNotificationFragment.makeArgs())
        val activity = Robolectric.buildActivity(HeadlessFragmentStackActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single { it is SettingPushNotificationFragment }
        val viewModel = ViewModelProvider(fragment).get(SettingPushNotificationViewModel::class.java)
        OldAppSession.waitFor("the settings") { viewModel.pushInfoLiveData.value?.status == ApiResponse.Status.SUCCESS }
        val tribe = activity.findViewById<Switch>(R.id.tribe_message_push_notification_switch)
        assertTrue(tribe.isChecked)

        val before = viewModel.pushInfoLiveData.value
        // A tap: pressed only while the finger is on it, so a late load that sets the switch back is not taken for a tap
        tribe.isPressed = true
        tribe.performClick()
        tribe.isPressed = false
        OldAppSession.waitFor("the reloaded settings") {
            // a load the page started before the tap may still arrive first
            viewModel.pushInfoLiveData.value.let { it !== before && it?.data?.buluo == false }
        }
        assertFalse(tribe.isChecked)
        assertTrue(activity.findViewById<Switch>(R.id.at_me_push_notification_switch).isChecked)
        val stored = StubRest.post("/chat/v4/userDialogue/push/system/setting", "access_token=" + User.getAccessToken())
        assertEquals(false, stored.get("buluo").asBoolean)
        assertEquals(true, stored.get("at").asBoolean)
    }
}
