/*
 * Shows an editable form for one photo's metadata: title, description, category, location,
 * permissions, EXIF and keywords, plus an AIGC checkbox in one mode. Edits are written straight
 * into the mutable MediaData.Photo that is passed in. PhotoInfoEditor keeps the title and
 * description text states, keyed by photo id. It records where each section sits vertically, and
 * uses those positions both to scroll to a named field and to place the AI title dropdown under
 * the title input. It collects three view-model flows and acts only on events whose photoId
 * matches this photo. The private section composables read photo fields, run length validation
 * during composition and pass clicks on to caller callbacks or InteractionManager.
 */
package com.app.mobile.pages.resources.upload.photosedit

import android.annotation.SuppressLint
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.view.FieldPicker
import com.app.mobile.common.view.PXCheckbox
import com.app.mobile.common.view.input.InputGroup
import com.app.mobile.common.view.input.InputState
import com.app.mobile.pages.resources.upload.AIButtonWithQuotaCheck
import com.app.mobile.pages.resources.upload.MediaData
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.services.api.services.PhotoDownloadable
import com.app.mobile.services.api.services.PhotoPrivacy
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.DateUtils
import kotlinx.coroutines.launch

/**
 * 共通：单张照片编辑区，包含
 * 标题、描述、分类、位置、授权、关键词、EXIF。
 * 传入的 photoData 需要可变（var 字段），修改会直接反馈到上层 state。
 */
