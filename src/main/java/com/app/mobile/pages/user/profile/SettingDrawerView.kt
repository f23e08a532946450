/*
 * Shows the profile side drawer as a Compose view laid over an activity's decor view, then
 * animates it in from the left over a dimmed overlay. SettingDrawerView.show creates and attaches
 * the view and tracks it in currentView, so a second drawer is not built while one is showing.
 * SettingDrawerContent runs the slide and fade animations and owns the dismiss paths.
 * DrawerContent lays out the rows from drawerMenuEntries and maps each key to a route or a gated
 * action. Closing removes the view from its parent, and the detach listener then clears
 * currentView so a later show can build a new drawer.
 */
package com.app.mobile.pages.user.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import com.tordenix.rum.android.sdk.track.TrackInstrument
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.pages.user.membership.MembershipCheckpointDialog
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.contributorcenter.PXContributer
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

object SettingDrawerView {
    /**
     * Set while a drawer view exists; it is cleared when the view detaches or when attaching
     * fails.
     */
    private var currentView: ComposeView? = null

    fun show(activity: Activity) {
        // A second call while a drawer is showing does nothing.
        if (currentView != null) return

        val composeView = ComposeView(activity)
        currentView = composeView
        composeView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                TrackInstrument.trackViewOnClick(javaClass, v)
            }

            override fun onViewDetachedFromWindow(v: View) {
                TrackInstrument.trackViewOnClick(javaClass, v)
                // The identity check keeps the detach of an older view from clearing the reference
                // to a newer one.
                if (currentView === v) {
                    currentView = null
                }
            }
        })

        composeView.setContent {
            // Keyed on the view, so the same close lambda survives recomposition. Removing the
            // view triggers the detach listener above.
            val close: () -> Unit = remember(composeView) {
                {
                    (composeView.parent as? ViewGroup)?.removeView(composeView)
                }
            }
            SettingDrawerContent(onClose = close)
        }

        val rootView = (activity.window.decorView as? ViewGroup)
        if (rootView != null) {
            rootView.addView(
                composeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            // Nothing was attached, so the detach listener would never clear this reference;
            // resetting it here lets a later call try again.
            currentView = null
        }

        // Lets content draw behind the system bars, and DrawerContent applies the inset padding
        // itself. This runs even when attaching failed.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}

private const val DISMISS_DURATION_MS = 250
private const val DRAWER_WIDTH_RATIO = 0.7f
/**
 * Added before dismissal when a row opens a route, so the drawer is gone about 600 ms after the
 * tap: a 350 ms delay plus a 250 ms slide.
 */
private const val ROUTE_DISMISS_DELAY_MS = 350L
private const val SHOW_DURATION_MS = 300

@Composable
fun SettingDrawerContent(onClose: () -> Unit) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // The width follows the configured screen width. At 360dp the drawer is 252dp, which is 756 px
    // at density 3 for the offset animation.
    val drawerWidth = (screenWidthDp * DRAWER_WIDTH_RATIO).dp
    val drawerWidthPx = with(density) { drawerWidth.toPx() }

    val overlayAlpha = remember { Animatable(0f) }
    // Keyed on the pixel width, so a width change builds a new Animatable that starts off screen.
    // This also restarts the LaunchedEffect below, which is keyed on this Animatable.
    val drawerOffset = remember(drawerWidthPx) { Animatable(-drawerWidthPx) }

    // The overlay fade and the slide-in run in parallel over the same 300 ms.
    LaunchedEffect(drawerOffset) {
        launch { overlayAlpha.animateTo(1f, tween(SHOW_DURATION_MS)) }
        launch { drawerOffset.animateTo(0f, tween(SHOW_DURATION_MS)) }
    }

    // Animates the drawer out, then closes it and runs the optional follow-up action
    val dismiss: ((() -> Unit)?) -> Unit = { postDismiss ->
        scope.launch {
            // The fade runs in a child coroutine while this coroutine waits on the slide, so
            // onClose runs only after the drawer is fully off screen. A second dismiss during the
            // animation starts a new animateTo, which cancels the earlier one. The earlier
            // coroutine therefore stops before it reaches onClose, and the view is removed only
            // once.
            launch { overlayAlpha.animateTo(0f, tween(DISMISS_DURATION_MS)) }
            drawerOffset.animateTo(-drawerWidthPx, tween(DISMISS_DURATION_MS))
            onClose()
            postDismiss?.invoke()
        }
    }

    // Used after opening a route: the drawer is dismissed only after a short delay
    val dismissAfterDelay: () -> Unit = {
        scope.launch {
            // The delay and the dismiss share the composition scope. If another dismissal removes
            // the view first, that removal cancels this pending one.
            delay(ROUTE_DISMISS_DELAY_MS)
            dismiss(null)
        }
    }

    // A back press runs the same animated dismiss as a tap on the overlay, and this holds only
    // while the drawer is in composition.
    BackHandler { dismiss(null) }

    // Children stack in order, so the drawer Surface draws above the overlay. The overlay peaks at
    // 50% black when overlayAlpha reaches 1.
    Box(modifier = Modifier.fillMaxSize()) {
        // Dimmed overlay; tapping it closes the drawer
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = overlayAlpha.value * 0.5f))
                .pointerInput(Unit) { detectTapGestures { dismiss(null) } }
        )

        val modalBg = colorResource(R.color.modalBgColor)
        // The offset lambda reads the animated pixel value at layout time, which moves the drawer
        // from -drawerWidthPx to 0 without resizing it.
        Surface(
            modifier = Modifier
                .width(drawerWidth)
                .fillMaxHeight()
                .offset { IntOffset(drawerOffset.value.roundToInt(), 0) }
                .shadow(8.dp),
            color = modalBg
        ) {
            DrawerContent(dismiss, dismissAfterDelay, scope)
        }
    }
}

