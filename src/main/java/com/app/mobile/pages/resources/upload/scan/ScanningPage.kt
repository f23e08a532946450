/*
 * Renders the scan step from ScanningViewModel's uiState. The scanning, approved and failed lists
 * appear as three titled sections of a three-column grid, in that order. The page keeps no state
 * of its own: it reads the state and sends taps to the view model. A cell tap opens the remove
 * prompt, whose confirm goes to removeMedia. Retry goes to retry. Submit calls confirm with the
 * shared UploadViewModel before the hosting UploadActivity moves on. Both dialogs are shown only
 * from flags in the state, so the view model decides when they appear and when they close.
 */
package com.app.mobile.pages.resources.upload.scan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.photo.UploadView
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.pages.resources.upload.UploadViewModel

/**
 * The scan step of the upload flow: the picked media while they upload and are checked, the
 * approved ones and the failed ones with their reason. Submitting hands the approved media to the
 * upload flow and moves to the edit step.
 */
@Composable
fun ScanningPage(viewModel: ScanningViewModel, uploadViewModel: UploadViewModel) {
    // Collected with the lifecycle, so the state is only gathered while the page is at least
    // started; every state change recomposes the whole page.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // A safe cast: outside an UploadActivity this is null, and back and next quietly do nothing
    // instead of crashing.
    val activity = LocalContext.current as? UploadActivity
    MobileScaffold(
        topBar = { Head(text = stringResource(R.string.photoupload_pagetitle), onClick = { activity?.back() }) },
        bottomBar = {
            val count = state.approvedMedias.size
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                text = stringResource(PluralRes.photoUploadSubmitButton(count.toLong()), count),
                size = ButtonSizeV3.XL,
                enabled = state.isAllFinished,
                onClick = { if (viewModel.confirm(uploadViewModel)) activity?.next() },
            )
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each call adds a header item and its cells only when its list is non-empty, so the
            // grid can show from zero to three sections.
            section(R.string.photoupload_scanningmodule_title, state.scanningMedias, viewModel)
            section(R.string.photoupload_approvedmodule_title, state.approvedMedias, viewModel)
            section(R.string.photoupload_failedmodule_title, state.failedMedias, viewModel)
        }
    }
    // Which media is removed is held by the view model, set earlier through
    // showRemoveDialog(media); the dialog itself carries only the confirm and cancel actions.
    if (state.showRemoveDialog) {
        AlertView(
            title = stringResource(R.string.photoupload_deletephoto_popup_title),
            body = stringResource(R.string.photoupload_deletephoto_popup_description),
            confirmText = stringResource(R.string.app_confirm),
            onConfirm = { viewModel.removeMedia(uploadViewModel) },
            secondaryText = stringResource(R.string.app_cancel),
            dismiss = viewModel::dismissRemoveDialog,
        )
    }
    // uploadViewModel.min serves twice: it picks the plural form and fills the number in the
    // title. Both buttons only dismiss, leaving the user on this page.
    if (state.showEmptyPhotosDialog) {
        AlertView(
            title = stringResource(PluralRes.photoUploadMinimumPopupTitle(uploadViewModel.min.toLong()), uploadViewModel.min),
            body = stringResource(R.string.photoupload_submitbutton_minimumpopup_description),
            confirmText = stringResource(R.string.photoupload_submitbutton_minimumpopup_button),
            onConfirm = viewModel::dismissEmptyPhotosDialog,
            dismiss = viewModel::dismissEmptyPhotosDialog,
        )
    }
}

/** A titled group of media cells; an empty group is left out. Tapping a cell asks to remove it, a failed upload can be retried. */
private fun androidx.compose.foundation.lazy.grid.LazyGridScope.section(
    titleRes: Int,
    medias: List<ScanningMedia>,
    viewModel: ScanningViewModel,
) {
    // Returning early drops the title as well, so an empty list leaves no orphan heading.
    if (medias.isEmpty()) return
    // maxLineSpan is the full row width (3 cells here), so the title always sits on its own line
    // above its cells.
    item(span = { GridItemSpan(maxLineSpan) }) {
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
            style = PxTextStyle.subtitle_medium_s(),
            color = colorResource(R.color.textPrimaryColor),
        )
    }
    // A cell shows the spinner only while progress is under 1 and no failure is set. For example,
    // 0.4 with no reason is loading, while any failure reason stops the spinner whatever the
    // progress is.
    items(medias) { media ->
        UploadView(
            modifier = Modifier.aspectRatio(1f),
            model = media.model,
            loading = media.progress < 1f && media.failedReason == null,
            progressProvider = { media.progress },
            failedReasonProvider = { media.failedReason },
            onClick = { viewModel.showRemoveDialog(media) },
            onRetry = { viewModel.retry(media) },
            showDelete = true,
        )
    }
}
