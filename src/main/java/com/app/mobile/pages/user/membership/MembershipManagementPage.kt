/*
 * Renders the membership management screen and routes its actions. The page gets a
 * MembershipManagementViewModel from the current ViewModelStoreOwner and collects its uiState. It
 * then switches on state.state between a shimmering skeleton, a member layout and a non-member
 * layout. Taps leave through callbacks: upgrade and subscribe go to InteractionManager and reload
 * the view model on success, restore calls vm.restorePurchases, and the auto-renewal row goes
 * through handleAutoRenewalToggle. That function splits on App.isCom versus the CN path, and the
 * CN path splits again by purchase channel, ending in one of four AlertDialog variants shown on
 * the activity's supportFragmentManager, so every dialog needs a FragmentActivity host.
 */
package com.app.mobile.pages.user.membership

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.theme.colorShimmerTheme
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.noRippleClickable
import com.app.mobile.services.api.services.MembershipPurchaseChannel
import com.app.mobile.services.api.services.MembershipPurchasePlatform
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.tracker.PXTracker
import com.valentinilk.shimmer.LocalShimmerTheme
import com.valentinilk.shimmer.shimmer

/**
 * Membership management page.
 *
 * Depending on [MembershipManagementViewModel.UiState.state] it shows a
 * shimmering loading skeleton, the member overview (status, tier badge,
 * benefits, auto-renewal, free pixels, upgrade and restore actions) or the
 * non-member overview (basic status, subscribe and restore actions).
 */
@Composable
fun MembershipManagementPage(onBack: () -> Unit) {
    // Throws at once when the composition provides no owner, instead of building a view model that
    // has no store to hold it.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Uses the owner's own default creation extras when it supplies a default factory; any other
    // owner gets CreationExtras.Empty.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // Scoped to that owner, so recompositions get back the same instance for as long as the
    // owner's store keeps it.
    val vm: MembershipManagementViewModel = viewModel(
        viewModelStoreOwner = owner,
        extras = extras,
    )
    // Each new uiState value triggers recomposition, and the click lambdas below are rebuilt
    // around it, so they act on the state from the latest composition.
    val state by vm.uiState.collectAsState()

    // Null when the hosting activity is not a FragmentActivity; handleAutoRenewalToggle then
    // returns early and no dialog appears.
    val activity = LocalActivity.current as? FragmentActivity

    MobileScaffold(
        topBar = {
            Head(text = stringResource(R.string.membership_title), onClick = onBack)
        },
        content = {
            when (state.state) {
                // The skeleton has no callbacks wired, so nothing on the page can be tapped until
                // the view model leaves LOADING.
                MembershipManagementViewModel.ManageState.LOADING -> MembershipManagementLoadingState()
                // Upgrade reloads only when the purchase result reports success; a failed or
                // cancelled purchase leaves the member view as it is.
                MembershipManagementViewModel.ManageState.MEMBER -> MemberContent(
                    state = state,
                    onAutoRenewClick = {
                        state.purchaseChannel?.let {
                            // Sent before any dialog, with the value the switch would move to (on
                            // gives false, off gives true). It is skipped when the channel is
                            // null, and it is still sent if the user later cancels or no dialog
                            // can be shown.
                            PXTracker.trackAutoRenewIntent(switchTo = !state.autoRenewal, channel = it)
                        }
                        handleAutoRenewalToggle(
                            activity = activity,
                            purchasePlatform = state.purchasePlatform,
                            purchaseChannel = state.purchaseChannel,
                            currentlyOn = state.autoRenewal,
                            expiryDate = state.expiryDate,
                            viewModel = vm,
                        )
                    },
                    onUpgradeClick = {
                        InteractionManager.purchaseMembership { res ->
                            if (res.isSuccess) vm.load(silent = true)
                        }
                    },
                    onRestoreClick = {
                        PXTracker.trackRestorePurchaseClick()
                        vm.restorePurchases()
                    },
                )
                // Subscribe goes through InteractionManager.openMembership rather than
                // purchaseMembership, with the same rule of reloading only on success; restore is
                // wired exactly as in the member state.
                MembershipManagementViewModel.ManageState.NON_MEMBER -> NonMemberContent(
                    isNewUser = state.isNewUser,
                    onSubscribeClick = {
                        InteractionManager.openMembership { res ->
                            if (res.isSuccess) vm.load(silent = true)
                        }
                    },
                    onRestoreClick = {
                        PXTracker.trackRestorePurchaseClick()
                        vm.restorePurchases()
                    },
                )
            }
        },
    )
}

