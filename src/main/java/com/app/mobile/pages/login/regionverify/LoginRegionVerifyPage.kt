/*
 * Renders the region verification page of the login flow, where the user enters a six-digit code.
 * LoginRegionVerifyPage picks what to show from the RegionVerifyContent state: a loading block, an
 * error or empty block with a primary button and a back-to-login button, or the full code entry
 * block. All user actions go back to the caller through lambdas, and the page keeps no
 * verification state of its own. The code field is the exception: CodeInput holds a local
 * TextFieldState that it keeps in step with the caller's code in both directions. Only the Ready
 * state gets the bottom action button.
 */
package com.app.mobile.pages.login.regionverify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.toSp
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.input.VerifyInput
import com.app.mobile.services.utils.DoubleCheckRun

/**
 * Stateless entry point. It changes nothing itself, so every button, link and keystroke reaches
 * the caller through one of the lambdas. codeNow is read while the user types to learn the code
 * the caller currently holds. The back arrow in the header reports NAV, and the in-page back
 * buttons report BACK_TO_LOGIN, so the caller can tell the two apart.
 */
@Suppress("unused")
@Composable
fun LoginRegionVerifyPage(
    content: RegionVerifyContent,
    codeNow: () -> String,
    onBack: (RegionVerifyBackTrigger) -> Unit,
    onRetry: () -> Unit,
    onContactSupport: () -> Unit,
    onSwitchChannel: () -> Unit,
    onSend: () -> Unit,
    onCodeChanged: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    // A tap on any empty part of the scrolling area clears focus, which takes the cursor out of
    // the code field.
    val focusManager = LocalFocusManager.current
    MobileScaffold(topBar = {
        Head { onBack(RegionVerifyBackTrigger.NAV) }
    }, content = {
        Column(modifier = Modifier
            .fillMaxSize()
            .imePadding()) {
            // weight(1f) gives the scrolling area all the height left after the bottom button and
            // the navigation bar spacer, so the button stays pinned above the keyboard, which
            // imePadding leaves room for, while the content scrolls.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp)
                    .noRippleClickable { focusManager.clearFocus() }
            ) {
                // The page title is shown in every state. Only the block below it changes.
                Text(
                    text = stringResource(RegionVerifyContent.PAGE_TITLE_RES),
                    color = colorResource(R.color.textPrimaryColor),
                    style = MobileTextStyle.heading_lg2(),
                )

                // The branch is chosen by the state's subtype. A LoadError whose primaryAction is
                // RETRY gets a Retry button wired to onRetry; any other primaryAction gets Contact
                // Support wired to onContactSupport.
                when (content) {
                    is RegionVerifyContent.Loading -> LoadingBlock(content)
                    is RegionVerifyContent.LoadError -> StateBlock(
                        title = stringResource(content.titleRes),
                        desc = stringResource(content.descRes),
                        buttonText = stringResource(
                            if (content.primaryAction == RegionVerifyAction.RETRY) R.string.login_regionverify_retry else R.string.login_regionverify_contactsupport
                        ),
                        onPrimary = if (content.primaryAction == RegionVerifyAction.RETRY) onRetry else onContactSupport,
                        onBackToLogin = { onBack(RegionVerifyBackTrigger.BACK_TO_LOGIN) },
                    )

                    // Empty is matched by equality, not with is, so it is a single value. It
                    // always offers Contact Support as its primary action.
                    RegionVerifyContent.Empty -> StateBlock(
                        title = stringResource(RegionVerifyContent.Empty.titleRes),
                        desc = stringResource(RegionVerifyContent.Empty.descRes),
                        buttonText = stringResource(R.string.login_regionverify_contactsupport),
                        onPrimary = onContactSupport,
                        onBackToLogin = { onBack(RegionVerifyBackTrigger.BACK_TO_LOGIN) },
                    )

                    is RegionVerifyContent.Ready -> ReadyBlock(
                        content = content,
                        codeNow = codeNow,
                        onBack = onBack,
                        onContactSupport = onContactSupport,
                        onSwitchChannel = onSwitchChannel,
                        onSend = onSend,
                        onCodeChanged = onCodeChanged,
                    )
                }
                // Keeps a gap between the last content and the bottom button or the screen edge
                // when scrolled to the end.
                Spacer(Modifier.height(24.dp))
            }

            (content as? RegionVerifyContent.Ready)?.bottomButton?.let { button ->
                CommonButtonV3(
                    text = stringResource(button.labelRes),
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 12.dp)
                        .fillMaxWidth(),
                    size = ButtonSizeV3.XL,
                    enabled = button.enabled,
                ) {
                    // Only SEND and SUBMIT do anything. Any other action on the bottom button is
                    // ignored, and a disabled button is not clickable at all.
                    when (button.action) {
                        RegionVerifyAction.SEND -> onSend()
                        RegionVerifyAction.SUBMIT -> onSubmit()
                        else -> Unit
                    }
                }
            }
            // Adds space equal to the navigation bar height so the bottom button is not drawn
            // under the system navigation.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    })
}

/**
 * Centred spinner with a message from the Loading state, shown while the verification data is
 * fetched.
 */
@Composable
private fun LoadingBlock(loading: RegionVerifyContent.Loading) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = colorResource(R.color.textPrimaryColor),
            strokeWidth = 2.dp
        )
        Text(
            text = stringResource(loading.messageRes),
            color = colorResource(R.color.textSecondaryColor),
            textAlign = TextAlign.Center,
            style = MobileTextStyle.paragraph_lg(),
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}

