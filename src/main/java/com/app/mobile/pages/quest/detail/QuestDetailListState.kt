/*
 * Provides the error state for the quest detail list. It has a fallback message that depends on
 * network connectivity, and a centred full-page view that shows a message and a reload button. The
 * view does not retry anything itself: tapping reload only calls the caller's callback, so the
 * retry logic stays with the screen that owns the data.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.drareza.qpx.common.connectivity.PXNWMonitor

/**
 * Connectivity is read each time this is called, not tracked. It relies on App.instance, so it can
 * only run after the app object exists.
 */
internal fun questFallbackErrorMessage(): String =
    App.instance.getLanguageString(
        if (PXNWMonitor.isConnected()) {
            // When the device is connected the failure is not a network problem, so the generic
            // unknown-error text is used.
            R.string.app_error_unknown
        } else {
            R.string.app_error_nonetwork
        },
    )

@Composable
internal fun QuestListErrorView(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.pageBgColor))
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty or whitespace-only message falls back to the generic unknown-error text, so the
        // view never shows blank text.
        Text(
            text = message.ifBlank { stringResource(R.string.app_error_unknown) },
            style = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.textTertiaryColor),
                textAlign = TextAlign.Center,
            ),
        )
        // The 12dp top padding separates the button from the message, and its height is fixed at
        // 40dp.
        CommonButtonV3(
            text = stringResource(R.string.app_reload),
            style = ButtonStyle.OUTLINE,
            size = ButtonSizeV3.L,
            modifier = Modifier
                .padding(top = 12.dp)
                .height(40.dp),
            onClick = onRetry,
        )
    }
}
