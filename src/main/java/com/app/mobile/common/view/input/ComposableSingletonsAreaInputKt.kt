/*
 * Holds three reusable composable lambdas for an area input: a character counter, a small details
 * icon and a cyan character-count label. Each lambda is created once when the object initializes
 * and is handed out through an internal getter, so every caller shares the same instance instead
 * of building a new lambda on each recomposition.
 */
package com.app.mobile.common.view.input

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.mobile.MobileTextStyle
import com.app.mobile.R

public object `ComposableSingletons$AreaInputKt` {
    /**
     * Counter text, so length 12 and maxCount 200 render "12/200", right-aligned in the tertiary
     * text color.
     */
    private val counterText: @Composable (Int, Int) -> Unit = { length, maxCount ->
        Text(
            text = "$length/$maxCount",
            color = colorResource(id = R.color.textTertiaryColor),
            textAlign = TextAlign.End,
            style = MobileTextStyle.body()
        )
    }

    /**
     * Draws the filled details drawable at 16 dp with a null content description, so it is treated
     * as decorative.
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
     * Shows only the first argument, so count 5 with maxCount 200 renders "Chars: 5" in the small
     * body style.
     */
    private val charsCountText: @Composable (Int, Int) -> Unit = { count, maxCount ->
        Text(
            text = "Chars: $count",
            color = colorResource(id = R.color.brandCyanColor),
            style = MobileTextStyle.body_sm()
        )
    }

    /**
     * Returns the stored lambda rather than a fresh one, so repeated calls give the same instance.
     */
    internal fun getCounterText(): @Composable (Int, Int) -> Unit {
        return counterText
    }

    internal fun getDetailsIcon(): @Composable () -> Unit {
        return detailsIcon
    }

    internal fun getCharsCountText(): @Composable (Int, Int) -> Unit {
        return charsCountText
    }
}
