/*
 * Renders the screen that uploads a new video or edits an existing one, driven by
 * VideoUploadViewModel. The screen reads uiState and editInitialForm from the view model, but
 * keeps the title and description text in its own saveable TextFieldStates and hands them over
 * only when submit is called. Permission, location and cover-crop screens are started through
 * activity-result launchers, and each callback passes its parsed result back to the view model. A
 * custom cover goes device picker, then cropSourceUri state, then an effect that starts the crop
 * activity, then cropLauncher, which stores and tracks the result; a video frame can instead be
 * picked through InteractionManager. The private composables below draw the field labels, the
 * cover panel, the tappable rows and the permission summary text.
 */
package com.app.mobile.pages.resources.upload.video

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.common.upload.selectMediaFromDeviceClick
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXCheckbox
import com.app.mobile.common.view.button.ButtonSize
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.ButtonType
import com.app.mobile.common.view.button.CommonButtonV2
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.input.AreaInput
import com.app.mobile.common.view.input.InputStatus
import com.app.mobile.common.view.input.OriginalInput
import com.app.mobile.pages.crop.CropImageActivity
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.pages.resources.upload.location.LocationActivity
import com.app.mobile.pages.resources.upload.location.LocationRegionActivity
import com.app.mobile.pages.resources.upload.photopermission.PhotoPermissionActivity
import com.app.mobile.pages.resources.upload.video.cover.VideoCoverResult
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.tracker.PXTracker
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import java.io.File

