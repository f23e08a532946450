/*
 * The activity shows a form for the visibility and download settings of an uploaded item and
 * returns the user's choice to the caller. createIntent packs the current settings and lock flags
 * into extras, and onCreate reads them back and resolves which privacy to start with. onCreate
 * then passes everything to the Compose page, which keeps the two editable choices in state until
 * Confirm is pressed. Confirm writes the result extras under the same keys, and parseResult turns
 * them into a PhotoPermissionResult. Both directions rely on enum names and safeEnumValueOf to go
 * between enums and strings.
 */
package com.app.mobile.pages.resources.upload.photopermission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXRadio
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy

/**
 * Reads its inputs only from the launching intent and reports back only through setResult, so
 * callers should build the intent with createIntent and read the result with parseResult.
 */
class PhotoPermissionActivity : BaseActivity() {

    /**
     * Typed result built by parseResult from a confirmed result intent.
     */
    data class PhotoPermissionResult(
        val privacy: PhotoPrivacy,
        val downloadable: PhotoDownloadable,
        val aiTraining: Boolean
    )

    /**
     * A radio label paired with the value it stands for; the group marks an option as checked by
     * comparing value with the current selection using equals.
     */
    data class RadioGroupOption<T>(
        val text: String,
        val value: T
    )

    /**
     * Decodes the intent extras into the page's starting values and lock flags, then installs the
     * Compose content with a confirm callback that returns the result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val privateSetByAdmin = intent.getBooleanExtra(KEY_PRIVATE_SET_BY_ADMIN, false)
        val isAigc = intent.getBooleanExtra(KEY_AIGC, false)
        val isVideo = intent.getBooleanExtra(KEY_VIDEO, false)
        val isQuestWinner = intent.getBooleanExtra(KEY_QUEST_WINNER, false)
        /**
         * Admin-set privacy and AIGC content both force the item to stay private.
         */
        val lockedByAdmin = privateSetByAdmin || isAigc
        /**
         * A quest winner is also locked, but to PUBLIC rather than PRIVATE; for example
         * isQuestWinner=true and the other two flags false gives privacyLocked=true with privacy
         * PUBLIC.
         */
        val privacyLocked = lockedByAdmin || isQuestWinner

        // Priority: admin/aigc private > quest winner public > requested privacy
        val privacy = if (lockedByAdmin) {
            PhotoPrivacy.PRIVATE
        } else if (isQuestWinner) {
            PhotoPrivacy.PUBLIC
        } else {
            // A missing extra, a name that matches no constant, or "UNKNOWN__" all fall back to
            // PUBLIC.
            safeEnumValueOf<PhotoPrivacy>(intent.getStringExtra(KEY_PRIVACY) ?: "") ?: PhotoPrivacy.PUBLIC
        }
        /**
         * Download permission is never locked; a missing or unrecognised value falls back to
         * RESTRICT.
         */
        val downloadable = safeEnumValueOf<PhotoDownloadable>(intent.getStringExtra(KEY_DOWNLOADABLE) ?: "") ?: PhotoDownloadable.RESTRICT
        /**
         * The page has no control for AI training, so this value is passed through unchanged into
         * the result.
         */
        val aiTraining = intent.getBooleanExtra(KEY_AI_TRAINING, true)

