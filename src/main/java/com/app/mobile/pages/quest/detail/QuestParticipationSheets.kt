/*
 * Shows the three pickers a quest detail screen uses to enter a quest: a bottom sheet for choosing
 * a skill level, a bottom sheet for choosing a contest, and a full-window dialog for typing an
 * invitation code. Both sheets share the same layout: a header from SheetHeader, then a scrolling
 * list capped at 80% of the screen height. The skill sheet marks the selected row by comparing
 * normalized strings. The dialog keeps its own text state and places its card with a layout-time
 * offset so the card stays clear of the keyboard. Choices and codes go back only through the
 * callbacks; none of these functions hides itself.
 */
package com.app.mobile.pages.quest.detail

import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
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
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.models.Contest
import com.app.mobile.services.toast.ToastManager

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuestSkillLevelBottomSheet(
    skillLevels: List<String>,
    currentSkillLevel: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The cap is 80% of the screen height, so an 800dp screen allows at most 640dp of sheet
    // content.
    val contentMaxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.8f
    ComposeBottomSheet(
        dismiss = onDismiss,
        state = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = contentMaxHeight)
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SheetHeader(
                title = stringResource(id = R.string.questdetail_skilllevelpicker_title),
                onClose = onDismiss
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A non-filling weight lets a short list wrap its rows. A long list takes the space
            // left under the header, up to the height cap, and scrolls.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                // A row is selected when its option matches currentSkillLevel after normalizing,
                // so "beginner " matches "BEGINNER". Several rows can show as selected if the list
                // holds variants that normalize to the same text.
                items(skillLevels) { option ->
                    QuestChoiceCard(
                        text = option,
                        selected = questNormalizeSkillLevel(option) == questNormalizeSkillLevel(currentSkillLevel),
                        onClick = { onSelect(option) }
                    )
                    // The spacer follows every row, including the last, so the list ends with an
                    // extra 8dp gap.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuestContestBottomSheet(
    contests: List<Contest>,
    onSelect: (Contest) -> Unit,
    onDismiss: () -> Unit
) {
    val contentMaxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.8f
    ComposeBottomSheet(
        dismiss = onDismiss,
        state = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = contentMaxHeight)
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SheetHeader(
                title = stringResource(id = R.string.questdetail_contestpicker_title),
                onClose = onDismiss
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Same sizing rule as the skill list: the list wraps short content and scrolls once it
            // reaches the cap.
            LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                // The item scope is built from the same contests list and onSelect, so each index
                // passed to Item refers to a position in contests.
                val contestItem = QuestContestItemContent(contests, onSelect)
                items(contests.size) { index -> with(contestItem) { Item(index) } }
            }
        }
    }
}

@Composable
fun QuestInvitationCodeDialog(
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The text state is remembered in the outer composable and passed down, so typed text survives
    // recompositions of the card.
    val invitationState = rememberTextFieldState()
    // This string is resolved here because stringResource can only be called during composition,
    // not from the button's click lambda. It serves both as the field placeholder and as the
    // empty-input toast.
    val invitationToastMessage = stringResource(id = R.string.questdetail_entry_invitation_popup_placeholder)
    // The empty onDismissRequest means back presses and outside taps do nothing. The dialog is
    // closed only when the caller reacts to onDismiss or onConfirm.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        val dialogView = LocalView.current
        // SideEffect runs after every successful composition, so these window settings are
        // reapplied each time. Drawing edge to edge lets the content receive IME insets itself.
        SideEffect {
            (dialogView.parent as? DialogWindowProvider)?.window?.let { window ->
                WindowCompat.setDecorFitsSystemWindows(window, false)
                // The window is not resized for the keyboard; the card offsets itself above it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                // Filling the whole window with top-start gravity makes the Box below span the
                // screen, so its measured height is the space the offset math works in.
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                window.attributes = window.attributes.apply {
                    gravity = Gravity.TOP or Gravity.START
                }
            }
        }

        val imeInsets = WindowInsets.ime
        // Both heights start at 0, meaning not yet measured. They are written from onSizeChanged
        // and read during layout, so a change moves the card without recomposing it.
        val containerHeightPx = remember { mutableIntStateOf(0) }
        val cardHeightPx = remember { mutableIntStateOf(0) }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { containerHeightPx.intValue = it.height },
            contentAlignment = Alignment.TopStart
        ) {
            QuestInvitationCodeCard(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .offset {
                        // The card's top is the smaller of two values. One is the top that centers
                        // it; the other is the top that leaves 20dp between the card and the
                        // keyboard. For example, with a 2000px container, a 600px card and a 60px
                        // gap: with no keyboard, centered is 700 and keyboard-safe is 1340, so the
                        // card sits at 700. With a 900px keyboard, keyboard-safe drops to 440 and
                        // the card rises. Both values are floored at 0.
                        val imeBottom = imeInsets.getBottom(this)
                        val sheetGapPx = 20.dp.roundToPx()
                        val centeredTop = ((containerHeightPx.intValue - cardHeightPx.intValue) / 2)
                            .coerceAtLeast(0)
                        val keyboardSafeTop = (containerHeightPx.intValue - imeBottom - cardHeightPx.intValue - sheetGapPx)
                            .coerceAtLeast(0)
                        IntOffset(0, minOf(centeredTop, keyboardSafeTop))
                    }
                    .onSizeChanged { cardHeightPx.intValue = it.height }
                    .alpha(if (containerHeightPx.intValue > 0 && cardHeightPx.intValue > 0) 1f else 0f),
                state = invitationState,
                invitationToastMessage = invitationToastMessage,
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
        }
    }
}

