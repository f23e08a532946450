/*
 * Renders the status page for one licensing photo from the view model's UI state, picking the body
 * by the photo's status string and adding a bottom resubmit button only for change-required photos
 * marked for resubmission. State arrives from uiState, and user actions go back either as view
 * model calls or as the picker and back callbacks the host supplies. Unsaved edits reroute back
 * navigation through requestLeave and a leave dialog, while a submitted flag closes the screen
 * from a LaunchedEffect. The private canResubmit helpers gate the button by matching each feedback
 * card's required action against the re-upload and release state.
 */
package com.app.mobile.pages.resources.licensing.status

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.dialog.ComposeBaseDialog
import com.app.mobile.common.popup.AlertView
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.pages.resources.upload.licensing.ReleaseCard
import com.app.mobile.pages.resources.upload.licensing.ReleaseStep
import com.app.mobile.services.api.services.ReleaseType
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.LicensingPhoto
import com.app.mobile.services.utils.DateUtils
import com.bumptech.glide.integration.compose.GlideImage
import java.text.NumberFormat

/**
 * The onResubmit default calls viewModel.resubmit(), so callers pass it only to replace that
 * action.
 */
@Composable
fun LicensingStatusScreen(
    viewModel: LicensingStatusViewModel,
    onBack: () -> Unit,
    onPickImage: () -> Unit,
    onPickModelPdf: () -> Unit,
    onPickPropertyPdf: () -> Unit,
    onResubmit: () -> Unit = { viewModel.resubmit() }
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen only recomposes from new state while visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // The handler is enabled only when state.dirty is set; with no edits the system back behaviour
    // runs untouched.
    BackHandler(enabled = state.dirty) { viewModel.requestLeave() }
    // Keyed on submitted, so the effect reruns only when that flag changes; it also fires on first
    // composition if the flag is already true.
    LaunchedEffect(state.submitted) { if (state.submitted) onBack() }

    Column(
        Modifier
            .fillMaxSize()
            .background(colorResource(R.color.whiteBlackColor))
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's back action follows the same dirty rule as the BackHandler, so both exits
        // are guarded the same way.
        Head(
            text = stringResource(R.string.photolicensing_status_pagetitle),
            onClick = { if (state.dirty) viewModel.requestLeave() else onBack() },
        )

        // Branch order matters: loading is checked first, so a null licensing during a load shows
        // the spinner rather than the empty filler.
        when {
            state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }

            // The filler takes the full size so the layout keeps its shape when no licensing came
            // back.
            state.licensing == null -> Spacer(Modifier.fillMaxSize())

            else -> Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The enclosing column's weight(1f) gives the scroll area only the height left
                // after the header and any resubmit button, which keeps the button pinned at the
                // bottom.
                HeroImage(state)
                StatusContent(
                    state = state,
                    viewModel = viewModel,
                    onPickImage = onPickImage,
                    onPickModelPdf = onPickModelPdf,
                    onPickPropertyPdf = onPickPropertyPdf,
                )
            }
        }

        // Copied to a local so the null check below smart-casts; state.licensing is a property of
        // another object and cannot be smart-cast.
        val licensing = state.licensing
        // The button needs all three conditions; it is disabled while submitting and until
        // canResubmit passes, and its label switches to the submitting text meanwhile.
        if (licensing != null && licensing.status == "CHANGE_REQUIRED" && licensing.resubmit) {
            CommonButtonV3(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                text = stringResource(
                    if (state.submitting) R.string.photolicensing_status_resubmit_submitting
                    else R.string.photolicensing_status_resubmit_button
                ),
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                enabled = !state.submitting && canResubmit(state),
                onClick = onResubmit
            )
        }
    }

    // Confirm clears the dialog flag before navigating back so it is not left set; the secondary
    // button and outside dismissal only close the dialog.
    if (state.showLeaveDialog) {
        ComposeBaseDialog {
            AlertView(
                stringResource(R.string.photolicensing_status_leave_popup_title),
                stringResource(R.string.photolicensing_status_leave_popup_description),
                false,
                confirmText = stringResource(R.string.photolicensing_status_leave_popup_button1),
                onConfirm = { viewModel.dismissLeaveDialog(); onBack() },
                secondaryText = stringResource(R.string.photolicensing_status_leave_popup_button2),
                onSecondary = viewModel::dismissLeaveDialog,
                dismiss = viewModel::dismissLeaveDialog,
            )
        }
    }

    // The dialog stays up while lowResSize is non-null, and both of its exits clear it through
    // dismissLowResDialog.
    state.lowResSize?.let { (w, h) ->
        ComposeBaseDialog {
            AlertView(
                stringResource(R.string.photolicensing_status_lowres_popup_title),
                lowResMessage(w, h),
                false,
                confirmText = stringResource(R.string.photolicensing_status_lowres_popup_button),
                onConfirm = viewModel::dismissLowResDialog,
                dismiss = viewModel::dismissLowResDialog,
            )
        }
    }
}

