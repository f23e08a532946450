/*
 * Tests the gallery screen. Each test creates a gallery through the stub server's set/add endpoint
 * and opens SetActivity from a plain host activity with the new id. It then reads SetViewModel
 * from ViewModelProvider on that activity, which returns the instance the screen already uses for
 * that owner. The first test views another account's gallery: detail, photo count, photographers,
 * photos, and a like counted on both screen and server. The second makes the owner's gallery
 * private through the toolbar menu and confirms the server still holds its tags.
 */
package com.velsavik.viewer.shared.galleries

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.user.User
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest
import java.net.URLEncoder

/** View a gallery (older app): its detail, photos and photographers show, and a like from another user counts. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class SetActivityTest {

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
    fun anotherUsersGalleryShowsItsWorksAndTakesALike() {
        OldAppSession.signIn("86-13800000001", "secret1")
        // The order of addIds, p3 then p1, decides the order of the photographers checked below.
        val json = """{"title":"Walks","description":"Around town","privacy":0,"addIds":"p3,p1"}"""
        // The JSON is URL-encoded so its quotes, braces and commas travel intact in the form body.
        val created = StubRest.post("/community/set/add",
                "access_token=${User.getAccessToken()}&jsonData=${URLEncoder.encode(json, "UTF-8")}")
        val setId = created.getAsJsonObject("data").get("id").asString
        // Switching to account 2 makes the gallery belong to someone else when it is viewed.
        OldAppSession.signIn("86-13800000002", "secret2")

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SetActivity.startInstance(host, setId)
        val activity = Robolectric.buildActivity(SetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The same owner yields the same view model, so these LiveData are the ones the activity
        // fills.
        val viewModel = ViewModelProvider(activity).get(SetViewModel::class.java)
        OldAppSession.waitFor("the gallery") { viewModel.setLiveData.value?.data != null }
        val detail = viewModel.setLiveData.value!!.data!!
        assertEquals("Walks", detail.title)
        // Two ids were added, so the set count is 2.
        assertEquals(2, detail.setSetCount)
        assertEquals("Lin", activity.findViewById<TextView>(R.id.top_name_text_view).text.toString())
        OldAppSession.waitFor("the photographers") { viewModel.uploadersLiveData.value != null }
        // p3 belongs to u2 and p1 to u1, so following addIds gives the list u2 then u1.
        assertEquals(listOf("u2", "u1"), viewModel.uploadersLiveData.value!!.map { it.getId() })
        val photos = activity.findViewById<RecyclerView>(R.id.recycler_view_linear_photo)
        // The adapter can be null before the first load, which the elvis operator treats as zero
        // items.
        OldAppSession.waitFor("the photos") { (photos.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, photos.adapter!!.itemCount)

        activity.findViewById<android.view.View>(R.id.like_linear_layout).performClick()
        val likes = activity.findViewById<TextView>(R.id.like_text_view)
        OldAppSession.waitFor("the like shown") { likes.text.toString() == "1" }
        // The like is stored against the gallery's id, and the screen's text and the store must
        // both read one.
        assertEquals(1L, StubServers.store().likeCount(setId))
    }

    @Test
    fun makingMyGalleryPrivateKeepsItsTags() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val json = """{"title":"Walks","description":"Hills","tags":"peaks,snow","privacy":0,"addIds":"p1,p2"}"""
        val created = StubRest.post("/community/set/add",
                "access_token=${User.getAccessToken()}&jsonData=${URLEncoder.encode(json, "UTF-8")}")
        val setId = created.getAsJsonObject("data").get("id").asString

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SetActivity.startInstance(host, setId)
        val activity = Robolectric.buildActivity(SetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The privacy item appears only once the gallery has loaded, so its presence is waited
        // for.
        OldAppSession.waitFor("the privacy item") { toolbar.menu.findItem(R.id.menu_item_private) != null }
        // performIdentifierAction runs the item's handler as a tap would, and the confirmation
        // dialog is answered with its positive button.
        toolbar.menu.performIdentifierAction(R.id.menu_item_private, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val viewModel = ViewModelProvider(activity).get(SetViewModel::class.java)
        OldAppSession.waitFor("the gallery made private") { viewModel.changePrivacySuccessLiveData.value == 2 }
        // The details are read straight from the stub server, so the tags come from what was
        // stored and not from the screen.
        val detail = JsonParser.parseString(String(StubRest.get("/community/set/$setId/details?access_token=${User.getAccessToken()}"), Charsets.UTF_8))
        assertEquals("peaks,snow", detail.asJsonObject.getAsJsonObject("data").get("tags").asString)
    }
}
