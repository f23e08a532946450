package com.app.mobile

import android.content.res.Configuration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext

/**
 * Material theme for the app's Compose screens, light or dark as asked.
 */
@Composable
fun MainTheme(useDarkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (useDarkTheme) darkColorScheme() else lightColorScheme(),
        content = content
    )
}

/**
 * Follows the night mode stored in the settings (see [darkMode]); until it is read, the system's.
 */
@Composable
fun rememberMainThemeUseDarkTheme(): Boolean {
    val context = LocalContext.current
    val systemDark = isSystemInDarkTheme()
    val useDarkTheme by produceState(systemDark, context) {
        value = context.darkMode() == Configuration.UI_MODE_NIGHT_YES
    }
    return useDarkTheme
}

/**
 * The full-screen page loading state ([LoadingScreenMain]) while [visible].
 */
@Composable
fun PageLoadingContent(visible: Boolean) {
    if (visible) LoadingScreenMain()
}
