/*
 * Tests PhotoLibraryOnlineViewModel's picking rules with no UI. selectResource toggles photos in
 * uiState.selectResources, allowing at most max minus alreadySelectCount new picks. It refuses a
 * photo whose md5 is in md5List, and with max 1 a new pick replaces the previous one.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.Photo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers

/** The picking rules of "pick from my already-uploaded library": the limit counts earlier picks, repeats are refused. */
@RunWith(RobolectricTestRunner::class)
class PhotoLibraryOnlineViewModelTest {

    companion object {
        /** The app starts against the server stand-in, never its own hosts. */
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
     * Maps the selection to photo ids; each item is cast to Photo, so any other resource type
     * would throw here.
     */
    private fun picked(model: PhotoLibraryOnlineViewModel) = model.uiState.value.selectResources.map { (it as Photo).id }

    @Test
    fun pickingStopsAtTheLimitCountingEarlierPicksAndRefusesRepeats() {
        val model = PhotoLibraryOnlineViewModel(
            min = 1, max = 3, alreadySelectCount = 1, scene = PhotoLibraryScene.UPLOAD_PHOTOS,
            subscenes = emptyList(), md5List = listOf("md5-in-upload"),
        )
        model.selectResource(Photo(id = "a", md5 = "m-a"))
        model.selectResource(Photo(id = "b", md5 = "m-b"))
        model.selectResource(Photo(id = "c", md5 = "m-c"))
        // With max 3 and 1 already selected there is room for 2: a and b are kept and c is
        // refused.
        assertEquals(listOf("a", "b"), picked(model))

        model.selectResource(Photo(id = "a", md5 = "m-a"))
        model.selectResource(Photo(id = "d", md5 = "md5-in-upload"))
        // Picking a again removes it. d's md5 matches the md5List entry, so d is not added, which
        // leaves only b.
        assertEquals(listOf("b"), picked(model))
    }

    @Test
    fun singlePickReplacesThePreviousOne() {
        val model = PhotoLibraryOnlineViewModel(
            min = 1, max = 1, alreadySelectCount = 0, scene = PhotoLibraryScene.UPLOAD_USER_COVER, subscenes = emptyList(),
        )
        model.selectResource(Photo(id = "a"))
        model.selectResource(Photo(id = "b"))
        // With max 1 the second pick does not get refused; it takes the first one's place.
        assertEquals(listOf("b"), picked(model))
    }
}
