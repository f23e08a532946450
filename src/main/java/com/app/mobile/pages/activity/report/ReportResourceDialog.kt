/*
 * Shows a report dialog over an activity: the user picks one option chip, may type a detail for
 * options that allow free text, then submits or cancels. ReportResourceDialog.show adds a
 * ComposeView to the activity's content view, and that view hosts ReportResourceDialogContent, a
 * full-screen Dialog. The dialog places ReportResourceCard, which holds the selection, detail text
 * and submitting flag and hands the actual send to submitReport. On success or cancel, show's
 * close() disposes the composition and removes the view before the caller's callback runs.
 */
package com.app.mobile.pages.activity.report

import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Text
import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.models.ReportOption
import com.app.mobile.services.toast.ToastManager
import kotlinx.coroutines.launch

/**
 * Hosts the card in a Compose Dialog whose onDismissRequest does nothing, so back presses and
 * outside taps leave it open. It closes only through onSuccess or onCancel.
 */
@Composable
internal fun ReportResourceDialogContent(
    type: ReportItemType,
    resourceId: String,
    successMessage: String,
    list: List<ReportOption>,
    submission: ReportResourceDialog.Submission,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        val view = LocalView.current
        // Let the dialog window span the whole screen and handle the keyboard itself.
        SideEffect {
            (view.parent as? DialogWindowProvider)?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                // The window is not resized for the keyboard, so the card's offset below must read
                // the IME insets and move the card itself.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                // Together with usePlatformDefaultWidth = false, this makes the dialog's Box cover
                // the whole screen, so dialogHeightPx is the screen height.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setDimAmount(0.6f)
                val attrs = window.attributes
                // Top-start gravity keeps the window origin at the screen's top-left, which is
                // what the y offset below is measured from.
                attrs.gravity = Gravity.TOP or Gravity.START
                window.attributes = attrs
            }
        }
        // The insets are read inside the offset lambda during layout, so keyboard movement
        // repositions the card without recomposing it.
        val ime = WindowInsets.ime
        // Both heights start at 0 until the first measure. The alpha below hides the card until
        // both are known, so it never shows at a wrong position.
        var dialogHeightPx by remember { mutableIntStateOf(0) }
        var modalHeightPx by remember { mutableIntStateOf(0) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { dialogHeightPx = it.height },
        ) {
            ReportResourceCard(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    // Centered vertically, but pushed up so it stays above the keyboard.
                    .offset {
                        // Example at density 3: dialog 2000, card 600, keyboard 800, margin 60.
                        // Then top = 700 and keyboardTop = 2000 - 800 - 600 - 60 = 540, so y =
                        // 540. With no keyboard keyboardTop is 1340 and y = 700. A negative result
                        // is clamped to 0, so the card's top stays on screen.
                        val top = (dialogHeightPx - modalHeightPx) / 2
                        val keyboardTop = dialogHeightPx - ime.getBottom(this) - modalHeightPx - 20.dp.roundToPx()
                        IntOffset(x = 0, y = maxOf(minOf(top, keyboardTop), 0))
                    }
                    .onSizeChanged { modalHeightPx = it.height }
                    .alpha(if (dialogHeightPx > 0 && modalHeightPx > 0) 1f else 0f),
                type = type,
                resourceId = resourceId,
                successMessage = successMessage,
                list = list,
                submission = submission,
                onSuccess = onSuccess,
                onCancel = onCancel,
            )
        }
    }
}