/**
 * If required actions (re-upload / add release) are pending, require
 * satisfying those too before allowing re-submit.
 */
private fun canResubmit(state: LicensingStatusUiState): Boolean {
    // With no licensing there is nothing to resubmit.
    val licensing = state.licensing ?: return false
    // Each card's action decides which requirement applies, so a photo whose cards carry no action
    // passes straight through to true.
    val cards = licensing.extractFeedbackCards()
    // A re-upload counts if the licensing already records one or if a file was picked in this
    // session.
    val hasRequiredReupload = licensing.reuploaded || state.reuploadedFile != null
    // Example: a RE_UPLOAD card with reuploaded false and reuploadedFile null returns false even
    // when every release check would pass.
    if (cards.any { it.action == FeedbackAction.RE_UPLOAD } && !hasRequiredReupload) return false
    // A model release also needs complete metadata on every activated release.
    if (cards.any { it.action == FeedbackAction.ADD_MODEL_RELEASE } &&
        (!canResubmitChanged(state, ReleaseType.MODEL) || !canResubmitMetadataComplete(state))
    ) return false
    // Property releases need only an activated file; unlike model releases, no metadata check
    // applies.
    if (cards.any { it.action == FeedbackAction.ADD_PROPERTY_RELEASE } && !canResubmitChanged(state, ReleaseType.PROPERTY)) return false
    return true
}

/** True when an activated release of the given type with a file exists. */
private fun canResubmitChanged(state: LicensingStatusUiState, type: ReleaseType): Boolean {
    // Example: an ACTIVATED MODEL release whose uri is Uri.EMPTY does not count, and a PROPERTY
    // release never satisfies a MODEL check.
    return state.releases.any {
        it.type == type && it.step == ReleaseStep.ACTIVATED && it.uri != Uri.EMPTY
    }
}

/**
 * Checks activated releases of every type, not only model ones; non-activated releases are
 * ignored, and an empty list yields true.
 */
private fun canResubmitMetadataComplete(state: LicensingStatusUiState): Boolean {
    return state.releases.none { it.step == ReleaseStep.ACTIVATED && it.hasEmptyMetadata }
}

@Composable
private fun lowResMessage(width: Int, height: Int): String {
    // getInstance uses the default locale, so grouping separators follow the device; the one-digit
    // cap only affects the megapixel value, since the other three are whole numbers.
    val numberFormat = NumberFormat.getInstance().apply { maximumFractionDigits = 1 }
    // Multiplying as Long avoids Int overflow: 50,000 × 50,000 is 2.5 billion, beyond Int range.
    // Example: 1500 × 1000 gives an area of 1,500,000 and a megapixel value of 1.5.
    val area = width.toLong() * height.toLong()
    return stringResource(
        R.string.photolicensing_status_lowres_popup_description,
        numberFormat.format(width),
        numberFormat.format(height),
        numberFormat.format(area),
        numberFormat.format(area / 1_000_000f),
    )
}

