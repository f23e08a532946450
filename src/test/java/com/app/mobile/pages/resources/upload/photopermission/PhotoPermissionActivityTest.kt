/*
 * Opens PhotoPermissionActivity set to public with restricted download, taps two options,
 * confirms, and checks the result intent the page set. Options are hit by real touches at their
 * centre, so a disabled radio would ignore them. Confirm is clicked through its text instead.
 */
package com.app.mobile.pages.resources.upload.photopermission

import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Upload photos with their permissions: the permissions page an upload's editor opens (PhotoPermissionActivity). */
@RunWith(RobolectricTestRunner::class)
class PhotoPermissionActivityTest {

    /** A finger's tap on the middle of the text, as the screen delivers it (a disabled radio ignores it). */
    private fun tap(decor: View, text: String): Boolean {
        // Matches the first node whose text equals the given text exactly. It returns false until
        // that node exists, so waitFor retries while the page composes.
        val node = Screen.nodes(decor).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } ?: return false
        val centre = node.boundsInWindow.center
        Screen.touch(decor, centre.x, centre.y)
        return true
    }

    @Test
    fun ordinaryUploadTakesTheChosenPrivacyAndDownloadSetting() {
        // The last argument, true, comes back unchanged in the parsed result.
        val intent = PhotoPermissionActivity.createIntent(App.instance, PhotoPrivacy.PUBLIC, PhotoDownloadable.RESTRICT, true)
        val page = Robolectric.buildActivity(PhotoPermissionActivity::class.java, intent).setup().get()
        val decor = page.window.decorView

        waitFor("the private option") { tap(decor, page.getString(R.string.photoedit_grid_visibility_private)) }
        waitFor("the download option") { tap(decor, page.getString(R.string.photoedit_grid_download_allowed)) }
        waitFor("the confirm button") { Screen.clickText(decor, page.getString(R.string.app_confirm)) }

        // parseResult reads the intent the page set: private and allowed replace the starting
        // public and restricted.
        assertEquals(
            PhotoPermissionActivity.PhotoPermissionResult(PhotoPrivacy.PRIVATE, PhotoDownloadable.ALLOW, true),
            PhotoPermissionActivity.parseResult(shadowOf(page).resultIntent)
        )
    }
}