        setContent {
            // Confirm is the only path that calls setResult; the result carries enum names so
            // parseResult can map them back.
            PhotoPermissionPage(
                privacy = privacy,
                downloadable = downloadable,
                aiTraining = aiTraining,
                privacyLocked = privacyLocked,
                isAigc = isAigc,
                isVideo = isVideo,
                isQuestWinner = isQuestWinner,
                onConfirm = { pv, dl, ai ->
                    val result = Intent().apply {
                        putExtra(KEY_PRIVACY, pv.name)
                        putExtra(KEY_DOWNLOADABLE, dl.name)
                        putExtra(KEY_AI_TRAINING, ai)
                    }
                    setResult(RESULT_OK, result)
                    finish()
                }
            )
        }
    }

    /**
     * Lays out the privacy and download sections in a scrolling area above a fixed Cancel/Confirm
     * bar, holding the user's current picks in local state.
     */
    @Composable
    fun PhotoPermissionPage(
        privacy: PhotoPrivacy = PhotoPrivacy.PUBLIC,
        downloadable: PhotoDownloadable = PhotoDownloadable.RESTRICT,
        aiTraining: Boolean = true,
        privacyLocked: Boolean = false,
        isAigc: Boolean = false,
        isVideo: Boolean = false,
        isQuestWinner: Boolean = false,
        onConfirm: (PhotoPrivacy, PhotoDownloadable, Boolean) -> Unit = { _, _, _ -> }
    ) {
        // remember takes the parameter only on first composition, so later changes to privacy or
        // downloadable do not reset the selection; a recreated activity starts again from the
        // intent extras.
        val privacyState = remember { mutableStateOf(privacy) }
        val downloadableState = remember { mutableStateOf(downloadable) }

        MobileScaffold(
            topBar = {
                Head(
                    text = stringResource(R.string.photoedit_grid_permission_selectpage_title),
                    onClick = { onBackPressedDispatcher.onBackPressed() }
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // weight(1f) lets the scrolling column take the height left over, which keeps
                    // the button row pinned at the bottom.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // When locked, taps on either option go to onRowClick instead of changing
                        // privacyState, and the blocked callbacks decide whether a toast is shown.
                        PrivacySection(
                            privacy = privacyState.value,
                            onPrivacySelected = { privacyState.value = it },
                            locked = privacyLocked,
                            onPublicBlocked = {
                                if (!isQuestWinner) {
                                    // A toast appears only when the tapped option differs from the
                                    // forced value: tapping public while admin or AIGC forces
                                    // private. The message is the AIGC text if isAigc is set,
                                    // otherwise the video text if isVideo is set, otherwise the
                                    // general text.
                                    App.instance.showErrorToast(
                                        App.instance.getLanguageString(
                                            if (isAigc) R.string.photoedit_permission_public_aigc
                                            else if (isVideo) R.string.videoedit_permission_other
                                            else R.string.photoedit_permission_public_other
                                        )
                                    )
                                }
                            },
                            onPrivateBlocked = {
                                if (isQuestWinner) {
                                    // For a quest winner, whose privacy is forced to PUBLIC,
                                    // tapping private shows this toast; tapping public shows
                                    // nothing.
                                    App.instance.showErrorToast(
                                        App.instance.getLanguageString(R.string.photomanager_privacy_private_questwin_toast)
                                    )
                                }
                            }
                        )
                        // Not passed any lock, so download permission can always be changed.
                        DownloadableSection(
                            selectedDownloadable = downloadableState.value,
                            onDownloadableSelected = { downloadableState.value = it }
                        )
                    }
                    // Bottom inset padding keeps the buttons above the navigation bar, and the
                    // page background colour covers the area behind them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = colorResource(R.color.pageBgColor))
                            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                            .padding(vertical = 12.dp, horizontal = 16.dp),
                        Arrangement.spacedBy(12.dp),
                        Alignment.Top
                    ) {
                        // Finishes without calling setResult.
                        CommonButtonV3(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.app_cancel),
                            style = ButtonStyle.SECONDARY,
                            size = ButtonSizeV3.XL,
                            onClick = {
                                finish()
                            }
                        )
                        // Sends the current selections together with the original aiTraining value
                        // to the callback set in onCreate.
                        CommonButtonV3(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.app_confirm),
                            style = ButtonStyle.PRIMARY,
                            size = ButtonSizeV3.XL,
                            onClick = {
                                onConfirm(privacyState.value,downloadableState.value,aiTraining)
                            }
                        )
                    }
                }
            }
        )

    }

    /**
     * Builds the public/private options and forwards taps on locked rows as PUBLIC or PRIVATE to
     * the matching blocked callback. Note that locked defaults to true here.
     */
    @Composable
    fun PrivacySection(
        privacy: PhotoPrivacy,
        onPrivacySelected: (PhotoPrivacy) -> Unit,
        locked: Boolean = true,
        onPublicBlocked: () -> Unit = {},
        onPrivateBlocked: () -> Unit = {}
    ) {
        val privacyOptions = listOf(
            RadioGroupOption(
                text = stringResource(R.string.photoedit_grid_visibility_public),
                value = PhotoPrivacy.PUBLIC
            ),
            RadioGroupOption(
                text = stringResource(R.string.photoedit_grid_visibility_private),
                value = PhotoPrivacy.PRIVATE
            )
        )
        // Every option that is not PUBLIC is sent to onPrivateBlocked, so adding a third privacy
        // option would also route it there.
        RadioGroupSection(
            title = stringResource(R.string.photoedit_grid_visibility),
            options = privacyOptions,
            selected = privacy,
            onValueSelected = onPrivacySelected,
            locked = locked,
            onRowClick = { option ->
                if (option == PhotoPrivacy.PUBLIC) onPublicBlocked() else onPrivateBlocked()
            }
        )
    }

    /**
     * Builds the allow/restrict options for a download group that is never locked.
     */
    @Composable
    fun DownloadableSection(
        selectedDownloadable: PhotoDownloadable,
        onDownloadableSelected: (PhotoDownloadable) -> Unit
    ) {
        val options = listOf(
            RadioGroupOption(
                text = stringResource(R.string.photoedit_grid_download_allowed),
                value = PhotoDownloadable.ALLOW
            ),
            RadioGroupOption(
                text = stringResource(R.string.photoedit_grid_download_restrict),
                value = PhotoDownloadable.RESTRICT
            )
        )

        RadioGroupSection(
            title = stringResource(R.string.photoedit_grid_download),
            options = options,
            selected = selectedDownloadable,
            onValueSelected = onDownloadableSelected
        )
    }

    /**
     * Draws a titled row of equally wide radio buttons, one per option, with the checked one
     * chosen by comparing against selected. When locked is true, the radios are disabled and taps
     * on each cell are reported through onRowClick instead.
     */
    @Composable
    fun <T> RadioGroupSection(
        title: String,
        options: List<RadioGroupOption<T>>,
        selected: T,
        onValueSelected: (T) -> Unit,
        locked: Boolean = false,
        onRowClick: ((T) -> Unit)? = null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = colorResource(R.color.textDisabledColor),
                style = PxTextStyle.body_regular_s()
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The enclosing Box gets a ripple-free click handler only when locked, and that
                // handler passes the cell's value to onRowClick if one was given.
                options.forEach { option ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (locked) Modifier.noRippleClickable { onRowClick?.invoke(option.value) }
                                else Modifier
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // With locked false the radio is enabled, and its onClick reports the
                        // option's value so the caller can update its state.
                        PXRadio(
                            checked = selected == option.value,
                            modifier = Modifier.fillMaxWidth(),
                            text = option.text,
                            enabled = !locked,
                            onClick = { onValueSelected(option.value) }
                        )
                    }
                }
            }
        }
    }

    /**
     * The keys are private, so other code can only build requests and read results through
     * createIntent and parseResult.
     */
    companion object {
        private const val KEY_PRIVACY = "key_privacy"
        private const val KEY_DOWNLOADABLE = "key_downloadable"
        private const val KEY_AI_TRAINING = "key_ai_training"
        private const val KEY_PRIVATE_SET_BY_ADMIN = "key_private_set_by_admin"
        private const val KEY_AIGC = "key_aigc"
        private const val KEY_VIDEO = "key_video"
        private const val KEY_QUEST_WINNER = "key_quest_winner"

        /**
         * Every setting and flag is always written, with the lock flags defaulting to false, so
         * onCreate never depends on its own defaults for intents built here.
         */
        fun createIntent(
            context: Context,
            privacy: PhotoPrivacy,
            downloadable: PhotoDownloadable,
            aiTraining: Boolean,
            privateSetByAdmin: Boolean = false,
            isAigc: Boolean = false,
            isVideo: Boolean = false,
            isQuestWinner: Boolean = false
        ): Intent {
            return Intent(context, PhotoPermissionActivity::class.java).apply {
                putExtra(KEY_PRIVACY, privacy.name)
                putExtra(KEY_DOWNLOADABLE, downloadable.name)
                putExtra(KEY_AI_TRAINING, aiTraining)
                putExtra(KEY_PRIVATE_SET_BY_ADMIN, privateSetByAdmin)
                putExtra(KEY_AIGC, isAigc)
                putExtra(KEY_VIDEO, isVideo)
                putExtra(KEY_QUEST_WINNER, isQuestWinner)
            }
        }

        /**
         * Returns null when data is null or when either enum extra is missing or unrecognised.
         * aiTraining defaults to true when it is absent.
         */
        fun parseResult(data: Intent?): PhotoPermissionResult? {
            if (data == null) return null
            val privacy = safeEnumValueOf<PhotoPrivacy>(data.getStringExtra(KEY_PRIVACY) ?: "") ?: return null
            val downloadable = safeEnumValueOf<PhotoDownloadable>(data.getStringExtra(KEY_DOWNLOADABLE) ?: "") ?: return null
            val aiTraining = data.getBooleanExtra(KEY_AI_TRAINING, true)
            return PhotoPermissionResult(privacy, downloadable, aiTraining)
        }
    }
}

// Maps "UNKNOWN__" and unrecognized names to null
private inline fun <reified T : Enum<T>> safeEnumValueOf(name: String): T? {
    // enumValueOf throws IllegalArgumentException for a name that matches no constant, and the
    // catch turns that into null. Callers pass an empty string when an extra is missing, and it
    // likewise matches no constant.
    return try {
        // The explicit check returns null for "UNKNOWN__" even if an enum declares a constant with
        // that name.
        if (name != "UNKNOWN__") enumValueOf<T>(name) else null
    } catch (e: IllegalArgumentException) {
        null
    }
}
