/*
 * Uploads a random 4096-byte file as a video through VideoUploadViewModel against StubServers,
 * then submits a title twice. Building the model starts the upload from a content URI. Its uiState
 * gives the upload status and the draft id under which the server stores the bytes. submit answers
 * through a callback. The helper stops waiting either on that callback or when publishing ends
 * without it.
 */
package com.app.mobile.pages.resources.upload.video

import androidx.core.content.FileProvider
import com.app.mobile.App
import com.app.mobile.services.api.services.ResourceService
import java.io.File
import java.net.URL
import kotlin.random.Random
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Job: upload a video (draft, OSS upload, publish with title) through VideoUploadViewModel. */
@RunWith(RobolectricTestRunner::class)
class VideoUploadViewModelTest {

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
     * Seed 7 gives the same 4096 bytes on every run.
     */
    private val bytes = Random(7).nextBytes(4096)

    @Before
    fun signInAsLin() {
        signIn("86-13800000001", "secret1")
    }

    /**
     * Returns null when the callback never ran, which is how a refused title shows here.
     */
    private fun submit(model: VideoUploadViewModel, title: String): Boolean? {
        var result: Boolean? = null
        model.submit(title, "Lights", { success, _ -> result = success })
        waitFor("the submit to end") { result != null || !model.uiState.value.publishing }
        return result
    }

    /** One test only: FileProvider keeps the first test's cache directory for the rest of the run. */
    @Test
    fun pickedVideoIsUploadedAndPublishedOnlyWithAValidTitle() {
        val file = File(App.instance.cacheDir, "clip.mp4").apply { writeBytes(bytes) }
        // The authority must match a FileProvider the app declares, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(App.instance, "com.ixnoto.viewer.main.fileprovider", file)
        val model = VideoUploadViewModel(uri, null, null)
        waitFor("the upload to end") { model.uiState.value.uploadStatus != UploadStatus.Uploading }
        assertEquals(UploadStatus.Success, model.uiState.value.uploadStatus)
        val id = model.uiState.value.draftId!!
        assertArrayEquals(bytes, URL(StubServers.url() + "/files/stub/videos/$id.mp4").readBytes())

        // 51 characters are refused without a callback. The draft's title stays null, so nothing
        // was saved.
        assertNull(submit(model, "t".repeat(51)))
        assertNull(await { ResourceService.getMyVideoById(mapOf("id" to id)).data }!!.title)

        // A valid title leads the callback to report success and stores the title on the draft.
        assertEquals(true, submit(model, "Night tram"))
        assertEquals("Night tram", await { ResourceService.getMyVideoById(mapOf("id" to id)).data }!!.title)
    }
}
