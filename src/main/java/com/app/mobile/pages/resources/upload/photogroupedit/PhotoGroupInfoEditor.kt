/*
 * Renders the photo group edit form (title, description and category) with an AI title-suggestion
 * dropdown drawn over it. The title and description text live in two remembered TextFieldStates.
 * They are seeded from the view model's PhotoGroupData, and each section writes the typed text
 * back into that object and validates it on every recomposition. Separate LaunchedEffects collect
 * the view model's flows for error scrolling, AI titles, AI description text and the geo-enrich
 * prompt. Layout callbacks from the sections record field positions, which the scroll handler and
 * the dropdown's top padding then read.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentActivity
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.FieldPicker
import com.app.mobile.common.view.input.InputGroup
import com.app.mobile.common.view.input.InputState
import com.app.mobile.pages.resources.upload.AIButtonWithQuotaCheck
import com.app.mobile.pages.resources.upload.PhotoField
import com.app.mobile.pages.resources.upload.PhotoGroupData
import com.app.mobile.pages.resources.upload.PhotoGroupField
import com.app.mobile.pages.resources.upload.photosedit.AIResultDropdown
import com.app.mobile.services.interaction.InteractionManager

/**
 * 相册信息编辑器
 */
@Composable
fun PhotoGroupInfoEditor(
    viewModel: PhotoGroupEditViewModel,
    scrollState: ScrollState,
) {
    // The effects and click handlers below capture this object and change its fields directly, so
    // they and the sections share one instance.
    val photoGroupData = viewModel.photoGroupData.value
    val density = LocalDensity.current
    // This is null when the host activity is not a FragmentActivity; the geo-enrich handler then
    // takes its fallback branch.
    val activity = LocalActivity.current as? FragmentActivity

    // AI识别下拉菜单
    var showAIDropdown = remember { mutableStateOf(false) }
    // These are held as State objects rather than delegated, so every read and write goes through
    // .value.
    var aiTitleResults = remember { mutableStateOf<List<String>>(emptyList()) }

    // TextFieldState 在 remember 中创建，避免每次重组都创建新实例
    val titleState = remember { TextFieldState(photoGroupData.title) }
    // Seeded on first composition and again once an edited group's metadata has loaded. Later changes
    // to photoGroupData.description do not reach this state, except through the AI replacement below.
    val descriptionState = remember { TextFieldState(photoGroupData.description) }
    // Keyed on the loaded flag, this runs on first composition and again each time the flag
    // changes. Each run replaces the whole buffer with the data's current title and description,
    // discarding anything typed before the load.
    LaunchedEffect(viewModel.dataLoaded.value) {
        titleState.edit { replace(0, length, photoGroupData.title) }
        descriptionState.edit { replace(0, length, photoGroupData.description) }
    }

    // 标题输入框的高度和Y位置，用于定位AI下拉菜单和滚动定位
    var titleHeight by remember { mutableFloatStateOf(0f) }
    // Stored as an offset inside the scrolling content: the root y plus the scroll amount at
    // layout time. For example, a root y of 300 px while scrolled by 120 px gives 420 px.
    var titleYPosition by remember { mutableFloatStateOf(0f) }
    // 描述输入框的Y位置，用于滚动定位
    var descriptionYPosition by remember { mutableFloatStateOf(0f) }

    // 监听错误滚动事件
    LaunchedEffect(Unit) {
        // The Unit key keeps this collector alive for as long as the editor is composed. Field
        // names other than TITLE and DESCRIPTION map to 0f, which the check below skips.
        viewModel.scrollToError.collect { field ->
            val targetY = when (field) {
                PhotoGroupField.TITLE.name -> titleYPosition
                PhotoGroupField.DESCRIPTION.name -> descriptionYPosition
                else -> 0f
            }
            // A field that has never reported a position stays at 0f and does not scroll.
            // Otherwise the target sits 80 px above the field, so a y of 420 px scrolls to 340 px.
            if (targetY > 0) {
                scrollState.animateScrollTo((targetY - 80f).toInt())
            }
        }
    }

    // 监听AI标题识别完成数据
    LaunchedEffect("aiTitleRecommendation") {
        // The constant key makes this run once. Suggestions already stored on the data reopen the
        // dropdown straight away, before the flow emits anything new.
        if (photoGroupData.aiTitleRecommendations.isNotEmpty()) {
            aiTitleResults.value = photoGroupData.aiTitleRecommendations
            showAIDropdown.value = true
        } else {
            aiTitleResults.value = emptyList()
            showAIDropdown.value = false
        }
        // Every emission replaces the list and opens the dropdown. An empty list still sets the
        // flag, but the overlay only draws when the list is non-empty.
        viewModel.aiTitleRecommendations.collect { titles ->
            aiTitleResults.value = titles
            // 展示自动识别结果Dropdown
            showAIDropdown.value = true
        }
    }

    // 监听AI描述识别完成数据
    LaunchedEffect("aiDescriptionRecommendation") {
        viewModel.aiDescriptionRecommendation.collect { description ->
            descriptionState.edit { replace(0, length, description) }
        }
    }

    // 监听“是否开启地理信息增强提示对话框”
    LaunchedEffect("showEnrichPromptDialog") {
        // Emissions that arrive while aiTitleLoading is true are ignored entirely.
        viewModel.showEnrichPromptDialog.collect {
            if (!photoGroupData.aiTitleLoading) {
                val act = activity
                if (act != null) {
                    InteractionManager.showGeoEnrichConfirmDialog(
                        activity = act,
                        photoCount = photoGroupData.photos.size,
                        geoEnabled = false
                    ) { result ->
                        val enabled = result.isSuccess && result.data["geoEnabled"] as? Boolean == true
                        // The enabled branch only sets the flag; the loading state and the
                        // dropdown are left as they are.
                        if (enabled) {
                            // 开启地理信息增强
                            photoGroupData.isGeoEnrichEnabled = true
                        } else {
                            // 未开启
                            photoGroupData.aiTitleLoading = false
                            showAIDropdown.value = false
                            aiTitleResults.value = emptyList()
                        }
                    }
                } else {
                    // 无可用的 Activity，结束加载并隐藏结果列表
                    photoGroupData.aiTitleLoading = false
                    showAIDropdown.value = false
                    aiTitleResults.value = emptyList()
                }
            }
        }
    }

    // The outer Box stacks the form and the dropdown overlay; the overlay is the later child and
    // is also raised with zIndex.
    Box(modifier = Modifier.fillMaxSize()) {
        // 背景点击关闭下拉菜单层
        val backgroundInteractionSource = remember { MutableInteractionSource() }
        // This full-size layer is clickable only while the dropdown is shown, with no ripple. A
        // tap on it dismisses the suggestions.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = backgroundInteractionSource,
                    indication = null,
                    enabled = showAIDropdown.value
                ) {
                    // The suggestions are cleared on the data as well as locally, so the seeding
                    // effect above finds none to restore.
                    photoGroupData.aiTitleRecommendations = emptyList()
                    showAIDropdown.value = false
                    aiTitleResults.value = emptyList()
                }
        ) {
            // The 80.dp bottom padding leaves room below the category picker at the end of the
            // scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        PaddingValues(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 80.dp
                        )
                    ),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // 标题
                TitleSection(
                    data = photoGroupData,
                    state = titleState,
                    onAIRequest = { viewModel.requestAITitleRecommendations(photoGroupData.photos.map { it.id }) },
                    onHeightChanged = {
                        titleHeight = it
                    },
                    onPositionChanged = {
                        // 记录标题输入框在整个滚动内容中的Y位置
                        titleYPosition = it + scrollState.value
                    }
                )

                // 描述
                DescriptionSection(
                    data = photoGroupData,
                    state = descriptionState,
                    onAIRequest = {
                        viewModel.requestAIDescriptionRecommendation(it)
                    },
                    onPositionChanged = {
                        // 记录描述输入框在整个滚动内容中的Y位置
                        descriptionYPosition = it + scrollState.value
                    }
                )

                // 分类
                CategorySection(photoGroupData)
            }
        }

        // AI识别结果下拉菜单
        if (showAIDropdown.value && aiTitleResults.value.isNotEmpty()) {
            // This source is remembered inside the if, so a new one is created each time the
            // dropdown reappears.
            val menuInteractionSource = remember { MutableInteractionSource() }
            // The top padding is the title field's bottom edge converted from px to dp, plus
            // 24.dp; for example, 200 px at density 2 gives 124.dp. The empty clickable consumes
            // taps so they do not reach the background layer, which would close the menu.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = with(density) { titleHeight.toDp() } + 24.dp,
                        end = 16.dp
                    )
                    .zIndex(10f)
                    .clickable(
                        interactionSource = menuInteractionSource,
                        indication = null
                    ) {
                        // 不处理点击事件，让事件不穿透到背景
                    }
            ) {
                // Choosing a result replaces the title text and calls adoptAITitle. It then clears
                // the suggestions in the same three places that the background dismiss clears.
                AIResultDropdown(
                    results = aiTitleResults.value,
                    onResultSelect = { selected ->
                        // 选择标题
                        titleState.edit { replace(0, length, selected) }
                        viewModel.adoptAITitle()
                        // 隐藏结果列表
                        photoGroupData.aiTitleRecommendations = emptyList()
                        showAIDropdown.value = false
                        aiTitleResults.value = emptyList()
                    }
                )
            }
        }
    }
}