/**
 * 视频上传/编辑页：上传视频，或编辑已上传视频。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoEditPage(
    viewModel: VideoUploadViewModel,
    onBack: () -> Unit,
    onSubmitted: (String) -> Unit,
) {
    // The screen is recomposed from this state snapshot, so every flag read below (mode,
    // publishing, loading, cover, location, privacy) reflects the view model's latest emission
    // while the lifecycle is at least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Null until the view model supplies the stored form of the video being edited; the effect
    // below reacts to each new value.
    val editInitialForm by viewModel.editInitialForm.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val locationDefaultText = stringResource(R.string.videoedit_grid_location_title)
    val cropPageTitle = stringResource(R.string.videoedit_coversettings_uploadcover_pagetitle)

    // Saved with TextFieldState.Saver, so typed text survives configuration changes and process
    // restore independently of the view model.
    val titleState = rememberSaveable(saver = TextFieldState.Saver) { TextFieldState() }
    val descState = rememberSaveable(saver = TextFieldState.Saver) { TextFieldState() }

    // 仅在输入框为空时填入编辑初始值
    LaunchedEffect(editInitialForm) {
        // The effect reruns whenever the form object changes, but a field is filled only while it
        // is still empty. Restored or typed text is therefore never overwritten: a title the user
        // already typed stays, while an empty description still receives form.description.
        editInitialForm?.let { form ->
            if (titleState.text.isEmpty()) titleState.edit { replace(0, length, form.title) }
            if (descState.text.isEmpty()) descState.edit { replace(0, length, form.description) }
        }
    }

    // 公共回调：
    val permissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != android.app.Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // A null parse result ends the callback with no change. The three values returned go
        // straight to onPermissionUpdated in the order privacy, downloadable, aiTraining.
        val config = PhotoPermissionActivity.parseResult(result.data) ?: return@rememberLauncherForActivityResult
        viewModel.onPermissionUpdated(
            config.privacy,
            config.downloadable,
            config.aiTraining,
        )
    }

    // Results that are not RESULT_OK, such as the user backing out, leave the current location
    // untouched.
    val locationLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != android.app.Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // The parser must match the activity that was launched, and the launch in the location row
        // makes the same App.isCom() choice: LocationActivity when true, LocationRegionActivity
        // otherwise. If the two checks disagree, the wrong parser reads the result.
        val location = if (App.isCom()) {
            LocationActivity.parseResult(result.data)
        } else {
            LocationRegionActivity.parseResult(result.data)
        } ?: return@rememberLauncherForActivityResult
        viewModel.onLocationUpdated(location)
    }

    // Every crop outcome is turned into a VideoCoverResult so that exactly one tracker event fires
    // per crop attempt, either success or failure.
    val cropLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
        val coverResult = when {
            // RESULT_OK alone is not enough for success: the returned Uri must be non-null and the
            // file at its path must have a length greater than zero, otherwise the result is
            // reported as save_failed.
            result.resultCode == android.app.Activity.RESULT_OK -> {
                val outputUri = result.data?.data
                if (outputUri == null) {
                    VideoCoverResult.Failure("save_failed")
                } else {
                    val saved = File(outputUri.path ?: "")
                    // A cover is stored only on this branch; onCoverSelected runs before the
                    // Success value is built, and the same measured length becomes the tracked
                    // fileSize.
                    if (saved.length() > 0) {
                        viewModel.onCoverSelected(outputUri)
                        VideoCoverResult.Success(outputUri.toString(), fileSize = saved.length(), format = "jpeg")
                    } else {
                        VideoCoverResult.Failure("save_failed")
                    }
                }
            }
            // Any result code other than OK or CANCELED falls to crop_failed.
            result.resultCode == android.app.Activity.RESULT_CANCELED -> VideoCoverResult.Failure("crop_cancelled")
            else -> VideoCoverResult.Failure("crop_failed")
        }
        // requireNotNull cannot fail on this path because the only Success built above always
        // passes both fileSize and format.
        when (coverResult) {
            is VideoCoverResult.Success -> PXTracker.trackVideoCoverCustomUploadSuccess(
                fileSize = requireNotNull(coverResult.fileSize),
                format = requireNotNull(coverResult.format),
            )
            is VideoCoverResult.Failure -> PXTracker.trackVideoCoverCustomUploadFailure(coverResult.failureReason)
        }
    }

    // 选择图片点回调：
    var cropSourceUri by remember { mutableStateOf<Uri?>(null) }
    // Keyed on cropSourceUri, so setting it from the picker callback starts one crop run.
    LaunchedEffect(cropSourceUri) {
        val sourceUri = cropSourceUri ?: return@LaunchedEffect
        // Clearing the state consumes the request. The relaunch with null returns at once, and
        // because the key goes back to null, picking the same image again still changes the key
        // and triggers a new crop.
        cropSourceUri = null
        // The millisecond timestamp gives each crop its own output file in the cache directory, so
        // a new crop does not reuse the previous cover's path.
        val targetUri = Uri.fromFile(File(context.cacheDir, "video_cover_${System.currentTimeMillis()}.jpg"))
        // The crop frame uses the current uiState.videoAspect, so the cover matches the video's
        // shape. Output is capped at 2048 pixels on each side.
        val cropArgs = CropImageActivity.makeArgs(
            inputUri = sourceUri,
            outputUri = targetUri,
            aspectRatio = uiState.videoAspect,
            maxOutputWidth = 2048,
            maxOutputHeight = 2048,
            title = cropPageTitle,
        )
        // The result comes back in cropLauncher above.
        cropLauncher.launch(CropImageActivity.intent(context, cropArgs))
    }

    // The picker is set to a single photo: minCount and maxCount are both 1 and mediaType is
    // PHOTO. Only the first returned item is used; an empty list sets cropSourceUri to null, which
    // starts no crop. Cancelling the picker is tracked as selection_cancelled.
    val onUploadCoverClick = selectMediaFromDeviceClick(
        bundleProvider = {
            PhotoLibraryDeviceActivity.getBundle(
                PhotoLibraryOptions(
                    scene = PhotoLibraryScene.UPLOAD_VIDEO_COVER,
                    maxCount = 1,
                    minCount = 1,
                    mediaType = MediaType.PHOTO,
                )
            )
        },
        selectMedias = { _, medias ->
            val selected = medias.firstOrNull()
            cropSourceUri = selected?.uri
        },
        onCancel = {
            PXTracker.trackVideoCoverCustomUploadFailure("selection_cancelled")
        },
    )

    // The outer Box lets the loading overlay at the end draw on top of the whole scaffold.
    Box(modifier = Modifier.fillMaxSize()) {
        MobileScaffold(
            topBar = {
                Head(
                    text = stringResource(R.string.videoedit_page_title),
                    onClick = onBack,
                )
            },
            bottomBar = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // This inner box is bottom-aligned and padded by the bottom navigation-bar
                    // inset, so the button sits above the system navigation bar.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(R.color.pageBgColor))
                            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        // The label switches between submit and upload text by mode. The button is
                        // disabled while publishing so a second submit cannot start. onSubmitted
                        // fires only when the view model reports success with a non-empty photoId;
                        // a failure leaves the user on the page.
                        CommonButtonV3(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(
                                if (uiState.mode == VideoUploadMode.Edit) R.string.videoedit_submitbutton
                                else R.string.videoedit_uploadbutton
                            ),
                            style = ButtonStyle.PRIMARY,
                            size = ButtonSizeV3.XL,
                            enabled = !uiState.publishing,
                            onClick = {
                                viewModel.submit(titleState.text.toString(), descState.text.toString()) { success, photoId ->
                                    if (success && !photoId.isNullOrEmpty()) onSubmitted(photoId)
                                }
                            },
                        )
                    }
                }
            },
        ) {
            // The 96dp bottom padding lets the last rows scroll clear of the bottom button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // 输入框：
                OptionalField(
                    label = stringResource(R.string.videoedit_grid_titleedit),
                    suffix = "(${titleState.text.trim().length}/50)",
                ) {
                    // The counter and the error status both use the trimmed length, so "  abc  "
                    // counts as 3. Text longer than VIDEO_TITLE_MAX shows the error style, but
                    // typing is not blocked here.
                    OriginalInput(
                        state = titleState,
                        hint = stringResource(R.string.videoedit_grid_titleedit_default),
                        status = if (titleState.text.trim().length > VIDEO_TITLE_MAX) InputStatus.Error else InputStatus.Default,
                    )
                }

                // 描述
                OptionalField(
                    label = stringResource(R.string.videoedit_grid_descriptionedit),
                    suffix = "(${descState.text.trim().length}/500)",
                ) {
                    // Same trimmed-length rule as the title, checked against VIDEO_DESC_MAX. The
                    // trailing lambda passed to AreaInput does nothing.
                    AreaInput(
                        state = descState,
                        hint = stringResource(R.string.videoedit_grid_descriptionedit_default),
                        status = if (descState.text.trim().length > VIDEO_DESC_MAX) InputStatus.Error else InputStatus.Default,
                    ) { _, _ ->
                    }
                }

                // 封面：
                if (uiState.mode == VideoUploadMode.Upload) {
                    // Shown only in Upload mode. A locally chosen coverUri takes priority over the
                    // remote URL; an empty remote URL becomes null, which leaves just the
                    // placeholder background. Frame selection is offered only when a local
                    // videoUri exists.
                    CoverSettings(
                        coverSource = uiState.coverUri ?: uiState.remoteCoverUrl.takeIf { it.isNotEmpty() },
                        aspect = uiState.videoAspect,
                        canSelectFrame = uiState.videoUri != null,
                        onUploadCover = { onUploadCoverClick(UploadType.PHOTO) },
                        onSelectFrame = {
                            val videoUri = uiState.videoUri ?: return@CoverSettings
                            PXTracker.trackVideoCoverSetEntry()
                            InteractionManager.pickVideoCover(videoUri) { result ->
                                if (!result.isSuccess) return@pickVideoCover
                                // result.data is read as a map. A missing or non-String coverUri
                                // entry ends the callback without changing the cover.
                                val coverPath = (result.data["coverUri"] as? String) ?: return@pickVideoCover
                                // Parse the path string into a Uri. The cover type is tagged 2.
                                val coverUri = Uri.parse(coverPath) ?: return@pickVideoCover
                                // Unlike the crop path, which calls onCoverSelected without a
                                // coverType, this call passes coverType explicitly.
                                viewModel.onCoverSelected(coverUri, coverType = 2)
                                (result.data["frameTimeMs"] as? Long)?.let {
                                    // The frame time is tracked only when the map holds it as a
                                    // Long; any other type skips the event but keeps the chosen
                                    // cover.
                                    PXTracker.trackVideoCoverFrameSelected(it)
                                }
                            }
                        },
                    )
                }

                // 地点：
                ClickableRow(
                    label = uiState.location?.getDisplayLocation()?.takeIf { it.isNotEmpty() } ?: locationDefaultText,
                    onClick = {
                        locationLauncher.launch(
                            if (App.isCom()) Intent(context, LocationActivity::class.java) else LocationRegionActivity.createIntent(context, uiState.location)
                        )
                    },
                )

                // 权限：
                ClickableRow(
                    label = permissionSummary(uiState.privacy, uiState.downloadable),
                    onClick = {
                        permissionLauncher.launch(
                            PhotoPermissionActivity.createIntent(
                                context = context,
                                privacy = uiState.privacy,
                                downloadable = uiState.downloadable,
                                aiTraining = uiState.aiTrainingOptIn,
                                privateSetByAdmin = uiState.privateSetByAdmin,
                                isAigc = uiState.taggedAigc || uiState.isAigc,
                                isVideo = true,
                                isQuestWinner = uiState.isQuestWinner,
                            )
                        )
                    },
                )

                // AI 开关：仅 cn
                if (App.isCn()) {
                    // Shown only when App.isCn() is true. The checkbox shows checked if either
                    // taggedAigc or isAigc is set, the same combination passed as isAigc to the
                    // permission screen.
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // When taggedAigc is set the checkbox is disabled, so it stays checked. A
                        // tap flips only isAigc and tracks the new value before sending it to the
                        // view model.
                        PXCheckbox(
                            checked = uiState.taggedAigc || uiState.isAigc,
                            label = stringResource(R.string.videoedit_aigc_title),
                            enabled = !uiState.taggedAigc,
                            onClick = {
                                val newState = !uiState.isAigc
                                PXTracker.trackUploadAigcFlag(newState, PXTracker.ContentType.VIDEO)
                                viewModel.onAigcChanged(newState)
                            },
                        )
                        // A helper line in tertiary text color under the checkbox.
                        Text(
                            text = stringResource(R.string.videoedit_aigc_description),
                            style = PxTextStyle.subtitle_regular_s(),
                            color = colorResource(R.color.textTertiaryColor),
                        )
                    }
                }
            }
        }
        // The overlay uses the opaque page background, and its empty noRippleClickable takes taps,
        // so the form underneath cannot be seen or used while loading.
        if (uiState.loading) {
            Box(modifier = Modifier.fillMaxSize().background(colorResource(R.color.pageBgColor)).noRippleClickable {}, contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colorResource(R.color.textPrimaryColor))
            }
        }
    }
}

/**
 * Draws a checkbox icon and a label in one row, and the whole row is clickable without a ripple.
 */
