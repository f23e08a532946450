/*
 * Builds the scanning step of a licensing upload. onCreate turns the launching intent's items into
 * scanning media and preset quality tiers, creates a ScanningViewModel and a
 * LicensingScanningViewModel on top of it, and keeps feeding the upload view model's selection to
 * the scanner. The Compose page reads the licensing view model's UI state to show a three-column
 * grid grouped by tier. Its buttons call back into the fragment, which moves the UploadActivity
 * back or forward, or finishes it.
 */
package com.app.mobile.pages.resources.upload.licensing

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.photo.UploadView
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.scan.ScanningMedia
import com.app.mobile.pages.resources.upload.scan.ScanningViewModel
import com.app.mobile.services.api.services.AiPhotoQualityTier
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

/**
 * First step of a licensing upload: the chosen media are uploaded (ScanningViewModel) and their AI
 * quality scanned (LicensingScanningViewModel); the user keeps the GREAT/GOOD/MAYBE ones and goes on
 * to the releases. Items handed in with a qualityTier (suggested photos) skip the scan: bridge mode.
 */
class LicensingScanningFragment : Fragment() {
    /**
     * Shared with the activity, so the upload type, limits and batch id come from the same upload
     * as the other steps.
     */
    private val uploadViewModel: UploadViewModel by activityViewModels()
    /**
     * Both lateinit fields are set in onCreate, which must run before onCreateView reads
     * viewModel.
     */
    private lateinit var scanningViewModel: ScanningViewModel
    private lateinit var viewModel: LicensingScanningViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read from the launching intent each time onCreate runs, including after recreation.
        val items = selectedItems()
        // An item with a url, or without a uri, is referenced by id as already uploaded, and a
        // missing url becomes empty. Only an item with a uri and no url is uploaded from the
        // device.
        val medias = items.map { item ->
            if (!item.url.isNullOrEmpty() || item.uri == null) {
                ScanningMedia.IdScanningMedia(
                    id = item.id,
                    url = item.url.orEmpty(),
                    md5 = item.md5,
                    width = item.width,
                    height = item.height,
                    status = item.status,
                    privateSetByAdmin = item.privateSetByAdmin,
                    trackerUploadID = item.trackerUploadID,
                )
            } else {
                ScanningMedia.UriScanningMedia(uri = item.uri, trackerUploadID = item.trackerUploadID)
            }
        }
        // Only a qualityTier that exactly matches an AiPhotoQualityTier name gives a preset:
        // "GOOD" maps, while "good" or null does not. For duplicate ids, toMap keeps the last
        // tier.
        val presetTiers = items.mapNotNull { item ->
            AiPhotoQualityTier.entries.firstOrNull { it.name == item.qualityTier }?.let { item.id to it }
        }.toMap()
        // Scoped to this fragment; the factory builds it from the selection and the upload's type,
        // limits and batch id.
        scanningViewModel = ViewModelProvider(
            this,
            ScanningViewModel.provideFactory(
                uploadType = uploadViewModel.uploadType,
                min = uploadViewModel.min,
                max = uploadViewModel.max,
                selectMedias = medias,
                batchID = uploadViewModel.uuid,
            ),
        )[ScanningViewModel::class.java]
        // Created after the scanner because its factory takes the scanner, the upload view model
        // and the preset tiers.
        viewModel = ViewModelProvider(
            this,
            LicensingScanningViewModel.provideFactory(scanningViewModel, uploadViewModel, presetTiers),
        )[LicensingScanningViewModel::class.java]
        // The tracking context is captured once, when the fragment is created.
        viewModel.trackingContext = PXTracker.captureBusinessEventContext()
        // Runs in the fragment's lifecycleScope and pushes each selection the upload view model
        // emits into the scanner.
        lifecycleScope.launch {
            uploadViewModel.selectMedia.collect { scanningViewModel.updateData(it) }
        }
    }

    /**
     * Reported on every resume, so returning to this step tracks the page again; nothing is
     * tracked outside an UploadActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as? UploadActivity)?.trackUploadPage(PXTracker.PageId.LICENSING_UPLOAD)
    }

    /**
     * No extras or no list gives an empty selection instead of an error.
     */
    private fun selectedItems(): List<UploadedItem> {
        val extras = requireActivity().intent.extras ?: return emptyList()
        // From API 33 the typed getParcelableArrayList is used; older releases use the deprecated
        // untyped one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelableArrayList("Key_select_medias", UploadedItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras.getParcelableArrayList("Key_select_medias")
        } ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Confirm moves on only when confirm() returns true. "Not now" lets the view model
                // dismiss the suggestions, then finishes the activity from its callback.
                LicensingScanningPage(
                    viewModel = viewModel,
                    onBack = { (activity as? UploadActivity)?.back() },
                    onConfirm = { if (viewModel.confirm()) (activity as? UploadActivity)?.next() },
                    onNotNow = { viewModel.dismissSuggestions { activity?.finish() } },
                )
            }
        }
}

