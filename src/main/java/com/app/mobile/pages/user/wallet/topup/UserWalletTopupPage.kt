/*
 * Wallet top-up page driven by UserWalletTopupViewModel. uiState supplies the load status, the
 * products, the selected index, store prices and the purchasing flag. Two one-shot flows,
 * purchaseResult and pendingEvent, are collected for the life of the composition and passed to
 * handlePaymentResult and handlePendingResult with onBack. Each resume asks the view model to
 * settle a WeChat payment that is still pending. Taps only call select(index), purchase or load,
 * so every change of state goes through the view model.
 */
package com.app.mobile.pages.user.wallet.topup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.LoadingView
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXErrorView
import com.app.mobile.common.view.button.CommonButtonV3

/**
 * Wallet top-up: the recharge products to pick from and the button that pays for the picked one.
 * A paid or pending top-up leaves the page through [onBack].
 */
@Composable
fun UserWalletTopupPage(
    onBack: () -> Unit,
    viewModel: UserWalletTopupViewModel = viewModel(factory = UserWalletTopupViewModel.provideFactory()),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so the collection starts once and only restarts if a different view
    // model instance is passed in.
    LaunchedEffect(viewModel) {
        viewModel.purchaseResult.collect { handlePaymentResult(it, onBack) }
    }
    // A separate effect, so pending events are collected alongside purchase results rather than
    // after that first flow ends.
    LaunchedEffect(viewModel) {
        viewModel.pendingEvent.collect { handlePendingResult(onBack) }
    }
    // Coming back from the WeChat app resolves a payment whose result never arrived.
    LifecycleResumeEffect(viewModel) {
        viewModel.resolvePendingWechatOnResume()
        // LifecycleResumeEffect needs its block to end with onPauseOrDispose; nothing is undone on
        // pause.
        onPauseOrDispose { }
    }
    // The bottom bar shows only when content has products. The button stays disabled until a
    // product is picked and while a purchase runs, so it cannot be pressed twice.
    MobileScaffold(
        topBar = { Head(text = stringResource(R.string.userwallet_topup_title), onClick = onBack) },
        bottomBar = {
            if (state.status == UserWalletTopupViewModel.LoadStatus.CONTENT && state.products.isNotEmpty()) {
                CommonButtonV3(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    text = stringResource(R.string.userwallet_topup_continue),
                    enabled = state.selectedIndex != null && !state.purchasing,
                    onClick = viewModel::purchase,
                )
            }
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when (state.status) {
                UserWalletTopupViewModel.LoadStatus.LOADING ->
                    LoadingView(modifier = Modifier.align(Alignment.Center))
                // An empty errorMessage is passed as null rather than as an empty description;
                // reload calls load again.
                UserWalletTopupViewModel.LoadStatus.ERROR -> PXErrorView(
                    title = stringResource(R.string.userwallet_topup_loadfailed),
                    description = state.errorMessage.ifEmpty { null },
                    onReload = viewModel::load,
                )
                // A successful load with no products shows a centred empty message instead of the
                // list, and the bottom bar is hidden.
                UserWalletTopupViewModel.LoadStatus.CONTENT -> if (state.products.isEmpty()) {
                    Text(
                        text = stringResource(R.string.userwallet_topup_empty),
                        modifier = Modifier.align(Alignment.Center),
                        style = PxTextStyle.body_regular_s(),
                        color = colorResource(R.color.textTertiaryColor),
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Selection is kept as a list index, so selected is true only for the row
                        // whose position equals selectedIndex; a null index selects nothing.
                        itemsIndexed(state.products) { index, product ->
                            val selected = index == state.selectedIndex
                            // On Google Play the store's own price is shown when it is known.
                            val price = product.storeProductId?.let { state.storePrices[it] } ?: product.payableAmount
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .background(colorResource(R.color.modalBgColor), RoundedCornerShape(12.dp))
                                    .border(
                                        width = if (selected) 2.dp else 1.dp,
                                        color = colorResource(if (selected) R.color.textPrimaryColor else R.color.border1Color),
                                        shape = RoundedCornerShape(12.dp),
                                    )
                                    .clickable(enabled = !state.purchasing) { viewModel.select(index) }
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column {
                                    Text(
                                        text = product.name,
                                        style = PxTextStyle.subtitle_medium_s(),
                                        color = colorResource(R.color.textPrimaryColor),
                                    )
                                    // A null or blank description leaves out the second line, so
                                    // only the name shows.
                                    product.description?.takeIf { it.isNotBlank() }?.let {
                                        Text(
                                            text = it,
                                            style = PxTextStyle.body_regular_s(),
                                            color = colorResource(R.color.textTertiaryColor),
                                        )
                                    }
                                }
                                Text(
                                    text = price,
                                    style = PxTextStyle.subtitle_medium_s(),
                                    color = colorResource(R.color.textPrimaryColor),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