/* ------------------------------------------------------------------ */
/* Loading state                                                      */
/* ------------------------------------------------------------------ */

@Composable
private fun MembershipManagementLoadingState() {
    // All skeleton blocks share one fill color and corner shape, so they shimmer alike.
    val blockColor = colorResource(R.color.fillGrey2Color)
    val shape = RoundedCornerShape(8.dp)
    // Supplies colorShimmerTheme to the shimmer modifier below; without this provider the
    // library's default theme would apply.
    CompositionLocalProvider(LocalShimmerTheme provides colorShimmerTheme) {
        // shimmer() sits on the whole column, so one sweep runs across every block rather than a
        // separate one per block.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
                .shimmer(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Same shape as the member header: a wide bar and a narrower bar on the left, and a
            // pill at the right edge in the tier badge's place.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Box(
                        modifier = Modifier
                            .width(184.dp)
                            .height(22.dp)
                            .clip(shape)
                            .background(blockColor),
                    )
                    Box(
                        modifier = Modifier
                            .width(136.dp)
                            .height(12.dp)
                            .clip(shape)
                            .background(blockColor),
                    )
                }
                Box(
                    modifier = Modifier
                        .width(56.dp)
                        .height(24.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(blockColor),
                )
            }

            Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                // Four benefit-like rows whose bar width alternates by index: even rows fill 72%
                // and odd rows 56%, so rows 0 to 3 get 0.72, 0.56, 0.72 and 0.56.
                repeat(4) { index ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(blockColor),
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(if (index % 2 == 0) 0.72f else 0.56f)
                                .height(14.dp)
                                .clip(shape)
                                .background(blockColor),
                        )
                    }
                }
            }

            // A 1dp line at the height where the member view draws its divider.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(blockColor),
            )

            // Two label/value rows that match the auto-renewal and free pixels rows of the member
            // view.
            repeat(2) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .width(128.dp)
                            .height(16.dp)
                            .clip(shape)
                            .background(blockColor),
                    )
                    Box(
                        modifier = Modifier
                            .width(64.dp)
                            .height(16.dp)
                            .clip(shape)
                            .background(blockColor),
                    )
                }
            }

            // A 48dp block at the bottom where the upgrade button sits in the member view.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(blockColor),
            )
        }
    }
}

/* ------------------------------------------------------------------ */
/* Member state                                                       */
/* ------------------------------------------------------------------ */

