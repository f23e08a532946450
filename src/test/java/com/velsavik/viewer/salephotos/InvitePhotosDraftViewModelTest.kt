package com.velsavik.viewer.salephotos

import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServers
import testutil.OldAppSession

/** Licensing invitations: an editor's invitation of my work shows among my invite drafts, and refusing it removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class InvitePhotosDraftViewModelTest {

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
    fun editorsInvitationIsListedThenRefused() {
        // The editor's side, as the photo page sends it: check the work may be invited, then invite it.
        OldAppSession.signIn("86-13800000003", "secret3")
        val query = RestQueryMap("resId", "p1", "userId", "u1", "assetFamily", "1", "groupPhotoType", "all", "picIds", "p1")
        var allowed: String? = null
        RestManager.getInstance().getAllowPic(query).subscribe({ allowed = it.status }, { allowed = it.toString() })
        OldAppSession.waitFor("the check") { allowed != null }
        assertEquals("200", allowed)
        var invited: String? = null
        RestManager.getInstance().getInvitePic(RestQueryMap("resId", "p1", "assetFamily", "1", "picAuthentication", "{}",
                "missingPermission", false, "picIds", "p1", "groupPhotoType", "all")).subscribe({ invited = it.status }, { invited = it.toString() })
        OldAppSession.waitFor("the invitation") { invited != null }
        assertEquals("200", invited)

        OldAppSession.signIn("86-13800000001", "secret1")
        val drafts = InvitePhotosDraftViewModel()
        OldAppSession.waitFor("the invite drafts") { drafts.invitePhotosLiveData.value != null }
        val listed = drafts.invitePhotosLiveData.value!!.data!!
        assertEquals(1, listed.size)
        assertEquals(1, listed[0].assetFamily)

        val refusal = InvitePhotoRefuseReasonViewModel(listed[0].getId())
        refusal.submit("Not for licensing")
        OldAppSession.waitFor("the refusal") { refusal.submitRefuseReasonLiveData.value != null }
        assertEquals(ApiResponse.Status.SUCCESS, refusal.submitRefuseReasonLiveData.value!!.status)
        drafts.invitePhotosLiveData.value = null
        drafts.refresh()
        OldAppSession.waitFor("the refreshed drafts") { drafts.invitePhotosLiveData.value != null }
        assertEquals(0, drafts.invitePhotosLiveData.value!!.data!!.size)
    }
}
