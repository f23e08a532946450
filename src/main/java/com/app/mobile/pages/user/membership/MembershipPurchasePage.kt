/*
 * Compose screens for buying a membership plan: a standard page and a WeChat page that share the
 * same top bar, cards and footer. Each page builds a MembershipPurchaseViewModel from the given
 * plans, collects its uiState, and chooses a loading, error or content body from the load status.
 * Taps go to the view model through callbacks, and the content is redrawn from the new state. A
 * purchase starts only after the agreement box is checked. Results come back on the view model's
 * purchaseResult flow and are passed, together with the current activity, to a result handler.
 */
package com.app.mobile.pages.user.membership

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.payment.PaymentAgreementRow
import com.app.mobile.services.payment.showMembershipAgreementRequiredToast
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.flow.collectLatest

/**
 * The factory is used only when no MembershipPurchaseViewModel exists yet in the current
 * ViewModelStoreOwner. A later plans argument therefore does not rebuild the view model.
 */
@Composable
fun MembershipPurchasePage(
    plans: MembershipPurchasePlans.PurchasePlans,
    onBack: () -> Unit,
    onPurchaseResult: (Map<String, Any?>) -> Unit = {},
) {
    val viewModel: MembershipPurchaseViewModel = viewModel(
        factory = MembershipPurchaseViewModel.provideFactory(plans),
    )
    val state by viewModel.uiState.collectAsState()
    val activity = LocalActivity.current
    // rememberSaveable keeps the agreement tick through configuration changes and process
    // recreation. It starts unchecked on first entry.
    var agreementChecked by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, this collector starts once and lives as long as this composable does.
    // collectLatest cancels an unfinished handler when a newer result arrives.
    LaunchedEffect(Unit) {
        // If no activity is available, the event is consumed and dropped without being handled.
        viewModel.purchaseResult.collectLatest { event ->
            activity?.let { MembershipPurchaseResultHandler(it, viewModel, onPurchaseResult).handle(event) }
        }
    }

    // System back and the top-bar arrow both call the same onBack.
    BackHandler(onBack = onBack)
    // Tabs and title are filled only in CONTENT. In LOADING and ERROR the top bar gets an empty
    // tier list, so it falls back to a blank centred title.
    MobileScaffold(
        topBar = {
            TopBar(
                tiers = if (state.status == MembershipPurchaseViewModel.LoadStatus.CONTENT) state.tabs else emptyList(),
                selectedTier = state.selectedTier,
                title = if (state.status == MembershipPurchaseViewModel.LoadStatus.CONTENT) {
                    viewModel.tierDisplayName(state.selectedTier)
                } else {
                    ""
                },
                onBack = onBack,
                onTierSelected = {
                    PXTracker.trackMembershipPlanTab()
                    viewModel.selectTier(it)
                },
            )
        },
    ) {
        when (state.status) {
            MembershipPurchaseViewModel.LoadStatus.LOADING -> LoadingState()
            // Retry calls load again, which is the only way out of the error body on this page.
            MembershipPurchaseViewModel.LoadStatus.ERROR -> ErrorState(
                message = state.errorMessage,
                onRetry = viewModel::load,
            )
            MembershipPurchaseViewModel.LoadStatus.CONTENT -> {
                val tierName = viewModel.tierDisplayName(state.selectedTier)
                // Cycles are worked out for the selected tier on every recomposition, so switching
                // tabs can change which cards are shown.
                val cycles = viewModel.buyableCycles(state.selectedTier)
                PurchaseContent(
                    state = state,
                    tierName = tierName,
                    cycles = cycles,
                    priceFor = { viewModel.cardPrice(state.selectedTier, it) },
                    benefits = state.benefits,
                    compareRows = state.compareRows,
                    onCycleSelected = viewModel::selectCycle,
                    agreed = agreementChecked,
                    onAgreementChange = { agreementChecked = it },
                    onPurchase = {
                        if (agreementChecked) {
                            // The tracker gets 1 for AWESOME and 2 for any other tier.
                            PXTracker.trackMembershipPurchaseCta(
                                tier = if (state.selectedTier == MembershipPurchaseViewModel.MembershipTier.AWESOME) {
                                    1
                                } else {
                                    2
                                },
                            )
                            // This branch runs only with the box ticked. The button is also
                            // disabled while a purchase is running, so repeated taps cannot start
                            // a second purchase.
                            viewModel.purchase(state.selectedTier)
                        } else {
                            showMembershipAgreementRequiredToast()
                        }
                    },
                )
            }
        }
    }
}

/**
 * The tabs appear only when at least two tiers are passed in. With one tier or none, the title
 * text is shown instead.
 */