/**
 * Shared layout for the error and empty states: a centred title and description, a filled primary
 * button, then an outline back-to-login button. The caller resolves the strings and chooses the
 * primary action.
 */
@Composable
private fun StateBlock(
    title: String,
    desc: String,
    buttonText: String,
    onPrimary: () -> Unit,
    onBackToLogin: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = colorResource(R.color.textPrimaryColor),
            textAlign = TextAlign.Center,
            style = MobileTextStyle.body_semi()
        )
        Text(
            text = desc,
            color = colorResource(R.color.textSecondaryColor),
            textAlign = TextAlign.Center,
            style = MobileTextStyle.paragraph_lg()
        )
        CommonButtonV3(
            text = buttonText,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            size = ButtonSizeV3.XL,
        ) {
            onPrimary()
        }
        CommonButtonV3(
            text = stringResource(R.string.login_regionverify_backtologin),
            modifier = Modifier
                .fillMaxWidth(),
            style = ButtonStyle.OUTLINE,
            size = ButtonSizeV3.XL,
        ) {
            onBackToLogin()
        }
    }
}

/**
 * Builds the code entry state from top to bottom. Each optional part (channel switch, hint,
 * blocked notice, resend footer, support footer) appears only when its flag or nullable field in
 * Ready is set, so the caller controls the whole layout through the state.
 */