/**
 * The main button needs at least one selection and, outside bridge mode, a finished scan. Bridge
 * mode swaps in the add label and adds the "not now" button.
 */
@Composable
private fun LicensingScanningPage(
    viewModel: LicensingScanningViewModel,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onNotNow: () -> Unit,
) {
    // Collected with lifecycle awareness, so updates pause while the page is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    MobileScaffold(
        topBar = { Head(text = stringResource(R.string.photolicensing_pagetitle), onClick = onBack) },
        bottomBar = {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                CommonButtonV3(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(
                        if (viewModel.isBridge) R.string.photolicensing_scanning_addbutton else R.string.photolicensing_scanning_submitbutton,
                    ),
                    size = ButtonSizeV3.XL,
                    enabled = state.selectedIds.isNotEmpty() && (viewModel.isBridge || state.isScanFinished),
                    onClick = onConfirm,
                )
                if (viewModel.isBridge) {
                    CommonButtonV3(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.photolicensing_scanning_notnowbutton),
                        style = ButtonStyle.SECONDARY,
                        size = ButtonSizeV3.XL,
                        onClick = onNotNow,
                    )
                }
            }
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The subtitle spans all three columns and reads "scanning" until isScanFinished, then
            // the result subtitle.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    text = stringResource(
                        if (state.isScanFinished) R.string.photolicensing_scanning_pagesubtitle else R.string.photolicensing_scanning_scanning,
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                    style = PxTextStyle.body_regular_s(),
                    color = colorResource(R.color.textSecondaryColor),
                )
            }
            // Tiers appear in a fixed order: great, good, maybe, then not meet.
            tier(R.string.photolicensing_quality_great_title, state.greatMedias, state, viewModel)
            tier(R.string.photolicensing_quality_good_title, state.goodMedias, state, viewModel)
            tier(R.string.photolicensing_quality_maybe_title, state.maybeMedias, state, viewModel)
            tier(R.string.photolicensing_quality_notmeet_title, state.notMeetMedias, state, viewModel)
        }
    }
}

/** One quality tier: its title, then its media; a selected medium is outlined, tapping toggles it. */
private fun LazyGridScope.tier(
    titleRes: Int,
    medias: List<ScanningMedia>,
    state: LicensingScanningUIState,
    viewModel: LicensingScanningViewModel,
) {
    // An empty tier adds neither a header nor any cells.
    if (medias.isEmpty()) return
    item(span = { GridItemSpan(maxLineSpan) }) {
        Row(modifier = Modifier.padding(top = 16.dp, bottom = 4.dp)) {
            Text(
                text = stringResource(titleRes),
                style = PxTextStyle.subtitle_medium_s(),
                color = colorResource(R.color.textPrimaryColor),
            )
        }
    }
    // No item key is given, so cells are keyed by position.
    items(medias) { media ->
        val id = media.mediaId
        // A medium without an id cannot show as selected, pending or not meet.
        val selected = id != null && id in state.selectedIds
        val notMeet = id?.let { state.notMeetReasons[it] }
        Column {
            // Loading shows while the id is pending. Progress prefers the AI progress for the id
            // and falls back to the medium's own progress when there is no id or no entry.
            UploadView(
                modifier = Modifier
                    .aspectRatio(1f)
                    .then(
                        if (selected) {
                            Modifier.border(2.dp, colorResource(R.color.brandCyanColor), RoundedCornerShape(4.dp))
                        } else {
                            Modifier
                        },
                    ),
                model = media.model,
                loading = id != null && id in state.pendingIds,
                progressProvider = { id?.let { state.aiProgress[it] } ?: media.progress },
                failedReasonProvider = { media.failedReason },
                onClick = { viewModel.toggleSelect(media) },
            )
            // NSFW has its own label, and every other reason shares the general one.
            if (notMeet != null) {
                Text(
                    text = stringResource(
                        if (notMeet == NotMeetReason.NSFW) R.string.photolicensing_notmeet_nsfw_title else R.string.photolicensing_notmeet_general_title,
                    ),
                    style = PxTextStyle.subtitle_regular_s(),
                    color = colorResource(R.color.textTertiaryColor),
                    maxLines = 1,
                )
            }
        }
    }
}
