/*
 * Hosts the licensing exclusivity screen as Compose content inside the upload flow. It builds its
 * own ExclusivityViewModel through a factory given the activity-scoped UploadViewModel, so this
 * screen can use state shared across the upload flow. onCreate sets the lateinit viewModel before
 * onCreateView reads it.
 */
package com.app.mobile.pages.resources.upload.licensing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.services.tracker.PXTracker

class ExclusivityFragment : Fragment() {
    private val uploadViewModel: UploadViewModel by activityViewModels()
    private lateinit var viewModel: ExclusivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ExclusivityViewModel.provideFactory(uploadViewModel)
        )[ExclusivityViewModel::class.java]
    }

    /**
     * Reports this page each time the fragment resumes, not only on first display, and skips
     * tracking if the host activity is not an UploadActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as? UploadActivity)?.trackUploadPage(PXTracker.PageId.LICENSING_EDIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ExclusivityPage(viewModel)
            }
        }
    }
}
