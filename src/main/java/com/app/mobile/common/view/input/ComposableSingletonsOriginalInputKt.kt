/*
 * Supplies the icons and the text button used by an input: a 16 dp details icon, close and user
 * icons at 24 dp, and a text button. The label lambda takes a RowScope receiver because TextButton
 * lays out its content in a row, and the text button passes that same lambda as its content. All
 * five lambdas are stored once and read through internal getters.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mobile.R

public object `ComposableSingletons$OriginalInputKt` {
    /**
     * Same drawable and 16 dp size as the area input's details icon, but held as a separate
     * instance.
     */
    private val detailsIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_details_fill),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
        )
    }

    /**
     * The close icon and the user icon both use 24 dp, larger than the 16 dp details icon.
     */
    private val closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_x_1),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
    }

    private val userIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_user),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
    }

    private val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Button")
    }

    /**
     * Reads buttonLabel when it runs, so the plain "Button" text appears inside the TextButton's
     * row.
     */
    private val textButton: @Composable () -> Unit = {
        TextButton(
            onClick = {
            },
            content = buttonLabel
        )
    }

    internal fun getDetailsIcon(): @Composable () -> Unit {
        return detailsIcon
    }

    internal fun getCloseIcon(): @Composable () -> Unit {
        return closeIcon
    }

    internal fun getUserIcon(): @Composable () -> Unit {
        return userIcon
    }

    internal fun getButtonLabel(): @Composable RowScope.() -> Unit {
        return buttonLabel
    }

    internal fun getTextButton(): @Composable () -> Unit {
        return textButton
    }
}