@SuppressLint("FrequentlyChangedStateReadInComposable")
@Composable
fun PhotoInfoEditor(
    photoData: MediaData.Photo,
    viewModel: PhotosEditViewModel,
    scrollToField: String? = null,
    scrollState: androidx.compose.foundation.ScrollState,
    onLocationClick: () -> Unit = {},
    onPermissionClick: () -> Unit = {},
    onExifClick: () -> Unit = {},
    onKeywordsClick: () -> Unit = {}
) {
    // Used to turn the title's bottom edge, measured in pixels, into dp for the dropdown's top
    // padding.
    val density = LocalDensity.current
    val activity = LocalActivity.current as? FragmentActivity

    // AI结果状态
    var showAIDropdown by remember { mutableStateOf(false) }
    // 为每张图片持有独立的 Title Recommendation 结果列表
    var aiTitleResults by remember { mutableStateOf(listOf<String>()) }

    // Keyed on the photo id, so switching photos builds a fresh state seeded with that photo's
    // title. While the id stays the same, this state is the source of truth and TitleSection
    // copies it back into photo.title.
    val titleState = remember(photoData.id) { TextFieldState(photoData.title) }
    // Same keying as the title: a new photo gets a fresh state, and DescriptionSection writes its
    // text back into photo.description.
    val descriptionState = remember(photoData.id) { TextFieldState(photoData.description) }

    // 存储各个字段的Y位置
    var titleBottomYPosition by remember { mutableFloatStateOf(0f) }
    // These hold pixel offsets reported by onGloballyPositioned for each section, relative to its
    // parent. They stay 0f until the first layout pass has run.
    var titleYPosition by remember { mutableFloatStateOf(0f) }
    var descriptionYPosition by remember { mutableFloatStateOf(0f) }
    var locationYPosition by remember { mutableFloatStateOf(0f) }
    var exifYPosition by remember { mutableFloatStateOf(0f) }
    var keywordsYPosition by remember { mutableFloatStateOf(0f) }
    // The scroll animation runs in this composition-bound scope rather than inside the effect
    // itself.
    val coroutineScope = rememberCoroutineScope()

    // 滚动到指定字段
    LaunchedEffect(scrollToField) {
        // Positions are read when the effect starts. A value of 0 means the field has not been
        // measured yet, so no scroll happens, except for the title, which sits at the top and
        // may be at 0. Sending the same field name twice does not rerun this effect.
        val fieldName = scrollToField
        // A null target, or a field name that maps to none of the listed cases, leaves the scroll
        // position untouched.
        if (fieldName != null) {
            // Example: "description" with descriptionYPosition still 0f gives null through takeIf,
            // so nothing scrolls until a later, different field name starts the effect again.
            val targetY = when (PhotoField.fromApiFieldName(fieldName)) {
                PhotoField.TITLE -> titleYPosition
                PhotoField.DESCRIPTION -> descriptionYPosition.takeIf { it > 0 }
                PhotoField.LOCATION_TEXT -> locationYPosition.takeIf { it > 0 }
                // All six EXIF sub-fields share the single ExifSection position, because that
                // section shows them as one picker.
                PhotoField.CAMERA, PhotoField.LENS, PhotoField.FOCAL_LENGTH, PhotoField.SHUTTER_SPEED, PhotoField.APERTURE, PhotoField.ISO -> exifYPosition.takeIf { it > 0 }
                PhotoField.MANUAL_KEYWORDS -> keywordsYPosition.takeIf { it > 0 }
                else -> null
            }
            // toInt drops the fraction, so a stored offset of 412.7 px scrolls to 412.
            targetY?.let { y ->
                coroutineScope.launch { scrollState.animateScrollTo(y.toInt()) }
            }
        }
    }

    // Restores the dropdown from recommendations already stored on the photo, so returning to a
    // photo shows its earlier results again. The list shown comes from photoData, not from the
    // event.
    LaunchedEffect(photoData.id) {
        // 订阅AI recommendation结果：根据 model 中的数据初始化或更新列表
        if (photoData.aiTitleRecommendations.isNotEmpty() == true) {
            aiTitleResults = photoData.aiTitleRecommendations
            showAIDropdown = true
        } else {
            aiTitleResults = emptyList()
            showAIDropdown = false
        }
        // Events for other photos are skipped. For this photo, the dropdown shows whatever is on
        // photoData.aiTitleRecommendations when the event arrives, and it is hidden if that list
        // is empty.
        viewModel.aiTitleRecommendations.collect { result ->
            // 处理单张照片的 title 推荐结果
            if (result.photoId == photoData.id){
                // 更新列表并展示下拉
                if (photoData.aiTitleRecommendations.isNotEmpty() == true) {
                    aiTitleResults = photoData.aiTitleRecommendations
                    showAIDropdown = true
                } else {
                    aiTitleResults = emptyList()
                    showAIDropdown = false
                }
            }
        }
    }

    // 订阅AI description结果
    LaunchedEffect(photoData.id, "aiDescriptionRecommendation") {
        // Only events for this photo are applied. The new text reaches photo.description on the
        // next composition of DescriptionSection.
        viewModel.aiDescriptionRecommendation.collect { result ->
            if (result.photoId == photoData.id){
                // Replaces the whole buffer from 0 to its current length, so any typed description
                // is overwritten rather than appended to.
                descriptionState.edit { replace(0, length, result.description) }
            }
        }
    }

    // Keyed on the photo id, so this collector restarts when the photo changes. The event
    // payload is ignored; the dropdown reopens only if recommendations are still stored on the
    // photo.
    LaunchedEffect(photoData.id, "showEnrichPromptDialog") {
        // Only showAIDropdown is set here. aiTitleResults is left unchanged, so the dropdown
        // renders only if that list is also non-empty.
        viewModel.showEnrichPromptDialog.collect { event ->
            // 更新列表并展示下拉
            if (photoData.aiTitleRecommendations.isNotEmpty() == true) {
                showAIDropdown = true
            }
        }
    }

    // The inner Box takes dismiss clicks. The dropdown is placed as a sibling after the Column so
    // it draws on top of the form.
    Box(modifier = Modifier.fillMaxSize()) {
        // The click handler is enabled only while the dropdown is open. Otherwise taps go to the
        // form as usual.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    // 只有在下拉展示时才允许外部点击来关闭
                    enabled = showAIDropdown,
                ) {
                    // Clearing the stored list on the photo too stops the dropdown reappearing on
                    // re-entry or when an enrich-prompt event arrives.
                    photoData.aiTitleRecommendations = emptyList()
                    showAIDropdown = false
                    aiTitleResults = emptyList()
                }
        ) {
            // The 24dp spacing separates every section, and the dropdown's offset below the title
            // adds the same 24dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 80.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // isLicensingMode drives the title's required marker. The location section repeats
                // the same comparison inline.
                val uploadType = viewModel.uploadType
                val isLicensingMode = uploadType == UploadType.LICENSING
                // 1. 标题（必填）
                TitleSection(
                    photo = photoData,
                    state = titleState,
                    licensing = isLicensingMode,
                    onAIClick = {
                        viewModel.requestAITitleRecommendations(photoData.id)
                    },
                    onTitleBottom = { bottom -> titleBottomYPosition = bottom },
                    onTitlePosition = { y -> titleYPosition = y }
                )

                // 2. 描述（选填）
                DescriptionSection(
                    photo = photoData,
                    state = descriptionState,
                    onAIClick = { photoId: String, prompt: String ->
                        viewModel.requestAIDescriptionRecommendation(photoId, prompt)
                    },
                    onPosition = { y -> descriptionYPosition = y }
                )

                // 3. 类别：跳出独立页选择
                CategorySection(photo = photoData)

                // 4. 位置
                LocationSection(
                    photo = photoData,
                    licensing = uploadType == UploadType.LICENSING,
                    onClick = onLocationClick,
                    onPosition = { y -> locationYPosition = y }
                )

                // 6. 权限
                PhotoPermissionSection(
                    photo = photoData,
                    onClick = onPermissionClick
                )

                // 7. EXIF（选填）
                ExifSection(
                    photo = photoData,
                    onClick = onExifClick,
                    onPosition = { y -> exifYPosition = y }
                )

                // 8. 关键词
                KeywordsSection(
                    photo = photoData,
                    onClick = onKeywordsClick,
                    onPosition = { y -> keywordsYPosition = y }
                )

                // 9. AIGC：已被自动识别时禁用自声明
                if (App.isCn() && uploadType != UploadType.LICENSING) {
                    // Rendered only when App.isCn() is true and the upload is not in licensing
                    // mode.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Shown as checked if the photo was auto-tagged or the user declared it.
                        // When auto-tagged, the checkbox is disabled, so the user cannot clear it.
                        val isAigcChecked = photoData.taggedAigc || photoData.userDeclaredAigc
                        val aigcTitle = stringResource(R.string.videoedit_aigc_title)

                        PXCheckbox(
                            checked = isAigcChecked,
                            label = aigcTitle,
                            enabled = !photoData.taggedAigc,
                            onClick = {
                                // taggedAigc 为 true 时不允许切换
                                if (!photoData.taggedAigc) {
                                    // The new value is sent to the tracker before the photo is
                                    // changed.
                                    val newValue = !photoData.userDeclaredAigc
                                    PXTracker.trackUploadAigcFlag(newValue, PXTracker.ContentType.PHOTO)
                                    photoData.userDeclaredAigc = newValue

                                    // 用户勾选 AIGC 时，私密化并记住原权限
                                    if (newValue) {
                                        // Example: the photo is PUBLIC and the user ticks the box,
                                        // so PUBLIC is saved and privacy becomes PRIVATE.
                                        // Unticking restores PUBLIC and clears the saved value.
                                        photoData.privacyBeforeAigc = photoData.privacy
                                        photoData.privacy = PhotoPrivacy.PRIVATE
                                    } else {
                                        // If nothing was saved, for example because the flag was
                                        // set without going through this toggle, privacy keeps its
                                        // current value.
                                        photoData.privacyBeforeAigc?.let { photoData.privacy = it }
                                        photoData.privacyBeforeAigc = null
                                    }
                                }
                            }
                        )

                        Text(
                            text = stringResource(R.string.videoedit_aigc_description),
                            color = colorResource(R.color.textTertiaryColor),
                            style = PxTextStyle.subtitle_regular_s()
                        )
                    }
                }
            }

            // 下拉菜单定位
            if (showAIDropdown && aiTitleResults.isNotEmpty()) {
                // Placed at the title's bottom edge plus 24dp. The zIndex keeps it above the form,
                // and the empty clickable keeps taps from reaching the dismiss layer underneath.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = with(density) { titleBottomYPosition.toDp() } + 24.dp,
                            end = 16.dp
                        )
                        .zIndex(10f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { }, // 阻止点击穿透
                    contentAlignment = Alignment.TopStart
                ) {
                    // Picking an entry replaces the whole title text, tells the view model the AI
                    // title was adopted, then clears both the stored and the local lists and
                    // closes the dropdown.
                    AIResultDropdown(
                        results = aiTitleResults,
                        onResultSelect = { selectedTitle ->
                            titleState.edit { replace(0, length, selectedTitle) }
                            viewModel.adoptAITitle(photoData.id)
                            photoData.aiTitleRecommendations = emptyList()
                            showAIDropdown = false
                            aiTitleResults = emptyList()
                        }
                    )
                }
            }
        }
    }

}

