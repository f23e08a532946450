/*
 * Follows licensing record lic1, which starts in CHANGE_REQUIRED, through
 * LicensingStatusViewModel. A small PDF in the cache directory is added as a model release and
 * must reach ACTIVATED. Resubmitting before the release's gender, age and ethnicity are set must
 * flag showEmptyError and send nothing. Once they are filled in, the resubmit goes through. The
 * server record is then read back: it must be UNDER_REVIEW, list exactly that release with gender
 * female, and set modelReleaseChanged.
 */
package com.app.mobile.pages.resources.licensing.status

import android.net.Uri
import com.app.mobile.pages.resources.upload.licensing.ReleaseStep
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.api.services.ReleaseAgeType
import com.app.mobile.services.api.services.ReleaseEthnicityType
import com.app.mobile.services.api.services.ReleaseGenderType
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Track a photo's licensing status and answer its feedback: add a model release, fill it in, resubmit. */
@RunWith(RobolectricTestRunner::class)
class LicensingStatusViewModelTest {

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
     * Calls flushWrites after every test in this class.
     */
    @After
    fun finishWrites() = flushWrites()

    @Test
    fun changeRequiredPhotoGoesBackToReviewWithItsSignedModelRelease() {
        signIn("86-13800000001", "secret1")
        val viewModel = LicensingStatusViewModel()
        viewModel.load("lic1")
        waitFor("the licensing record") { viewModel.uiState.value.licensing != null }
        assertEquals("CHANGE_REQUIRED", viewModel.uiState.value.licensing!!.status)

        // A real file gives addRelease a local URI it can upload from.
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "model-release.pdf")
        pdf.writeBytes("%PDF-1.4 signed model release".toByteArray())
        viewModel.addRelease(true, Uri.fromFile(pdf))
        // Waits for any end state, failures included, so a failed upload or activation fails the
        // next assertion instead of waiting until waitFor gives up.
        waitFor("the release to be uploaded and activated") {
            viewModel.uiState.value.releases.singleOrNull()?.step in setOf(ReleaseStep.ACTIVATED, ReleaseStep.ACTIVATE_FAILED, ReleaseStep.UPLOAD_FAILED)
        }
        val release = viewModel.uiState.value.releases.single()
        assertEquals(ReleaseStep.ACTIVATED, release.step)

        // The feedback asks for a model release, so one without its details is not sent.
        viewModel.resubmit()
        // No wait is needed here: showEmptyError is set and submitted stays false as soon as
        // resubmit returns.
        assertTrue(viewModel.uiState.value.releases.single().showEmptyError)
        assertFalse(viewModel.uiState.value.submitted)

        // The release is addressed by its localId within the view model's list; release.release
        // holds the server record whose id is checked at the end.
        viewModel.updateReleaseMetadata(release.localId, ReleaseGenderType.female, ReleaseAgeType.young_adult, ReleaseEthnicityType.asian_and_indian)
        viewModel.resubmit()
        waitFor("the resubmit") { viewModel.uiState.value.submitted }

        val after = await { LicensingService.getLicensingPhotoById(mapOf("id" to "lic1")) }.data!!
        assertEquals("UNDER_REVIEW", after.status)
        // The record must list exactly one model release, and it must carry the new release's
        // server id.
        assertEquals(listOf(release.release!!.id), after.modelReleases.map { it.id })
        assertEquals("female", after.modelReleases.single().gender)
        assertTrue(after.modelReleaseChanged)
    }
}
