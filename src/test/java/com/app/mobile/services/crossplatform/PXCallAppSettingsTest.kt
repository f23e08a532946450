/*
 * Checks that the Flutter settings, notification, critique and profile pages read back what they
 * just changed through the `request` bridge call. Every case starts from a cleared account signed
 * in as 86-13800000001. The request helper returns only the root field named like the operation,
 * and unread and notifications build on it to read counts and node lists. Stub servers start once
 * for the class, so data written by one case is not reset before the next.
 */
package com.app.mobile.services.crossplatform

import android.provider.MediaStore
import com.app.mobile.App
import com.app.mobile.services.usercenter.Account
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServers
import testutil.AppTestSupport
import testutil.AppTestSupport.await
import testutil.FlutterPage

/** The Flutter settings, notification-centre, critique-report and profile-data pages reading back what they changed through callApp `request`; my personal information saved as a picture. */
@RunWith(RobolectricTestRunner::class)
class PXCallAppSettingsTest {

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
     * Clearing first makes the sign-in start from a known state, even though the notification case
     * changes accounts mid-run.
     */
    @Before
    fun signedIn() {
        await { Account.clearLoginStatus() }
        AppTestSupport.signIn("86-13800000001", "secret1")
    }

    private fun request(service: String, operation: String, data: Map<String, Any?> = emptyMap()): Any? {
        val answer = FlutterPage.callApp("request", mapOf("service" to service, "operation" to operation, "data" to data)).data!!
        // Takes the root field named exactly like the operation; it returns null when data is
        // missing, and `.map()` on that null then fails the case.
        return (answer["data"] as Map<*, *>?)?.get(operation)
    }

    private fun Any?.map() = this as Map<*, *>

    private fun unread(category: String? = null): Int {
        val bell = request("ActivityService", "getMyNotificationBell").map()
        // Without a category the total is read; otherwise the one entry whose category matches is
        // read, and `single` throws if none or several match. E.g. bell {unreadCount: 3,
        // categories: [{category: FOLLOW, unreadCount: 1}]} gives unread() = 3 and
        // unread("FOLLOW") = 1.
        val count = if (category == null) bell["unreadCount"] else bell["categories"].let { it as List<*> }.map { it.map() }.single { it["category"] == category }["unreadCount"]
        // Going through Number accepts Int, Long or Double counts from the decoded answer.
        return (count as Number).toInt()
    }

    /**
     * Returns the node maps of one category's notification connection, in the server's order.
     */
    private fun notifications(category: String) =
        (request("ActivityService", "getMyNotificationList", mapOf("category" to category)).map()["edges"] as List<*>).map { it.map()["node"].map() }

    @Test
    fun privacyContentAndPushChoicesReadBackChanged() {
        FlutterPage.open("setting/privacy")
        // The starting value true comes from the stub data for this account.
        assertEquals(true, request("UserService", "getMyPrivacySettings").map()["showLocation"])
        request("UserService", "updateMyPrivacySettings", mapOf("input" to mapOf("showLocation" to false)))
        assertEquals(false, request("UserService", "getMyPrivacySettings").map()["showLocation"])

        FlutterPage.open("setting/preferences")
        request("UserService", "updateMyPreferenceSettings", mapOf("input" to mapOf("sensitiveContentLevel" to "SAFE")))
        assertEquals("SAFE", request("UserService", "getMyPreferenceSettings").map()["sensitiveContentLevel"])

        FlutterPage.open("setting/notifications")
        request("UserService", "updateMyPushSettings", mapOf("input" to mapOf("comment" to false)))
        // The read operation is myPushSettings, so the helper looks up the root field of that same
        // name.
        val push = request("UserService", "myPushSettings").map()
        assertEquals(false, push["comment"])
        // Only comment was sent, so like must keep its earlier value.
        assertEquals(true, push["like"])
    }

