/*
 * Lets the user pick an app language from a list and save it, then restarts the main screen so the
 * change applies. The list reads its entries from LanguageSettingsViewModel.languages and marks
 * the one whose index matches the view model's selected index; tapping a row calls selectLanguage.
 * The top bar's save button is enabled only while the view model reports a change. Saving captures
 * the old display language, calls saveLanguage, logs a tracking event if the value changed, passes
 * the new language to PXCallCoordinator and relaunches MainActivity on a cleared task.
 */
package com.app.mobile.pages.user.settings.language

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.MobileTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.pages.main.MainActivity
import com.app.mobile.services.crossplatform.PXCallCoordinator
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.LanguageUtils

class LanguageSettingsActivity : BaseActivity() {

    companion object {
        /**
         * Sent to MainActivity under the "index" extra to choose which tab opens after the
         * restart.
         */
        const val RESTART_HOME_TAB = "tab_inspiration"
        /**
         * Together these flags make the relaunched MainActivity start a new task and discard every
         * activity of the old one, including this screen.
         */
        const val RESTART_HOME_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    private val viewModel: LanguageSettingsViewModel by viewModels()
    override var trackingPageId: PXTracker.PageId? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MobileScaffold(
                topBar = {
                    Head(
                        text = stringResource(R.string.settings_language_title),
                        content = {
                            val enabled = viewModel.isLanguageChanged
                            TextButton({
                                // Captured before saveLanguage runs so that it holds the language
                                // in effect before saving.
                                val oldDisplayLanguage = LanguageUtils.getDisplayLanguageForFlutter(this@LanguageSettingsActivity)
                                val newDisplayLanguage = viewModel.getDisplayLanguageForFlutter()
                                // A false result stops here: no event is logged, the coordinator
                                // is not told and the app is not restarted.
                                if (!viewModel.saveLanguage()) {
                                    showUnsupportedLanguageError()
                                    return@TextButton
                                }
                                // When the old and new display values are equal, no event is
                                // logged, but the coordinator update and the restart below still
                                // happen.
                                if (oldDisplayLanguage != newDisplayLanguage) {
                                    PXTracker.addSettingsOptionChangeEvent(
                                        context = PXTracker.BusinessEventContext(PXTracker.PageId.SETTINGS_PREFERENCE),
                                        optionGroup = 1,
                                        fromValue = oldDisplayLanguage,
                                        toValue = newDisplayLanguage,
                                        isSuccess = true
                                    )
                                }
                                PXCallCoordinator.updateLanguage(newDisplayLanguage)
                                restartHome()
                            }, Modifier.align(Alignment.CenterEnd), enabled) {
                                // The label colour follows the same enabled flag as the button, so
                                // a disabled button also looks greyed out.
                                Text(stringResource(R.string.app_save), color = colorResource(if (enabled) R.color.textPrimaryColor else R.color.textDisabledColor))
                            }
                        },
                        onClick = { onBackPressedDispatcher.onBackPressed() }
                    )
                }
            ) {
                // Passes zero padding, so the column adds no top or bottom inset of its own.
                ScrollContent(PaddingValues())
            }
        }
    }

    @Composable
    fun ScrollContent(innerPadding: PaddingValues) {
        // Holds the view model's selected-index object across recompositions; its value is read
        // below each time the list composes.
        val selectedIndex = remember { viewModel.selectedIndex }
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry is a pair whose first element is a string resource id for the row label;
            // the list position is the index given to selectLanguage.
            LanguageSettingsViewModel.languages.forEachIndexed { index, language ->
                val onClick: () -> Unit = {
                    if (!viewModel.selectLanguage(index)) {
                        // A rejected selection only shows the error; the check mark stays wherever
                        // the view model's selected index points.
                        showUnsupportedLanguageError()
                    }
                }
                Row(
                    Modifier
                        .clickable(onClick = onClick)
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(stringResource(language.first), color = colorResource(R.color.textPrimaryColor), style = MobileTextStyle.heading_sm())
                    // Only one row can match the selected index, so at most one check mark is
                    // drawn.
                    if (index == selectedIndex.value) {
                        Icon(ImageVector.vectorResource(R.drawable.icon_check_1), contentDescription = "check", Modifier.padding(16.dp), tint = colorResource(R.color.textPrimaryColor))
                    }
                }
                // Draws dividers between rows only, so with three languages two dividers appear
                // and none follows the last row.
                if (index != LanguageSettingsViewModel.languages.lastIndex) {
                    HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 1.dp, color = colorResource(R.color.border1Color))
                }
            }
        }
    }

    // Relaunches the main screen on a fresh task so the new language takes effect everywhere.
    private fun restartHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(RESTART_HOME_FLAGS)
        intent.putExtra("index", RESTART_HOME_TAB)
        startActivity(intent)
    }

    private fun showUnsupportedLanguageError() {
        // Runs from click handlers outside composition, so the message text comes from
        // App.instance rather than stringResource.
        App.instance.showErrorToast(App.instance.getLanguageString(R.string.app_error_unknown))
    }
}