@Composable
private fun ReadyBlock(
    content: RegionVerifyContent.Ready,
    codeNow: () -> String,
    onBack: (RegionVerifyBackTrigger) -> Unit,
    onContactSupport: () -> Unit,
    onSwitchChannel: () -> Unit,
    onSend: () -> Unit,
    onCodeChanged: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Text(
        text = stringResource(content.descRes, content.descArg),
        color = colorResource(R.color.textSecondaryColor),
        style = MobileTextStyle.paragraph_lg(),
        modifier = Modifier.padding(top = 8.dp)
    )
    // When visible, the channel switch label is a plain text link that calls onSwitchChannel.
    if (content.switchVisible) {
        Text(
            text = stringResource(content.switchLabelRes),
            color = colorResource(R.color.brandCyanColor),
            style = MobileTextStyle.body_semi(),
            modifier = Modifier
                .padding(top = 8.dp)
                .noRippleClickable { onSwitchChannel() }
        )
    }

    Text(
        text = stringResource(R.string.login_regionverify_code_label),
        color = colorResource(R.color.textPrimaryColor),
        style = MobileTextStyle.body_semi(),
        modifier = Modifier.padding(top = 24.dp)
    )
    // CodeInput gets both the caller's code and codeNow. The code value pushes external changes
    // into the field, and codeNow is checked before each change is reported, so the same value is
    // not sent back.
    CodeInput(content.inputEnabled, content.code, content.codeSent, codeNow, onCodeChanged)
    // Runs again whenever inputEnabled changes. When input is disabled, focus is cleared so the
    // field does not stay focused behind its blocking overlay.
    LaunchedEffect(content.inputEnabled) {
        if (!content.inputEnabled) focusManager.clearFocus()
    }

    // The hint uses the error colour only while codeError is set and no check is running. For
    // example, codeError set with verifying true shows the hint in the secondary colour until the
    // result arrives.
    content.hint?.let { hint ->
        Text(
            text = hint.text(),
            color = colorResource(
                if (content.codeError != null && !content.verifying) R.color.errorColor else R.color.textSecondaryColor
            ),
            style = MobileTextStyle.body_lg(),
            modifier = Modifier.padding(top = 8.dp)
        )
    }

    // A blocked state shows its message and a second back-to-login button inside the content area.
    // It does not hide the code field; only inputEnabled does that.
    content.blocked?.let { blocked ->
        Text(
            text = blocked.text(),
            color = colorResource(R.color.errorColor),
            style = MobileTextStyle.body_lg(),
            modifier = Modifier.padding(top = 16.dp)
        )
        CommonButtonV3(
            text = stringResource(R.string.login_regionverify_backtologin),
            size = ButtonSizeV3.XL,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            onClick = { onBack(RegionVerifyBackTrigger.BACK_TO_LOGIN) }
        )
    }

    // The footer is one annotated string. It starts with the "not received" prefix, and
    // resendLabel decides the tail: a clickable resend link, greyed resend text, a countdown, or a
    // sending label.
    if (content.resendFooterVisible) {
        val footer = buildAnnotatedString {
            append(stringResource(content.notReceivedRes))
            when (content.resendLabel) {
                // Only RESEND with resendEnabled true makes a clickable link. With resendEnabled
                // false the same text is shown greyed and semi-bold, with no link attached.
                RegionVerifyResendLabel.RESEND -> if (content.resendEnabled) {
                    withLink(LinkAnnotation.Clickable(
                        tag = "resend",
                        styles = TextLinkStyles(linkStyle(R.color.brandCyanColor, FontWeight.Normal)),
                        linkInteractionListener = LinkInteractionListener {
                            // The link tag is only a label here, and the click is handled directly
                            // by this listener rather than looked up by tag.
                            DoubleCheckRun.run(interval = 400) { onSend() }
                        },
                    )) {
                        append(stringResource(content.resendRes))
                    }
                } else withStyle(linkStyle(R.color.brandCyanDisabledColor, FontWeight.SemiBold)) {
                    append(stringResource(content.resendRes))
                }

                // The countdown text formats countdownSeconds into resendLaterRes. With 30 seconds
                // left, the resource receives 30 as its argument.
                RegionVerifyResendLabel.COUNTDOWN -> withStyle(
                    linkStyle(R.color.brandCyanDisabledColor, FontWeight.SemiBold)
                ) {
                    append(stringResource(content.resendLaterRes, content.countdownSeconds))
                }

                // While a send is in progress, the tail shows a fixed sending label, so no resend
                // can be started from the footer.
                RegionVerifyResendLabel.SENDING -> withStyle(
                    linkStyle(R.color.brandCyanDisabledColor, FontWeight.SemiBold)
                ) {
                    append(stringResource(R.string.login_regionverify_sending))
                }
            }
        }
        Text(
            text = footer,
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.body_semi(),
            modifier = Modifier.padding(top = 24.dp)
        )
    }

    // A separate support footer whose link calls onContactSupport. It is independent of the resend
    // footer, so both can show at once.
    if (content.supportFooterVisible) {
        Text(
            text = buildAnnotatedString {
                append(stringResource(R.string.login_regionverify_stillnotreceived))
                withLink(LinkAnnotation.Clickable(
                    tag = "support",
                    styles = TextLinkStyles(linkStyle(R.color.brandCyanColor, FontWeight.Normal)),
                    linkInteractionListener = LinkInteractionListener {
                        DoubleCheckRun.run(interval = 400) { onContactSupport() }
                    },
                )) {
                    append(stringResource(R.string.login_regionverify_contactsupport))
                }
            },
            color = colorResource(R.color.textPrimaryColor),
            style = MobileTextStyle.body_semi(),
            modifier = Modifier.padding(top = 12.dp)
        )
    }
}

