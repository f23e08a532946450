package com.app.mobile.services.push

import android.net.Uri
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.app.mobile.RootActivity
import com.app.mobile.services.deeplink.DispatchActivity
import com.app.mobile.services.usercenter.Account
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen.nextStartedActivity

/** Receive push notifications and open their target: JPush registration binds the device to the user (sign-out unbinds it); opening a notification dispatches its deep link. */
@RunWith(RobolectricTestRunner::class)
class PXJPushReceiverTest {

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

    /** The account lives in the process, so each case starts signed out. */
    @Before
    fun signedOut() = await { Account.clearLoginStatus() }

    @Test
    fun registrationBindsDeviceAndOpenedNotificationDispatchesItsLink() {
        val app = RuntimeEnvironment.getApplication()
        signIn("86-13800000001", "secret1")

        JPushInterface.deliverRegistrationID(app, "reg-test-1")
        waitFor("the device on the server") { serverDevices("u1").contains("reg-test-1") }

        val link = "com.ixnoto.viewer.main://user/profile?id=u2"
        JPushInterface.deliverNotificationOpened(app, NotificationMessage("""{"deeplink":"$link"}"""))
        val dispatch = nextStartedActivity()
        assertEquals(DispatchActivity::class.java.name, dispatch.component?.className)
        assertEquals(Uri.parse(link), dispatch.data)

        // The app isn't started yet: the link waits while the root screen opens.
        Robolectric.buildActivity(DispatchActivity::class.java, dispatch).create()
        assertEquals(RootActivity::class.java.name, nextStartedActivity().component?.className)
    }

    @Test
    fun signOutUnregistersTheDevice() {
        JPushInterface.deliverRegistrationID(RuntimeEnvironment.getApplication(), "reg-test-2")
        signIn("86-13800000001", "secret1")
        waitFor("the device on the server") { serverDevices("u1").contains("reg-test-2") }

        await { Account.logout() }
        flushWrites()
        assertFalse(serverDevices("u1").contains("reg-test-2"))
    }

    /** The stand-in's record of the user's registered push devices (the Store keeps its users package-private). */
    private fun serverDevices(userId: String): List<String> {
        val field = StubServers.store().javaClass.getDeclaredField("users").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val user = (field.get(StubServers.store()) as Map<String, JsonObject>)[userId] ?: return emptyList()
        return user.getAsJsonArray("_devices")?.map { it.asString } ?: emptyList()
    }
}
