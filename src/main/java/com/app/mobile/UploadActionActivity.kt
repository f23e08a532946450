/*
 * Shows a bottom sheet that first asks which kind of upload to make and then where the media comes
 * from, and hands the choice back to the caller as an activity result. createIntent launches it,
 * optionally with a preset type that skips the first step. onCreate reads that type and a cancel
 * flag from the intent and keeps the chosen type and way in saveable Compose state. getActionData
 * turns the current type into labelled options, with buildSceneList supplying the type list, and
 * parseResult reads type and way back out of the result intent.
 */
package com.app.mobile

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.upload.UploadWay
import com.app.mobile.common.view.action.ActionBottomSheetView
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.usercenter.Account

class UploadActionActivity : AppCompatActivity() {
    /**
     * Null when the intent has no extras or the extra is absent or not an UploadType; API 33 and
     * later use the typed getSerializable overload because the untyped one is deprecated there.
     */
    private val type by lazy {
        intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable(EXTRA_UPLOAD_TYPE, UploadType::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable(EXTRA_UPLOAD_TYPE) as? UploadType
            }
        }
    }

    /**
     * Defaults to false, but createIntent always writes true, so launches through the companion
     * factories get a cancel button.
     */
    private val showCancel by lazy {
        intent.getBooleanExtra(EXTRA_SHOW_CANCEL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // With no type yet, the sheet lists upload types; once one is chosen, it lists upload sources.
            var type by rememberSaveable { mutableStateOf(type) }
            var way by rememberSaveable { mutableStateOf<UploadWay?>(null) }
            // Recomputed only when type changes; for example, after PHOTO is picked the options
            // become device library and camera.
            val newData = remember(type) { getActionData(type) }
            // Resolved on every recomposition because stringResource is composable and cannot run
            // inside remember; indices match newData, so a selected index maps straight back to
            // its pair.
            val newItems = newData.map { stringResource(it.first) }
            // Runs each time the option list changes; it logs licensing exposure with true only
            // while the type list is showing and contains licensing, while picking licensing later
            // logs false.
            LaunchedEffect(newData) {
                if (type == null &&
                    newData.any { it.second == UploadType.LICENSING }
                ) {
                    PXTracker.trackLicensingUploadEntry(true)
                }
            }
            // Label and handler are both null when showCancel is false, so the sheet receives no
            // cancel action.
            val newCancel = if (showCancel) stringResource(R.string.settings_account_avatar_cancel) else null
            val newOnCancel =
                if (showCancel) {
                    // remember keeps one lambda instance across recompositions instead of creating
                    // a new one each time.
                    remember {
                        {
                            setResult(RESULT_CANCELED)
                            finish()
                        }
                    }
                } else {
                    null
                }
            if (type == null) {
                // Closing the sheet without a choice reports RESULT_CANCELED.
                val onDismiss = remember {
                    {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                }
                val onSelect: (Int) -> Unit =
                    remember(newData) {
                        { index: Int ->
                            val selectedType = newData[index].second as? UploadType
                            // selectedType is null if the chosen pair does not hold an UploadType;
                            // the tracker is called either way.
                            PXTracker.trackUploadTypeOption(selectedType)
                            if (selectedType == UploadType.LICENSING) {
                                PXTracker.trackLicensingUploadEntry(false)
                            }
                            when {
                                // Video has no source step (getActionData gives an empty list), so
                                // the activity finishes at once with only the type.
                                selectedType == UploadType.VIDEO -> {
                                    Intent().apply {
                                        putExtra(EXTRA_UPLOAD_TYPE, selectedType)
                                        setResult(RESULT_OK, this)
                                        finish()
                                    }
                                }

                                // On cn, licensing returns just the contributor-center flag with
                                // no type, so parseResult yields a pair of nulls and callers must
                                // check isOpenContributorCenter.
                                selectedType == UploadType.LICENSING && App.isCn() -> {
                                    Intent().apply {
                                        putExtra(EXTRA_OPEN_CONTRIBUTOR_CENTER, true)
                                        setResult(RESULT_OK, this)
                                        finish()
                                    }
                                }

                                else -> {
                                    // Writing the saveable state recomposes into the source-list
                                    // branch and survives configuration changes.
                                    type = selectedType
                                }
                            }
                        }
                    }
                ActionBottomSheetView(
                    dismiss = onDismiss,
                    actionList = newItems,
                    cancelText = newCancel,
                    onCancel = newOnCancel,
                    select = onSelect,
                )
            } else {
                val onDismiss = remember {
                    {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                }
                // Records the way in state, then returns both values in one RESULT_OK intent; type
                // is read through the state delegate, so the lambda sees its current value.
                val onSelect: (Int) -> Unit =
                    remember(newData) {
                        { index: Int ->
                            way = newData[index].second as? UploadWay
                            Intent().apply {
                                // Each extra is written only when non-null, so a missing value
                                // comes back as null from parseResult.
                                type?.let { putExtra(EXTRA_UPLOAD_TYPE, it) }
                                way?.let { putExtra(EXTRA_UPLOAD_WAY, it) }
                                setResult(RESULT_OK, this)
                                finish()
                            }
                        }
                    }
                ActionBottomSheetView(
                    dismiss = onDismiss,
                    actionList = newItems,
                    cancelText = newCancel,
                    onCancel = newOnCancel,
                    select = onSelect,
                )
            }
        }
    }

    companion object {
        private const val EXTRA_UPLOAD_TYPE = "extra_upload_type"

        const val EXTRA_OPEN_CONTRIBUTOR_CENTER = "extra_open_contributor_center"
        private const val EXTRA_UPLOAD_WAY = "extra_upload_way"
        private const val EXTRA_SHOW_CANCEL = "extra_show_cancel"

        /**
         * False for a null intent or when the flag is absent.
         */
        fun isOpenContributorCenter(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_OPEN_CONTRIBUTOR_CENTER, false) ?: false

        fun createIntent(
            context: Context,
            type: UploadType? = null,
        ) = Intent(context, UploadActionActivity::class.java).apply {
            // Leaving the extra out when type is null makes the activity start at the type list.
            type?.let { putExtra(EXTRA_UPLOAD_TYPE, it) }
            putExtra(EXTRA_SHOW_CANCEL, true)
        }

        /**
         * Presetting PHOTO skips the type list, so the sheet opens directly on device library and
         * camera.
         */
        fun createUpdateMyAvatarIntent(context: Context) =
            createIntent(context, UploadType.PHOTO).apply {
                putExtra(EXTRA_SHOW_CANCEL, true)
            }

        /**
         * Returns null only when the intent or its extras are null; otherwise a pair whose members
         * are null where the extra is missing or of the wrong type.
         */
        fun parseResult(intent: Intent?): Pair<UploadType?, UploadWay?>? =
            intent?.extras?.let {
                val type =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable(EXTRA_UPLOAD_TYPE, UploadType::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializable(EXTRA_UPLOAD_TYPE) as? UploadType
                    }
                val way =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable(EXTRA_UPLOAD_WAY, UploadWay::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializable(EXTRA_UPLOAD_WAY) as? UploadWay
                    }
                type to way
            }

        /**
         * Pairs a label resource with an UploadType; the value is typed Any so this list has the
         * same shape as the source lists and onSelect can cast by branch.
         */
        private fun buildSceneList(): List<Pair<Int, Any>> =
            buildList {
                add(R.string.photoselection_scene_uploadphotos to UploadType.PHOTO)
                add(R.string.photoselection_scene_createphotogroup to UploadType.PHOTO_GROUP)
                add(R.string.photoselection_scene_uploadvideos to UploadType.VIDEO)
                // Licensing is always offered on the com flavour; on cn only to logged-in contributors.
                if (App.isCom() || (App.isCn() && Account.isLogin() && Account.currentUserStateFlow.value?.isContributor == true)) {
                    add(
                        (
                            if (App.isCom()) {
                                // Same LICENSING value with a different label: the com flavour
                                // says licensing photos, cn says creator center.
                                R.string.photoselection_scene_uploadlicensingphotos
                            } else {
                                R.string.photoselection_scene_uploadcreatorcenterphotos
                            }
                        ) to UploadType.LICENSING,
                    )
                }
            }

        /**
         * null gives the type list and each type gives its sources; COMMENT is never in the type
         * list, so it is reached only as a preset type.
         */
        private fun getActionData(type: UploadType?): List<Pair<Int, Any>> =
            when (type) {
                null -> buildSceneList()
                UploadType.PHOTO ->
                    listOf(
                        R.string.photoselection_source_devicephotolibrary to UploadWay.DEVICE,
                        R.string.photoselection_source_camera to UploadWay.CAMERA,
                    )
                UploadType.PHOTO_GROUP, UploadType.COMMENT ->
                    listOf(
                        R.string.photoselection_source_devicephotolibrary to UploadWay.DEVICE,
                        R.string.photoselection_source_onlinephotolibrary to UploadWay.LIBRARY,
                        R.string.photoselection_source_camera to UploadWay.CAMERA,
                    )
                UploadType.LICENSING ->
                    listOf(
                        R.string.photoselection_source_devicephotolibrary to UploadWay.DEVICE,
                        R.string.photoselection_source_onlinephotolibrary to UploadWay.LIBRARY,
                    )
                // Empty because choosing video finishes in the first step.
                UploadType.VIDEO -> listOf()
            }
    }
}
