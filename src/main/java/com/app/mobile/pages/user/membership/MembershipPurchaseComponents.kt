/*
 * Composable pieces and dialog helpers for the membership purchase screen, fed by
 * MembershipPurchaseViewModel's types: UiState, CompareRow, CompareCell, MembershipTier,
 * BillingCycle and CardPrice. Apart from UserInfoRow, which reads the whole UiState, the pieces
 * take plain values and callbacks. This leaves selection, promo input and purchase mode with the
 * caller. The only local state is in AutoResizeText, which lays its text out again on each
 * recomposition until a font size fits. WechatPlanCards draws each price through AutoResizeText
 * and takes its ScrollState from the caller, so scrolling can be driven from outside. The two
 * FragmentManager extensions show an AlertDialog and make sure the dismiss callback still runs
 * when the dialog could not be shown.
 */
package com.app.mobile.pages.user.membership

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.LoadingView
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.noRippleClickable

/** Height of one CN plan card; cards are 18dp apart (the sheet scrolls by that step). */
internal val WECHAT_PLAN_CARD_HEIGHT = 144.dp

/**
 * A full-size box with a centred loading indicator, filling whatever space the caller gives it.
 */
@Composable
internal fun LoadingState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LoadingView()
    }
}

/** A blank [message] falls back to the error view's own texts. */
@Composable
internal fun ErrorState(message: String, onRetry: () -> Unit) {
    PXErrorView(
        modifier = Modifier.fillMaxSize(),
        description = message.ifBlank { null },
        onReload = onRetry,
    )
}

@Composable
internal fun UserInfoRow(state: MembershipPurchaseViewModel.UiState) {
    // The avatar is drawn at the L size together with the user type, and the name and subtitle
    // stack to its right, 12dp away.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarView(avatar = state.userAvatar, size = AvatarSize.L, userType = state.userType)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = state.userName,
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.body_medium_l(),
                maxLines = 1,
            )
            // A blank subtitle leaves out the second line altogether, so the name is then centred
            // alone beside the avatar.
            if (state.userSubtitle.isNotBlank()) {
                Text(
                    text = state.userSubtitle,
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.subtitle_regular_s(),
                )
            }
        }
    }
}

@Composable
internal fun WhatsIncluded(tierName: String, benefits: List<String>) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The title joins the localized heading and the tier name with " · ", for example
        // "<heading> · <tierName>".
        Text(
            text = "${stringResource(R.string.membership_subscribe_benefit_title)} · $tierName",
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.heading_semibold_s(),
        )
        // Each benefit becomes one row with a cyan check icon; an empty list shows just the title.
        benefits.forEach { benefit ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(R.drawable.icon_check_1),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorResource(R.color.brandCyanColor),
                )
                Text(
                    text = benefit,
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_regular_s(),
                )
            }
        }
    }
}

/** The comparison table: the free (explorer) column on the left, the tier's column on the right. */
@Composable
internal fun CompareSection(
    tierName: String,
    leftTierName: String,
    rightTierName: String,
    rows: List<MembershipPurchaseViewModel.CompareRow>,
) {
    // With no rows the whole section, its title included, is left out.
    if (rows.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = stringResource(R.string.membership_subscribe_comparison_title),
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.heading_semibold_s(),
        )
        // The header line reuses CompareLine so the tier names line up with the cell columns
        // below; a blank rightTierName falls back to tierName.
        CompareLine(
            label = stringResource(R.string.membership_subscribe_comparison_features),
            left = { CompareHeader(leftTierName) },
            right = { CompareHeader(rightTierName.ifBlank { tierName }) },
        )
        rows.forEach { row ->
            CompareLine(
                label = row.label,
                left = { CompareCellView(row.explorer) },
                right = { CompareCellView(row.tier) },
            )
        }
    }
}

@Composable
private fun CompareLine(label: String, left: @Composable () -> Unit, right: @Composable () -> Unit) {
    // Weights 2:1:1 give the label half the width and each tier column a quarter, so every line's
    // cells sit under the same header.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(2f),
            color = colorResource(R.color.textSecondaryColor),
            style = PxTextStyle.body_regular_s(),
        )
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) { left() }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) { right() }
    }
}

@Composable
private fun CompareHeader(name: String) {
    Text(text = name, color = colorResource(R.color.textPrimaryColor), style = PxTextStyle.body_medium_s())
}

@Composable
private fun CompareCellView(cell: MembershipPurchaseViewModel.CompareCell) {
    // Value shows its text and Yes shows a cyan check; every other cell goes to the else branch
    // and shows a grey cross.
    when (cell) {
        is MembershipPurchaseViewModel.CompareCell.Value -> Text(
            text = cell.text,
            color = colorResource(R.color.textPrimaryColor),
            style = PxTextStyle.body_regular_s(),
        )
        MembershipPurchaseViewModel.CompareCell.Yes -> Icon(
            painter = painterResource(R.drawable.icon_check_1),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.brandCyanColor),
        )
        else -> Icon(
            painter = painterResource(R.drawable.icon_x_1),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorResource(R.color.textTertiaryColor),
        )
    }
}