// ====================== Sections ======================

@Composable
private fun CategorySection(photo: MediaData.Photo) {
    // 点击后跳转到分类选择页，回写所选的分类与子分类
    val categoryPath = listOf(photo.categoryLabel, photo.subCategoryLabel)
        .filter { it.isNotBlank() }
        .joinToString("/")

    // Labels are joined with "/" after blanks are dropped, so "Nature" and "" give "Nature". If
    // both are blank the value is null.
    FieldPicker(
        title = stringResource(R.string.photoedit_grid_category_title),
        value = categoryPath.ifBlank { null },
        onClick = {
            InteractionManager.pickPhotoCategory(
                category = photo.category,
                subCategory = photo.subCategory
            ) { result ->
                if (result.isSuccess) {
                    // Runs only on success, and a failed pick leaves the photo unchanged. A key
                    // that is missing or not a String becomes "".
                    photo.category = result.data["category"] as? String ?: ""
                    photo.subCategory = result.data["subCategory"] as? String ?: ""
                    photo.categoryLabel = result.data["categoryLabel"] as? String ?: ""
                    photo.subCategoryLabel = result.data["subCategoryLabel"] as? String ?: ""
                }
            }
        }
    )
}

// ---------- 标题 ----------
@Composable
private fun TitleSection(
    photo: MediaData.Photo,
    state: TextFieldState,
    licensing: Boolean,
    onAIClick: () -> Unit,
    onTitleBottom: (Float) -> Unit,
    onTitlePosition: (Float) -> Unit
) {
    // Focus is cleared before the AI request, so the text field is no longer focused while
    // recommendations load.
    val focusManager = LocalFocusManager.current

    // 实时验证
    photo.title = state.text.toString()
    // On every composition of this section, photo.title is copied from the field state and its
    // length is checked against that same text.
    photo.validateFieldLength(PhotoField.TITLE, state.text.toString())
    // This section only clears the required-error flag once the text is non-blank. It never sets
    // it.
    if (state.text.isNotBlank()) {
        photo.titleRequiredError = false
    }

    // AI 生成进行中时禁用按钮
    val loading = photo.aiTitleLoading

    // The input shows an error for either a length error or a missing required value.
    val isTitleError = photo.titleError || photo.titleRequiredError
    // The position callback reports both the top and the bottom edge. The bottom is what places
    // the AI dropdown.
    InputGroup(
        text = state,
        modifier = Modifier
            .onGloballyPositioned { layoutCoordinates ->
                onTitleBottom(layoutCoordinates.positionInParent().y + layoutCoordinates.size.height)
                onTitlePosition(layoutCoordinates.positionInParent().y)
            },
        state = if (isTitleError) InputState.ERROR else InputState.DEFAULT,
        label = stringResource(R.string.photoedit_grid_titleedit),
        hint = stringResource(R.string.photoedit_grid_titleedit_default),
        required = licensing,
        maxLength = PhotoField.TITLE.maxLength,
        showCounter = true,
        lines = 1,
        trailing = {
            AIButtonWithQuotaCheck(
                textRes = R.string.photoedit_grid_titleedit_aibutton,
                enabled = !loading,
                onClick = {
                    focusManager.clearFocus()
                    onAIClick()
                }
            )
        }
    )
}

