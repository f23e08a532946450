/*
 * Compose screen where the uploader attaches model and property releases to the selected photo
 * before moving on. The page collects one UI state flow from LicensingReleaseViewModel, keeps only
 * the releases of the current photo, and sends user actions (select, add, delete, retry, edit
 * metadata) back to the view model or to the caller. Three local state values decide which dialog
 * is open: a pending removal id, the help tooltip flag and the human warning flag. The Next button
 * checks in order: an upload still running blocks it, human-flagged photos need confirmation in a
 * dialog, and metadata must pass validation before confirm advances the activity.
 */
package com.app.mobile.pages.resources.upload.licensing

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.button.IconPosition
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.tracker.PXTracker

@Composable
fun LicensingReleasePage(
    viewModel: LicensingReleaseViewModel,
    addReleaseClick: (ReleaseType) -> Unit,
) {
    // The safe cast gives null when the host is not an UploadActivity, and then every back, next
    // and showDeleteDialog call below silently does nothing because of the ?. calls.
    val activity = LocalActivity.current as? UploadActivity
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // page.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // A non-null value opens the removal dialog for that release id. Both dialog buttons reset it
    // to null. plain remember keeps it across recompositions but not across configuration changes.
    var removeTargetId by remember { mutableStateOf<String?>(null) }
    var showQuestionDialog by remember { mutableStateOf(false) }
    var showHumanDialog by remember { mutableStateOf(false) }

    MobileScaffold(
        topBar = {
            Head(
                text = stringResource(R.string.photolicensing_pagetitle),
                onClick = { activity?.back() },
            )
        },
    ) {
        // Reading the delegated state once into a local means the lambdas below, including the
        // human dialog's onConfirm, use the same snapshot that was rendered.
        val state = uiState
        // Only releases of the selected photo are shown: with releases on photos A and B and A
        // current, B's releases are hidden.
        val list = state.releases.filter { it.photoId == state.currentPhotoId }
        val humanIds = state.humanFlaggedIds
        // Toast texts are resolved here because stringResource is composable and cannot be called
        // inside the onClick lambdas that show them.
        val formRequiredToast = stringResource(R.string.photolicensing_release_toast_formrequired)
        val uploadingToast = stringResource(R.string.photolicensing_release_toast_uploading)
        Column {
            // weight(1f) gives the scrolling column whatever height is left, so the Next button
            // box stays pinned at the bottom.
            Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                // The human banner is passed as topContent only while flagged ids exist and the
                // banner has not been dismissed. Otherwise null is passed. The same flagged ids go
                // in as badgePhotoIds.
                LicensingHeaderCarousel(
                    title = stringResource(R.string.photolicensing_release_subtitle),
                    description = stringResource(R.string.photolicensing_release_description),
                    photos = state.photos,
                    currentPhotoId = state.currentPhotoId,
                    selectPhoto = viewModel::selectPhoto,
                    deletePhoto = { activity?.showDeleteDialog(it) },
                    topContent = if (humanIds.isNotEmpty() && !state.humanBannerDismissed) {
                        { HumanReleaseBanner(onDismiss = viewModel::dismissHumanBanner) }
                    } else {
                        null
                    },
                    badgePhotoIds = humanIds,
                )
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp), verticalArrangement = Arrangement.spacedBy(24.dp)) {
                    // The details icon only flips a local flag. The tooltip dialog is drawn
                    // further down.
                    QuestionSection(onDetailsClick = { showQuestionDialog = true })
                    val addModelText = stringResource(R.string.photolicensing_release_addmodel)
                    val addPropertyText = stringResource(R.string.photolicensing_release_addproperty)
                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Both add buttons hand the release type to the caller, which owns what
                        // adding means.
                        AddReleaseButton(addModelText) { addReleaseClick(ReleaseType.MODEL) }
                        AddReleaseButton(addPropertyText) { addReleaseClick(ReleaseType.PROPERTY) }
                    }
                    // The model and property sections split the same photo-filtered list by type.
                    // onDelete only records the id, and removal waits for confirmation in the
                    // dialog.
                    ReleaseSection(
                        title = stringResource(R.string.photolicensing_release_modelsection),
                        list = list.filter { it.type == ReleaseType.MODEL },
                        viewModel = viewModel,
                        onDelete = { removeTargetId = it },
                    )
                    ReleaseSection(
                        title = stringResource(R.string.photolicensing_release_propertysection),
                        list = list.filter { it.type == ReleaseType.PROPERTY },
                        viewModel = viewModel,
                        onDelete = { removeTargetId = it },
                    )
                }
            }
            // The bottom system bar inset keeps the Next button clear of the navigation bar.
            Box(Modifier.windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Bottom)).padding(horizontal = 16.dp, vertical = 12.dp), Alignment.TopStart) {
                CommonButtonV3(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.photolicensing_release_nextbutton),
                    style = ButtonStyle.PRIMARY,
                    size = ButtonSizeV3.XL,
                    onClick = {
                        fun proceed() {
                            // proceed is the final stage shared by the normal path: failed
                            // validation shows a toast and stops, otherwise confirm runs and its
                            // callback advances the activity.
                            if (!viewModel.validateMetadata()) {
                                App.instance.showErrorToast(formRequiredToast)
                                return
                            }
                            viewModel.confirm { activity?.next() }
                        }
                        if (viewModel.hasReleaseInProgress()) {
                            // Checks run in a fixed order. If a release is still uploading and
                            // photos are also flagged, only the uploading toast appears and the
                            // human dialog does not open.
                            App.instance.showErrorToast(uploadingToast)
                            // The labelled return leaves only the onClick lambda, not the
                            // composable.
                            return@CommonButtonV3
                        }
                        if (humanIds.isNotEmpty()) {
                            // With flagged photos the click only opens the warning dialog, whose
                            // confirm button continues the flow.
                            showHumanDialog = true
                            return@CommonButtonV3
                        }
                        proceed()
                    },
                )
            }
        }

        // The removal dialog exists only while a target id is set. Confirm removes that release
        // through the view model, and both paths clear the id so the dialog disappears.
        removeTargetId?.let { targetId ->
            ComposeBaseDialog {
                AlertView(
                    title = stringResource(R.string.photolicensing_release_removepopup_title),
                    body = stringResource(R.string.photolicensing_release_removepopup_description),
                    false,
                    confirmText = stringResource(R.string.photolicensing_release_removepopup_button1),
                    onConfirm = {
                        viewModel.remove(targetId)
                        removeTargetId = null
                    },
                    secondaryText = stringResource(R.string.photolicensing_release_removepopup_button2),
                    dismiss = { removeTargetId = null },
                )
            }
        }
        if (showHumanDialog) {
            // Cancelling the human warning is tracked before the dialog hides. This helper is
            // wired only to the dismiss and secondary path.
            fun dismissHumanDialog() {
                PXTracker.trackLicensingModelSkipCancel()
                showHumanDialog = false
            }

            ComposeBaseDialog {
                // onConfirm repeats proceed's validate-then-confirm steps, because proceed is
                // local to the button lambda and not in scope here.
                AlertView(
                    title = stringResource(R.string.photolicensing_release_humanpopup_title),
                    body = stringResource(R.string.photolicensing_release_humanpopup_description),
                    false,
                    confirmText = stringResource(R.string.photolicensing_release_humanpopup_button1),
                    onConfirm = {
                        state.photos.firstOrNull { it.id == state.currentPhotoId }?.let {
                            // The skip is tracked only for the photo matching currentPhotoId. If
                            // none matches, tracking is skipped but the flow still continues.
                            PXTracker.trackLicensingModelSkip(it.id, it.hasAiHuman)
                        }
                        showHumanDialog = false
                        if (!viewModel.validateMetadata()) {
                            App.instance.showErrorToast(formRequiredToast)
                        } else {
                            viewModel.confirm { activity?.next() }
                        }
                    },
                    secondaryText = stringResource(R.string.photolicensing_release_humanpopup_button2),
                    dismiss = { dismissHumanDialog() },
                )
            }
        }
        // Both the OK button and the outside dismiss just clear the flag, and this tooltip has no
        // other effect.
        if (showQuestionDialog) {
            ComposeBaseDialog {
                AlertView(
                    title = stringResource(R.string.photolicensing_release_subtitle),
                    body = stringResource(R.string.photolicensing_release_tooltip),
                    false,
                    confirmText = stringResource(R.string.app_ok),
                    onConfirm = { showQuestionDialog = false },
                    dismiss = { showQuestionDialog = false },
                )
            }
        }
    }
}

