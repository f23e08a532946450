/*
 * Shows the membership free-trial bottom sheet in one of two layouts, chosen by App.isCn(). The CN
 * branch has a purchase-mode toggle, scrollable plan cards, a promo field and an included-benefits
 * list. The other branch has cycle tabs, side-by-side tier price cards and a benefit checklist
 * driven by a locally held preview tier. Screen state comes from
 * MembershipPurchaseViewModel.uiState, and most selections are sent back to the view model, which
 * also emits purchase events collected here. Both branches share the agreement row and the action
 * button, and vm.purchase runs only after the agreement is ticked.
 */
package com.app.mobile.pages.user.membership

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.ComposeBottomSheet
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.payment.PaymentAgreementRow
import com.app.mobile.services.payment.PaymentResult
import com.app.mobile.services.payment.showMembershipAgreementRequiredToast
import kotlinx.coroutines.flow.collectLatest

/**
 * Membership free-trial bottom sheet. [tiers] selects which tiers are offered; the purchase-mode
 * toggle is CN-only.
 */
@Composable
fun MembershipFreeTrialSheet(
    tiers: Set<MembershipPurchaseViewModel.MembershipTier> =
        setOf(MembershipPurchaseViewModel.MembershipTier.AWESOME, MembershipPurchaseViewModel.MembershipTier.PRO),
    onDismiss: () -> Unit,
    onPurchaseResult: (Map<String, Any?>) -> Unit = {},
) {
    // viewModel() returns the existing instance for the current owner when there is one. The
    // factory arguments (tiers and the region flag) therefore only take effect when the view model
    // is first created.
    val vm: MembershipPurchaseViewModel =
        viewModel(factory = MembershipPurchaseViewModel.provideFactoryForTiers(tiers, App.isCn()))
    val state by vm.uiState.collectAsState()
    // Kept with rememberSaveable so it survives recreation. It starts false, so a newly opened
    // sheet always needs the box ticked before the button will purchase.
    var agreed by rememberSaveable { mutableStateOf(false) }
    // Prefer Pro when it is offered, else the first offered tier.
    val defaultPreviewTier =
        when {
            // For example, tiers = {AWESOME} gives AWESOME, and {AWESOME, PRO} gives PRO. An empty
            // set falls back to PRO through the elvis operator.
            tiers.contains(MembershipPurchaseViewModel.MembershipTier.PRO) -> MembershipPurchaseViewModel.MembershipTier.PRO
            else -> tiers.firstOrNull() ?: MembershipPurchaseViewModel.MembershipTier.PRO
        }
    // Non-CN preview-card selection (separate from the CN plan-card selection in the VM).
    var previewTier by rememberSaveable { mutableStateOf(defaultPreviewTier) }
    val density = LocalDensity.current
    // CN plan-card scroll, with the offset remembered per purchase mode.
    val cnScroll = rememberScrollState()
    // Pixel offsets of cnScroll for each mode. They are written in onModeChange just before a
    // switch and read back by the effect below. Both start at 0, so the first recurring visit
    // opens at the top.
    var oneTimePx by rememberSaveable { mutableStateOf(0) }
    var recurringPx by rememberSaveable { mutableStateOf(0) }
    // Becomes true once the one-time auto-scroll to the selected card has run. Later returns to
    // one-time mode then restore oneTimePx instead of jumping to the card again.
    var oneTimeRestored by rememberSaveable { mutableStateOf(false) }

    // Restore the remembered offset of the active mode; on the first one-time visit, scroll to the selected card.
    LaunchedEffect(state.selectedRecurring) {
        // Wait a frame so the plan list is laid out before scrolling.
        withFrameNanos { }
        // Takes the restore path when recurring mode is active, when the one-time auto-scroll has
        // already run, or when content is not loaded yet. In the last case oneTimeRestored stays
        // false.
        if (state.selectedRecurring || oneTimeRestored ||
            state.status != MembershipPurchaseViewModel.LoadStatus.CONTENT
        ) {
            val px = if (state.selectedRecurring) recurringPx else oneTimePx
            // The saved offset is clamped to the current maximum. For example, a saved 900 px with
            // maxValue 600 scrolls to 600.
            cnScroll.scrollTo(px.coerceAtMost(cnScroll.maxValue))
        } else {
            // One-time default: scroll the selected card into view.
            oneTimeRestored = true
            // Each card is a pair whose first element is the tier and whose second is the cycle.
            // indexOfFirst returns -1 when no card matches the current selection.
            val cards = vm.wechatCards()
            val target = cards.indexOfFirst { it.first == state.selectedTier && it.second == state.selectedCycle }
            // Each card step is 144 dp plus an 18 dp gap, converted to pixels with the current
            // density. For example, target 2 gives 324 dp. Index 0 and the not-found -1 both give
            // 0, which leaves the list at the top.
            val y = if (target > 0) with(density) { (target * (144 + 18)).dp.toPx().toInt() } else 0
            cnScroll.scrollTo(y.coerceAtMost(cnScroll.maxValue))
        }
    }

    // Keyed on Unit, so collection starts once when the sheet enters composition and is cancelled
    // when it leaves. If a newer event arrives, collectLatest cancels the handler still running
    // for the older one.
    LaunchedEffect(Unit) {
        vm.purchaseResult.collectLatest { event ->
            if (event.pending && event.result is PaymentResult.Success) {
                // A pending success is only reported to the caller, and onDismiss is not called,
                // so the sheet stays open.
                onPurchaseResult(event.result.toMethodChannelMap())
            } else {
                // A confirmed purchase reports the result before dismissing, so the callback sees
                // it while the sheet is still composed; it is terminal and closes the sheet.
                handlePurchaseEvent(event, onPurchaseResult, onDismiss)
            }
        }
    }
    // Resolve a pending WeChat purchase when the screen resumes.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { vm.resolvePendingWechatOnResume() }

    // The same onDismiss is used for the sheet's own dismissal and for the close icon below.
    ComposeBottomSheet(dismiss = onDismiss) {
        // This outer column scrolls with its own scroll state, separate from cnScroll. imePadding
        // lifts the content above the keyboard, for example while the promo field is being edited.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title centered, with an icon-x-1 close on the trailing edge.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier.size(24.dp)) // balances the close icon so the title stays centered
                Text(
                    text = stringResource(R.string.membership_subscribe_freetrial_title),
                    modifier = Modifier.weight(1f),
                    style = PxTextStyle.heading_medium_s(),
                    color = colorResource(R.color.textPrimaryColor),
                    textAlign = TextAlign.Center,
                )
                // contentDescription is null. A tap calls onDismiss directly, without a ripple.
                Icon(
                    painter = painterResource(R.drawable.icon_x_1),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).noRippleClickable(onDismiss),
                    tint = colorResource(R.color.textSecondaryColor),
                )
            }

            // Read on every recomposition. It picks the layout here and, at the button, decides
            // which tier is purchased.
            if (App.isCn()) {
                // When the view model hides the toggle, the mode stays whatever
                // state.selectedRecurring already holds.
                if (vm.showPurchaseModeToggle()) {
                    PurchaseModeToggle(
                        recurring = state.selectedRecurring,
                        onModeChange = { mode ->
                            if (mode != state.selectedRecurring) {
                                // Saves the offset of the mode being left. This has to run before
                                // selectPurchaseMode, because it reads the old
                                // state.selectedRecurring. It also has to run before the keyed
                                // effect restores the new mode's offset. Tapping the already
                                // active mode saves nothing.
                                if (state.selectedRecurring) recurringPx = cnScroll.value else oneTimePx = cnScroll.value
                            }
                            vm.selectPurchaseMode(mode)
                        },
                    )
                }

                // The note comes from the view model and is shown whether or not the toggle is
                // visible.
                Text(
                    text = vm.recurringNote(),
                    style = PxTextStyle.subtitle_regular_s(),
                    color = colorResource(R.color.textTertiaryColor),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )

                // Receives cnScroll, so the effect above can position this list. Card taps go to
                // vm.selectCard, which updates selectedTier and selectedCycle in state.
                WechatPlanCards(
                    cards = vm.wechatCards(),
                    selectedTier = state.selectedTier,
                    selectedCycle = state.selectedCycle,
                    tierName = { vm.tierDisplayName(it) },
                    cardPrice = { tier, cycle -> vm.cardPrice(tier, cycle) },
                    onSelect = { tier, cycle -> vm.selectCard(tier, cycle) },
                    cardHeight = WECHAT_PLAN_CARD_HEIGHT,
                    scrollState = cnScroll,
                )

                // Promo lives above "What's included" and only for the selected yearly plan.
                if (state.status == MembershipPurchaseViewModel.LoadStatus.CONTENT &&
                    state.selectedCycle == MembershipPurchaseViewModel.BillingCycle.ANNUAL
                ) {
                    // The field is composed only for a loaded ANNUAL selection, so switching to
                    // another cycle removes it. The input text lives in view-model state. applied
                    // is true whenever appliedPromoCode is non-blank.
                    PromoCodeField(
                        input = state.promoCode,
                        applied = state.appliedPromoCode.isNotBlank(),
                        error = state.promoError,
                        applying = state.promoApplying,
                        onInputChange = vm::updatePromoInput,
                        onApply = vm::applyPromo,
                    )
                }
                // The CN list uses state.benefits for the selected plan tier, while the other
                // branch asks vm.benefits(previewTier).
                WhatsIncluded(tierName = vm.tierDisplayName(state.selectedTier), benefits = state.benefits)
            } else {
                // The cycle choice goes to the view model, and the previewed tier stays local to
                // this composable.
                CycleTabs(cycle = state.selectedCycle, onSelect = { vm.selectCycle(it) })

                // IntrinsicSize.Min height, together with fillMaxHeight on each card, makes both
                // cards as tall as the taller one, for example when only one card shows a strike
                // price.
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tier's card is composed only when that tier is in tiers. Tapping a card
                    // changes only the local previewTier and does not touch the view model.
                    if (tiers.contains(MembershipPurchaseViewModel.MembershipTier.AWESOME)) {
                        TierPriceCard(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            title = stringResource(R.string.membership_level_plus),
                            price = vm.cardPrice(MembershipPurchaseViewModel.MembershipTier.AWESOME, state.selectedCycle),
                            selected = previewTier == MembershipPurchaseViewModel.MembershipTier.AWESOME,
                            onClick = { previewTier = MembershipPurchaseViewModel.MembershipTier.AWESOME },
                        )
                    }
                    // With tiers = {PRO}, this is the only card, and the spacer box below takes
                    // the other weight so the card gets half the row width.
                    if (tiers.contains(MembershipPurchaseViewModel.MembershipTier.PRO)) {
                        TierPriceCard(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            title = stringResource(R.string.membership_level_pro),
                            price = vm.cardPrice(MembershipPurchaseViewModel.MembershipTier.PRO, state.selectedCycle),
                            selected = previewTier == MembershipPurchaseViewModel.MembershipTier.PRO,
                            onClick = { previewTier = MembershipPurchaseViewModel.MembershipTier.PRO },
                        )
                    }
                    // Keep a single-tier row left-anchored instead of stretching one card.
                    if (tiers.size == 1) Box(modifier = Modifier.weight(1f))
                }

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The list is rebuilt from vm.benefits on each recomposition, so changing
                    // previewTier swaps the checklist.
                    vm.benefits(previewTier).forEach { benefit ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The check icon is decorative, so it has no content description.
                            Icon(
                                painter = painterResource(R.drawable.icon_check_1),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = colorResource(R.color.successActiveColor),
                            )
                            Text(
                                text = benefit,
                                modifier = Modifier.weight(1f),
                                style = PxTextStyle.body_regular_s(),
                                color = colorResource(R.color.textPrimaryColor),
                            )
                        }
                    }
                }
            }

            // Shared agreement + PRIMARY XL action, same for both regions.
            PaymentAgreementRow(
                checked = agreed,
                onCheckedChange = { agreed = it },
                textColor = R.color.textTertiaryColor,
                linkColor = R.color.brandCyanColor,
            )
            // A non-null purchasingTier means a purchase is in flight. It switches the button to
            // the processing label and disables it, which blocks repeated taps.
            val processing = state.purchasingTier != null
            CommonButtonV3(
                text = if (processing) "Processing…" else stringResource(R.string.membership_subscribe_freetrial_action),
                onClick = {
                    if (agreed) {
                        // CN buys the selected plan card's tier; elsewhere the previewed tier.
                        val tier = if (App.isCn()) state.selectedTier else previewTier
                        // The CN branch buys the plan-card tier held in the view model, and the
                        // other branch buys the locally previewed tier, so the two selections
                        // never mix.
                        vm.purchase(tier)
                    } else {
                        // Without agreement, only the toast is shown and no purchase starts.
                        showMembershipAgreementRequiredToast()
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                size = ButtonSizeV3.XL,
                style = ButtonStyle.PRIMARY,
                enabled = !processing,
            )
        }
    }
}

