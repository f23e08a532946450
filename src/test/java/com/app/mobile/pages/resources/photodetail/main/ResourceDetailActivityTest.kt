package com.app.mobile.pages.resources.photodetail.main

import android.content.Intent
import com.app.mobile.App
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.flutter.BaseFlutterActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** View a work and its info: the detail page a link opens (photo/detail) shows the info sheet's technical data, whose tags search. */
@RunWith(RobolectricTestRunner::class)
class ResourceDetailActivityTest {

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
    fun linkedPhotoShowsItsTechnicalDataInTheInfoSheet() {
        ShadowChoreographer.setPaused(true)
        // What Router does for photo/detail?id=p1: the photo is loaded, then shown on its own.
        val photo = await { ResourceService.getPhotoById(mapOf("id" to "p1")) }.data!!
        val intent = Intent(App.instance, ResourceDetailActivity::class.java).putExtras(ResourceDetailActivity.getBundle(photo))
        val page = Robolectric.buildActivity(ResourceDetailActivity::class.java, intent).setup().get()

        // The camera of the photo's EXIF, in the sheet under the photo; tapping it searches for it.
        waitFor("the camera in the info sheet") { Screen.clickText(page.window.decorView, "Camera X1") }
        val search = Screen.nextStartedActivity()
        assertEquals(BaseFlutterActivity::class.java.name, search.component?.className)
        assertEquals("search/main", search.getStringExtra(BaseFlutterActivity.KEY_URL))
    }
}
