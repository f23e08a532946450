/*
 * Builds a numeric verification-code field on BasicTextField that keeps only digits, up to
 * maxLength, and adds a custom paste popup. VerifyInput shares the showPopup and pasteRect states
 * with VerifyInputDecorator and with a ComposeView overlay attached to the activity's decor view.
 * The overlay is visible only while showPopup is true and pasteRect is set, and it is removed from
 * the decor view on dispose. Cursor blinks while the lifecycle is at least STARTED. AutoFillCode
 * checks the clipboard on each resume and hands newly copied text to its callback.
 */
package com.app.mobile.common.view.input

import android.view.ViewGroup
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.services.utils.ClipManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The caller owns state and reads the code from it. Pass in requester to move focus from outside,
 * since the default is a private remembered FocusRequester. request is only forwarded to the
 * decorator here.
 */
@Composable
fun VerifyInput(
    modifier: Modifier = Modifier,
    maxLength: Int = 6,
    state: TextFieldState,
    requester: FocusRequester = remember { FocusRequester() },
    request: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Collected as State so the decorator recomposes when the field gains or loses focus.
    val focused = interactionSource.collectIsFocusedAsState()
    val coroutineScope = rememberCoroutineScope()
    val clipboard = LocalClipboard.current
    val focusManager = LocalFocusManager.current
    // This is saveable, but pasteRect below is not. After recreation the popup therefore stays
    // hidden until a rect is set again, because visibility needs both.
    val showPopup = rememberSaveable { mutableStateOf(false) }
    val keyboard = LocalSoftwareKeyboardController.current
    // This is only read in this function. While it is null, PasteView is not composed and the
    // overlay stays hidden.
    val pasteRect = remember { mutableStateOf<Rect?>(null) }
    // The object is remembered without keys, so it keeps the maxLength from the first composition.
    val transform = remember {
        object : InputTransformation {

            override fun TextFieldBuffer.transformInput() {
                // For example, "12-34 56a7" with maxLength 6 becomes "123456".
                val filteredText = toString().filter { char -> char.isDigit() }.take(maxLength)
                // Replacing the whole buffer means any non-digit part of an edit or paste is
                // dropped.
                replace(0, length, filteredText)
            }

            /**
             * The transformation also supplies the numeric keypad, so the field needs no separate
             * keyboardOptions.
             */
            override val keyboardOptions: KeyboardOptions
                get() = KeyboardOptions(keyboardType = KeyboardType.Number)
        }
    }
    val decorator = VerifyInputDecorator(
        coroutineScope,
        clipboard,
        showPopup,
        requester,
        keyboard,
        state,
        maxLength,
        focused,
        focusManager,
        request,
        pasteRect
    )
    BasicTextField(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .focusRequester(requester),
        state = state,
        inputTransformation = transform,
        interactionSource = interactionSource,
        decorator = decorator
    )
    val currentActivity = LocalActivity.current
    val currentContext = LocalContext.current

    // The paste popup lives in a ComposeView attached to the activity's decor view
    val overlayView = remember {
        // With no activity there is no overlay, so the popup never appears and the visibility line
        // at the end does nothing.
        val window = currentActivity?.window ?: return@remember null
        val decorView = window.decorView as? ViewGroup ?: return@remember null
        // When a view with this id already exists, it is returned as it is. Its content keeps the
        // callbacks and state captured by whichever call created it.
        val existingOne = decorView.findViewById<ComposeView?>(R.id.custom_paste)
        if (existingOne != null) {
            return@remember existingOne
        }
        ComposeView(currentContext).apply {
            id = R.id.custom_paste
            setContent {
                val rect = pasteRect.value
                if (rect != null) {
                    PasteView(
                        rect = rect,
                        onPaste = {
                            showPopup.value = false
                            coroutineScope.launch {
                                // A clip such as "Code: 987-654" becomes "987654". A null or
                                // digit-free clip leaves state unchanged.
                                val clip = ClipManager.getClipText(clipboard)
                                val content = clip?.filter { char -> char.isDigit() }
                                    ?.take(maxLength)
                                    .orEmpty()
                                if (content.isNotEmpty()) {
                                    state.setTextAndPlaceCursorAtEnd(content)
                                }
                            }
                        },
                        onDismiss = { showPopup.value = false }
                    )
                }
            }
            // Added after setContent, with default layout params.
            decorView.addView(this)
        }
    }

    // Keyed on the activity and the view, so the overlay is detached when either changes or the
    // field leaves composition.
    DisposableEffect(currentActivity, overlayView) {
        onDispose {
            if (currentActivity != null && overlayView != null) {
                val parent = currentActivity.window?.decorView as? ViewGroup
                parent?.removeView(overlayView)
            }
        }
    }
    val show = showPopup.value
    val rect = pasteRect.value
    // This runs on every recomposition that reads these states, which keeps the View visibility in
    // step with them.
    overlayView?.isVisible = show && rect != null
}

