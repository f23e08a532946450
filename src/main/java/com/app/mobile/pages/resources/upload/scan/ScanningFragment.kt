/*
 * Runs the scan step of an upload flow. It reads the medias chosen for upload from the host
 * UploadActivity's intent and builds a ScanningViewModel from them, together with the shared
 * UploadViewModel's type, limits and batch id. It then shows ScanningPage in Compose. onCreate
 * must run before onCreateView, because it fills selectedMedias, which onCreateView reads.
 * onCreate also starts forwarding every selectMedia emission from the shared model into the
 * scanning model.
 */
package com.app.mobile.pages.resources.upload.scan

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

class ScanningFragment : Fragment() {
    private val uploadViewModel: UploadViewModel by activityViewModels()
    /**
     * Set once in onCreate from the launching intent; reading it before then throws.
     */
    private lateinit var selectedMedias: List<ScanningMedia>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedMedias = initSelectMedia()
        val factory = ScanningViewModel.provideFactory(
            uploadType = uploadViewModel.uploadType,
            min = uploadViewModel.min,
            max = uploadViewModel.max,
            selectMedias = selectedMedias,
            batchID = uploadViewModel.uuid,
        )
        // Created here so the collector below has a target before any view exists. It is scoped to
        // this fragment.
        val scanningViewModel = ViewModelProvider(this, factory)[ScanningViewModel::class.java]
        // lifecycleScope ties this collection to the fragment, so forwarding stops when the
        // fragment is destroyed.
        lifecycleScope.launch {
            uploadViewModel.selectMedia.collect { scanningViewModel.updateData(it) }
        }
    }

    /**
     * Reports the scan page to the tracker on every resume, not only the first showing. Nothing is
     * reported if the host is not an UploadActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as? UploadActivity)?.trackUploadPage(PXTracker.PageId.UPLOAD_SCAN)
    }

    private fun initSelectMedia(): List<ScanningMedia> {
        // Unlike the safe cast in onResume, this cast throws if the host is some other activity.
        val activity = requireActivity() as UploadActivity
        val intent = activity.intent
        val extras = intent.extras ?: return emptyList()
        return when {
            extras.containsKey("Key_select_medias") -> {
                // API 33 and later use the typed getter, and older versions use the deprecated
                // untyped one. A missing list becomes empty.
                val items: List<UploadedItem> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelableArrayList("Key_select_medias", UploadedItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelableArrayList("Key_select_medias")
                } ?: emptyList()
                items.map { uploadedItem ->
                    // Items with a remote URL, or without a local URI, are treated as already uploaded
                    if (!uploadedItem.url.isNullOrEmpty() || uploadedItem.uri == null) {
                        ScanningMedia.IdScanningMedia(
                            id = uploadedItem.id,
                            url = uploadedItem.url.orEmpty(),
                            md5 = uploadedItem.md5,
                            width = uploadedItem.width,
                            height = uploadedItem.height,
                            status = uploadedItem.status,
                            privateSetByAdmin = uploadedItem.privateSetByAdmin,
                            trackerUploadID = uploadedItem.trackerUploadID,
                        )
                    } else {
                        ScanningMedia.UriScanningMedia(
                            uri = uploadedItem.uri,
                            trackerUploadID = uploadedItem.trackerUploadID,
                        )
                    }
                }
            }

            else -> {
                // Without the list key, at most one media is read: the single URI under
                // Intent.EXTRA_STREAM. This gives a one-item list, or an empty one if no URI is
                // present.
                val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable<Uri>(Intent.EXTRA_STREAM)
                }
                if (uri != null) listOf(ScanningMedia.UriScanningMedia(uri)) else emptyList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Both this lookup and the one in onCreate use the fragment's ViewModel store with the
            // default class key. So this initializer only builds a model if none exists yet, and
            // the page normally gets the instance created in onCreate.
            val vm = viewModel {
                ScanningViewModel(
                    uploadType = uploadViewModel.uploadType,
                    min = uploadViewModel.min,
                    max = uploadViewModel.max,
                    selectMedias = selectedMedias,
                    batchID = uploadViewModel.uuid,
                )
            }
            ScanningPage(viewModel = vm, uploadViewModel = uploadViewModel)
        }
    }
}
