/*
 * Drives photo uploads through the view models against StubServers, signed in as the first seeded
 * user before each test. A file goes first through ScanningViewModel. Its confirm fills the
 * UploadViewModel's selectMedia and leaves the bytes on the server. PhotosEditViewModel then
 * publishes and emits on flows that the next helper waits for. Each result is checked by reading
 * the stored resource back through ResourceService, and the last test drives UploadActivity's
 * group editor through Compose semantics instead.
 */
package com.app.mobile.pages.resources.upload

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.photosedit.PhotosEditViewModel
import com.app.mobile.pages.resources.upload.scan.ScanningMedia
import com.app.mobile.pages.resources.upload.scan.ScanningViewModel
import com.app.mobile.pages.resources.upload.scan.UploadFailureReason
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.api.services.QuestService
import com.app.mobile.services.api.services.ResourceService
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor
import testutil.Screen

/** Jobs: upload photos (scan, OSS upload, edit, publish), create a photo group, edit a photo's privacy (quest consequence). */
@RunWith(RobolectricTestRunner::class)
class UploadPhotosTest {

    /**
     * The server runs once for the whole class and keeps its state between tests, so each test
     * uses its own uuid and its own image colour.
     */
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
     * Each test's JPEG files go in a folder that JUnit deletes after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun signInAsLin() {
        signIn("86-13800000001", "secret1")
    }

    /**
     * Writes a 64x48 JPEG whose pixels depend on rgb, so each colour gives different bytes while
     * the same file read twice gives the same bytes. newFile throws if one test asks for the same
     * colour twice, because the name repeats.
     */
    private fun jpeg(rgb: Int): File = folder.newFile("photo-$rgb.jpg").also { file ->
        val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // x * y adds up to 63 * 47 = 2961 to rgb, so the image is not one flat colour; that sum
        // can carry past the lowest colour byte.
        for (x in 0 until 64) for (y in 0 until 48) image.setRGB(x, y, rgb + x * y)
        ImageIO.write(image, "jpg", file)
    }

    /**
     * Scans one file with the upload's type and its min and max. Scanning runs asynchronously, so
     * the helper waits until the file is either approved or failed.
     */
    private fun scan(upload: UploadViewModel, file: File): ScanningViewModel {
        val media = ScanningMedia.UriScanningMedia(Uri.fromFile(file))
        val scanning = ScanningViewModel(upload.uploadType, upload.min, upload.max, listOf(media))
        waitFor("the scan to end") { scanning.uiState.value.let { it.approvedMedias.size + it.failedMedias.size == 1 } }
        return scanning
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> next(flow: Flow<T>, action: () -> Unit): T {
        val value = GlobalScope.async(Dispatchers.Main.immediate, CoroutineStart.UNDISPATCHED) { flow.first() }
        action()
        // getCompleted may only be called once the deferred value has completed, hence the wait.
        waitFor("the next event") { value.isCompleted }
        return value.getCompleted()
    }

    /**
     * Builds the editor over the photos the upload has selected and waits for their data to load.
     * editMode is passed through for editing works that already exist.
     */
    private fun editor(upload: UploadViewModel, editMode: Boolean = false): PhotosEditViewModel {
        val editor = PhotosEditViewModel(upload.uploadType, upload.uuid, editMode)
        editor.initData(App.instance, upload.selectMedia.value)
        waitFor("the photo data") { !editor.isDataLoading.value }
        return editor
    }

    @Test
    fun scannedPhotoIsStoredOnOssAndPublishedWithItsTitle() {
        val file = jpeg(0x336699)
        // The 1 and 20 given here are the min and max that scan hands to the scanner.
        val upload = UploadViewModel(UploadType.PHOTO, "u-1", 1, 20)
        val scanning = scan(upload, file)
        assertEquals(1, scanning.uiState.value.approvedMedias.size)
        assertTrue(scanning.confirm(upload))
        val id = upload.selectMedia.value.single().id
        // The bytes stored under the selected item's id equal the local file's bytes.
        assertArrayEquals(file.readBytes(), URL(StubServers.url() + "/files/stub/photos/$id").readBytes())

        val editor = editor(upload)
        // The stored title comes back as Winter ridge, so the spaces around it are trimmed by
        // publishing.
        editor.photos.single().title = "  Winter ridge "
        // With a null group, publish makes no group; the emitted result lists the published
        // photos.
        val result = next(editor.published) { editor.publish(null) }

        assertEquals(listOf(id), result.photos.orEmpty().map { it.id })
        val stored = await { ResourceService.getMyPhotoById(mapOf("id" to id)).data }!!
        assertEquals("Winter ridge", stored.title)
    }

    @Test
    fun samePhotoTwiceIsADuplicateAndCannotBeConfirmed() {
        val file = jpeg(0x996633)
        val first = UploadViewModel(UploadType.PHOTO, "u-2", 1, 20)
        assertTrue(scan(first, file).confirm(first))
        val editor = editor(first)
        next(editor.published) { editor.publish(null) }

        // The same file, scanned again for a new upload with another uuid, fails as DUPLICATE.
        val again = UploadViewModel(UploadType.PHOTO, "u-3", 1, 20)
        val scanning = scan(again, file)
        assertEquals(listOf(UploadFailureReason.DUPLICATE), scanning.uiState.value.failedMedias.map { it.failedReason })
        // With nothing approved, confirm returns false, raises the empty-photos dialog and selects
        // nothing.
        assertFalse(scanning.confirm(again))
        assertTrue(scanning.uiState.value.showEmptyPhotosDialog)
        assertTrue(again.selectMedia.value.isEmpty())
    }

    @Test
    fun removingTheDuplicateKeepsTheSamePhotoFromBeingAddedAgain() {
        val file = jpeg(0x446688)
        val upload = UploadViewModel(UploadType.PHOTO, "u-4", 1, 20)
        val scanning = scan(upload, file)
        val state = { scanning.uiState.value }
        // Adding the same file again to the same scan marks the second copy as a duplicate of the
        // first.
        scanning.addUriNewData(listOf(ScanningMedia.UriScanningMedia(Uri.fromFile(file))))
        waitFor("the duplicate") { state().failedMedias.size == 1 }
        // removeMedia acts on the item that showRemoveDialog picked, so the two calls must come in
        // this order.
        scanning.showRemoveDialog(state().failedMedias.single())
        scanning.removeMedia(upload)

        // After the removal, the same file added again is still a DUPLICATE. The scan then holds
        // two entries: the approved original and the new failed copy.
        scanning.addUriNewData(listOf(ScanningMedia.UriScanningMedia(Uri.fromFile(file))))
        waitFor("the scan to end") { state().approvedMedias.size + state().failedMedias.size == 2 }
        assertEquals(1, state().approvedMedias.size)
        assertEquals(listOf(UploadFailureReason.DUPLICATE), state().failedMedias.map { it.failedReason })
    }

    @Test
    fun makingAQuestEntryPrivateAsksToWithdrawFirst() {
        // Enters p2 into a quest first, so that making it private has a consequence.
        await {
            QuestService.batchSubmitResourceToQuest(
                mapOf("questId" to "q1", "contestId" to "c1", "resources" to listOf(mapOf("resourceId" to "p2", "resourceType" to "PHOTO")))
            )
        }
        // In edit mode the existing work p2 is added directly as an uploaded item, with no scan.
        val upload = UploadViewModel(UploadType.PHOTO, "e-1", 1, 20, editMode = true)
        upload.add(listOf(UploadedItem(id = "p2", url = "photo")))
        val editor = editor(upload, editMode = true)
        editor.photos.single().privacy = PhotoPrivacy.PRIVATE

        // publish stops at the prompt and saves nothing, so p2 stays PUBLIC until the withdrawal
        // is confirmed.
        val verdict = next(editor.privateConsequencePrompt) { editor.publish(null) }
        assertEquals(PrivateConsequenceVerdict.Withdraw(1, "Mountains in winter"), verdict)
        assertEquals("PUBLIC", await { ResourceService.getMyPhotoById(mapOf("id" to "p2")).data }!!.privacy)

        next(editor.published) { editor.confirmWithdrawAndPublish() }
        assertEquals("PRIVATE", await { ResourceService.getMyPhotoById(mapOf("id" to "p2")).data }!!.privacy)
    }

    @Test
    fun twoPhotosMakeAGroupOnlyWhileBothArePublic() {
        // A group upload takes at least 2 photos here, so both files must pass the scan.
        val upload = UploadViewModel(UploadType.PHOTO_GROUP, "g-1", 2, 30)
        val media = listOf(jpeg(0x114477), jpeg(0x774411)).map { ScanningMedia.UriScanningMedia(Uri.fromFile(it)) }
        val scanning = ScanningViewModel(upload.uploadType, upload.min, upload.max, media)
        waitFor("the scan to end") { scanning.uiState.value.approvedMedias.size + scanning.uiState.value.failedMedias.size == 2 }
        assertTrue(scanning.confirm(upload))
        val editor = editor(upload)
        val group = PhotoGroupData(upload.uuid).apply {
            title = "Ridge walk"
            coverPhotoId = editor.photos.first().id
        }

        editor.photos.first().privacy = PhotoPrivacy.PRIVATE
        // With one of the two photos private, publish emits on showMinimumPublicDialog; next
        // returns only once that event arrives.
        next(editor.showMinimumPublicDialog) { editor.publish(group) }

        editor.photos.first().privacy = PhotoPrivacy.PUBLIC
        // Once the photo is public again, the same group publishes, and the result carries the new
        // group's id.
        val result = next(editor.published) { editor.publish(group) }
        val stored = await { ResourceService.getMyPhotoGroupById(mapOf("id" to result.id!!)).data }!!
        assertEquals("Ridge walk", stored.title)
    }

    @Test
    fun myPhotoGroupIsSavedWithItsNewTitle() {
        // The second seeded user is signed in for this test, replacing the @Before sign-in.
        signIn("86-13800000002", "secret2")
        // With the choreographer paused, frame callbacks wait for the main looper's clock to
        // advance.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(App.instance, UploadActivity::class.java).putExtras(UploadActivity.getEditGroupBundle("g1"))
        val upload = Robolectric.buildActivity(UploadActivity::class.java, intent).setup()
        val page = upload.get()
        val decor = page.window.decorView

        // Once the group has loaded, its title stands in the first field, where the user types a new one.
        val title = { Screen.nodes(decor).firstOrNull { SemanticsActions.SetText in it.config } }
        waitFor("the group's title") { title()?.config?.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text == "A day in the city" }
        // Sets the text through the field's SetText action rather than typing key by key.
        title()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("A night in the city"))
        waitFor("next") { Screen.clickText(decor, page.getString(R.string.photogroupedit_next)) }
        waitFor("save") { Screen.clickText(decor, page.getString(R.string.photogroupedit_publish)) }
        // Saving closes the page. The controller is then destroyed so the activity does not
        // outlive the test.
        waitFor("the page to close") { page.isFinishing }
        upload.pause().stop().destroy()
        assertEquals("A night in the city", await { ResourceService.getMyPhotoGroupById(mapOf("id" to "g1")).data }!!.title)
    }
}