@Composable
private fun QuestInvitationCodeCard(
    modifier: Modifier,
    state: TextFieldState,
    invitationToastMessage: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = modifier
            .background(colorResource(id = R.color.modalBgColor), RoundedCornerShape(16.dp))
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.questdetail_entry_invitation_popup_title),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.textPrimaryColor),
            style = PxTextStyle.heading_semibold_s()
        )

        val focusInteractionSource = remember { MutableInteractionSource() }
        val isFocused by focusInteractionSource.collectIsFocusedAsState()
        // The border color follows focus through the interaction source that is also handed to the
        // text field.
        val borderColor = colorResource(id = if (isFocused) R.color.border6Color else R.color.border2Color)
        BasicTextField(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            textStyle = PxTextStyle.body_regular_s().copy(color = colorResource(id = R.color.textPrimaryColor)),
            interactionSource = focusInteractionSource,
            decorator = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .then(
                            Modifier.border(
                                1.dp,
                                borderColor,
                                RoundedCornerShape(16.dp)
                            )
                        )
                        .padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is shown only while the field is empty. It is drawn
                        // before the inner field, so the cursor renders over it.
                        if (state.text.isEmpty()) {
                            Text(
                                text = invitationToastMessage,
                                color = colorResource(id = R.color.textTertiaryColor),
                                style = PxTextStyle.body_regular_s()
                            )
                        }
                        innerTextField()
                    }
                }
            }
        )

        // The code is trimmed before checking, so whitespace-only input counts as empty. An empty
        // code shows an error toast at the top and keeps the dialog open. Any other code is
        // passed, trimmed, to onConfirm.
        CommonButtonV3(
            text = stringResource(id = R.string.questdetail_entry_invitation_popup_confirm),
            onClick = {
                val invitationCode = state.text.toString().trim()
                if (invitationCode.isEmpty()) {
                    App.instance.showToast(
                        ToastManager.ToastState.ERROR,
                        invitationToastMessage,
                        gravity = Gravity.TOP
                    )
                    return@CommonButtonV3
                }
                onConfirm(invitationCode)
            },
            size = ButtonSizeV3.XL,
            modifier = Modifier.fillMaxWidth()
        )

        // Cancel calls onDismiss directly, and it is the only control in the dialog that does so.
        CommonButtonV3(
            text = stringResource(id = R.string.questdetail_entry_invitation_popup_cancel),
            onClick = onDismiss,
            style = ButtonStyle.SECONDARY,
            size = ButtonSizeV3.XL,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
private fun SheetHeader(
    title: String,
    onClose: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted title takes all free width, which pushes the close glyph to the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.textPrimaryColor),
            style = PxTextStyle.heading_semibold_m()
        )
        // The close control is a clickable text glyph; both sheets pass their onDismiss here.
        Text(
            text = "✕",
            modifier = Modifier.clickable(onClick = onClose),
            color = colorResource(id = R.color.textTertiaryColor),
            style = PxTextStyle.heading_medium_m()
        )
    }
}

/** Skill levels compare without case or surrounding whitespace. */
private fun questNormalizeSkillLevel(skillLevel: String): String = skillLevel.trim().uppercase()

/**
 * One selectable row of a choice sheet: the selected row is filled and ends with a check mark.
 */
@Composable
private fun QuestChoiceCard(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Clipping comes before background and clickable, so the fill and the touch ripple keep the
    // rounded corners. Padding comes after clickable, so the whole 52dp row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) colorResource(id = R.color.fillGrey1Color) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.textPrimaryColor),
            style = PxTextStyle.body_regular_l()
        )
        // Only the selected row gets the check icon. Unselected rows stay transparent with no
        // trailing icon.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.icon_check_1),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colorResource(id = R.color.textPrimaryColor)
            )
        }
    }
}