@Deprecated("勾选框样式已过时，请用 PXCheckbox(label = ...) 替代")
@Composable
private fun CheckboxRow(
    checked: Boolean,
    label: String,
    onClick: () -> Unit,
) {
    // The icon is picked from the checked flag; the row keeps no state of its own, so the caller
    // must update checked inside onClick.
    Row(
        modifier = Modifier.fillMaxWidth().noRippleClickable(onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(if (checked) R.drawable.ic_checkbox_on_1 else R.drawable.ic_checkbox_off_1),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        Text(
            text = label,
            style = PxTextStyle.body_regular_s(),
            color = colorResource(R.color.textPrimaryColor),
        )
    }
}

@Composable
private fun OptionalField(
    label: String,
    suffix: String? = null,
    content: @Composable () -> Unit,
) {
    // Stacks the label, with its optional counter, 4dp above the input passed in as content.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        OptionalLabel(label, suffix)
        content()
    }
}

@Composable
private fun OptionalLabel(
    label: String,
    suffix: String? = null,
    modifier: Modifier = Modifier,
) {
    val labelColor = colorResource(R.color.textPrimaryColor)
    val suffixColor = colorResource(R.color.textDisabledColor)
    // The label and the suffix are separate spans so they can take different colors. A null suffix
    // adds nothing, and a present one is preceded by two spaces, for example "Title  (3/50)".
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = labelColor)) {
            append(label)
        }
        if (suffix != null) {
            withStyle(SpanStyle(color = suffixColor)) {
                append("  $suffix")
            }
        }
    }
    // The 4dp horizontal padding is added to the caller's modifier.
    Text(
        text = text,
        modifier = modifier.padding(horizontal = 4.dp),
        style = PxTextStyle.body_regular_s(),
    )
}

