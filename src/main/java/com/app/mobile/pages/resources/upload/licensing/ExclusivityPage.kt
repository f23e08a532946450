/*
 * Renders a licensing step where the user marks each uploaded photo as exclusive or non-exclusive
 * and then submits. State flows one way: the view model's uiState supplies the photos, the current
 * photo id, a map of choices keyed by photo id, and whether submit is enabled. User actions go
 * back through selectPhoto, choose and submit. Going back, deleting and receiving the final result
 * are handed to the hosting UploadActivity, which the view model reaches through its published
 * flow.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXRadio
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.tracker.PXTracker

@Composable
fun ExclusivityPage(viewModel: ExclusivityViewModel) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The as? cast yields null instead of throwing when the host is not an UploadActivity; every
    // activity call below uses ?., so going back, deleting and delivering the result then do
    // nothing.
    val activity = LocalActivity.current as? UploadActivity

    // Each published upload result is handed back to the hosting activity.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts one collector when the page enters composition and cancels
        // it when the page leaves; recomposition does not restart it, so a result is never
        // delivered twice by duplicate collectors.
        viewModel.published.collect { activity?.setResult(it) }
    }

    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(R.string.photolicensing_pagetitle),
                onClick = { activity?.back() },
            )
        },
    ) {
        // Reads the delegated state once, so the carousel, the radios and the click lambdas built
        // in this pass all see the same snapshot; each recomposition rebuilds them with the newer
        // one.
        val uiState = state
        Column {
            // weight(1f) gives the scrolling content only the height left after the button box, so
            // the submit button stays pinned at the bottom while the options scroll.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Switching photos changes currentPhotoId, and both options below then show that
                // photo's stored choice; deletion goes to the activity's dialog, not the view
                // model.
                LicensingHeaderCarousel(
                    title = stringResource(R.string.photolicensing_exclusivity_title),
                    description = stringResource(R.string.photolicensing_exclusivity_description),
                    photos = uiState.photos,
                    currentPhotoId = uiState.currentPhotoId,
                    selectPhoto = viewModel::selectPhoto,
                    deletePhoto = { activity?.showDeleteDialog(it) },
                )

                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(
                        text = stringResource(R.string.photolicensing_exclusivity_selecthint),
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.heading_semibold_s(),
                    )

                    // The selection shown is the choice stored for the photo currently on screen.
                    ExclusivityOption(
                        title = stringResource(R.string.photolicensing_exclusivity_exclusive_title),
                        descriptions = listOf(
                            stringResource(R.string.photolicensing_exclusivity_exclusive_description1),
                            stringResource(R.string.photolicensing_exclusivity_exclusive_description2),
                        ),
                        selected = uiState.choices[uiState.currentPhotoId] == true,
                        onClick = {
                            PXTracker.trackLicensingExclusiveToggle(uiState.currentPhotoId, true)
                            viewModel.choose(uiState.currentPhotoId, true)
                        },
                    )

                    // Comparing with false rather than negating keeps both radios unchecked while
                    // the map has no entry for the current photo: a missing key gives null, which
                    // equals neither true nor false. Tapping an option that is already selected
                    // still tracks and calls choose again.
                    ExclusivityOption(
                        title = stringResource(R.string.photolicensing_exclusivity_nonexclusive_title),
                        descriptions = listOf(
                            stringResource(R.string.photolicensing_exclusivity_nonexclusive_description),
                        ),
                        selected = uiState.choices[uiState.currentPhotoId] == false,
                        onClick = {
                            PXTracker.trackLicensingExclusiveToggle(uiState.currentPhotoId, false)
                            viewModel.choose(uiState.currentPhotoId, false)
                        },
                    )
                }
            }

            // Only the bottom system bar inset is applied, so the button sits above the navigation
            // bar without extra space at the top or sides.
            Box(
                modifier = Modifier
                    .windowInsetsPadding(
                        WindowInsets.systemBars.only(WindowInsetsSides.Bottom),
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // Submitting only asks the view model; the outcome reaches the activity through
                // the published collector above.
                CommonButtonV3(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.photolicensing_exclusivity_submit),
                    style = ButtonStyle.PRIMARY,
                    size = ButtonSizeV3.XL,
                    enabled = uiState.submitEnabled,
                    onClick = viewModel::submit,
                )
            }
        }
    }
}

/**
 * The whole column is the tap target, with no ripple, so tapping the radio, the title or any
 * description selects the option; the radio only reflects the selected parameter and handles no
 * clicks itself.
 */
@Composable
private fun ExclusivityOption(
    title: String,
    descriptions: List<String>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable(onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PXRadio(checked = selected)
            Text(
                text = title,
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.heading_semibold_s(),
            )
        }
        // Each description gets its own Text, indented 24dp on both sides; an empty list shows
        // only the title row.
        descriptions.forEach { description ->
            Text(
                modifier = Modifier.padding(start = 24.dp, end = 24.dp),
                text = description,
                color = colorResource(R.color.textTertiaryColor),
                style = PxTextStyle.paragraph_regular_xs(),
            )
        }
    }
}
