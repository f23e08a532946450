/*
 * Shows the licensing status of one photo and lets the user re-upload it, attach model or property
 * release PDFs, or resubmit. The licensing id is read from the launch extras. onCreate loads the
 * view model with that id and then hands the view model and callbacks to the Compose screen. File
 * pickers return their choice to the view model.
 */
package com.app.mobile.pages.resources.licensing.status

import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import com.app.mobile.BaseActivity
import com.app.mobile.services.tracker.PXTracker

class LicensingStatusActivity : BaseActivity() {

    override val trackingPageId = PXTracker.PageId.LICENSING_STATUS

    /**
     * Lazy because the intent is only readable after the activity is created; a missing extra
     * becomes an empty string, which onCreate treats as invalid.
     */
    private val licensingId: String by lazy {
        intent.extras?.getString(KEY_LICENSING_ID) ?: ""
    }

    /**
     * Scoped to this activity, so the loaded state survives configuration changes.
     */
    private val viewModel: LicensingStatusViewModel by viewModels()

    // ── Pickers ───────────────────────────────────────────────────────────────

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The re-upload click is tracked only once a file has actually been chosen; a
            // cancelled pick returns a null uri and records nothing.
            PXTracker.trackElementClick(PXTracker.ElementContext(
                pageId      = PXTracker.PageId.LICENSING_STATUS,
                elementId   = PXTracker.ElementId.REUPLOAD_BUTTON,
                contentId   = licensingId,
                contentType = PXTracker.ContentType.PHOTO,
            ))
            viewModel.reuploadPhoto(uri)
        }
    }

    /**
     * The model and property pickers share the same PDF flow and differ only in the isModel flag.
     */
    private val pickModelPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.addRelease(isModel = true, uri = uri)
    }

    private val pickPropertyPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.addRelease(isModel = false, uri = uri)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an id there is nothing to load, so the activity closes before the view model or
        // screen is set up.
        if (licensingId.isEmpty()) {
            finish()
            return
        }
        viewModel.load(licensingId)
        setContent {
            LicensingStatusScreen(
                viewModel = viewModel,
                onBack = { finish() },
                onPickImage = { pickImage.launch("image/jpeg") },
                onPickModelPdf = { pickModelPdf.launch("application/pdf") },
                onPickPropertyPdf = { pickPropertyPdf.launch("application/pdf") },
                onResubmit = {
                    PXTracker.trackElementClick(PXTracker.ElementContext(
                        pageId      = PXTracker.PageId.LICENSING_STATUS,
                        elementId   = PXTracker.ElementId.RESUBMIT_BUTTON,
                        contentId   = licensingId,
                        contentType = PXTracker.ContentType.PHOTO,
                    ))
                    viewModel.resubmit()
                },
            )
        }
    }

    // ── Companion ─────────────────────────────────────────────────────────────

    companion object {
        private const val KEY_LICENSING_ID = "licensingId"
        /**
         * Callers use this to build launch extras under the same key that licensingId reads.
         */
        fun getBundle(licensingId: String) = Bundle().apply { putString(KEY_LICENSING_ID, licensingId) }
    }
}
