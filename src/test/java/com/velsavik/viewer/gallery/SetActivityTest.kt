package com.velsavik.viewer.gallery

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import stubserver.StubServers
import testutil.OldAppSession
import testutil.StubRest
import java.net.URLEncoder

/** Open a gallery on the older gallery screen: its title, owner and photos show. */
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
    fun opensAGalleryWithItsPhotos() {
        OldAppSession.signIn("86-13800000001", "secret1")
        val json = """{"title":"Ridges","description":"Hills","privacy":0,"addIds":"p1,p2"}"""
        val created = StubRest.post("/community/set/add",
                "access_token=${User.getAccessToken()}&jsonData=${URLEncoder.encode(json, "UTF-8")}")
        val setId = created.getAsJsonObject("data").get("id").asString

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SetActivity.startInstance(host, setId)
        val activity = Robolectric.buildActivity(SetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val title = activity.findViewById<TextView>(R.id.top_title_text_view)
        OldAppSession.waitFor("the gallery") { title.text.toString() == "Ridges" }
        assertEquals("Lin", activity.findViewById<TextView>(R.id.top_name_text_view).text.toString())
        val photos = activity.findViewById<RecyclerView>(R.id.recycler_view_linear_photo)
        OldAppSession.waitFor("the photos") { (photos.adapter?.itemCount ?: 0) == 2 }
    }
}