    @Test
    fun notificationCentreCountsWhatIsUnreadAndForgetsDeletedCategories() {
        await { Account.clearLoginStatus() }
        AppTestSupport.signIn("86-13800000002", "secret2")
        // Account 02 follows u1, so the FOLLOW notification lands in account 01's centre once 01
        // signs back in.
        request("UserService", "followUser", mapOf("id" to "u1"))
        AppTestSupport.signIn("86-13800000001", "secret1")
        FlutterPage.open("user/notification/center")
        // The total is taken before any mark, so the next check can require a drop of exactly one.
        val before = unread()
        val follow = notifications("FOLLOW").single()
        assertEquals("u2", follow["sender"].map()["id"])
        assertEquals(1, unread("FOLLOW"))

        request("ActivityService", "markNotificationRead", mapOf("id" to follow["id"]))
        // Only a drop of exactly one passes, so the follow notification must have been unread.
        assertEquals(before - 1, unread())
        request("ActivityService", "markAllNotificationsRead")
        assertEquals(0, unread())

        val trusted = (request("ActivityService", "getMyTrustedNotificationAccountList") as List<*>).map { it.map()["id"] }
        // `all` is true on an empty list, so this check also holds when no SYSTEM notification
        // exists.
        assertTrue(notifications("SYSTEM").all { it["sender"].map()["id"] in trusted })
        request("ActivityService", "deleteNotificationsByCategory", mapOf("category" to "SYSTEM"))
        assertEquals(emptyList<Any>(), notifications("SYSTEM"))
        // Deleting the SYSTEM category leaves the single follow notification in place.
        assertEquals(1, notifications("FOLLOW").size)
    }

    @Test
    fun publishedCritiqueShowsOnThePhotoUntilDeleted() {
        // The task id is kept because the visibility and delete calls name the report by it.
        val task = request("ResourceService", "startAiCritique", mapOf("photoId" to "p1")).map()["taskId"]
        FlutterPage.open("user/critique/list")
        // A total of 1 means this case's report is the only one the account has.
        assertEquals(1, (request("ResourceService", "getMyAiCritiqueReportCounts").map()["total"] as Number).toInt())
        val report = (request("ResourceService", "getMyAiCritiqueReportList").map()["edges"] as List<*>).single().map()["node"].map()
        assertEquals("p1", report["photoId"])

        FlutterPage.open("user/critique/detail")
        request("ResourceService", "setAiCritiqueVisibility", mapOf("taskId" to task, "isPublic" to true))
        val photo = request("ResourceService", "getPhotoById", mapOf("id" to "p1")).map()
        // Making the report public attaches it to the photo under the same task id.
        assertEquals(task, photo["publicAiCritiqueReport"].map()["taskId"])

        request("ResourceService", "deleteAiCritique", mapOf("taskId" to task))
        assertEquals(null, request("ResourceService", "getPhotoById", mapOf("id" to "p1")).map()["publicAiCritiqueReport"])
        // Deleting the report also drops it from the photo and brings the count back to 0.
        assertEquals(0, (request("ResourceService", "getMyAiCritiqueReportCounts").map()["total"] as Number).toInt())
    }

    @Test
    fun coverAndDeletedPersonalDataShowOnMyProfile() {
        FlutterPage.open("user/cover/set")
        request("UserService", "updateCover", mapOf("photoId" to "p2"))
        // The page of my personal information saves it, as the picture Flutter draws, to the phone's album.
        FlutterPage.open("setting/account/personal-information")
        // The path is relative, so the case must run from a directory holding stubs/data.
        val png = File("stubs/data/img/placeholder.png").readBytes()
        val saved = FlutterPage.callApp("savePersonalInformationImage", mapOf("bytes" to png, "fileName" to "me.png")).data
        assertEquals(mapOf("status" to "saved"), saved)
        // Robolectric's shadow content resolver records inserts, and one of them must target
        // external image storage.
        assertTrue(shadowOf(App.instance.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
        FlutterPage.open("setting/account/delete-personal-information")
        request("UserService", "deleteMyPersonalData")

        val me = (FlutterPage.callApp("requestAccount").data!!["data"] as Map<*, *>)["getMyUser"].map()
        assertTrue(me["cover"].toString().contains("p2"))
        // After deleting personal data the city is null, while the about text stays as the stub
        // data has it.
        assertEquals(null, me["city"])
        assertEquals("Landscapes and mountains", me["about"])
    }
}