/**
 * Shows the cover preview on the left half and the action buttons on the right half. The preview
 * box keeps the video's aspect ratio and fills it with center-cropped Glide content. coverSource
 * may be a Uri or a URL string, since Glide accepts both as a model.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CoverSettings(
    coverSource: Any?,
    aspect: Float,
    canSelectFrame: Boolean,
    onUploadCover: () -> Unit,
    onSelectFrame: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        PlainLabel(stringResource(R.string.videoedit_grid_coversettings))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the preview and the button column equal widths; aspectRatio then
            // sets the preview's height from that width.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(aspect)
                    .background(colorResource(R.color.card3Color)),
            ) {
                // With no source, only the card background is drawn.
                if (coverSource != null) {
                    GlideImage(
                        model = coverSource,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                CommonButtonV2(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.videoedit_grid_coversettings_uploadcover),
                    type = ButtonType.SECONDARY,
                    size = ButtonSize.MEDIUM,
                    onClick = onUploadCover,
                )
                // The select-frame button is hidden, not disabled, when no local video is
                // available.
                if (canSelectFrame) {
                    CommonButtonV2(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.videoedit_grid_coversettings_selectframe),
                        type = ButtonType.SECONDARY,
                        size = ButtonSize.MEDIUM,
                        onClick = onSelectFrame,
                    )
                }
            }
        }
        // The restriction text is formatted with the integer 200.
        Text(
            text = stringResource(R.string.videoedit_grid_coversettings_restrictions, 200),
            style = PxTextStyle.subtitle_regular_s(),
            color = colorResource(R.color.textTertiaryColor),
        )
    }
}

/**
 * Same padding and text style as OptionalLabel, but with a single color and no suffix.
 */