/**
 * Holds the report form state: selectedIndex (null means none chosen), the detail text and the
 * submitting flag. While submitting is true, chips and both buttons are disabled.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ReportResourceCard(
    modifier: Modifier,
    type: ReportItemType,
    resourceId: String,
    successMessage: String,
    list: List<ReportOption>,
    submission: ReportResourceDialog.Submission,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    var selectedIndex by remember { mutableStateOf<Int?>(null) }
    // Kept as a MutableState object, not just a delegated Boolean, because the object itself is
    // passed to submitReport.
    val submitting = remember { mutableStateOf(false) }
    var isSubmitting by submitting
    val detailState = rememberTextFieldState()
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on list. The detail area is laid out only when at least one option allows free text.
    val hasInputOption = remember(list) { list.any { it.allowFreeText } }
    // True only when the selected index exists in list and that option allows free text. It is
    // false when nothing is selected.
    val showInput = selectedIndex?.let { list.getOrNull(it)?.allowFreeText == true } == true
    // Strings are resolved during composition because stringResource cannot be called from the
    // submit callback.
    val errorMessage = stringResource(R.string.report_report_submit_notselected)
    val successText = stringResource(R.string.report_report_submit_success)

    // Used before submitting and on every chip tap, so the keyboard never stays open over a
    // changed form.
    fun closeKeyboardAndClearFocus() {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
    }

    // Replaces the whole range, from 0 to the current length, with an empty string.
    fun clearDetailValue() {
        detailState.edit {
            replace(0, length, "")
        }
    }

    // With no selection, submit only shows an error toast and returns. Otherwise it sends the
    // trimmed detail for a free-text option, or an empty string for any other option.
    fun submit() {
        val index = selectedIndex ?: run {
            App.instance.showToast(ToastManager.ToastState.ERROR, errorMessage, gravity = Gravity.CENTER)
            return
        }
        closeKeyboardAndClearFocus()
        val currentItem = list[index]
        val inputText = if (currentItem.allowFreeText) {
            detailState.text.trim().toString()
        } else {
            ""
        }
        // Set before launching, so the buttons disable on this same frame and a second tap cannot
        // start a second submission.
        isSubmitting = true
        scope.launch {
            submitReport(submission, resourceId, currentItem, inputText, successMessage, onSuccess, type, submitting)
        }
    }

    Column(
        modifier = modifier
            .background(colorResource(R.color.modalBgColor), RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(
            text = stringResource(R.string.report_report_title),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.heading_semibold_s(),
        )
        // Chips wrap onto new lines as needed, with 8dp gaps in both directions.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            list.forEachIndexed { index, item ->
                val selected = selectedIndex == index
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            if (selected) {
                                colorResource(R.color.brandBlackColor)
                            } else {
                                colorResource(R.color.card2Color)
                            },
                        )
                        .clickable(
                            enabled = !isSubmitting,
                            onClick = {
                                closeKeyboardAndClearFocus()
                                val nextIndex = if (selected) null else index
                                if (nextIndex != selectedIndex) {
                                    // Any change of selection, including deselecting, empties the
                                    // detail text, so text typed for one option is never sent with
                                    // another.
                                    clearDetailValue()
                                }
                                selectedIndex = nextIndex
                            },
                        )
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = item.name,
                        color = if (selected) {
                            colorResource(R.color.whiteBlackColor)
                        } else {
                            colorResource(R.color.textPrimaryColor)
                        },
                        maxLines = 1,
                        style = PxTextStyle.body_regular_s(),
                    )
                }
            }
        }
        // When shown, the input keeps its space even while disabled, so choosing a free-text
        // option does not change the card's height.
        if (hasInputOption) {
            ReportDetailInput(
                enabled = showInput,
                state = detailState,
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Submit and cancel stay in the layout while submitting, but both are disabled.
            ReportActionButton(
                text = stringResource(R.string.report_report_submit),
                highlighted = true,
                enabled = !isSubmitting,
                modifier = Modifier.fillMaxWidth(),
                onClick = ::submit,
            )
            ReportActionButton(
                text = stringResource(R.string.report_report_cancel),
                highlighted = false,
                enabled = !isSubmitting,
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancel,
            )
        }
    }
}

/**
 * Multi-line detail field in a fixed 68dp box. It takes up to 500 characters and shows up to 3
 * lines at once.
 */
@Composable
private fun ReportDetailInput(
    enabled: Boolean,
    state: TextFieldState,
) {
    // Alpha 0 rather than leaving it out of the layout, so the card keeps the same height whether
    // or not the input is enabled.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else 0f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = stringResource(R.string.report_report_input_title),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.body_regular_s(),
        )
        BasicTextField(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp),
            enabled = enabled,
            lineLimits = TextFieldLineLimits.MultiLine(
                minHeightInLines = 1,
                maxHeightInLines = 3,
            ),
            inputTransformation = InputTransformation.maxLength(500),
            textStyle = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.textPrimaryColor),
            ),
            cursorBrush = SolidColor(colorResource(R.color.border6Color)),
            decorator = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(12.dp))
                        .background(colorResource(R.color.card5Color), RoundedCornerShape(12.dp))
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.border6Color),
                            shape = RoundedCornerShape(12.dp),
                        )
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder is drawn only while the field is empty, and the inner text
                    // field is drawn on top of it.
                    if (state.text.isEmpty()) {
                        Text(
                            text = stringResource(R.string.report_report_input_placeholder),
                            color = colorResource(R.color.brandGreyColor),
                            style = PxTextStyle.body_regular_s(),
                        )
                    }
                    innerTextField()
                }
            },
        )
    }
}

/**
 * Full-width pill button. When disabled it is drawn at half opacity and ignores clicks.
 */
@Composable
private fun ReportActionButton(
    text: String,
    highlighted: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(48.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (highlighted) {
                    colorResource(R.color.textPrimaryColor)
                } else {
                    colorResource(R.color.brandGreyColor)
                },
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (highlighted) {
                colorResource(R.color.whiteBlackColor)
            } else {
                colorResource(R.color.textPrimaryColor)
            },
            style = PxTextStyle.body_medium_l(),
        )
    }
}

/**
 * Shows the report dialog over [context]'s window: the chosen option and its detail are sent for
 * [itemId] through [submission]'s service; [onSubmitted] follows a successful report and
 * [onDismissed] a cancel.
 */
object ReportResourceDialog {
    /**
     * The chosen value is passed unchanged down to submitReport together with the selected option.
     */
    enum class Submission { RESOURCE, QUEST_VOTE }

    /**
     * Nothing is shown, and neither callback runs, when context is not an Activity or the activity
     * has no content view.
     */
    fun show(
        context: Context,
        itemType: ReportItemType,
        itemId: String,
        options: List<ReportOption>,
        submission: Submission,
        onSubmitted: () -> Unit,
        onDismissed: () -> Unit,
    ) {
        val activity = context as? Activity ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val composeView = ComposeView(activity)
        // Shared by both outcomes. It tears down the composition and its dialog window, then
        // detaches the host view, before the caller's callback runs.
        fun close() {
            composeView.disposeComposition()
            root.removeView(composeView)
        }
        composeView.setContent {
            ReportResourceDialogContent(
                type = itemType,
                resourceId = itemId,
                successMessage = App.instance.getLanguageString(R.string.report_report_submit_success),
                list = options,
                submission = submission,
                onSuccess = {
                    close()
                    onSubmitted()
                },
                onCancel = {
                    close()
                    onDismissed()
                },
            )
        }
        // Added last. The content set above composes once the view is attached to the activity's
        // window.
        root.addView(composeView)
    }
}