@Composable
private fun MemberContent(
    state: MembershipManagementViewModel.UiState,
    onAutoRenewClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    onRestoreClick: () -> Unit,
) {
    // Only the inner column scrolls. Its weight(1f) takes all the height left after the button and
    // the link, which keeps both pinned at the bottom however long the benefits list is.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // ── Status, benefits, auto-renewal and free pixels scroll together.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // ── Status title (left) + tier badge (right).
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = state.statusTitle,
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.heading_semibold_xl(),
                    )
                    // isNotBlank hides the subtitle for empty and whitespace-only text, so no
                    // empty line is added under the title.
                    if (state.statusSubtitle.isNotBlank()) {
                        Text(
                            text = state.statusSubtitle,
                            color = colorResource(R.color.textTertiaryColor),
                            style = PxTextStyle.subtitle_regular_s(),
                        )
                    }
                }
                // With a null tier the badge draws nothing, and the weighted title column takes
                // the full row width.
                TierBadge(tier = state.tier)
            }

            Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                // One check-mark row per entry in state.benefits, in list order. An empty list
                // renders no rows, and the divider still follows.
                state.benefits.forEach { line ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_check_1),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colorResource(R.color.successActiveColor),
                        )
                        Text(
                            text = line,
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.textPrimaryColor),
                            style = PxTextStyle.body_regular_s(),
                        )
                    }
                }
            }

            HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.border1Color))

            // ── Auto-renewal row.
            // - Com: the whole row is tappable and ends in a chevron.
            // - CN: the row ends in a Switch whose toggle goes through
            //   onAutoRenewClick.
            if (state.showAutoRenewal) {
                // When App.isCn is true the row itself is not clickable and only the Switch
                // reacts. Otherwise the whole row triggers onAutoRenewClick, with no ripple.
                Row(
                    modifier = if (App.isCn) Modifier.fillMaxWidth() else Modifier
                        .fillMaxWidth()
                        .noRippleClickable(onAutoRenewClick),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.membership_autorenew_title),
                        color = colorResource(R.color.textPrimaryColor),
                        style = PxTextStyle.body_regular_l(),
                    )
                    if (App.isCn) {
                        // A controlled switch: checked always mirrors state.autoRenewal and the
                        // value passed to onCheckedChange is ignored. The switch therefore flips
                        // only when the view model publishes a different autoRenewal value.
                        Switch(
                            checked = state.autoRenewal,
                            onCheckedChange = { onAutoRenewClick() },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = colorResource(R.color.whiteBlackColor),
                                checkedTrackColor = colorResource(R.color.successActiveColor),
                            ),
                        )
                    } else {
                        Icon(
                            painter = painterResource(R.drawable.icon_right),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(R.color.textTertiaryColor),
                        )
                    }
                }
            }

            // ── Free pixels row — plain text, no chevron, no tap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.membership_management_freepixel_title),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_regular_l(),
                )
                // freePixels is displayed exactly as the view model provides it.
                Text(
                    text = state.freePixels,
                    color = colorResource(R.color.textTertiaryColor),
                    style = PxTextStyle.body_regular_s(),
                )
            }
        }

        // ── XL upgrade CTA.
        CommonButtonV3(
            modifier = Modifier.fillMaxWidth(),
            text = state.upgradeButtonText,
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.XL,
            onClick = onUpgradeClick,
        )

        // ── Restore Purchase — text-only link centered below the CTA.
        Text(
            text = stringResource(R.string.membership_subscribe_restorepurchase),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = 8.dp)
                .noRippleClickable(onRestoreClick),
            color = colorResource(R.color.brandCyanColor),
            style = PxTextStyle.body_regular_s(),
        )
    }
}

/**
 * Renders nothing for a null tier. PRO gets a filled gradient pill with a solid label; every other
 * tier gets the plus label on a bordered, card-colored pill with gradient-painted text.
 */
