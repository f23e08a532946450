/*
 * Keeps three prebuilt primary buttons of medium size for an input group, labelled "Generate",
 * "1/3" with a leading AI icon, and "AI". Each is built once when the object initializes and is
 * exposed by an internal getter that returns that same lambda.
 */
package com.app.mobile.common.view.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.button.IconPosition

public object `ComposableSingletons$InputGroupKt` {
    private val generateButton: @Composable () -> Unit = {
        CommonButtonV3(
            onClick = {
            },
            text = "Generate",
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.M
        )
    }

    /**
     * This is the only one of the three that has an icon, and IconPosition.LEFT places the AI
     * drawable before the fixed "1/3" text.
     */
    private val aiCountButton: @Composable () -> Unit = {
        CommonButtonV3(
            text = "1/3",
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.M,
            position = IconPosition.LEFT,
            painter = painterResource(id = R.drawable.icon_ai),
            onClick = {
            }
        )
    }

    private val aiButton: @Composable () -> Unit = {
        CommonButtonV3(
            onClick = {
            },
            text = "AI",
            style = ButtonStyle.PRIMARY,
            size = ButtonSizeV3.M
        )
    }

    /**
     * The getters hand out the shared lambdas, and callers invoke them inside their own
     * composition.
     */
    internal fun getGenerateButton(): @Composable () -> Unit {
        return generateButton
    }

    internal fun getAiCountButton(): @Composable () -> Unit {
        return aiCountButton
    }

    internal fun getAiButton(): @Composable () -> Unit {
        return aiButton
    }
}
