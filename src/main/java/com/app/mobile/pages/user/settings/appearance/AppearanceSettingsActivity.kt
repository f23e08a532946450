/*
 * Lets the user choose between automatic, light and dark appearance and apply the choice. On entry
 * the stored night mode is loaded into two Compose states: the row the user has picked and the
 * value last saved. Save is enabled only while these differ. Pressing it writes the pick to
 * PxDataStore, marks it as saved, passes a resolved dark flag to PXCallCoordinator, and only then
 * applies the mode through AppCompatDelegate.
 */
package com.app.mobile.pages.user.settings.appearance

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.BaseActivity
import com.app.mobile.MobileTextStyle
import com.app.mobile.PxDataStore
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

class AppearanceSettingsActivity : BaseActivity() {
    /**
     * Left null, so this page gives BaseActivity no page id to track.
     */
    override var trackingPageId: PXTracker.PageId? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Save coroutines run in this scope, which is cancelled when setContent's composition
            // is disposed.
            val scope = rememberCoroutineScope()
            // Before the stored value loads the Automatic row shows as checked. Both states start
            // equal, so Save stays disabled until a load or a tap changes one of them.
            var selectedMode by remember { mutableIntStateOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
            var initialMode by remember { mutableIntStateOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }

            // Runs once when the content enters composition. A missing stored value falls back to
            // follow system. Setting initialMode to the same value keeps Save disabled until the
            // user picks a different row.
            LaunchedEffect(Unit) {
                val stored = PxDataStore.get(PxDataStore.KEY_NIGHT_MODE) ?: AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                selectedMode = stored
                initialMode = stored
            }

            // Each pair holds a label resource and the AppCompatDelegate mode it selects. List
            // order sets the row order and the divider placement below.
            val options = listOf(
                R.string.settings_appearance_automatic to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                R.string.settings_appearance_light to AppCompatDelegate.MODE_NIGHT_NO,
                R.string.settings_appearance_dark to AppCompatDelegate.MODE_NIGHT_YES
            )

            MobileScaffold(
                topBar = {
                    Head(
                        text = stringResource(R.string.settings_appearance_title),
                        onClick = { onBackPressedDispatcher.onBackPressed() },
                        content = {
                            TextButton(
                                onClick = {
                                    scope.launch {
                                        // Persisting comes first, so a recreate triggered later by
                                        // setDefaultNightMode reloads the new value in
                                        // LaunchedEffect. Example: stored NO, user taps Dark, so
                                        // selectedMode is YES and Save is enabled. After saving,
                                        // initialMode becomes YES and Save disables again.
                                        PxDataStore.save(PxDataStore.KEY_NIGHT_MODE, selectedMode)
                                        initialMode = selectedMode
                                        // The dark flag is worked out from the selected mode
                                        // before the app-wide mode changes, so automatic reads the
                                        // system setting rather than the activity's.
                                        PXCallCoordinator.updateAppearance(
                                            resolveIsDark(selectedMode)
                                        )
                                        // AppCompat may recreate started activities when the
                                        // default night mode changes, so this step stays last in
                                        // the coroutine.
                                        AppCompatDelegate.setDefaultNightMode(selectedMode)
                                    }
                                },
                                modifier = Modifier.align(Alignment.CenterEnd),
                                enabled = selectedMode != initialMode
                            ) {
                                Text(
                                    text = stringResource(R.string.app_save),
                                    color = colorResource(
                                        if (selectedMode != initialMode) {
                                            R.color.textPrimaryColor
                                        } else {
                                            R.color.textDisabledColor
                                        }
                                    )
                                )
                            }
                        }
                    )
                }
            ) {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Each pair is destructured into its label resource and mode. The index is
                    // kept only to decide the dividers.
                    options.forEachIndexed { index, (labelRes, mode) ->
                        Row(
                            Modifier
                                .clickable { selectedMode = mode }
                                .fillMaxWidth()
                                .height(56.dp)
                                .padding(start = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(labelRes),
                                color = colorResource(R.color.textPrimaryColor),
                                style = MobileTextStyle.heading_sm()
                            )
                            // The modes in options are distinct, so exactly one row shows the
                            // check mark at a time.
                            if (selectedMode == mode) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.icon_check_1),
                                    contentDescription = "check",
                                    modifier = Modifier.padding(16.dp),
                                    tint = colorResource(R.color.textPrimaryColor)
                                )
                            }
                        }
                        // Dividers go only between rows. With three options lastIndex is 2, so
                        // dividers follow rows 0 and 1.
                        if (index != options.lastIndex) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 16.dp),
                                thickness = 1.dp,
                                color = colorResource(R.color.border1Color)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a night mode to a dark flag for PXCallCoordinator. The explicit light and dark modes
     * map directly. Every other value checks Resources.getSystem(), whose configuration reflects
     * the device setting rather than any override AppCompat applied to this activity. Example:
     * follow system on a device in dark mode gives true.
     */
    private fun resolveIsDark(mode: Int): Boolean {
        return when (mode) {
            AppCompatDelegate.MODE_NIGHT_NO -> false
            AppCompatDelegate.MODE_NIGHT_YES -> true
            else -> {
                // Any other mode follows the system's current night setting
                (Resources.getSystem().configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
        }
    }
}
