/*
 * Lets the user attach model or property release PDFs through the system content picker, and
 * passes each accepted file to a view model built on the activity-scoped upload view model. The
 * Compose page reports which release kind was tapped, and that choice selects one of two
 * launchers. Each launcher's result reaches onPdfPicked with its own kind. A picked file counts as
 * a PDF if its MIME type or its display name says so. Otherwise a failure is tracked and a toast
 * is shown. viewModel is assigned in onCreate, so it exists before onCreateView or any picker
 * result uses it.
 */
package com.app.mobile.pages.resources.upload.licensing

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.tracker.PXTracker

class LicensingReleaseFragment : Fragment() {

    private lateinit var viewModel: LicensingReleaseViewModel
    private val uploadViewModel: UploadViewModel by activityViewModels()

    /**
     * Both launchers are registered as field initializers, so they exist before the fragment is
     * created, as the result API requires. Keeping one launcher per type carries the release type
     * through to the callback.
     */
    private val pickModelPdf = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { onPdfPicked(ReleaseType.MODEL, it) }

    private val pickPropertyPdf = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { onPdfPicked(ReleaseType.PROPERTY, it) }

    private fun onPdfPicked(type: ReleaseType, uri: Uri?) {
        // A null uri means the user closed the picker without choosing a file.
        if (uri == null) return
        val fileName = queryDisplayName(uri)
        val mime = requireContext().contentResolver.getType(uri)
        val isPdf = mime == "application/pdf" ||
            fileName.lowercase().endsWith(".pdf")
        if (!isPdf) {
            viewModel.trackReleasePickerFailure(type, "not_pdf")
            App.instance.showErrorToast(getString(R.string.photolicensing_release_toast_pdf))
            return
        }
        // Example: a name of "contract" accepted by MIME type becomes "contract.pdf", and an empty
        // name becomes "release.pdf".
        val safeName = if (fileName.lowercase().endsWith(".pdf")) fileName
        else fileName.takeIf { it.isNotEmpty() }?.plus(".pdf") ?: "release.pdf"
        viewModel.addRelease(type, uri, safeName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory receives the shared uploadViewModel, so this screen's view model can work
        // with the activity-wide upload state.
        viewModel = ViewModelProvider(
            this,
            LicensingReleaseViewModel.provideFactory(uploadViewModel)
        )[LicensingReleaseViewModel::class.java]
    }

    override fun onResume() {
        super.onResume()
        (activity as? UploadActivity)?.trackUploadPage(PXTracker.PageId.LICENSING_EDIT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                LicensingReleasePage(
                    viewModel = viewModel,
                    addReleaseClick = { kind ->
                        val launcher = when (kind) {
                            ReleaseType.MODEL -> pickModelPdf
                            ReleaseType.PROPERTY -> pickPropertyPdf
                        }
                        launcher.launch("application/pdf")
                    },
                )
            }
        }
    }

    private fun queryDisplayName(uri: Uri): String {
        // Query failures fall back to the last path segment
        runCatching {
            val cursor = requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // Returning from inside runCatching and use exits queryDisplayName directly,
                    // and the cursor is still closed.
                    if (idx >= 0) return it.getString(idx).orEmpty()
                }
            }
        }
        // This line is reached when the query throws, returns no row or lacks the column.
        return uri.lastPathSegment.orEmpty()
    }
}