@Composable
private fun HeroImage(state: LicensingStatusUiState) {
    // A locally picked image wins over the server's 1024 URL; with neither, the early return draws
    // no image at all.
    val model: Any? = state.reuploadedUri
        ?: state.licensing?.urls?.size1024?.let { PhotoGlideUrl(it) }
        ?: return
    // Crop scales the image to fill the fixed 260dp band and cuts off the overflow.
    GlideImage(
        model = model,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(260.dp),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun StatusContent(
    state: LicensingStatusUiState,
    viewModel: LicensingStatusViewModel,
    onPickImage: () -> Unit,
    onPickModelPdf: () -> Unit,
    onPickPropertyPdf: () -> Unit,
) {
    // Guards again even though the caller only reaches here with a licensing present.
    val licensing = state.licensing ?: return
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Three review statuses share one pending view; any status not listed renders nothing
        // inside the padded column.
        when (licensing.status) {
            "UNDER_REVIEW",
            "UNDER_VERIFY",
            "NEED_FULL_REVIEW" -> PendingContent(licensing)

            "ACCEPTED" -> ApprovedContent(licensing)
            "DECLINED" -> DeclinedContent(licensing)
            "ARCHIVE" -> ArchivedContent(licensing)
            "ARCHIVE_PENDING" -> ArchivePendingContent(licensing)
            "CHANGE_REQUIRED" -> ChangeRequiredContent(
                state = state,
                model = viewModel,
                onPickImage = onPickImage,
                onPickModelPdf = onPickModelPdf,
                onPickPropertyPdf = onPickPropertyPdf,
            )

            else -> Unit
        }
    }
}

// ── Pending (under review) ──────────────────────────────────────────────

@Composable
private fun PendingContent(photo: LicensingPhoto) {
    // The pending view shows the status and basic info only, with no transactions.
    StatusPill(status = photo.status)
    StatusHeader(
        title = stringResource(R.string.photolicensing_status_pending_title),
        subtitle = stringResource(R.string.photolicensing_status_pending_description),
    )
    SectionDivider()
    BasicInfoSection(photo)
}

// ── Approved ────────────────────────────────────────────────────────────

@Composable
private fun ApprovedContent(photo: LicensingPhoto) {
    StatusPill(status = photo.status)
    StatusHeader(
        title = stringResource(R.string.photolicensing_status_approved_title),
        subtitle = stringResource(R.string.photolicensing_status_approved_description),
    )
    // Only the approved view adds this FAQ text before the info and transaction sections.
    ApprovedFaqText()

    SectionDivider()
    BasicInfoSection(photo)

    SectionDivider()
    TransactionsSection(photo)
}

// ── Declined ────────────────────────────────────────────────────────────

@Composable
private fun DeclinedContent(photo: LicensingPhoto) {
    StatusPill(status = photo.status)
    StatusHeader(
        title = stringResource(R.string.photolicensing_status_declined_title),
        subtitle = stringResource(R.string.photolicensing_status_declined_description),
    )

    SectionDivider()
    // Declined lists the feedback texts with no action controls; the change-required view lists
    // the same cards with actions.
    photo.extractFeedbackCards().forEach { FeedbackCardText(it) }
}

// ── Archived (removed) ──────────────────────────────────────────────────

@Composable
private fun ArchivedContent(photo: LicensingPhoto) {
    // An empty formatted date selects the generic description whatever removedBy holds; otherwise
    // the text names who removed the photo.
    val date = DateUtils.formatMonthDayYear(photo.removedAt)
    val description = when {
        date.isEmpty() -> stringResource(R.string.photolicensing_status_archived_description)
        photo.removedBy == "UPLOADER" ->
            stringResource(R.string.photolicensing_status_archived_description_byyou, date)

        photo.removedBy == "ADMINISTRATOR" ->
            stringResource(R.string.photolicensing_status_archived_description_byadmin, date)

        else -> stringResource(R.string.photolicensing_status_archived_description)
    }
    StatusPill(status = photo.status)
    StatusHeader(
        title = stringResource(R.string.photolicensing_status_archived_title),
        subtitle = description,
    )

    SectionDivider()
    BasicInfoSection(photo)
    SectionDivider()
    TransactionsSection(photo)
}

// ── Archive pending ─────────────────────────────────────────────────────

@Composable
private fun ArchivePendingContent(photo: LicensingPhoto) {
    // The hint, with or without a date, is embedded as the argument of the description string.
    val date = DateUtils.formatMonthDayYear(photo.removedAt)
    val hint = if (date.isEmpty()) {
        stringResource(R.string.photolicensing_status_archivepending_processhint)
    } else {
        stringResource(R.string.photolicensing_status_archivepending_processhint_fromdate, date)
    }
    StatusPill(status = photo.status)
    StatusHeader(
        title = stringResource(R.string.photolicensing_status_archivepending_title),
        subtitle = stringResource(R.string.photolicensing_status_archivepending_description, hint),
    )
    SectionDivider()
    BasicInfoSection(photo)
    SectionDivider()
    TransactionsSection(photo)
}

// ── Change required (the actionable state) ──────────────────────────────

@Composable
private fun ChangeRequiredContent(
    state: LicensingStatusUiState,
    model: LicensingStatusViewModel,
    onPickImage: () -> Unit,
    onPickModelPdf: () -> Unit,
    onPickPropertyPdf: () -> Unit,
) {
    val licensing = state.licensing ?: return
    StatusPill(status = licensing.status)
    Text(
        text = stringResource(R.string.photolicensing_status_changerequired_title),
        style = PxTextStyle.heading_medium_l(),
    )

    // Each card's text is followed by the control for its action; cards with a null action show
    // text only.
    for (card in licensing.extractFeedbackCards()) {
        FeedbackCardText(card)
        when (card.action) {
            FeedbackAction.RE_UPLOAD -> ReuploadButton(state, onPickImage)
            FeedbackAction.ADD_MODEL_RELEASE -> AddReleaseSection(
                state, model, ReleaseType.MODEL,
                stringResource(R.string.photolicensing_release_addmodel), onPickModelPdf,
            )

            FeedbackAction.ADD_PROPERTY_RELEASE -> AddReleaseSection(
                state, model, ReleaseType.PROPERTY,
                stringResource(R.string.photolicensing_release_addproperty), onPickPropertyPdf,
            )

            null -> Unit
        }
    }

    // The remove-release dialog shows whenever a local id is pending; confirm calls
    // confirmRemoveRelease, and the other two exits dismiss it.
    if (state.pendingRemoveLocalId != null) {
        ComposeBaseDialog {
            AlertView(
                stringResource(R.string.photolicensing_status_removerelease_popup_title),
                stringResource(R.string.photolicensing_status_removerelease_popup_description),
                false,
                confirmText = stringResource(R.string.photolicensing_status_removerelease_popup_button1),
                onConfirm = { model.confirmRemoveRelease() },
                secondaryText = stringResource(R.string.photolicensing_status_removerelease_popup_button2),
                onSecondary = model::dismissRemoveDialog,
                dismiss = model::dismissRemoveDialog,
            )
        }
    }
}

@Composable
private fun ReuploadButton(state: LicensingStatusUiState, onPickImage: () -> Unit) {
    // reuploadProgress is scaled as a 0–1 fraction and truncated: 0.42 shows 42, and 0.999 shows
    // 99.
    val label = if (state.reuploading) {
        stringResource(R.string.photolicensing_status_reupload_uploading, (state.reuploadProgress * 100).toInt())
    } else {
        stringResource(R.string.photolicensing_status_reupload)
    }
    // Disabled while uploading, so a second pick cannot start over a running upload.
    OutlinedActionButton(label = label, enabled = !state.reuploading, onClick = onPickImage)
}

@Composable
private fun AddReleaseSection(
    state: LicensingStatusUiState,
    model: LicensingStatusViewModel,
    type: ReleaseType,
    label: String,
    onPick: () -> Unit,
) {
    // The add button is always enabled; each release of this type gets its own card, and delete
    // goes through requestRemoveRelease rather than removing directly.
    OutlinedActionButton(label = label, enabled = true, onClick = onPick)
    state.releases
        .filter { it.type == type }
        .forEach { release ->
            ReleaseCard(
                item = release,
                onRetry = model::retryRelease,
                onDelete = model::requestRemoveRelease,
                onUpdateMetadata = model::updateReleaseMetadata,
            )
        }
}

@Composable
private fun OutlinedActionButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    // Shared full-width outlined XL button used by both the re-upload and the add-release actions.
    CommonButtonV3(
        modifier = Modifier.fillMaxWidth(),
        text = label,
        style = ButtonStyle.OUTLINE,
        size = ButtonSizeV3.XL,
        enabled = enabled,
        onClick = onClick,
    )
}
