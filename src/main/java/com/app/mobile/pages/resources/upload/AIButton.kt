/*
 * Compose buttons that draw a shared primary, medium-size button with a left-side AI icon and
 * localized text. The quota-check variant only forwards to the plain button; the one difference is
 * that it defaults to disabled.
 */
package com.app.mobile.pages.resources.upload

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.button.IconPosition

@Composable
fun AIButton(
    @StringRes textRes: Int,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Color.Unspecified is passed as the icon color instead of a concrete tint.
    CommonButtonV3(
        modifier = Modifier.wrapContentWidth(),
        text = stringResource(textRes),
        style = ButtonStyle.PRIMARY,
        size = ButtonSizeV3.M,
        position = IconPosition.LEFT,
        painter = painterResource(R.drawable.icon_ai_fill),
        iconColor = Color.Unspecified,
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun AIButtonWithQuotaCheck(
    @StringRes textRes: Int,
    enabled: Boolean = false,
    onClick: () -> Unit
) {
    // The default for enabled is false here, unlike AIButton, so callers must pass true for the
    // button to respond to clicks.
    AIButton(textRes = textRes, enabled = enabled, onClick = onClick)
}