@Composable
private fun DrawerContent(
    dismiss: ((() -> Unit)?) -> Unit,
    dismissAfterDelay: () -> Unit,
    scope: CoroutineScope
) {
    // The account flag is read from the StateFlow's current value, not collected, so a change to
    // the account does not by itself recompose this list.
    val isCOMApp = App.isCom
    val canViewStatistics = Account.currentUserStateFlow.value?.canViewStatistics == true
    val contentList = drawerMenuEntries(isCOMApp, canViewStatistics)
    val footerIndex = drawerMenuDividerIndex(isCOMApp, contentList)

    // The vertical safe-drawing insets and the start-side cutout inset make up for the
    // edge-to-edge window that show sets up.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Vertical))
            .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start))
    ) {
        // The 104dp bottom padding keeps the scrolling rows clear of the pinned footer, which
        // takes 78dp of height plus 16dp of bottom padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 104.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 20.dp)
            ) {
                HeaderView()
                SpearatorView()
                // Row 0 gets no gap because the header separator already sits above it, and the
                // footer index gets a separator in place of the 24dp spacer. For the list without
                // isCom and without statistics, footerIndex is 5, so rows 1 to 4 get spacers and
                // CreatorCenter gets the separator.
                contentList.forEachIndexed { index, entry ->
                    when {
                        index == footerIndex -> {
                            SpearatorView()
                        }
                        index > 0 -> {
                            Spacer(Modifier.height(24.dp))
                        }
                    }
                    // Most rows open their route first and then start the delayed dismiss, so
                    // navigation begins while the drawer is still visible.
                    ElementView(entry, onClick = {
                        when (entry.key) {
                            DrawerMenuKey.MyWorks -> {
                                Router.open("user/owner/photo-manager")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.MyGalleries -> {
                                Router.open("user/owner/gallery-manager")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.MyQuests -> {
                                Router.open("user/owner/quest-manager")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.Membership -> {
                                val membership = Account.currentUserStateFlow.value?.membership
                                PXTracker.trackProfileMembershipEntry(membership)
                                Router.open("membership/management")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.AiCritique -> {
                                Router.open("user/critique/list")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.MyLikes -> {
                                // dismissAfterDelay is called right after gate returns, without
                                // waiting for the gate's callback. The drawer therefore closes
                                // whatever the membership result is, and the liked list opens only
                                // for MEMBER.
                                PXTracker.trackDrawerLikesHistory()
                                // Only members get through the gate to the liked list
                                MembershipCheckpointDialog.gate("USER_LIKED_RESOURCES_VIEW") { result ->
                                    if (result == MembershipCheckpointDialog.GateResult.MEMBER) {
                                        Router.open("user/liked/list")
                                    }
                                }
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.Wallet -> {
                                // Tags the wallet click with entry_position set to drawer before
                                // the wallet route is opened.
                                PXTracker.trackElementClick(
                                    PXTracker.ElementContext(
                                        pageId = PXTracker.PageId.PROFILE,
                                        elementId = PXTracker.ElementId.ME_WALLET,
                                        extra = mapOf("entry_position" to "drawer")
                                    )
                                )
                                Router.open("user/wallet/main")
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.Statistics -> {
                                // For MEMBER, the statistics page opens in the common web route
                                // with the configured URL and isInApp set to true. Any other
                                // result opens nothing, and the drawer still closes after the
                                // delay.
                                MembershipCheckpointDialog.gate("USER_DATA_STATISTICS_VIEW") { result ->
                                    if (result == MembershipCheckpointDialog.GateResult.MEMBER) {
                                        val bundle = Bundle()
                                        bundle.putString("url", ConfigManager.dataStatisticsURL)
                                        bundle.putBoolean("isInApp", true)
                                        Router.open("common/web", bundle)
                                    }
                                }
                                dismissAfterDelay()
                            }
                            DrawerMenuKey.CreatorCenter -> {
                                // Runs in the drawer's composition scope, so the delayed dismiss
                                // starts only after PXContributer.open returns. If the drawer
                                // leaves composition first, this coroutine is cancelled.
                                scope.launch { openCreatorCenter(dismissAfterDelay) }
                            }
                        }
                    })
                }
            }
        }

        // Footer pinned to the bottom of the drawer
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Customer service is launched in the process lifecycle scope, which outlives the
            // drawer's composition, so removing the view does not cancel it. This button dismisses
            // at once rather than after the route delay.
            SpecialView(
                icon = R.drawable.icon_headset,
                text = stringResource(R.string.settings_contactsupport),
                modifier = Modifier.weight(1f),
                onClick = {
                    PXTracker.trackDrawerCustomerService()
                    ProcessLifecycleOwner.get().lifecycleScope.launch {
                        openCustomerServiceFromProfile()
                    }
                    dismiss(null)
                }
            )
            // Opens account settings, then uses the same delayed dismiss as the menu rows.
            SpecialView(
                icon = R.drawable.icon_setting,
                text = stringResource(R.string.settings_title),
                modifier = Modifier.weight(1f),
                onClick = {
                    PXTracker.trackDrawerMyAccount()
                    Router.open("user/settings/main")
                    dismissAfterDelay()
                }
            )
        }
    }
}

@Composable
private fun HeaderView() {
    // A fixed 28dp row holding the wordmark logo tinted to the primary text color, inset 24dp to
    // line up with the menu rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(28.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.logo_500px_wordmark),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 24.dp)
                .size(width = 80.dp, height = 20.dp)
                .align(Alignment.CenterStart),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(colorResource(R.color.textPrimaryColor))
        )
    }
}

@Composable
private fun ElementView(entry: DrawerMenuEntry, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }

    // Clickable with no indication, so the whole 48dp row is the tap target and shows no ripple.
    // The 24dp horizontal padding matches the separator lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(entry.icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.blackWhiteColor))
        )

        Spacer(Modifier.width(16.dp))

        // The title is limited to a single line.
        Text(
            text = stringResource(entry.title),
            color = colorResource(R.color.textPrimaryColor),
            maxLines = 1,
            style = PxTextStyle.body_medium_l()
        )
    }
}

// Separator row: a 1dp line centered in a 48dp tall section
@Composable
private fun SpearatorView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(1.dp)
                .background(colorResource(R.color.border2Color))
        )
    }
}

@Composable
private fun SpecialView(icon: Int, text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }

    // The caller passes weight(1f), so the two footer buttons split the row width evenly. Like
    // ElementView, it shows no press indication.
    Column(
        modifier = modifier
            .height(78.dp)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Round icon button
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(colorResource(R.color.card4Color), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.textTertiaryColor))
            )
        }

        Spacer(Modifier.height(8.dp))

        Text(
            text = text,
            color = colorResource(R.color.textTertiaryColor),
            maxLines = 1,
            style = PxTextStyle.body_regular_s()
        )
    }
}

/** Opens the creator center (its token is fetched first), then closes the drawer. */
private suspend fun openCreatorCenter(dismissAfterDelay: () -> Unit) {
    PXContributer.open("", PXContributer.Scene.Center)
    // Runs only once open has returned normally; if open throws, this path does not dismiss the
    // drawer.
    dismissAfterDelay()
}
