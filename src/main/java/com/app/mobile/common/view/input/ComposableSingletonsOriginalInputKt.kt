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

/**
 * One shared instance for each icon or button content, returned unchanged by its getter.
 */
public object `ComposableSingletons$OriginalInputKt` {
    /**
     * A 16dp detail icon, the same drawable and size as in the area input holder. A null
     * contentDescription marks it as decorative for accessibility services.
     */
    private val `_lambda$_322084217`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_details_fill),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
        )
    }

    /**
     * Close and user icons are 24dp, larger than the detail icon.
     */
    private val `lambda$314068358`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_x_1),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
    }

    private val `lambda$1176372519`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.icon_user),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
    }

    /**
     * The RowScope receiver matches the content slot of TextButton, which lays its children out in
     * a row.
     */
    private val `_lambda$_1683017532`: @Composable RowScope.() -> Unit = {
        Text(text = "Button")
    }

    /**
     * Passes the shared label lambda as content rather than building a new one.
     */
    private val `_lambda$_1620138041`: @Composable () -> Unit = {
        TextButton(
            onClick = {
            },
            content = `_lambda$_1683017532`
        )
    }

    internal fun `getLambda$_322084217`(): @Composable () -> Unit {
        return `_lambda$_322084217`
    }

    internal fun `getLambda$314068358`(): @Composable () -> Unit {
        return `lambda$314068358`
    }

    internal fun `getLambda$1176372519`(): @Composable () -> Unit {
        return `lambda$1176372519`
    }

    internal fun `getLambda$_1683017532`(): @Composable RowScope.() -> Unit {
        return `_lambda$_1683017532`
    }

    internal fun `getLambda$_1620138041`(): @Composable () -> Unit {
        return `_lambda$_1620138041`
    }
}
