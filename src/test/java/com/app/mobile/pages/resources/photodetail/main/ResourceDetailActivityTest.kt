package com.app.mobile.pages.resources.photodetail.main

import android.content.Intent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.pages.resources.photodetail.PhotoDetailViewModel
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.api.services.UserService
import com.app.mobile.services.flutter.BaseFlutterActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** View a work and its info: the detail page a link opens (photo/detail) shows the info sheet's technical data, whose tags search, follows its photographer and takes a comment. */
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

    private var page: ActivityController<ResourceDetailActivity>? = null

    /** The page and its view models stop with the test: they would go on reacting to the next test's sign-in. */
    @After
    fun closePage() {
        page?.pause()?.stop()?.destroy()
    }

    /** What Router does for photo/detail?id=[id]: the photo is loaded, then shown on its own. */
    private fun detailOf(id: String): ResourceDetailActivity {
        ShadowChoreographer.setPaused(true)
        val photo = await { ResourceService.getPhotoById(mapOf("id" to id)) }.data!!
        val intent = Intent(App.instance, ResourceDetailActivity::class.java).putExtras(ResourceDetailActivity.getBundle(photo))
        return Robolectric.buildActivity(ResourceDetailActivity::class.java, intent).setup().also { page = it }.get()
    }

    /** Taps the rightmost control on the line showing [text] under [view]: the top bar's more button, an icon. */
    private fun clickLastOnLineOf(view: View, text: String): Boolean {
        val all = Screen.nodes(view)
        val line = all.filter { n -> n.config.getOrElseNullable(SemanticsProperties.Text) { null }?.any { it.text == text } == true }
            .minByOrNull { it.boundsInRoot.top }?.boundsInRoot ?: return false
        return all.filter { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.center.y in line.top..line.bottom }
            .maxByOrNull { it.boundsInRoot.right }?.config?.get(SemanticsActions.OnClick)?.action?.invoke() == true
    }

    @Test
    fun linkedPhotoShowsItsTechnicalDataInTheInfoSheet() {
        val page = detailOf("p1")

        // The EXIF row: the seed's plain values with the units the sheet puts to them.
        waitFor("the EXIF row") { Screen.texts(page.window.decorView).containsAll(listOf("35mm", "ƒ/8", "1/250s", "ISO 100")) }
        // The camera of the photo's EXIF, in the sheet under the photo; tapping it searches for it.
        waitFor("the camera in the info sheet") { Screen.clickText(page.window.decorView, "Camera X1") }
        val search = Screen.nextStartedActivity()
        assertEquals(BaseFlutterActivity::class.java.name, search.component?.className)
        assertEquals("search/main", search.getStringExtra(BaseFlutterActivity.KEY_URL))
    }

    private fun texts(node: SemanticsNode) = node.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().map { it.text }

    /** A finger's tap at [at] in the window of [decor], for the waits that tap once what they wait for stands. */
    private fun touch(decor: View, at: Offset): Boolean {
        Screen.touch(decor, at.x, at.y)
        return true
    }

    @Test
    fun commentWrittenFromTheDetailPageIsListed() {
        signIn("86-13800000001", "secret1")
        val page = detailOf("p3")
        val decor = page.window.decorView

        // The bottom bar's comment field, touched where it is drawn beside the like, collect and repost buttons, once the
        // pager has made p3 the page's current photo (a touch before that asks for no sheet).
        val hint = page.getString(R.string.photodetail_footer_comment_guidance)
        val photoDetail = ViewModelProvider(page)[PhotoDetailViewModel::class.java]
        waitFor("the comment field") {
            photoDetail.currentPhotoInfoState.value != null && Screen.nodes(decor)
                .firstOrNull { n -> SemanticsActions.OnClick in n.config && n.children.any { hint in texts(it) } }
                ?.let { touch(decor, it.boundsInWindow.center) } == true
        }
        // The comment sheet opens over the page: once it stands on screen, the user writes in its field and sends with
        // the button at its right end, below the text.
        val placeholder = page.getString(R.string.comment_create_placeholder)
        val sheet = { ShadowDialog.getLatestDialog()?.window?.decorView?.takeIf { placeholder in Screen.texts(it) } }
        fun field(s: View) = Screen.nodes(s).firstOrNull { SemanticsActions.SetText in it.config && !it.boundsInWindow.isEmpty }
        waitFor("the comment sheet") { sheet()?.let(::field)?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString("A quiet morning")) == true }
        waitFor("the send button") {
            val s = sheet() ?: return@waitFor false
            val send = Screen.nodes(s).filter { SemanticsActions.OnClick in it.config && !it.boundsInWindow.isEmpty && it.boundsInWindow.width < s.width / 2 }
                .maxByOrNull { it.boundsInWindow.right }
            val written = field(s)?.config?.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text == "A quiet morning"
            send != null && written && touch(s, send.boundsInWindow.center)
        }

        // The comments tab lists it.
        val comments = page.getString(R.string.photodetail_comment_title)
        waitFor("the comments tab") { Screen.texts(decor).firstOrNull { it.startsWith(comments) }?.let { Screen.clickText(decor, it) } == true }
        waitFor("my comment in the list") { "A quiet morning" in Screen.texts(decor) }
    }

    @Test
    fun photoDoubleTappedOnTheDetailPageIsLiked() {
        signIn("86-13800000001", "secret1")
        val page = detailOf("p3")
        val decor = page.window.decorView
        val photoDetail = ViewModelProvider(page)[PhotoDetailViewModel::class.java]
        fun liked() = await { ResourceService.getPhotoById(mapOf("id" to "p3")) }.data!!.isLikedByMe
        waitFor("the photo") { photoDetail.currentPhotoInfoState.value != null }
        assertFalse(liked())

        // Two taps on the photo, above the bottom sheet, the second right after the first.
        val x = decor.width / 2f
        val y = decor.height / 3f
        Screen.touch(decor, x, y)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screen.touch(decor, x, y)
        waitFor("the like") { liked() }
    }

    @Test
    fun photographerIsFollowedFromTheDetailPage() {
        signIn("86-13800000001", "secret1")
        val page = detailOf("p3")
        waitFor("the follow button") { Screen.clickText(page.window.decorView, page.getString(R.string.user_operation_follow)) }
        waitFor("the follow on the server") { await { UserService.getUserById(mapOf("id" to "u2")) }.data!!.isFollowedByMe }
    }

    /** Signed in as Lin, my profile's list of works opens the detail page of my work [id]; its more button opens my own work's sheet. */
    private fun myWorkSheetOf(id: String): ResourceDetailActivity {
        signIn("86-13800000001", "secret1")
        ShadowChoreographer.setPaused(true)
        val photo = await { ResourceService.getPhotoById(mapOf("id" to id)) }.data!!
        val bundle = ResourceDetailActivity.getBundle("getMyResourceList", ResourceDetailActivity.resourcesToJson(listOf(photo)), 0, isMyProfile = true)
        val intent = Intent(App.instance, ResourceDetailActivity::class.java).putExtras(bundle)
        val detail = Robolectric.buildActivity(ResourceDetailActivity::class.java, intent).setup().also { page = it }.get()
        waitFor("the more button") { clickLastOnLineOf(detail.window.decorView, "Lin") }
        return detail
    }

    @Test
    fun myOwnWorkIsEditedFromItsDetailPagesMore() {
        val detail = myWorkSheetOf("p1")
        // My own work's sheet offers edit (and delete); edit opens the upload page on it.
        val edit = detail.getString(R.string.photo_operation_edit)
        waitFor("the edit row") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, edit) } == true }
        assertEquals(UploadActivity::class.java.name, Screen.nextStartedActivity().component?.className)
    }

    @Test
    fun myOwnWorkDeletedFromItsDetailPagesMoreLeavesThePage() {
        val detail = myWorkSheetOf("p2")
        val delete = detail.getString(R.string.photo_operation_delete)
        waitFor("the delete row") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Screen.clickText(it, delete) } == true }
        val confirm = App.instance.getLanguageString(R.string.photo_operation_delete_popup_confirm)
        waitFor("the confirm button") {
            detail.supportFragmentManager.fragments.filterIsInstance<AlertDialog>().firstOrNull()?.dialog?.window?.decorView
                ?.let { Screen.clickText(it, confirm) } == true
        }
        // Its page no longer shows the work, gone from the server: back to the list it came from.
        waitFor("the page to leave the deleted work") { detail.isFinishing }
        assertNull(await { ResourceService.getPhotoById(mapOf("id" to "p2")) }.data)
    }
}