@Composable
private fun HumanReleaseBanner(
    onDismiss: () -> Unit,
) {
    // The first padding sits outside the background, giving a 16dp side margin around the rounded
    // fill. The second padding insets the content inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(colorResource(R.color.error1Color), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.icon_x_2_fill),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.errorColor)),
        )
        // weight(1f) lets the message take the width left between the two fixed-size icons, so
        // long text wraps instead of pushing the close icon away.
        Text(
            text = stringResource(R.string.photolicensing_release_humanbanner),
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.body_regular_s(),
        )
        // The close icon calls onDismiss without a ripple. Hiding the banner depends on the view
        // model updating humanBannerDismissed.
        Image(
            painter = painterResource(R.drawable.icon_x_1),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .noRippleClickable(onDismiss),
            colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor)),
        )
    }
}

@Composable
private fun QuestionSection(onDetailsClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The heading and the details icon share one row, centred vertically, with the icon
            // opening the tooltip.
            Text(text = stringResource(R.string.photolicensing_release_question), color = colorResource(R.color.textPrimaryColor), style = PxTextStyle.heading_semibold_s())
            Image(
                painter = painterResource(R.drawable.icon_details),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .noRippleClickable(onDetailsClick),
                colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor)),
            )
        }
        // Two hint lines follow the heading in the tertiary text colour.
        Text(text = stringResource(R.string.photolicensing_release_hint1), color = colorResource(R.color.textTertiaryColor), style = PxTextStyle.paragraph_regular_xs())
        Text(text = stringResource(R.string.photolicensing_release_hint2), color = colorResource(R.color.textTertiaryColor), style = PxTextStyle.paragraph_regular_xs())
    }
}

