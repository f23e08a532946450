/*
 * Renders a centered error state for Compose screens: a title, an optional description and an
 * optional reload button. Default texts depend on whether the device has a validated network. That
 * value comes from the caller's hasNetwork when given. Otherwise a remembered state is seeded by a
 * one-shot ConnectivityManager query and then kept current by a default-network callback that is
 * registered while the composable stays in composition. The reload button is a public styled text
 * that other state views can reuse.
 */
package com.app.mobile.common.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R

@Composable
fun PXErrorView(
    modifier: Modifier = Modifier,
    title: String? = null,
    description: String? = null,
    buttonTitle: String? = null,
    hasNetwork: Boolean? = null,
    topPadding: Dp = 80.dp,
    onReload: (() -> Unit)? = null
) {
    // An explicit hasNetwork skips rememberHasNetwork entirely, so no connectivity callback is
    // registered; null falls back to live tracking.
    val isNetworkAvailable = hasNetwork ?: rememberHasNetwork()
    // A caller-supplied title always wins; only a null title lets connectivity pick the string,
    // e.g. null title with no validated network gives the connection-failed title.
    val resolvedTitle =
        title
            ?: stringResource(
                if (isNetworkAvailable) {
                    R.string.app_loadfailed_title
                } else {
                    R.string.app_connectionfailed_title
                }
            )

    val resolvedDescription =
        description
            ?: stringResource(
                if (isNetworkAvailable) {
                    R.string.app_loadfailed_description
                } else {
                    R.string.app_connectionfailed_description
                }
            )

    Column(
        modifier = modifier.fillMaxWidth().padding(top = topPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 36.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = resolvedTitle,
                color = colorResource(id = R.color.textPrimaryColor),
                textAlign = TextAlign.Center,
                style = PxTextStyle.body_regular_l()
            )

            // An empty description, whether passed in or resolved from resources, drops both the
            // 4dp spacer and the text, leaving the title alone.
            if (resolvedDescription.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))

                Text(text = resolvedDescription,
                    color = colorResource(id = R.color.textTertiaryColor),
                    textAlign = TextAlign.Center,
                    style = PxTextStyle.paragraph_regular_m()
                )

            }
        }

        // The 24dp gap and button appear only when a reload handler exists, so buttonTitle has no
        // effect without onReload.
        if (onReload != null) {
            Spacer(modifier = Modifier.height(24.dp))
            val resolvedButtonTitle = buttonTitle
                ?: stringResource(R.string.app_reload)

            PXStateViewButton(resolvedButtonTitle, onReload)
        }
    }
}

@Composable
private fun rememberHasNetwork(): Boolean {
    val context = LocalContext.current
    // Seeded synchronously so the first frame shows the current state before any callback fires;
    // remember keeps the value across recompositions.
    val hasNetworkState = remember { mutableStateOf(currentNetworkAvailable(context)) }

    // Keyed on Unit, the callback is registered once on entering composition and unregistered on
    // leaving, not on recomposition.
    DisposableEffect(Unit) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val callback =
            object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    capabilities: NetworkCapabilities
                ) {
                    // Each capability update replaces the value with the validated flag, so a
                    // connected but unvalidated default network counts as unavailable.
                    hasNetworkState.value = capabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    )
                }

                override fun onLost(network: Network) {
                    // Losing the default network marks it unavailable until a later capability
                    // update reports validation.
                    hasNetworkState.value = false
                }
            }

        connectivityManager.registerDefaultNetworkCallback(callback)

        onDispose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }

    // Reading the state value here makes the caller recompose whenever the callback changes it.
    return hasNetworkState.value
}

private fun currentNetworkAvailable(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // No active network or no capabilities both yield false; only a validated network counts as
    // available.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities =
        connectivityManager.getNetworkCapabilities(network)

    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
}

@Composable
fun PXStateViewButton(text: String, onTap: () -> Unit) {
    // Clip precedes background so the fill is rounded, and padding follows clickable so the padded
    // area is part of the tap target.
    Text(
        text = text,
        modifier = Modifier.clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.brandBlackColor))
            .clickable { onTap() }
            .padding(horizontal = 16.dp, vertical = 5.dp),
        color = colorResource(id =  R.color.whiteBlackColor),
        style = PxTextStyle.heading_semibold_xs()
    )
}