/** One line of text that shrinks its font, from [style]'s size down, until it fits the width. */
@Composable
internal fun AutoResizeText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Keyed on text and style, so new text or a new base style resets the size to the full style
    // and starts the fitting again.
    var scaled by remember(text, style) { mutableStateOf(style) }
    // Stays false while shrinking is still going on, so none of the oversized tries are ever
    // drawn.
    var ready by remember(text, style) { mutableStateOf(false) }
    // drawWithContent only skips drawing; layout and measuring still happen, so onTextLayout keeps
    // running while the text is hidden.
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        color = color,
        style = scaled,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && scaled.fontSize.value > 8f) {
                // Each overflow cuts the size by 10% and recomposes. For example, 24sp becomes
                // 21.6 and then 19.44, stopping at the first size that fits. Once the size is 8sp
                // or less it is drawn even if it still overflows.
                scaled = scaled.copy(fontSize = scaled.fontSize * 0.9f)
            } else {
                // Reached when the text fits or the lower bound is hit; from then on the text is
                // drawn at the current size.
                ready = true
            }
        },
    )
}

/** The CN one-time / auto-renew choice. */
@Composable
internal fun PurchaseModeToggle(recurring: Boolean, onModeChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
    ) {
        // Two fixed options: the false entry is the non-recurring mode and the true entry the
        // recurring one. Tapping either passes its Boolean to onModeChange.
        listOf(false to "\u5355\u6b21\u8d2d\u4e70", true to "\u81ea\u52a8\u7eed\u8d39").forEach { (mode, label) ->
            val selected = recurring == mode
            // The selected option gets a primary-coloured border and text; the other is shown in
            // border and tertiary colours.
            Text(
                text = label,
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = colorResource(if (selected) R.color.textPrimaryColor else R.color.border1Color),
                        shape = RoundedCornerShape(16.dp),
                    )
                    .noRippleClickable { onModeChange(mode) }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = colorResource(if (selected) R.color.textPrimaryColor else R.color.textTertiaryColor),
                style = PxTextStyle.subtitle_medium_s(),
            )
        }
    }
}