@Composable
private fun TierBadge(tier: MembershipPurchaseViewModel.MembershipTier?) {
    if (tier == null) return
    val isPro = tier == MembershipPurchaseViewModel.MembershipTier.PRO
    val label = stringResource(if (isPro) R.string.membership_level_pro else R.string.membership_level_plus)
    val gradientShape = RoundedCornerShape(8.dp)
    // Used only for the text of non-PRO badges; the PRO fill builds its own gradient below.
    val gradientBrush = Brush.horizontalGradient(
        listOf(Color(0xFFACACFE), Color(0xFFFF2A2A)),
    )
    // clip comes first so that the background and border are drawn inside the rounded shape.
    val badgeModifier = Modifier
        .clip(gradientShape)
        .then(
            if (isPro) {
                Modifier.background(
                    brush = Brush.horizontalGradient(listOf(Color(0xFFFF7967), Color(0xFFFF3131))),
                    shape = gradientShape,
                )
            } else {
                Modifier
                    .background(colorResource(R.color.card1Color), gradientShape)
                    .border(1.dp, colorResource(R.color.border2Color), gradientShape)
            },
        )

    // Padding comes after the background modifiers, so it spaces the label inside the colored pill
    // rather than around it.
    Box(
        modifier = badgeModifier.padding(horizontal = 8.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        if (isPro) {
            Text(
                text = label,
                color = colorResource(R.color.whiteBlackColor),
                style = PxTextStyle.subtitle_medium_s(),
            )
        } else {
            // TextStyle.copy(brush = ...) paints the glyphs with the gradient, which is why no
            // color is set on this Text.
            Text(
                text = label,
                style = PxTextStyle.subtitle_medium_s()
                    .copy(brush = gradientBrush),
            )
        }
    }
}

/**
 * Routes a tap on the auto-renewal row or Switch.
 *
 * Com: auto-renewal is managed where the subscription was bought, so the user
 *  gets a dialog pointing there.
 * CN: WeChat renewals are switched on or off in-app after a confirmation;
 *  other channels get a notice naming the store.
 */
private fun handleAutoRenewalToggle(
    activity: FragmentActivity?,
    purchasePlatform: MembershipPurchasePlatform?,
    purchaseChannel: MembershipPurchaseChannel?,
    currentlyOn: Boolean,
    expiryDate: String?,
    viewModel: MembershipManagementViewModel,
) {
    // Without a FragmentActivity there is no fragment manager for the dialogs, so the tap is
    // dropped; the tracking event has already been sent by then.
    if (activity == null) return
    // Whenever App.isCom is false, handling falls through to the CN path.
    if (App.isCom) {
        handleComAutoRenewal(activity, purchasePlatform)
        return
    }
    handleCnAutoRenewal(activity, purchaseChannel, currentlyOn, expiryDate, viewModel)
}

/**
 * Com: Android purchases get a dialog whose CTA opens the Google Play
 *  subscriptions page; every other platform gets a notice naming the
 *  platform the subscription was bought on.
 */
private fun handleComAutoRenewal(
    activity: FragmentActivity,
    purchasePlatform: MembershipPurchasePlatform?,
) {
    // A null platform lands in the else branch, where it is named with the web platform name.
    when (purchasePlatform) {
        MembershipPurchasePlatform.ANDROID -> {
            val platformName = activity.getString(R.string.app_platform_android_googleplay)
            // Only ANDROID purchases get an openSubscription action, so only they see a two-button
            // dialog that can open a store page.
            showManageInStore(
                activity = activity,
                platformName = platformName,
                openSubscription = { openGooglePlaySubscriptions(activity) },
            )
        }
        else -> {
            val platformName = originalPlatformNameForPurchasePlatform(purchasePlatform)
            // A single-button notice; closing it changes no state.
            showManageOnOriginalPlatform(
                activity = activity,
                platformName = platformName,
            )
        }
    }
}

/**
 * CN: dispatch on the purchase channel.
 */
private fun handleCnAutoRenewal(
    activity: FragmentActivity,
    purchaseChannel: MembershipPurchaseChannel?,
    currentlyOn: Boolean,
    expiryDate: String?,
    viewModel: MembershipManagementViewModel,
) {
    // Only WECHAT renewals can be changed in-app. currentlyOn picks the dialog, so confirming
    // always asks the view model for the opposite of the current value.
    when (purchaseChannel) {
        MembershipPurchaseChannel.WECHAT -> {
            if (currentlyOn) {
                showTurnOffDialog(activity, expiryDate) { viewModel.setAutoRenewal(false) }
            } else {
                showEnableRenewalDialog(activity) { viewModel.setAutoRenewal(true) }
            }
        }
        else -> {
            // Any other channel, including null, gets the single "got it" dialog with no way to
            // open a store.
            val platformName = originalPlatformNameForPurchaseChannel(purchaseChannel)
            showManageInStore(
                activity = activity,
                platformName = platformName,
                openSubscription = null,
            )
        }
    }
}

/**
 * Localized name for [platform], used to fill the dialog title and
 * description. Unknown platforms fall back to the web name.
 */
private fun originalPlatformNameForPurchasePlatform(platform: MembershipPurchasePlatform?): String {
    val app = App.instance
    // Maps the four listed platforms to their names; null and any other value map to the web name.
    return when (platform) {
        MembershipPurchasePlatform.ANDROID -> app.getString(R.string.app_platform_android)
        MembershipPurchasePlatform.IOS -> app.getString(R.string.app_platform_ios)
        MembershipPurchasePlatform.HARMONYOS -> app.getString(R.string.app_platform_harmonyos)
        MembershipPurchasePlatform.WECHAT_MINI_PROGRAM -> app.getString(R.string.app_platform_miniapp)
        else -> app.getString(R.string.app_platform_web)
    }
}

/**
 * Names the store for non-WECHAT CN purchases. BLUESNAP and BRAINTREE share the web name; any
 * other channel, or null, returns an empty string that is still formatted into the dialog title
 * and description.
 */
private fun originalPlatformNameForPurchaseChannel(channel: MembershipPurchaseChannel?): String =
    when (channel) {
        MembershipPurchaseChannel.APP_STORE -> App.instance.getString(R.string.app_platform_ios_appstore)
        MembershipPurchaseChannel.GOOGLE_PLAY -> App.instance.getString(R.string.app_platform_android_googleplay)
        MembershipPurchaseChannel.BLUESNAP, MembershipPurchaseChannel.BRAINTREE ->
            App.instance.getString(R.string.app_platform_web)
        else -> ""
    }

/**
 * Notice that auto-renewal can only be managed on [platformName]; a single
 * confirm button that just closes the dialog.
 */
private fun showManageOnOriginalPlatform(
    activity: FragmentActivity,
    platformName: String,
) {
    // The title and description both take platformName as a format argument.
    val title = activity.getString(R.string.membership_management_autorenew_unavailable_popup_title, platformName)
    val description = activity.getString(R.string.membership_management_autorenew_unavailable_popup_description, platformName)
    val confirm = activity.getString(R.string.membership_management_autorenew_unavailable_popup_confirm)

    // The result callback is empty because the one button only dismisses the dialog.
    BaseDialogFragment.show(
        activity.supportFragmentManager,
        AlertDialog.newInstance(
            title = title,
            body = description,
            button = confirm,
        ),
    ) { _ -> }
}

/**
 * Manage-in-store dialog for [platformName].
 *  - With [openSubscription]: a confirm button that runs it and a cancel
 *    button that closes the dialog.
 *  - Without: a single "got it" button.
 */
private fun showManageInStore(
    activity: FragmentActivity,
    platformName: String,
    openSubscription: (() -> Unit)?,
) {
    val title = activity.getString(R.string.membership_management_autorenew_appstore_popup_title, platformName)
    val description = activity.getString(R.string.membership_management_autorenew_appstore_popup_description, platformName)
    // Button texts depend on openSubscription. With it, confirm is the store-named call to action
    // and a cancel label is set; without it, confirm is the generic "got it" text and cancel stays
    // null.
    val confirm = if (openSubscription != null) {
        activity.getString(R.string.membership_management_autorenew_appstore_popup_confirm, platformName)
    } else {
        activity.getString(R.string.app_gotit)
    }
    val cancel = if (openSubscription != null) {
        activity.getString(R.string.membership_management_autorenew_appstore_popup_cancel)
    } else {
        null
    }

    BaseDialogFragment.show(
        activity.supportFragmentManager,
        AlertDialog.newInstance(
            title = title,
            body = description,
            button = confirm,
            secondaryButtonText = cancel,
        ),
    ) { result ->
        if (openSubscription != null && result.containsKey("action")) {
            // Runs only when a callback exists and the result carries the "action" key, which this
            // file treats as the primary button press; cancelling or dismissing does nothing.
            openSubscription()
        }
    }
}

/**
 * CN / WeChat path while auto-renewal is on. The primary button keeps
 * renewal on and closes the dialog; the secondary button runs [onTurnOff].
 */
private fun showTurnOffDialog(
    activity: FragmentActivity,
    expiryDate: String?,
    onTurnOff: () -> Unit,
) {
    val title = activity.getString(R.string.membership_management_autorenew_wechat_popup_title)
    // expiryDate is passed to the format unchanged, even when it is null.
    val description = activity.getString(
        R.string.membership_management_autorenew_wechat_popup_description,
        expiryDate,
    )
    val cancel = activity.getString(R.string.membership_management_autorenew_wechat_popup_cancel)
    val confirm = activity.getString(R.string.membership_management_autorenew_wechat_popup_confirm)

    // The cancel text fills the primary button slot and the confirm text fills the secondary slot.
    // Keeping renewal on is therefore the primary choice, and turning it off is reported through
    // the "action2" key.
    BaseDialogFragment.show(
        activity.supportFragmentManager,
        AlertDialog.newInstance(
            title = title,
            body = description,
            button = cancel,
            secondaryButtonText = confirm,
        ),
    ) { result ->
        if (result.containsKey("action2")) onTurnOff()
    }
}

/**
 * CN / WeChat path while auto-renewal is off.
 *  - Cancel: closes the dialog.
 *  - Confirm: "Enable" -> runs [onEnable].
 */
private fun showEnableRenewalDialog(
    activity: FragmentActivity,
    onEnable: () -> Unit,
) {
    val title = "Enable renewal"
    val description = "Your membership will automatically renew at the end of each billing cycle. You can cancel anytime."
    val confirm = "Enable"
    val cancel = activity.getString(R.string.app_cancel)

    // Unlike the turn-off dialog, confirm is the primary button here, so enabling is triggered by
    // the "action" key and the cancel button never calls onEnable.
    BaseDialogFragment.show(
        activity.supportFragmentManager,
        AlertDialog.newInstance(
            title = title,
            body = description,
            button = confirm,
            secondaryButtonText = cancel,
        ),
    ) { result ->
        if (result.containsKey("action")) onEnable()
    }
}

/**
 * Opens the Play subscriptions page through an ACTION_VIEW intent on an https URI, which the
 * system resolves to whatever app handles that link. It is always called with the activity, so no
 * new-task flag is needed.
 */
private fun openGooglePlaySubscriptions(context: Context) {
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions"),
            ),
        )
    } catch (_: Exception) {
        // Any exception from starting the activity, such as no app being able to handle the
        // intent, becomes an error toast instead of a crash.
        App.instance.showErrorToast("Unable to open Google Play")
    }
}