// ---------- 描述 ----------
@Composable
private fun DescriptionSection(
    photo: MediaData.Photo,
    state: TextFieldState,
    onAIClick: (photoId: String, prompt: String) -> Unit,
    onPosition: (Float) -> Unit
) {
    // 实时验证
    photo.description = state.text.toString()
    // Same per-composition sync and length check as the title, but the description has no required
    // flag.
    photo.validateFieldLength(PhotoField.DESCRIPTION, state.text.toString())

    // AI 生成进行中时禁用按钮
    val loading = photo.aiDescriptionLoading

    InputGroup(
        text = state,
        modifier = Modifier
            .onGloballyPositioned { layoutCoordinates ->
                onPosition(layoutCoordinates.positionInParent().y)
            },
        state = if (photo.descriptionError) InputState.ERROR else InputState.DEFAULT,
        label = stringResource(R.string.photoedit_grid_descriptionedit),
        hint = stringResource(R.string.photoedit_grid_descriptionedit_default),
        maxLength = PhotoField.DESCRIPTION.maxLength,
        showCounter = true,
        lines = 5,
        trailing = {
            AIButtonWithQuotaCheck(
                textRes = R.string.photoedit_grid_descriptionedit_aibutton,
                enabled = state.text.trim().isNotEmpty() && !loading,
                onClick = {
                    if (photo.descriptionError) {
                        // When the description already has an error, a toast naming the field is
                        // shown and no request is sent.
                        val app = App.getInstance()
                        app.showErrorToast(
                            App.getInstance()
                                .getLanguageString(
                                    R.string.photoedit_grid_aibutton_inputtoolong,
                                    PhotoField.DESCRIPTION.displayName
                                )
                        )
                    } else {
                        // The untrimmed text is sent as the prompt. The button is enabled only
                        // when the trimmed text is non-empty and no generation is running, so text
                        // of only spaces disables it.
                        onAIClick(photo.id, state.text.toString())
                    }
                }
            )
        }
    )
}

