/*
 * Hosts the friend picker for sharing one resource, reading its id, type and preview URL from
 * intent extras and closing at once when the type cannot be used. getBundle writes the same three
 * keys for a caller that starts this screen, and the page's back action finishes the activity.
 */
package com.app.mobile.pages.activity.share

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.api.services.ShareResourceType

class SelectFriendsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resourceId = intent.getStringExtra(EXTRA_RESOURCE_ID) ?: ""
        val resourceTypeString = intent.getStringExtra(EXTRA_RESOURCE_TYPE) ?: ""
        // A missing extra becomes "", and like any name that is not a ShareResourceType constant
        // it makes valueOf throw, so the result is null; "UNKNOWN__" is mapped to null directly.
        val resourceType = try {
            if (resourceTypeString != "UNKNOWN__") ShareResourceType.valueOf(resourceTypeString) else null
        } catch (e: IllegalArgumentException) {
            null
        }
        val previewUrl = intent.getStringExtra(EXTRA_PREVIEW_URL) ?: ""

        if (resourceType == null) {
            finish()
            return
        }

        setContent {
            SelectFriendsPage(resourceId, resourceType, previewUrl, onBack = {
                finish()
            })
        }
    }

    companion object {
        private const val EXTRA_RESOURCE_ID = "resource_id"
        private const val EXTRA_RESOURCE_TYPE = "resource_type"
        private const val EXTRA_PREVIEW_URL = "preview_url"

        fun getBundle(resourceId: String, resourceType: String, previewUrl: String): Bundle {
            return Bundle().apply {
                putString(EXTRA_RESOURCE_ID, resourceId)
                putSerializable(EXTRA_RESOURCE_TYPE, resourceType)
                putSerializable(EXTRA_PREVIEW_URL, previewUrl)
            }
        }
    }
}
