/*
 * Shows a report screen where the user picks one reason for a resource, can add free text for some
 * reasons, and submits through ReportResourceViewModel. The reason list comes from the view
 * model's options flow. The choice is held locally, and the first option is chosen by default once
 * options arrive. The view model reports results on its submitSuccess flow, and each true value
 * logs an analytics event via trackContentReport, calls onSubmitSuccess and shows a toast.
 * ReportOptionItem draws each reason row with a radio icon.
 */
package com.app.mobile.pages.activity.report

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.input.InputGroup
import com.app.mobile.common.view.radio.RadioButtonIcon
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.flow.collectLatest

@Composable
fun ReportResourcePage(
    resourceId: String,
    type: ReportItemType = ReportItemType.PHOTO,
    onBack: () -> Unit,
    onSubmitSuccess: () -> Unit = onBack
) {
    // The initializer runs only when no view model exists yet for this owner, so it is built once
    // with the first resourceId and type.
    val viewModel = viewModel { ReportResourceViewModel(resourceId, type) }

    val options by viewModel.options.collectAsState()

    // Keyed on resourceId and type, so a new target resets the choice to empty and lets the
    // default-selection effect pick again.
    var selectedValue by remember(resourceId, type) {
        mutableStateOf("")
    }
    // This is null while nothing is chosen or when the chosen value is no longer in the list, and
    // then submit sends an empty detail string.
    val selectedOption = options.find { it.value == selectedValue }

    // 上传原因详情
    val reasonsDetailState = remember(selectedValue) {
        TextFieldState()
    }

    // This runs on first composition and again whenever type changes, refetching the reason list
    // for that type.
    LaunchedEffect(type) {
        viewModel.fetchReportOptions()
    }

    // Select first option by default
    LaunchedEffect(options) {
        // It fills the choice only while it is empty, so a re-emitted list never overrides the
        // user's pick. An empty list leaves the choice empty, which keeps the submit button
        // disabled.
        if (selectedValue.isEmpty()) {
            options.firstOrNull()?.let {
                selectedValue = it.value
            }
        }
    }

    val context = LocalContext.current

    // Keyed on Unit, so one collector lives as long as the page, and false emissions are ignored.
    LaunchedEffect(Unit) {
        viewModel.submitSuccess.collectLatest {
            if (it) {
                // Tracking runs first and reads selectedValue through its state, so it logs the
                // reason shown at the moment success arrives.
                trackContentReport(resourceId, type, selectedValue)
                onSubmitSuccess()
                App.instance.showSuccessToast(
                    App.instance.getLanguageString(R.string.report_report_submit_success)
                )
            }
        }
    }

    // Back presses are always routed to onBack, including while a request is loading.
    BackHandler(true) {
        onBack()
    }

    MobileScaffold(
        topBar = {
            Head(text = stringResource(R.string.report_report_title), onClick = { onBack() })
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .windowInsetsPadding(WindowInsets.navigationBars.only(
                        WindowInsetsSides.Bottom)),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The button sits in a bottom box padded for the keyboard and navigation bar, so
                // it stays visible above the IME.
                CommonButtonV3(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 12.dp),
                    text = stringResource(R.string.report_report_submit),
                    size = ButtonSizeV3.XL,
                    enabled = selectedValue.isNotEmpty() && !viewModel.isLoading,
                    onClick = {
                        viewModel.submit(
                            selectedValue,
                            if (selectedOption?.allowFreeText == true) reasonsDetailState.text.toString() else ""
                        )
                    }
                )
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .imePadding()
                .windowInsetsPadding(WindowInsets.navigationBars.only(
                    WindowInsetsSides.Bottom)),
            verticalArrangement = Arrangement.spacedBy(32.dp)
        ) {
            // Each option gets its own column so its input can appear 12dp under its row, while
            // options are spaced 32dp apart.
            options.forEach {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    ReportOptionItem(
                        title = it.name,
                        selected = selectedValue == it.value,
                        onClick = {
                            selectedValue = it.value
                        }
                    )
                    // The input appears only under the chosen option and only if that option
                    // allows free text. All such options share the single reasonsDetailState.
                    if (it.allowFreeText && selectedValue == it.value) {
                        InputGroup(
                            text = reasonsDetailState,
                            hint = stringResource(R.string.report_report_input_placeholder),
                            maxLength = REASON_DETAIL_MAX_LENGTH,
                            showCounter = true,
                            lines = 4
                        )
                    }
                }
            }
        }
    }
}

/**
 * This limit is passed as maxLength to InputGroup, which also shows the character counter.
 */
private const val REASON_DETAIL_MAX_LENGTH = 500

@Composable
private fun ReportOptionItem(
    title: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole row is the click target, not just the radio icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.body_regular_s()
        )

        Spacer(modifier = Modifier.width(12.dp))

        RadioButtonIcon(selected)
    }
}

private fun trackContentReport(
    resourceId: String,
    itemType: ReportItemType,
    reason: String,
) {
    // USER maps to null, and the elvis return ends the function, so no event is sent for user
    // reports.
    val contentType = when (itemType) {
        ReportItemType.PHOTO -> PXTracker.ContentType.PHOTO
        ReportItemType.PHOTO_GROUP -> PXTracker.ContentType.STORY
        ReportItemType.VIDEO -> PXTracker.ContentType.VIDEO
        ReportItemType.GALLERY -> PXTracker.ContentType.GALLERY
        ReportItemType.COMMENT -> PXTracker.ContentType.COMMENT
        ReportItemType.USER -> null
    } ?: return
    
    // The chosen value is lowercased and matched against numeric codes or name spellings. For
    // example, "Adult_Content" becomes "adult_content" and maps to ADULT_CONTENT, while "7"
    // reaches else and nothing is tracked.
    val reportReason = when (reason.lowercase()) {
        "1", "adult", "adult_content", "adultcontent" -> PXTracker.ReportReason.ADULT_CONTENT
        "2", "offensive" -> PXTracker.ReportReason.OFFENSIVE
        "3", "spam" -> PXTracker.ReportReason.SPAM
        "4", "copyright" -> PXTracker.ReportReason.COPYRIGHT
        "5", "wrong_content", "wrongcontent" -> PXTracker.ReportReason.WRONG_CONTENT
        "6", "off_topic", "offtopic" -> PXTracker.ReportReason.OFF_TOPIC
        "11", "illegal_violation", "illegalviolation" -> PXTracker.ReportReason.ILLEGAL_VIOLATION
        "12", "advertising" -> PXTracker.ReportReason.ADVERTISING
        "13", "piracy" -> PXTracker.ReportReason.PIRACY
        "14", "abnormal_popularity", "abnormalpopularity" -> PXTracker.ReportReason.ABNORMAL_POPULARITY
        "15", "garbled_bad_image", "garbledbadimage" -> PXTracker.ReportReason.GARBLED_BAD_IMAGE
        "16", "uncomfortable_content", "uncomfortablecontent" -> PXTracker.ReportReason.UNCOMFORTABLE_CONTENT
        "17", "suspected_aigc", "suspectedaigc" -> PXTracker.ReportReason.SUSPECTED_AIGC
        else -> return
    }
    
    // The event context is captured with the REPORT_BUTTON element id, tying the report to that
    // control.
    PXTracker.addContentReportEvent(
        context = PXTracker.captureBusinessEventContext(
            PXTracker.ElementId.REPORT_BUTTON
        ),
        contentID = resourceId,
        contentType = contentType,
        reportReason = reportReason
    )
}