// ---------- 位置 ----------
@Composable
private fun LocationSection(
    photo: MediaData.Photo,
    licensing: Boolean,
    onClick: () -> Unit,
    onPosition: (Float) -> Unit
) {
    // Both strings fall back to "" when the photo has no location. The sub-location text is the
    // one checked for length.
    val location = photo.location?.getDisplayLocation() ?: ""
    val subLocation = photo.location?.locationText ?: ""
    photo.validateFieldLength(PhotoField.LOCATION_TEXT, subLocation)

    // Empty strings become null for value and supportingText. The error shows if either the length
    // flag or the required flag is set.
    FieldPicker(
        title = stringResource(R.string.photoedit_grid_location_title),
        modifier = Modifier.onGloballyPositioned { layoutCoordinates -> onPosition(layoutCoordinates.positionInParent().y) },
        value = location.ifEmpty { null },
        supportingText = subLocation.ifEmpty { null },
        isError = photo.locationError || photo.locationRequiredError,
        isRequired = licensing,
        onClick = onClick
    )
}

// ---------- 授权 ----------
@Composable
private fun PhotoPermissionSection(
    photo: MediaData.Photo,
    onClick: () -> Unit
) {
    // 拼接可见性与下载权限摘要
    val publicText = stringResource(R.string.photoedit_grid_visibility_public)
    val privateText = stringResource(R.string.photoedit_grid_visibility_private)
    val downloadText = stringResource(R.string.photoedit_grid_download)
    
    // Keyed on privacy, downloadable and the three localized strings, so a change to any of them
    // rebuilds the summary. PUBLIC with ALLOW gives publicText, then "/", then downloadText.
    // PRIVATE without ALLOW gives privateText alone.
    val summary = remember(photo.id, photo.privacy, photo.downloadable, publicText, privateText, downloadText) {
        buildString {
            when (photo.privacy) {
                PhotoPrivacy.PUBLIC -> append(publicText)
                PhotoPrivacy.PRIVATE -> append(privateText)
                else -> {}
            }
            if (photo.downloadable == PhotoDownloadable.ALLOW) {
                append("/${downloadText}")
            }
        }
    }
    // An empty summary is passed as null.
    FieldPicker(
        title = stringResource(R.string.photoedit_grid_permission_title),
        value = summary.ifEmpty { null },
        onClick = onClick
    )
}