/**
 * 分类区域
 */
@Composable
private fun CategorySection(
    data: PhotoGroupData
) {
    // Joins the non-blank labels with "/": "A" and "B" give "A/B", and "A" with "" gives "A". When
    // both are blank the result is "" and the picker receives null.
    val displayText = listOf(data.categoryLabel, data.subCategoryLabel)
        .filter { it.isNotBlank() }
        .joinToString("/")

    FieldPicker(
        title = stringResource(R.string.photoedit_grid_category_title),
        value = displayText.ifBlank { null },
        onClick = {
            InteractionManager.pickPhotoCategory(
                category = data.category,
                subCategory = data.subCategory
            ) { result ->
                if (result.isSuccess) {
                    // This only runs on success. Any key that is missing or not a String becomes
                    // "", so a partial result clears that field instead of keeping the old value.
                    data.category = result.data["category"] as? String ?: ""
                    data.subCategory = result.data["subCategory"] as? String ?: ""
                    data.categoryLabel = result.data["categoryLabel"] as? String ?: ""
                    data.subCategoryLabel = result.data["subCategoryLabel"] as? String ?: ""
                }
            }
        }
    )
}

/**
 *标题区域
 */
@Composable
private fun TitleSection(
    data: PhotoGroupData,
    state: TextFieldState,
    onAIRequest: () -> Unit,
    onHeightChanged: (Float) -> Unit,
    onPositionChanged: (Float) -> Unit
) {
    // The focus is cleared just before the AI title request is sent.
    val focusManager = LocalFocusManager.current

    // This runs on every recomposition, which is how the data stays in step with the typed title.
    // The validation call comes before titleError is read below.
    data.title = state.text.toString()
    data.validateFieldLength(PhotoGroupField.TITLE, state.text.toString())

    InputGroup(
        text = state,
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                // coordinates.positionInParent()给出的是组件相对于父布局的位置
                val resultPositionY = coordinates.positionInParent().y + coordinates.size.height
                onHeightChanged(resultPositionY)
                // 上报输入框在根布局中的Y位置
                onPositionChanged(coordinates.positionInRoot().y)
            },
        state = if (data.titleError) InputState.ERROR else InputState.DEFAULT,
        label = stringResource(R.string.photoedit_grid_titleedit),
        hint = stringResource(R.string.photoedit_grid_titleedit_default),
        maxLength = PhotoField.TITLE.maxLength,
        required = true,
        lines = 1,
        trailing = {
            AIButtonWithQuotaCheck(
                textRes = R.string.photoedit_grid_titleedit_aibutton,
                enabled = !data.aiTitleLoading,
                onClick = {
                    focusManager.clearFocus()
                    onAIRequest()
                }
            )
        }
    )
}