/**
 * A segmented control with annual first and monthly second. Each tab is highlighted by comparing
 * it with the current cycle, and a tap reports its cycle to onSelect.
 */
@Composable
private fun CycleTabs(
    cycle: MembershipPurchaseViewModel.BillingCycle,
    onSelect: (MembershipPurchaseViewModel.BillingCycle) -> Unit,
) {
    Row(
        modifier =
            Modifier.clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.fillGrey4Color))
                .padding(4.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        CycleTab(stringResource(R.string.membership_unit_yearly), cycle == MembershipPurchaseViewModel.BillingCycle.ANNUAL) {
            onSelect(MembershipPurchaseViewModel.BillingCycle.ANNUAL)
        }
        CycleTab(
            stringResource(R.string.membership_unit_monthly),
            cycle == MembershipPurchaseViewModel.BillingCycle.MONTHLY,
        ) {
            onSelect(MembershipPurchaseViewModel.BillingCycle.MONTHLY)
        }
    }
}

@Composable
private fun CycleTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The selected tab gets the modal background over the grey track. Unselected tabs stay
    // transparent so the track shows through.
    val bg = if (selected) colorResource(R.color.modalBgColor) else Color.Transparent
    Box(
        modifier =
            Modifier.clip(RoundedCornerShape(12.dp))
                .background(bg)
                .noRippleClickable(onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = PxTextStyle.body_medium_s(),
            color =
                if (selected) {
                    colorResource(R.color.textPrimaryColor)
                } else {
                    colorResource(R.color.textTertiaryColor)
                },
        )
    }
}