@Composable
private fun AddReleaseButton(
    text: String,
    onClick: () -> Unit,
) {
    // Each add button is an outlined XL button with a plus icon on the left.
    CommonButtonV3(
        text = text,
        style = ButtonStyle.OUTLINE,
        size = ButtonSizeV3.XL,
        position = IconPosition.LEFT,
        painter = painterResource(R.drawable.icon_plus),
        onClick = onClick,
    )
}

@Composable
private fun ReleaseSection(
    title: String,
    list: List<ReleaseItem>,
    viewModel: LicensingReleaseViewModel,
    onDelete: (String) -> Unit,
) {
    // An empty list draws nothing, not even the section heading.
    if (list.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The heading appends the item count: a title "T" with two items renders "T (2)".
        Text(text = "$title (${list.size})", color = colorResource(R.color.textPrimaryColor), style = PxTextStyle.heading_semibold_s())
        // Each card sends retry and metadata edits to the view model, with the metadata lambda
        // forwarding the local id, gender, age and ethnicity unchanged. Delete goes through the
        // page's confirmation dialog.
        list.forEach { item ->
            ReleaseCard(
                item = item,
                onRetry = viewModel::retry,
                onDelete = onDelete,
                onUpdateMetadata = { localId, gender, age, ethnicity ->
                    viewModel.updateMetadata(localId, gender, age, ethnicity)
                },
            )
        }
    }
}