@Composable
private fun PlainLabel(label: String, modifier: Modifier = Modifier) {
    Text(
        text = label,
        modifier = modifier.padding(horizontal = 4.dp),
        style = PxTextStyle.body_regular_s(),
        color = colorResource(R.color.textPrimaryColor),
    )
}

/**
 * A full-width tappable row with a right arrow and a 1dp divider below it, used for both the
 * location and permission entries.
 */
@Composable
private fun ClickableRow(label: String, onClick: () -> Unit) {
    Column {
        // clip comes before clickable so the press indication stays inside the rounded corners,
        // and padding comes after clickable so the 12dp vertical padding is part of the tap area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is the only varying content; callers pass a fallback string when they have
            // nothing to show.
            Text(
                text = label,
                style = PxTextStyle.body_regular_s(),
                color = colorResource(R.color.textPrimaryColor)
            )
            // A decorative arrow with no content description.
            Icon(
                painter = painterResource(R.drawable.icon_right),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colorResource(R.color.textTertiaryColor)
            )
        }
        // 底部分割线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.border1Color)),
        )

    }
}



/**
 * Builds the permission row text from two flags. For example, PUBLIC with ALLOW gives the public
 * label, a slash and the download label; any other privacy value gives the private label, and any
 * downloadable value other than ALLOW adds nothing.
 */
@Composable
private fun permissionSummary(privacy: PhotoPrivacy, downloadable: PhotoDownloadable): String {
    val privacyStr = stringResource(
        if (privacy == PhotoPrivacy.PUBLIC) R.string.photoedit_grid_visibility_public else R.string.photoedit_grid_visibility_private
    )
    val downloadStr = stringResource(R.string.photoedit_grid_download)
    // The privacy label always comes first; the download part is appended only after it.
    val text = buildString {
        append(privacyStr)
        // Only ALLOW adds the "/download" part.
        if (downloadable == PhotoDownloadable.ALLOW) append("/$downloadStr")
    }
    // If the built text is empty, the permission title string is read through
    // App.getInstance().getLanguageString instead of stringResource.
    return text.ifEmpty { App.getInstance().getLanguageString(R.string.videoedit_grid_permission_title) }
}