/** The CN plan cards (tier x cycle) in one scrolling column, [cardHeight] each, 18dp apart. */
@Composable
internal fun WechatPlanCards(
    cards: List<Pair<MembershipPurchaseViewModel.MembershipTier, MembershipPurchaseViewModel.BillingCycle>>,
    selectedTier: MembershipPurchaseViewModel.MembershipTier,
    selectedCycle: MembershipPurchaseViewModel.BillingCycle,
    tierName: (MembershipPurchaseViewModel.MembershipTier) -> String,
    cardPrice: (MembershipPurchaseViewModel.MembershipTier, MembershipPurchaseViewModel.BillingCycle) -> MembershipPurchaseViewModel.CardPrice,
    onSelect: (MembershipPurchaseViewModel.MembershipTier, MembershipPurchaseViewModel.BillingCycle) -> Unit,
    cardHeight: Dp,
    scrollState: ScrollState,
) {
    // The height is capped at two cards and one gap, for example 144dp × 2 + 18dp = 306dp, so at
    // most two cards show at once and any more scroll.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = cardHeight * 2 + 18.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // A card counts as selected only when both its tier and its cycle match the current
        // selection.
        cards.forEach { (tier, cycle) ->
            val selected = tier == selectedTier && cycle == selectedCycle
            // cardPrice is called once per card on each recomposition, and its main, strike and
            // discountPercent values drive the rest of the card.
            val price = cardPrice(tier, cycle)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cardHeight)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colorResource(R.color.card1Color))
                    .border(
                        width = if (selected) 2.dp else 1.dp,
                        color = colorResource(if (selected) R.color.brandCyanHoverColor else R.color.border1Color),
                        shape = RoundedCornerShape(16.dp),
                    )
                    .noRippleClickable { onSelect(tier, cycle) }
                    .padding(16.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label is the tier name followed by the yearly unit for ANNUAL, or the
                    // monthly unit for any other cycle.
                    Text(
                        text = "${tierName(tier)} · " + stringResource(
                            if (cycle == MembershipPurchaseViewModel.BillingCycle.ANNUAL) {
                                R.string.membership_unit_yearly
                            } else {
                                R.string.membership_unit_monthly
                            },
                        ),
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.body_medium_s(),
                    )
                    // The discount badge shows only for a positive percentage; 0 or less shows
                    // nothing.
                    if (price.discountPercent > 0) {
                        Text(
                            text = stringResource(R.string.membership_discount_title, price.discountPercent),
                            modifier = Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(colorResource(R.color.errorColor))
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            color = colorResource(R.color.whiteBlackColor),
                            style = PxTextStyle.subtitle_medium_s(),
                        )
                    }
                }
                // Because the card has a fixed height, this spacer pushes the struck price and the
                // main price to the card's bottom.
                Spacer(Modifier.weight(1f))
                // A blank strike price leaves out the crossed-out line, so only the main price
                // shows.
                if (price.strike.isNotBlank()) {
                    Text(
                        text = price.strike,
                        color = colorResource(R.color.textTertiaryColor),
                        style = PxTextStyle.subtitle_regular_s().copy(textDecoration = TextDecoration.LineThrough),
                        maxLines = 1,
                    )
                }
                // Full width with automatic shrinking keeps long price strings on one line inside
                // the card.
                AutoResizeText(
                    text = price.main,
                    style = PxTextStyle.heading_semibold_xl(),
                    color = colorResource(R.color.textPrimaryColor),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * The promo code input with its apply button. [applied] shows the applied state, [error] a refused
 * code, [applying] a request in flight (the button does nothing meanwhile).
 */
@Composable
internal fun PromoCodeField(
    input: String,
    applied: Boolean,
    error: Boolean,
    applying: Boolean,
    onInputChange: (String) -> Unit,
    onApply: (String, Boolean) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The border turns to the error colour while error is true, and back to the normal border
        // otherwise.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .border(
                    width = 1.dp,
                    color = colorResource(if (error) R.color.errorColor else R.color.border1Color),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val textStyle = PxTextStyle.body_regular_s().copy(color = colorResource(R.color.textPrimaryColor))
            Box(modifier = Modifier.weight(1f)) {
                // The placeholder lies under the text field in the same box and shows only while
                // the input is empty, so it disappears with the first character.
                if (input.isEmpty()) {
                    Text(
                        text = stringResource(R.string.membership_subscribe_promocode_placeholder),
                        color = colorResource(R.color.textTertiaryColor),
                        style = PxTextStyle.body_regular_s(),
                    )
                }
                // The field is fully controlled: each edit goes to onInputChange, and the shown
                // text changes only when the caller passes a new input.
                BasicTextField(
                    value = input,
                    onValueChange = onInputChange,
                    singleLine = true,
                    textStyle = textStyle,
                    cursorBrush = SolidColor(colorResource(R.color.textPrimaryColor)),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The same control reads as applied or apply depending on applied; the label does not
            // block a new tap in either state.
            Text(
                text = stringResource(
                    if (applied) R.string.membership_subscribe_promocode_applied else R.string.membership_subscribe_promocode_apply,
                ),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .noRippleClickable {
                        // Taps are ignored while a request runs or the input is blank. Otherwise
                        // the raw input, not trimmed, goes to onApply with true as its second
                        // argument.
                        if (!applying && input.isNotBlank()) onApply(input, true)
                    },
                color = colorResource(
                    if (applying || input.isBlank()) R.color.textTertiaryColor else R.color.brandCyanColor,
                ),
                style = PxTextStyle.body_medium_s(),
            )
        }
        // The error text sits under the field and shows together with the red border.
        if (error) {
            Text(
                text = stringResource(R.string.membership_subscribe_promocode_error),
                color = colorResource(R.color.errorColor),
                style = PxTextStyle.subtitle_regular_s(),
            )
        }
    }
}

/** The purchase went through but the store has not confirmed it yet; [onDismiss] runs when the dialog closes. */
internal fun FragmentManager.showMembershipPurchasePendingDialog(onDismiss: () -> Unit) {
    val dialog = AlertDialog.newInstance(
        title = App.instance.getString(R.string.membership_subscribe_pending_popup_title),
        body = App.instance.getString(R.string.membership_subscribe_pending_popup_description),
        button = App.instance.getString(R.string.app_ok),
    )
    // When show returns false, onDismiss is called at once, so callers get their callback even if
    // the dialog never appears.
    if (!BaseDialogFragment.show(this, dialog) { onDismiss() }) onDismiss()
}

/** The purchase of [planLabel] succeeded; [onDismiss] runs when the dialog closes. */
internal fun FragmentManager.showMembershipPurchaseSuccessDialog(planLabel: String, onDismiss: () -> Unit) {
    val dialog = AlertDialog.newInstance(
        title = App.instance.getString(R.string.membership_subscribe_success_popup_title),
        body = App.instance.getString(R.string.membership_subscribe_success_popup_description, planLabel),
        button = App.instance.getString(R.string.app_ok),
    )
    // The same fallback as the pending dialog: when show reports failure, onDismiss still runs
    // right away.
    if (!BaseDialogFragment.show(this, dialog) { onDismiss() }) onDismiss()
}