@Composable
private fun TopBar(
    tiers: List<MembershipPurchaseViewModel.MembershipTier>,
    selectedTier: MembershipPurchaseViewModel.MembershipTier,
    title: String,
    onBack: () -> Unit,
    onTierSelected: (MembershipPurchaseViewModel.MembershipTier) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_left),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp)
                .size(24.dp)
                .noRippleClickable(onBack),
            tint = colorResource(R.color.textPrimaryColor),
        )
        if (tiers.size >= 2) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // PRO gets the pro label, and every other tier, whatever its value, gets the plus
                // label.
                tiers.forEach { tier ->
                    TierTab(
                        name = stringResource(
                            if (tier == MembershipPurchaseViewModel.MembershipTier.PRO) {
                                R.string.membership_level_pro
                            } else {
                                R.string.membership_level_plus
                            },
                        ),
                        selected = tier == selectedTier,
                        onClick = { onTierSelected(tier) },
                    )
                }
            }
        } else {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.heading_semibold_s(),
            )
        }
    }
}

/**
 * A selected tab uses the primary colour and adds a 24×2dp underline 4dp below the name.
 * Unselected tabs have no underline, so their column is shorter.
 */
@Composable
private fun TierTab(
    name: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.noRippleClickable(onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = name,
            color = if (selected) {
                colorResource(R.color.textPrimaryColor)
            } else {
                colorResource(R.color.textTertiaryColor)
            },
            style = PxTextStyle.body_medium_l(),
        )
        if (selected) {
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(width = 24.dp, height = 2.dp)
                    .background(colorResource(R.color.textPrimaryColor)),
            )
        }
    }
}

/**
 * The upper column is weighted to take all height left after the agreement row and button. Those
 * two therefore stay pinned at the bottom while the details scroll.
 */
@Composable
private fun PurchaseContent(
    state: MembershipPurchaseViewModel.UiState,
    tierName: String,
    cycles: List<MembershipPurchaseViewModel.BillingCycle>,
    priceFor: (MembershipPurchaseViewModel.BillingCycle) -> MembershipPurchaseViewModel.CardPrice,
    benefits: List<String>,
    compareRows: List<MembershipPurchaseViewModel.CompareRow>,
    onCycleSelected: (MembershipPurchaseViewModel.BillingCycle) -> Unit,
    agreed: Boolean,
    onAgreementChange: (Boolean) -> Unit,
    onPurchase: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            UserInfoRow(state)
            PeriodCards(
                cycles = cycles,
                selectedCycle = state.selectedCycle,
                priceFor = priceFor,
                onCycleSelected = onCycleSelected,
            )
            WhatsIncluded(tierName, benefits)
            CompareSection(
                tierName = tierName,
                leftTierName = state.compareLeftName,
                rightTierName = state.compareRightName,
                rows = compareRows,
            )
            // The footer is omitted when the text is empty or whitespace only.
            if (state.footerText.isNotBlank()) {
                Text(
                    text = state.footerText,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.subtitle_regular_s(),
                )
            }
        }

        PaymentAgreementRow(
            checked = agreed,
            onCheckedChange = onAgreementChange,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textColor = R.color.textTertiaryColor,
            linkColor = R.color.brandCyanColor,
        )
        // While purchasingTier is non-null, the label switches to a fixed "Processing…" string.
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = if (state.purchasingTier != null) {
                "Processing…"
            } else {
                stringResource(R.string.membership_subscribe_subscribe)
            },
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            enabled = state.purchasingTier == null && cycles.contains(state.selectedCycle),
            onClick = onPurchase,
        )
    }
}