/**
 * Holds the text field state locally and reconciles it with the caller's code. Typed input is
 * cleaned up and reported upward. Changes coming from the caller are written into the field, and
 * focus is requested once a code has been sent and input is allowed.
 */
@Composable
private fun CodeInput(
    inputEnabled: Boolean,
    code: String,
    codeSent: Boolean,
    codeNow: () -> String,
    onCodeChanged: (String) -> Unit,
) {
    // Remembered once, so the field keeps its text and cursor across recompositions. From then on,
    // only the LaunchedEffect blocks below change it from outside.
    val state = remember { TextFieldState() }
    val requester = remember { FocusRequester() }
    // The collector below is started once, keyed on state. rememberUpdatedState lets it call the
    // latest lambdas without restarting when the caller passes new ones.
    val currentOnCodeChanged by rememberUpdatedState(onCodeChanged)
    val currentCodeNow by rememberUpdatedState(codeNow)
    LaunchedEffect(state) {
        snapshotFlow { state.text.toString() }
            .collect { input ->
                val current = currentCodeNow()
                // Keeps only digits and at most six of them. Pasting "12-34 5678" gives "123456".
                val next = input.filter(Char::isDigit).take(6)
                // When cleaning changed the text, the field is rewritten and nothing is reported
                // yet. The rewrite emits again, this time clean, and only then is it reported. For
                // example, "12a" first becomes "12", and the next emission reports "12".
                if (input != next) {
                    state.setTextAndPlaceCursorAtEnd(next)
                } else if (current != next) {
                    currentOnCodeChanged(next)
                }
            }
    }
    LaunchedEffect(code) {
        // Writes only when the texts differ, so an update that matches what the user typed does
        // not move the cursor or emit again.
        if (state.text.toString() != code) state.setTextAndPlaceCursorAtEnd(code)
    }
    LaunchedEffect(codeSent, inputEnabled) {
        // Runs when codeSent or inputEnabled changes. runCatching absorbs the exception
        // requestFocus throws if the requester is not yet attached to a focusable node.
        if (codeSent && inputEnabled) runCatching { requester.requestFocus() }
    }
    Box(modifier = Modifier.padding(top = 8.dp)) {
        VerifyInput(
            modifier = Modifier.alpha(if (inputEnabled) 1f else 0.4f),
            maxLength = 6,
            state = state,
            requester = requester,
        ) { } // 空回调：提交由底部按钮触发。
        // While input is disabled, a transparent box the size of the field is drawn over it, on
        // top of the dimmed VerifyInput.
        if (!inputEnabled) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                // Reads events in the Initial pass, before later passes see them.
                                // Only events that contain a new press have all their changes
                                // consumed; moves and releases without a press are left alone.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                if (event.changes.any { it.changedToDown() }) {
                                    event.changes.forEach { it.consume() }
                                }
                            }
                        }
                    }
            )
        }
    }
}

/**
 * Span style shared by the footer links and greyed labels, with a size of 14.dp converted through
 * toSp and the sans-serif family. Only the colour and weight vary between callers.
 */
@Composable
private fun linkStyle(colorRes: Int, weight: FontWeight): SpanStyle = SpanStyle(
    color = colorResource(colorRes),
    fontSize = 14.dp.toSp(),
    fontWeight = weight,
    fontFamily = FontFamily.SansSerif,
)

/**
 * A Res tip is read from string resources by its id, and every other kind of tip supplies its own
 * text through resolve().
 */
@Composable
private fun RegionVerifyTip.text(): String = if (this is RegionVerifyTip.Res) stringResource(id)
else resolve()