/**
 * 描述区域
 */
@Composable
private fun DescriptionSection(
    data: PhotoGroupData,
    state: TextFieldState,
    onAIRequest: (String) -> Unit,
    onPositionChanged: (Float) -> Unit
) {
    // Like the title, the description is copied into the data and validated on every
    // recomposition, before descriptionError is read below.
    data.description = state.text.toString()
    data.validateFieldLength(PhotoGroupField.DESCRIPTION, state.text.toString())

    InputGroup(
        text = state,
        modifier = Modifier.onGloballyPositioned { coordinates ->
            // 上报描述输入框在根布局中的Y位置
            onPositionChanged(coordinates.positionInRoot().y)
        },
        state = if (data.descriptionError) InputState.ERROR else InputState.DEFAULT,
        label = stringResource(R.string.photoedit_grid_descriptionedit),
        hint = stringResource(R.string.photoedit_grid_descriptionedit_default),
        maxLength = PhotoField.DESCRIPTION.maxLength,
        required = true,
        lines = 5,
        trailing = {
            val enabled = state.text.trim().isNotEmpty() && !data.aiDescriptionLoading
            AIButtonWithQuotaCheck(
                textRes = R.string.photoedit_grid_descriptionedit_aibutton,
                enabled = enabled,
                onClick = {
                    if (data.descriptionError) {
                        // When the length check has flagged the description, a toast is shown and
                        // no request is sent.
                        App.instance.showErrorToast(
                            App.instance.getLanguageString(
                                R.string.photoedit_grid_aibutton_inputtoolong,
                                PhotoGroupField.DESCRIPTION.displayName
                            )
                        )
                    } else {
                        // The current text is passed on as the input for the AI description
                        // request.
                        onAIRequest(state.text.toString())
                    }
                }
            )
        }
    )
}