@Composable
private fun PeriodCards(
    cycles: List<MembershipPurchaseViewModel.BillingCycle>,
    selectedCycle: MembershipPurchaseViewModel.BillingCycle,
    priceFor: (MembershipPurchaseViewModel.BillingCycle) -> MembershipPurchaseViewModel.CardPrice,
    onCycleSelected: (MembershipPurchaseViewModel.BillingCycle) -> Unit,
) {
    // A height of IntrinsicSize.Min together with fillMaxHeight on each card makes every card as
    // tall as the tallest one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        cycles.forEach { cycle ->
            PeriodCard(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                label = stringResource(
                    if (cycle == MembershipPurchaseViewModel.BillingCycle.ANNUAL) {
                        R.string.membership_unit_yearly
                    } else {
                        R.string.membership_unit_monthly
                    },
                ),
                price = priceFor(cycle),
                selected = selectedCycle == cycle,
                onClick = { onCycleSelected(cycle) },
            )
        }
        // With one cycle, an empty weighted box takes the second slot, so the lone card keeps half
        // the width instead of stretching across.
        if (cycles.size == 1) {
            Box(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Clipping comes before background and border so that both follow the 16dp corners. The click
 * modifier comes before padding, so the whole card, padding included, is tappable.
 */
@Composable
private fun PeriodCard(
    modifier: Modifier = Modifier,
    label: String,
    price: MembershipPurchaseViewModel.CardPrice,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.card1Color))
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) {
                    colorResource(R.color.brandCyanHoverColor)
                } else {
                    colorResource(R.color.border1Color)
                },
                shape = RoundedCornerShape(16.dp),
            )
            .noRippleClickable(onClick)
            .padding(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                color = colorResource(R.color.textPrimaryColor),
                style = PxTextStyle.body_medium_s(),
            )
            // The badge appears only for a positive discountPercent, and that number is formatted
            // into the discount string.
            if (price.discountPercent > 0) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(colorResource(R.color.errorColor))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                ) {
                    Text(
                        text = stringResource(R.string.membership_discount_title, price.discountPercent),
                        color = colorResource(R.color.whiteBlackColor),
                        style = PxTextStyle.subtitle_medium_s(),
                    )
                }
            }
        }
        // This weighted spacer pushes the price block to the bottom, so prices line up across
        // cards of equal height.
        Spacer(Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The struck-through price is drawn only when non-blank and is kept to one line.
            if (price.strike.isNotBlank()) {
                Text(
                    text = price.strike,
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.subtitle_regular_s().copy(
                        textDecoration = TextDecoration.LineThrough,
                    ),
                    maxLines = 1,
                )
            }
            AutoResizeText(
                text = price.main,
                style = PxTextStyle.heading_semibold_xl(),
                color = colorResource(R.color.textPrimaryColor),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The China purchase page: the same tabs and cards as [MembershipPurchasePage], paid through WeChat,
 * with the one-time / auto-renew choice where the catalog offers both. Results go through
 * [handleWechatPurchaseEvent].
 */
@Composable
fun MembershipWechatPurchasePage(
    plans: MembershipPurchasePlans.PurchasePlans,
    onNavigateBack: () -> Unit,
    onPurchaseComplete: (Map<String, Any?>) -> Unit = {},
) {
    val viewModel: MembershipPurchaseViewModel = viewModel(
        factory = MembershipPurchaseViewModel.provideFactory(plans),
    )
    val state by viewModel.uiState.collectAsState()
    val activity = LocalActivity.current
    var agreementChecked by rememberSaveable { mutableStateOf(false) }

    // This collector also starts once per composition. With collectLatest, a newer event cancels
    // an unfinished handler.
    LaunchedEffect(Unit) {
        viewModel.purchaseResult.collectLatest { event ->
            activity?.let { handleWechatPurchaseEvent(event, it, viewModel, onPurchaseComplete) }
        }
    }
    // Coming back from WeChat settles a payment whose result never arrived.
    LifecycleResumeEffect(viewModel) {
        // This runs on every resume, including the first one after the screen is shown.
        viewModel.resolvePendingWechatOnResume()
        // Nothing is undone on pause or dispose. The empty block only satisfies the required
        // onPauseOrDispose result.
        onPauseOrDispose { }
    }

    BackHandler(onBack = onNavigateBack)
    MobileScaffold(
        topBar = {
            TopBar(
                tiers = if (state.status == MembershipPurchaseViewModel.LoadStatus.CONTENT) state.tabs else emptyList(),
                selectedTier = state.selectedTier,
                title = if (state.status == MembershipPurchaseViewModel.LoadStatus.CONTENT) {
                    viewModel.tierDisplayName(state.selectedTier)
                } else {
                    ""
                },
                onBack = onNavigateBack,
                onTierSelected = {
                    PXTracker.trackMembershipPlanTab()
                    viewModel.selectTier(it)
                },
            )
        },
    ) {
        when (state.status) {
            MembershipPurchaseViewModel.LoadStatus.LOADING -> LoadingState()
            MembershipPurchaseViewModel.LoadStatus.ERROR -> ErrorState(
                message = state.errorMessage,
                onRetry = viewModel::load,
            )
            // The toggle and note sit above the shared content. The weighted Box gives
            // PurchaseContent only the height that remains below them.
            MembershipPurchaseViewModel.LoadStatus.CONTENT -> Column(modifier = Modifier.fillMaxSize()) {
                if (viewModel.showPurchaseModeToggle()) {
                    // The toggle reads selectedRecurring from state, and a change goes straight to
                    // selectPurchaseMode.
                    PurchaseModeToggle(recurring = state.selectedRecurring, onModeChange = viewModel::selectPurchaseMode)
                }
                // The note line is skipped when recurringNote returns blank text.
                viewModel.recurringNote().takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = colorResource(R.color.textTertiaryColor),
                        style = PxTextStyle.subtitle_regular_s(),
                    )
                }
                Box(modifier = Modifier.weight(1f)) {
                    PurchaseContent(
                        state = state,
                        tierName = viewModel.tierDisplayName(state.selectedTier),
                        cycles = viewModel.buyableCycles(state.selectedTier),
                        priceFor = { viewModel.cardPrice(state.selectedTier, it) },
                        benefits = state.benefits,
                        compareRows = state.compareRows,
                        onCycleSelected = { viewModel.selectCard(state.selectedTier, it) },
                        agreed = agreementChecked,
                        onAgreementChange = { agreementChecked = it },
                        onPurchase = {
                            if (!agreementChecked) {
                                // The agreement is checked before canSubscribeSelected. An
                                // unticked box always gives the toast, even when the selection
                                // cannot be bought.
                                showMembershipAgreementRequiredToast()
                            } else if (viewModel.canSubscribeSelected()) {
                                // If canSubscribeSelected is false, the tap does nothing. Unlike
                                // the standard page, no tracking call is made here.
                                viewModel.purchase(state.selectedTier)
                            }
                        },
                    )
                }
            }
        }
    }
}