/**
 * The caller's modifier, for example weight and fillMaxHeight, is applied before clip, border and
 * padding, so the caller sets the card's size. A selected card gets a 2 dp cyan border, and any
 * other card gets a 1 dp neutral one. The whole card is clickable.
 */
@Composable
private fun TierPriceCard(
    modifier: Modifier = Modifier,
    title: String,
    price: MembershipPurchaseViewModel.CardPrice,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.modalBgColor))
                .border(
                    width = if (selected) 2.dp else 1.dp,
                    color =
                        if (selected) {
                            colorResource(R.color.brandCyanHoverColor)
                        } else {
                            colorResource(R.color.border1Color)
                        },
                    shape = RoundedCornerShape(16.dp),
                )
                .noRippleClickable(onClick)
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, style = PxTextStyle.body_medium_s(), color = colorResource(R.color.textPrimaryColor))
            // The badge appears only for a positive discountPercent; 0 or below hides it. The
            // percent is formatted into the string resource.
            if (price.discountPercent > 0) {
                Box(
                    modifier =
                        Modifier.clip(RoundedCornerShape(6.dp))
                            .background(colorResource(R.color.errorColor))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(R.string.membership_discount_title, price.discountPercent),
                        style = PxTextStyle.subtitle_medium_s(),
                        color = colorResource(R.color.whiteBlackColor),
                    )
                }
            }
        }
        // The 52 dp minimum keeps the price block from collapsing when there is no strike line.
        Column(
            modifier = Modifier.heightIn(min = 52.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank strike string skips the crossed-out line entirely.
            if (price.strike.isNotBlank()) {
                Text(
                    text = price.strike,
                    style =
                        PxTextStyle.subtitle_regular_s().copy(textDecoration = TextDecoration.LineThrough),
                    color = colorResource(R.color.textTertiaryColor),
                    maxLines = 1,
                )
            }
            // The main price fills the card width in the largest heading style, below the optional
            // strike line.
            AutoResizeText(
                text = price.main,
                style = PxTextStyle.heading_semibold_xl(),
                color = colorResource(R.color.textPrimaryColor),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