/* ------------------------------------------------------------------ */
/* Non-Member state                                                   */
/* ------------------------------------------------------------------ */

@Composable
private fun NonMemberContent(
    isNewUser: Boolean,
    onSubscribeClick: () -> Unit,
    onRestoreClick: () -> Unit,
) {
    // Basic status block on top (title, "Basic" chip, description), then the
    // subscribe button and the Restore Purchase link at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weighted column takes the remaining height and pushes the button group to the
        // bottom; unlike the member view, nothing here scrolls.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // isNewUser picks the free-trial title here and the matching free-trial
                // description below, so both texts always switch together.
                Text(
                    text = if (isNewUser) {
                        stringResource(R.string.membership_management_basic_freetrial_title)
                    } else {
                        stringResource(R.string.membership_management_basic_title)
                    },
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.textPrimaryColor),
                    style = PxTextStyle.body_medium_l(),
                )
                val chipShape = RoundedCornerShape(8.dp)
                // The Basic chip is shown to every non-member, new or not.
                Box(
                    modifier = Modifier
                        .clip(chipShape)
                        .background(colorResource(R.color.successActiveColor))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(R.string.membership_level_basic),
                        color = colorResource(R.color.whiteBlackColor),
                        style = PxTextStyle.subtitle_medium_s(),
                    )
                }
            }
            Text(
                text = if (isNewUser) {
                    stringResource(R.string.membership_management_basic_freetrial_description)
                } else {
                    stringResource(R.string.membership_management_basic_description)
                },
                color = colorResource(R.color.textQuaternaryColor),
                style = PxTextStyle.body_regular_s(),
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CommonButtonV3(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.membership_subscribe_subscribemembership),
                style = ButtonStyle.PRIMARY,
                size = ButtonSizeV3.XL,
                onClick = onSubscribeClick,
            )
            // Centered by the parent column's horizontal alignment. It tracks the click and calls
            // restorePurchases exactly as in the member state.
            Text(
                text = stringResource(R.string.membership_subscribe_restorepurchase),
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .noRippleClickable(onRestoreClick),
                color = colorResource(R.color.brandCyanColor),
                style = PxTextStyle.body_regular_s(),
            )
        }
    }
}
