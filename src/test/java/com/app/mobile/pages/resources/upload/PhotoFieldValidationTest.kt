/*
 * Checks the length and count rules of a MediaData.Photo through its own methods, run under
 * Robolectric with a plain Application rather than the app's own class. isFieldExceeded is the
 * pure check. validateFieldLength applies that check to one field's error flag. updateErrorStates
 * sets the flags from a list of field failures. Each test builds a fresh photo, so flags set in
 * one test cannot carry into another.
 */
package com.app.mobile.pages.resources.upload

import android.app.Application
import com.app.mobile.services.models.PublishPhotoFieldFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The field rules a photo upload is checked against before and after publishing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoFieldValidationTest {

    /**
     * Only the id and the upload tracker id are given; every error flag keeps its default, which
     * the tests below read as false.
     */
    private fun photo() = MediaData.Photo(id = "p1", trackerUploadID = "u1")

    @Test
    fun textFieldsAreMeasuredTrimmedAgainstTheirLimit() {
        val photo = photo()
        assertFalse(photo.isFieldExceeded(PhotoField.TITLE, "a".repeat(100)))
        // The two spaces on each side make 104 characters, yet the title is not exceeded, because
        // it is trimmed before it is measured against the 100 limit.
        assertFalse(photo.isFieldExceeded(PhotoField.TITLE, "  " + "a".repeat(100) + "  "))
        assertTrue(photo.isFieldExceeded(PhotoField.TITLE, "a".repeat(101)))
        assertFalse(photo.isFieldExceeded(PhotoField.DESCRIPTION, "d".repeat(500)))
        assertTrue(photo.isFieldExceeded(PhotoField.DESCRIPTION, "d".repeat(501)))
        // Even a six-character aperture value such as f/1.85 counts as exceeding that field's
        // limit.
        assertTrue(photo.isFieldExceeded(PhotoField.APERTURE, "f/1.85"))
    }

    @Test
    fun keywordsAreLimitedByCountNotText() {
        val photo = photo()
        photo.keywords = List(100) { "k$it" }
        // With exactly 100 keywords, a 5000-character text still passes, because this field
        // ignores the text given and counts photo.keywords.
        assertFalse(photo.isFieldExceeded(PhotoField.MANUAL_KEYWORDS, "x".repeat(5000)))
        photo.keywords = List(101) { "k$it" }
        // One keyword more trips the limit, even with an empty text.
        assertTrue(photo.isFieldExceeded(PhotoField.MANUAL_KEYWORDS, ""))
    }

    @Test
    fun validateFieldLengthSetsAndClearsOnlyThatFieldsError() {
        val photo = photo()
        photo.titleRequiredError = true
        // Returns whether the field is exceeded and stores the same answer in that field's own
        // flag, so 101 characters set titleError and nothing else.
        assertTrue(photo.validateFieldLength(PhotoField.TITLE, "a".repeat(101)))
        assertTrue(photo.titleError)
        assertFalse(photo.descriptionError)
        assertFalse(photo.validateFieldLength(PhotoField.TITLE, "short"))
        assertFalse(photo.titleError)
        // The required-title flag belongs to the licensing check and stays as it was.
        assertTrue(photo.titleRequiredError)
    }

    @Test
    fun serverFieldErrorsReplaceEveryLengthFlag() {
        val photo = photo()
        photo.cameraError = true
        photo.locationRequiredError = true
        // Flags named in the list become true and every other length flag becomes false, so
        // cameraError is cleared. The required flags are left alone, and the unknown field is
        // skipped without failing.
        photo.updateErrorStates(
            listOf(
                PublishPhotoFieldFailure(field = "title", reason = "TOO_LONG"),
                PublishPhotoFieldFailure(field = "locationText", reason = "INVALID"),
                PublishPhotoFieldFailure(field = "unknown", reason = "INVALID"),
            ),
        )
        assertTrue(photo.titleError)
        assertTrue(photo.locationError)
        assertFalse(photo.cameraError)
        assertTrue(photo.locationRequiredError)

        // An empty list clears every length flag that the previous call set.
        photo.updateErrorStates(emptyList())
        assertEquals(
            listOf(false, false),
            listOf(photo.titleError, photo.locationError),
        )
    }
}
