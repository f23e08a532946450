/*
 * Pads content horizontally by the display cutout insets so it clears a notch, leaving the top and
 * bottom edges unpadded.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * composed is used because reading the cutout insets needs composition.
 */
internal fun Modifier.questDisplayCutoutPadding(): Modifier = composed {
    windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Horizontal))
}
