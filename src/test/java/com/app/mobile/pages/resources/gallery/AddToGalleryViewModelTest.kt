package com.app.mobile.pages.resources.gallery

import com.app.mobile.services.api.services.ResourceService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServers
import testutil.AppTestSupport.await
import testutil.AppTestSupport.flushWrites
import testutil.AppTestSupport.signIn
import testutil.AppTestSupport.waitFor

/** Add a work to my galleries or create a gallery: the gallery/add sheet's AddToGalleryViewModel. */
@RunWith(RobolectricTestRunner::class)
class AddToGalleryViewModelTest {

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

    @After
    fun finishWrites() = flushWrites()

    private val vm = AddToGalleryViewModel(listOf(mapOf("resourceId" to "p3", "resourceType" to "PHOTO")))
    private val closed = mutableListOf<AddToGalleryViewModel.UiEvent.CloseSheet>()

    private fun favorCount() = await { ResourceService.getPhotoById(mapOf("id" to "p3")) }.data!!.favorCount

    private fun confirm(): AddToGalleryViewModel.UiEvent.CloseSheet {
        closed.clear()
        vm.confirm()
        waitFor("the sheet to close") { closed.isNotEmpty() }
        return closed[0]
    }

    @Test
    fun newGalleryIsPickedAndTheWorkAddedToIt() {
        signIn("86-13800000001", "secret1")
        CoroutineScope(Dispatchers.Main).launch { vm.uiEvent.collect { closed += it as AddToGalleryViewModel.UiEvent.CloseSheet } }
        val before = favorCount()
        // Confirming with nothing picked only closes the sheet.
        assertEquals(false, confirm().success)

        vm.createGallery("Trips", true)
        waitFor("the new gallery") { vm.topGalleryList.isNotEmpty() }
        assertEquals(listOf(vm.topGalleryList[0].id), vm.addList.toList())
        val added = confirm()
        assertEquals(true to 1, added.success to added.favorDelta)
        assertEquals(before + 1, favorCount())
    }
}