/**
 * Shows the keywords joined with ", ", so ["sea", "sky"] gives "sea, sky". When noKeywords is set,
 * the text is forced empty and the value becomes null. Taps go to the caller, and the section's
 * top offset is reported for scrolling.
 */
@Composable
private fun KeywordsSection(
    photo: MediaData.Photo,
    onClick: () -> Unit,
    onPosition: (Float) -> Unit
) {
    val raw = if (photo.noKeywords) "" else photo.keywords.joinToString(", ")

    FieldPicker(
        title = stringResource(R.string.photoedit_grid_keywords_title),
        modifier = Modifier.onGloballyPositioned { layoutCoordinates -> onPosition(layoutCoordinates.positionInParent().y) },
        value = raw.ifEmpty { null },
        isError = photo.keywordsError,
        onClick = onClick
    )
}

/**
 * Shows camera and lens as the main value and the other EXIF values as supporting text. The error
 * state is raised if any of the six EXIF error flags is set, and the section's top offset is
 * reported for scrolling.
 */
@Composable
private fun ExifSection(
    photo: MediaData.Photo,
    onClick: () -> Unit,
    onPosition: (Float) -> Unit
) {
    // Keyed on every error flag, so clearing or setting any one of them recomputes the combined
    // result.
    val hasError = remember(
        photo.id, photo.cameraError, photo.lensError, photo.focalLengthError,
        photo.shutterSpeedError, photo.apertureError, photo.isoError
    ) {
        photo.cameraError || photo.lensError || photo.focalLengthError ||
            photo.shutterSpeedError || photo.apertureError || photo.isoError
    }
    // Blank parts are dropped before joining, so camera "X" with an empty lens gives "X".
    val cameraLabel = listOf(photo.camera, photo.lens)
        .filter { it.isNotBlank() }
        .joinToString("/")
    // The date is built from the EXIF date-time and its offset. A blank result is left out of the
    // summary.
    val dateLabel = DateUtils.formatExifDateToLocalTimeZone(photo.dateTime, photo.offsetTime)
    // Example: focal length "35", shutter "1/250", aperture "2.8" and ISO "100" give "35mm ·
    // 1/250s · ƒ/2.8 · ISO 100", followed by the date if there is one.
    val summary = buildList {
        if (photo.focalLength.isNotBlank()) add("${photo.focalLength}mm")
        if (photo.shutterSpeed.isNotBlank()) add("${photo.shutterSpeed}s")
        if (photo.aperture.isNotBlank()) add("ƒ/${photo.aperture}")
        if (photo.iso.isNotBlank()) add("ISO ${photo.iso}")
        if (dateLabel.isNotBlank()) add(dateLabel)
    }.joinToString(" · ")

    // Null is passed instead of an empty string, both when camera and lens are blank and when the
    // summary is empty.
    FieldPicker(
        title = stringResource(R.string.photoedit_grid_exif_title),
        modifier = Modifier.onGloballyPositioned { layoutCoordinates -> 
            onPosition(layoutCoordinates.positionInParent().y) 
        },
        value = cameraLabel.ifEmpty { null },
        supportingText = summary.ifEmpty { null },
        isError = hasError,
        onClick = onClick
    )
}