/**
 * The cursor starts visible and flips every 500 ms while STARTED. When the lifecycle drops below
 * STARTED, the loop is cancelled and show keeps its last value. The caller's modifier must give a
 * size, because the Box has no content.
 */
@Composable
internal fun Cursor(modifier: Modifier = Modifier) {
    val show = remember { mutableStateOf(true) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Blink while the screen is started
            while (isActive) {
                show.value = !show.value
                delay(500L)
            }
        }
    }
    if (show.value) {
        Box(
            modifier = modifier
                .background(colorResource(R.color.border6Color))
        )
    }
}

@Composable
private fun PasteView(
    rect: Rect,
    onPaste: () -> Unit,
    onDismiss: () -> Unit
) {
    val width = remember { mutableIntStateOf(0) }
    // This full-screen layer dismisses the popup on any tap outside the bubble.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable(onDismiss)
    ) {
        Box(
            modifier = Modifier
                .offset {
                    // The bubble is centred on rect.left, shifted 1 dp left. Its width is known
                    // only after the first measure, so the first frame uses 0. For example, with
                    // left 300 px, density 2 and width 200 px, offsetX is 300 − 2 − 100 = 198.
                    val offsetX = rect.left.toInt() - 1.dp.toPx().toInt() - (width.intValue / 2)
                    // 50 dp above rect.top with a 48 dp height leaves a 2 dp gap over the field.
                    val offsetY = rect.top.toInt() - 50.dp.toPx().toInt()
                    IntOffset(offsetX, offsetY)
                }
                .height(48.dp)
                .onSizeChanged {
                    val w = it.width
                    width.intValue = w
                }
                .noRippleClickable(onPaste)
                .border(1.dp, colorResource(R.color.border1Color), RoundedCornerShape(24.dp))
                .background(
                    colorResource(R.color.whiteBlackColor),
                    RoundedCornerShape(24.dp)
                )
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = android.R.string.paste),
                style = PxTextStyle.body_medium_l()
            )
        }

    }
}

/**
 * The baseline text is read once before the first resume. At that resume the clip usually still
 * matches it, so code copied before the screen opened is not filled. Later resumes fill only text
 * that changed. fill receives the raw clip text, not filtered to digits.
 */
@Composable
private fun AutoFillCode(
    clipboard: Clipboard,
    fill: (String) -> Unit
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val activity = LocalActivity.current
    LaunchedEffect(activity, lifecycle) {
        var text = ClipManager.getClipText(clipboard)
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // Fill in whatever new text was copied while the screen was in the background
            val current = ClipManager.getClipText(clipboard)
            // Null or empty clips are skipped. Text equal to the last seen value is skipped too,
            // so repeated resumes do not refill the same code.
            if (!current.isNullOrEmpty() && current != text) {
                text = current
                fill(current)
            }
        }
    }
}
