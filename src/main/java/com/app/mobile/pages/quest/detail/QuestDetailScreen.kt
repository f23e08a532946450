/*
 * Shows a quest detail page in Compose and wires each submission path into it. QuestDetailScreen
 * collects the view model's flows and picks one of three views: loaded content, a skeleton, or an
 * error view. For card-mode external events it instead opens the web route and calls onBack.
 * QuestDetailLoaded holds the shared UI state: the selected skill level, per-tab refresh counters,
 * the contest sheet, the invitation dialog, and the alert and action-sheet presenters. It also
 * builds picker bundles and callbacks, and each callback ends in viewModel.submitPendingResources
 * once checkAndProceed lets it through. A submit tap runs startSubmit, then checkAndContinue,
 * pickContest, realOpenSubmit, and finally online, or device and routeLocal, which fire those
 * callbacks.
 */
package com.app.mobile.pages.quest.detail

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.Router
import com.app.mobile.common.nested.PXNestedView
import com.app.mobile.common.nested.PXNestedViewElementDescriptor
import com.app.mobile.common.nested.PXNestedViewToolView
import com.app.mobile.common.nested.rememberPXNestedViewState
import com.app.mobile.common.upload.selectMediaFromDeviceClick
import com.app.mobile.common.upload.selectPhotoFromLibraryCLick
import com.app.mobile.common.upload.toPhotoLibraryScene
import com.app.mobile.common.upload.UploadSubscene
import com.app.mobile.common.upload.UploadType
import com.app.mobile.common.view.AlertHost
import com.app.mobile.common.view.AlertPresenter
import com.app.mobile.common.view.rememberAlertPresenter
import com.app.mobile.common.view.action.ActionSheetHost
import com.app.mobile.common.view.action.ActionSheetPresenter
import com.app.mobile.common.view.action.rememberActionSheetPresenter
import com.app.mobile.common.view.list.PageStatus
import com.app.mobile.pages.example.nested.ExampleNestedWebPage
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryDeviceActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.pages.photolibrary.PhotoLibrarySubscene
import com.app.mobile.pages.photolibrary.PhotoMediaBlock
import com.app.mobile.pages.photolibrary.VideoMediaBlock
import com.app.mobile.pages.resources.upload.UploadedItem
import com.app.mobile.pages.resources.upload.toUploadedItem
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.Contest
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestEntryAccess
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.ResourceType
import com.app.mobile.services.models.id
import com.app.mobile.services.models.toResourceType
import com.app.mobile.services.operations.QuestOperationManager
import com.app.mobile.services.usercenter.Account

/**
 * 作品集详情页。
 *
 * 整体结构是三段式：
 * 1. 顶部沉浸式 Header，展示背景图、标题和详情信息。
 * 2. 中部 [PXNestedView] 负责多 Tab 切换和展开内容区。
 * 3. 底部 Footer 承载报名 / 评选入口。
 *
 * 卡片模式的外部活动直接跳转外链并关闭本页。
 */
@Composable
fun QuestDetailScreen(
    viewModel: QuestDetailViewModel,
    questId: String,
    onBack: () -> Unit,
) {
    // Collecting all four flows here means any emission recomposes the screen. voteRefresh and
    // entrySubmittedRefresh are only passed down to the all-entries tab.
    val quest by viewModel.quest.collectAsState()
    val pageStatus by viewModel.pageStatus.collectAsState()
    val voteRefresh by viewModel.voteRefresh.collectAsState()
    val entrySubmittedRefresh by viewModel.entrySubmittedRefresh.collectAsState()

    // 首次进入或切换作品集时发起详情请求。
    LaunchedEffect(questId) {
        // The effect is keyed on questId, so recomposing with the same id does not reload. A new
        // id restarts the effect and loads again. The retry in the error branch calls load
        // directly instead.
        viewModel.load(questId)
    }

    // 卡片模式且配置了站内 / 浏览器打开方式的外部活动：直接打开外链并退出详情页。
    val redirectQuest = quest?.takeIf {
        // All three conditions must hold: redirect mode "CARD", a non-empty URL, and mobile mode
        // "WEBVIEW" or "BROWSER". A "DETAIL" redirect is not handled here; startSubmit handles it
        // when the user taps submit.
        it.externalEventRedirectMode == "CARD" &&
            it.externalEventURL.isNotEmpty() &&
            setOf("WEBVIEW", "BROWSER").contains(it.externalEventMobileMode)
    }
    // Keyed on the redirect quest's id, so the web route opens once per quest and not on every
    // recomposition. When no redirect applies, the key is null and the body does nothing.
    LaunchedEffect(redirectQuest?.id) {
        if (redirectQuest != null) {
            Router.open(
                "common/web",
                Bundle().apply {
                    putString("url", redirectQuest.externalEventURL)
                    // isInApp is true only for "WEBVIEW"; "BROWSER" gives false.
                    putBoolean("isInApp", redirectQuest.externalEventMobileMode == "WEBVIEW")
                },
            )
            // onBack runs right after the route opens, so the detail page closes behind the web
            // page.
            onBack()
        }
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.pageBgColor)),
    ) {
        // Copying the delegated property into a local val lets the branches below smart-cast it to
        // non-null.
        val loaded = quest
        when {
            // Branch order matters. A loaded quest that is being redirected falls through to the
            // next branch, which shows only the skeleton and top bar, so the detail content is
            // never built for it.
            loaded != null && redirectQuest == null -> {
                QuestDetailLoaded(
                    quest = loaded,
                    viewModel = viewModel,
                    voteRefresh = voteRefresh,
                    entrySubmittedRefresh = entrySubmittedRefresh,
                    onBack = onBack,
                )
            }
            // This branch is reached only when the loaded quest qualifies for the card redirect,
            // while the effect above opens the link.
            loaded != null -> {
                QuestDetailSkeleton()
                // The top bar is drawn after the skeleton inside the Box, so it sits on top. It
                // uses the primary text colour because no header image is behind it.
                QuestDetailTopBar(onBack = onBack, color = colorResource(id = R.color.textPrimaryColor))
            }
            // FAIL is checked only when no quest is loaded, so a failed reload after a successful
            // one keeps the old content on screen.
            pageStatus.status == PageStatus.Status.FAIL -> {
                // The retry reloads the same questId the screen was opened with.
                QuestDetailErrorView(pageStatus.message, { viewModel.load(questId) })
                QuestDetailTopBar(onBack = onBack, color = colorResource(id = R.color.textPrimaryColor))
            }
            else -> {
                // Any other status, such as still loading, shows the skeleton.
                QuestDetailSkeleton()
                QuestDetailTopBar(onBack = onBack, color = colorResource(id = R.color.textPrimaryColor))
            }
        }
    }
}

/**
 * Builds the loaded page. Every upload callback below funnels into checkAndProceed and then
 * viewModel.submitPendingResources.
 */
@Composable
private fun QuestDetailLoaded(
    quest: Quest,
    viewModel: QuestDetailViewModel,
    voteRefresh: QuestEntryRefreshSignal,
    entrySubmittedRefresh: QuestEntryRefreshSignal,
    onBack: () -> Unit,
) {
    // isRefreshing drives the pull-to-refresh indicator of PXNestedView. It is separate from
    // pageStatus, which only the outer screen reads.
    val isHeaderLoading by viewModel.isRefreshing.collectAsState()

    // 当前选中的技能级别，随作品集重置；提交、评选和作品列表共用这一份状态。
    val skillState = remember(quest.id) {
        // A quest with no skill levels gets an empty string here, and checkAndContinue then
        // filters contests by that empty level.
        mutableStateOf(quest.skillLevels.firstOrNull().orEmpty())
    }

    // 每个 Tab 一个刷新计数（至少 3 个），下拉刷新时递增当前 Tab 的计数。
    val tabRefreshCounts = remember(quest.id) { mutableStateListOf<Int>() }
    // The list only grows, and it is rebuilt per quest.id. Example: 2 tabs become 3 counters
    // through coerceAtLeast(3), and 5 tabs get 5 counters. The fallback tab list in buildPages has
    // at most 3 entries, so the minimum covers it.
    while (tabRefreshCounts.size < quest.tabs.size.coerceAtLeast(3)) {
        tabRefreshCounts.add(0)
    }

    // Pages are rebuilt on every recomposition, so a new skill level or refresh count reaches the
    // tab content at once.
    val (pageList, defaultTabPosition) = buildPages(
        quest = quest,
        selectedSkillLevel = skillState.value,
        tabRefreshCounts = tabRefreshCounts,
        voteRefresh = voteRefresh,
        entrySubmittedRefresh = entrySubmittedRefresh,
    )

    // 服务端指定的默认 Tab 不是第一个时，首次进入滚动过去。
    val state = rememberPXNestedViewState(numberOfPages = pageList.size)
    // The Unit key runs this once while this composable stays in composition, so a later change to
    // the server's selected tab does not move the user. Example: selected index 2 of 4 tabs
    // scrolls to 2, while index 0 needs no scroll and is skipped.
    LaunchedEffect(Unit) {
        if (defaultTabPosition in 1 until pageList.size) {
            state.scrollToTab(defaultTabPosition)
        }
    }
    // These three states are shared by the contest sheet. pickContest writes the contests and the
    // selector and then sets visibility, and the sheet host near the end reads them.
    val contestSheetVisible = remember { mutableStateOf(false) }
    val contestSheetContests = remember { mutableStateOf<List<Contest>>(emptyList()) }
    // Holds the callback to run for the contest the user picks. The empty lambda is only the
    // starting value.
    val contestSheetSelector = remember { mutableStateOf<(Contest) -> Unit>({}) }
    val actionSheetPresenter = rememberActionSheetPresenter()
    val alertPresenter = rememberAlertPresenter()
    // Set to true by startSubmit when the invitation precheck says to open the dialog. Cleared on
    // confirm or dismiss.
    val invitationCodeVisible = remember { mutableStateOf(false) }
    // Collected for as long as this composable stays in composition. Each submit result goes to
    // SubmitOutcomeCollector, which shows its toast.
    LaunchedEffect(Unit) {
        viewModel.submitEvent.collect { result ->
            SubmitOutcomeCollector.emit(result)
        }
    }

    // 批量上传上限，至少为 1。决定下面各上传入口单次选择 / 上传的张数上限。
    val batchLimit = (quest.batchSubmissionLimit ?: 1).coerceAtLeast(1)

    // 根据当前可提交类型动态生成在线入口的 bundle；没有待提交类型时默认只放开照片。
    val onlinePhotoLibraryBundle: (UploadType) -> Bundle = { _ ->
        val pendingResourceTypes = listOf(
            ResourceType.PHOTO,
            ResourceType.VIDEO,
            ResourceType.PHOTO_GROUP,
        ).filter { viewModel.pendingSubmissionTypes.contains(it.name) }
        val resourceTypes = pendingResourceTypes.ifEmpty { listOf(ResourceType.PHOTO) }
        PhotoLibraryOnlineActivity.getBundle(
            PhotoLibraryOptions(
                PhotoLibraryScene.NONE,
                listOf(PhotoLibrarySubscene.QUEST),
                MediaType.ALL,
                1,
                batchLimit,
                resourceTypes = resourceTypes,
                excludeAigc = !quest.isAigcSubmissionAllowed,
                photoGroupItemMin = viewModel.questGroupItemMin(),
                photoGroupItemMax = viewModel.questGroupItemMax(),
                excludeJoinedQuestId = quest.id,
            ),
        )
    }

    // 选中在线资源后先做资格 / 入场费校验，通过后再提交。
    val onOnlineItemsPicked: (UploadType, List<Resource>) -> Unit = onOnlineItemsPicked@{ _, items ->
        if (items.isEmpty()) return@onOnlineItemsPicked
        // The item count is what the eligibility check is run against. Submission happens only
        // inside the proceed lambda.
        checkAndProceed(viewModel, alertPresenter, items.size) {
            // Each resource is sent as an (id, type name) pair, with the type taken from the
            // resource itself.
            viewModel.submitPendingResources(items.map { it.id to it.toResourceType().name })
        }
    }
    // Pairs the online bundle builder with the picked-items callback. The returned (UploadType) ->
    // Unit reaches online() as onSelectFromOnline.
    val onlinePhotoLibraryClick = selectPhotoFromLibraryCLick(
        onlinePhotoLibraryBundle,
        onOnlineItemsPicked,
    )

    // 授权入口的在线选择 bundle 固定 UPLOAD_PHOTOS + PHOTO。
    val licensingPhotoBundle: (UploadType) -> Bundle = { _ ->
        PhotoLibraryOnlineActivity.getBundle(
            PhotoLibraryOptions(
                PhotoLibraryScene.UPLOAD_PHOTOS,
                listOf(PhotoLibrarySubscene.LICENSING, PhotoLibrarySubscene.QUEST),
                MediaType.PHOTO,
                1,
                batchLimit,
                resourceTypes = listOf(ResourceType.PHOTO),
                excludeJoinedQuestId = quest.id,
            ),
        )
    }
    // 授权入口回调按授权状态对所选照片分区：
    //  - 已有 licensing 状态且不是 REMOVED 的照片可以直接提交
    //  - 其余照片先走 InteractionManager.uploadPhotoResource 重新上传授权
    // 直接提交的 id 先收好，上传完成后再与新 id 合并一次性提交。
    val onLicensingPhotosPicked: (UploadType, List<Resource>) -> Unit = onLicensingPhotosPicked@{ _, items ->
        val photos = items.filterIsInstance<Photo>()
        // partition puts photos that match the predicate first. Example: photo A with a null
        // status, B with "REMOVED" and C with any other status give needsLicensing = [A, B] and
        // licensingAlready = [C]. Non-Photo resources were already dropped by filterIsInstance.
        val (needsLicensing, licensingAlready) = photos.partition { photo ->
            val status = photo.licensing?.status
            status == null || status == "REMOVED"
        }
        // These already-licensed ids are submitted either alone or merged with the newly uploaded
        // ids.
        val alreadyAuthorized = licensingAlready.map { it.id to ResourceType.PHOTO.name }
        if (photos.isEmpty()) return@onLicensingPhotosPicked
        // The label lets the all-licensed case submit and return without starting an upload.
        checkAndProceed(viewModel, alertPresenter, items.size) a@{
            if (needsLicensing.isEmpty()) {
                viewModel.submitPendingResources(alreadyAuthorized)
                return@a
            }
            // Only the photos that need licensing are re-uploaded, as LICENSING with a minimum of
            // 1 and a maximum of batchLimit.
            InteractionManager.uploadPhotoResource(
                needsLicensing.map { it.toUploadedItem() },
                UploadType.LICENSING,
                1,
                batchLimit,
                listOf(UploadSubscene.LICENSING, UploadSubscene.QUEST),
            ) { result ->
                if (!result.isSuccess) return@uploadPhotoResource
                // A missing or wrongly typed "resourceIds" value becomes an empty list, and
                // non-string entries are dropped.
                val newResourceIds = (result.data["resourceIds"] as? List<*>)
                    .orEmpty()
                    .filterIsInstance<String>()
                // uploadId is null when the result has no string under "uploadId".
                val uploadId = result.data["uploadId"] as? String
                // The third argument is the set of newly uploaded ids only, so the
                // already-licensed ids are left out of it. Only this path passes that set.
                viewModel.submitPendingResources(
                    alreadyAuthorized + newResourceIds.map { it to ResourceType.PHOTO.name },
                    uploadId,
                    newResourceIds.toSet(),
                )
            }
        }
    }
    // The returned handler reaches online() as onSelectFromLicensing.
    val onLicensingPhotoLibraryClick = selectPhotoFromLibraryCLick(
        licensingPhotoBundle,
        onLicensingPhotosPicked,
    )

    // 设备端入口：按 uploadType 生成本地选择 bundle。
    // PHOTO_GROUP 取作品集图组最少 / 最多张数，PHOTO 最多取批量上限，其余为单张。
    val deviceMediaBundle: (UploadType) -> Bundle = { uploadType ->
        PhotoLibraryDeviceActivity.getBundle(
            PhotoLibraryOptions(
                uploadType.toPhotoLibraryScene(),
                listOf(PhotoLibrarySubscene.QUEST),
                MediaType.PHOTO,
                questDeviceMin(uploadType, viewModel),
                questDeviceMax(uploadType, viewModel, batchLimit),
                block = PhotoMediaBlock(),
            ),
        )
    }
    // 设备端入口回调：把本地选中的 media 包装成 UploadedItem，进入 InteractionManager.uploadPhotoResource 上传主流程。
    // 图组按 1 件作品计入校验数量。
    val onDeviceMediaPicked: (UploadType, List<DeviceResource>) -> Unit = onDeviceMediaPicked@{ uploadType, medias ->
        if (medias.isEmpty()) return@onDeviceMediaPicked
        // Each local media item is wrapped with an empty id and its URI.
        val uploadedItems = medias.map { res ->
            UploadedItem("", uri = res.uri)
        }
        // Example: a group of 4 photos counts as 1 entry for the check, while 4 separate photos
        // count as 4.
        val groupReportCount = if (uploadType == UploadType.PHOTO_GROUP) 1 else uploadedItems.size
        checkAndProceed(viewModel, alertPresenter, groupReportCount) {
            // The upload uses the same min and max as the picker bundle, so the two limits always
            // match for a given uploadType.
            InteractionManager.uploadPhotoResource(
                uploadedItems,
                uploadType,
                questDeviceMin(uploadType, viewModel),
                questDeviceMax(uploadType, viewModel, batchLimit),
                listOf(UploadSubscene.QUEST),
            ) { result ->
                if (!result.isSuccess) return@uploadPhotoResource
                // Every returned id gets the same type: PHOTO_GROUP for group uploads, and PHOTO
                // for everything else.
                val resourceType = if (uploadType == UploadType.PHOTO_GROUP) ResourceType.PHOTO_GROUP.name else ResourceType.PHOTO.name
                val ids = (result.data["resourceIds"] as? List<*>).orEmpty().filterIsInstance<String>()
                val uploadId = result.data["uploadId"] as? String
                // No set of new ids is passed here, unlike the licensing photo path.
                viewModel.submitPendingResources(ids.map { it to resourceType }, uploadId)
            }
        }
    }
    // The returned handler reaches routeLocal as onSelectFromDevice, called with PHOTO or
    // PHOTO_GROUP.
    val onDeviceMediaClick = selectMediaFromDeviceClick(
        deviceMediaBundle,
        onDeviceMediaPicked,
    )

    // 设备端视频入口：视频单上传，bundle 固定 UPLOAD_VIDEOS + MediaType.VIDEO。
    val deviceVideoBundle: (UploadType) -> Bundle = { _ ->
        PhotoLibraryDeviceActivity.getBundle(
            PhotoLibraryOptions(
                PhotoLibraryScene.UPLOAD_VIDEOS,
                listOf(PhotoLibrarySubscene.QUEST),
                MediaType.VIDEO,
                1,
                1,
                block = VideoMediaBlock(),
            ),
        )
    }
    // 视频上传成功后提交主流程返回的 videoId，uploadId 一并带上。
    val onDeviceVideoPicked: (UploadType, List<DeviceResource>) -> Unit = onDeviceVideoPicked@{ _, medias ->
        val localUri = medias.firstOrNull()?.uri ?: return@onDeviceVideoPicked
        // The count is fixed at 1 because only the first picked video is used.
        checkAndProceed(viewModel, alertPresenter, 1) {
            InteractionManager.uploadVideoResource(
                localUri,
                listOf(UploadSubscene.QUEST),
            ) { result ->
                if (!result.isSuccess) return@uploadVideoResource
                // The video upload returns a single id under "videoId". If that id is missing,
                // listOfNotNull gives an empty list, and submitPendingResources is still called
                // with it.
                val resourceId = result.data["videoId"] as? String
                val idPairs = listOfNotNull(resourceId?.to(ResourceType.VIDEO.name))
                val uploadId = result.data["uploadId"] as? String
                viewModel.submitPendingResources(idPairs, uploadId)
            }
        }
    }
    // The returned handler reaches routeLocal as onSelectVideoFromDevice.
    val onDeviceVideoClick = selectMediaFromDeviceClick(
        deviceVideoBundle,
        onDeviceVideoPicked,
    )

    // 授权入口的设备端上传：相册里挑出来的图片一律走 licensing 上传流程，不识别“已授权”状态。
    val deviceLicensingBundle: (UploadType) -> Bundle = { _ ->
        PhotoLibraryDeviceActivity.getBundle(
            PhotoLibraryOptions(
                PhotoLibraryScene.UPLOAD_PHOTOS,
                listOf(PhotoLibrarySubscene.LICENSING, PhotoLibrarySubscene.QUEST),
                MediaType.PHOTO,
                1,
                batchLimit,
                block = PhotoMediaBlock(),
            ),
        )
    }
    // Unlike onLicensingPhotosPicked, this callback does not split items by licensing status;
    // every picked item is uploaded as LICENSING.
    val onDeviceLicensingPicked: (UploadType, List<DeviceResource>) -> Unit = onDeviceLicensingPicked@{ _, medias ->
        val uploadedItems = medias.map { UploadedItem("", uri = it.uri) }
        // The empty check comes after the mapping. Mapping an empty list does no work, so the
        // order is harmless.
        if (uploadedItems.isEmpty()) return@onDeviceLicensingPicked
        // Each picked file counts as one entry for the eligibility check.
        checkAndProceed(viewModel, alertPresenter, uploadedItems.size) {
            InteractionManager.uploadPhotoResource(
                uploadedItems,
                UploadType.LICENSING,
                1,
                batchLimit,
                listOf(UploadSubscene.LICENSING, UploadSubscene.QUEST),
            ) { result ->
                if (!result.isSuccess) return@uploadPhotoResource
                // Missing or non-string ids are dropped, and all remaining ids are submitted as
                // PHOTO.
                val ids = (result.data["resourceIds"] as? List<*>).orEmpty().filterIsInstance<String>()
                val uploadId = result.data["uploadId"] as? String
                viewModel.submitPendingResources(ids.map { it to ResourceType.PHOTO.name }, uploadId)
            }
        }
    }
    // The returned handler reaches device() as onSelectFromDeviceLicensing.
    val onDeviceLicensingClick = selectMediaFromDeviceClick(
        deviceLicensingBundle,
        onDeviceLicensingPicked,
    )

    // 以下尺寸用于计算 Header 背景图高度和状态栏补偿。
    val density = LocalDensity.current
    // Starts at the default dimension. headerContent's onSizeChanged updates it, and headerCover
    // reads it, so the cover grows to fit the measured content.
    val headerHeight = remember { mutableStateOf(QuestDetailDimens.headerHeight) }
    // Read on each composition, so the cover height follows the current status-bar inset.
    val statusBarPaddingDp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // 不在提交期也不在评选期时，内容区需要自行留出导航栏内边距。
    val showNavigationBar = !QuestTimeUtils.isNowInRange(quest.submissionStartTime, quest.submissionEndTime) &&
        !QuestTimeUtils.isNowInRange(quest.votingStartTime, quest.votingEndTime)

    // 底部报名入口。
    val onSubmitWork: () -> Unit = {
        val weakSelf = quest
        startSubmit(
            weakSelf,
            viewModel,
            alertPresenter,
            invitationCodeVisible,
            actionSheetPresenter,
            onLicensingPhotoLibraryClick,
            onlinePhotoLibraryClick,
            onDeviceLicensingClick,
            onDeviceMediaClick,
            onDeviceVideoClick,
            contestSheetContests,
            contestSheetSelector,
            contestSheetVisible,
            skillState.value,
        )
    }
    // 评选入口交给 QuestVoteCoordinator.start，需要选择赛区时由这里弹出赛区选择。
    val onVoteForBestWorks: () -> Unit = {
        QuestVoteCoordinator.start(
            quest,
            skillState.value,
        ) { contests, onSelected ->
            pickContest(
                contestSheetContests,
                contestSheetSelector,
                contestSheetVisible,
                contests,
                onSelected,
            )
        }
    }

    // 顶部栏只消费 PXNestedView 暴露的 collapsedFraction：
    // 折叠后切换为深色前景和纯色背景，确保标题在滚动时具备足够对比度。
    val pinnedBar: @Composable () -> Unit = {
        val isMostlyCollapsed = state.collapsedFraction >= 0.75f
        QuestDetailTopBar(
            onBack = onBack,
            onShare = { QuestOperationManager.operation(quest, QuestOperationManager.Operation.share) },
            color = if (isMostlyCollapsed) colorResource(id = R.color.textPrimaryColor) else Color.White,
            title = if (isMostlyCollapsed) quest.title else null,
            collapsedFraction = state.collapsedFraction,
        )
    }
    // The cover height is the status-bar inset plus the pinned bar height plus the measured
    // content height. Example: 24dp + 44dp + 300dp = 368dp.
    val headerCover: @Composable () -> Unit = {
        QuestDetailHeader(
            quest = quest,
            modifier = Modifier
                .fillMaxWidth()
                .height(statusBarPaddingDp + QuestDetailDimens.pinnedBarHeight + headerHeight.value),
        )
    }
    // The measured height arrives in pixels and is converted to dp with the current density. Each
    // change writes headerHeight, which recomposes the cover.
    val headerContent: @Composable () -> Unit = {
        QuestDetailHeaderContent(
            quest = quest,
            modifier = Modifier.onSizeChanged { size ->
                headerHeight.value = with(density) { size.height.toDp() }
            },
        )
    }
    // Reloads the header data and bumps the counter of the visible tab only. The indices check
    // skips a page index with no counter.
    val onRefresh: () -> Unit = {
        viewModel.refresh(quest.id)
        val currentPage = state.currentPage
        if (currentPage in tabRefreshCounts.indices) {
            // Example: on page 1 with counts [0, 2, 0], the list becomes [0, 3, 0], so only that
            // tab's content sees a new value. Writing an index of the snapshot list triggers
            // recomposition.
            tabRefreshCounts[currentPage] = tabRefreshCounts[currentPage] + 1
        }
    }

    // 整体布局由上到下两段：
    // 1. PXNestedView 负责顶部背景图、吸顶导航栏和多 Tab 内容。
    // 2. Footer 承载报名 / 评选入口。
    Box(Modifier.fillMaxSize()) {
        // weight(1f) lets the nested view take all the height the footer leaves, so the footer
        // stays pinned at the bottom.
        Column(Modifier.fillMaxSize()) {
            // The navigation-bar padding is added only when neither the submission nor the voting
            // window is open.
            Box(
                Modifier
                    .weight(1f)
                    .then(if (showNavigationBar) Modifier.navigationBarsPadding() else Modifier),
            ) {
                // Slot wiring: pinnedBar goes to headerContent, headerCover to tabBarContent, and
                // headerContent to bottomContent. Changing PXNestedView's slots means revisiting
                // this mapping.
                PXNestedView(
                    state = state,
                    pages = pageList,
                    backgroundColor = Color.Transparent,
                    headerContent = pinnedBar,
                    tabBarContent = headerCover,
                    bottomContent = headerContent,
                    isRefreshing = isHeaderLoading,
                    onRefresh = onRefresh,
                    toolView = { selectedIndex, onSelect ->
                        PXNestedViewToolView(pageList, selectedIndex, onSelect)
                    },
                )
            }
            // The footer sits outside the weighted box, so it stays visible under every tab.
            QuestDetailFooter(
                quest = quest,
                onSubmit = onSubmitWork,
                onVote = onVoteForBestWorks,
            )
        }
    }

    // Contest 选择浮层：多赛区时由用户挑选
    if (contestSheetVisible.value) {
        // Picking a contest closes the sheet, then calls the selector stored by pickContest.
        // Dismissing only hides the sheet and leaves the contests and the selector until the next
        // write.
        QuestContestBottomSheet(
            contests = contestSheetContests.value,
            onSelect = { picked ->
                contestSheetVisible.value = false
                contestSheetSelector.value(picked)
            },
            onDismiss = { contestSheetVisible.value = false },
        )
    }

    // Action Sheet 宿主：承载素材来源与上传类型的选择面板，由各提交入口通过 actionSheetPresenter.show(...) 触发。
    ActionSheetHost(presenter = actionSheetPresenter)

    // Confirming a code runs checkAndContinue, the same path as a quest that needs no invitation,
    // except that the entered code is passed along.
    if (invitationCodeVisible.value) {
        QuestInvitationCodeDialog(
            onConfirm = { code ->
                invitationCodeVisible.value = false
                checkAndContinue(
                    viewModel = viewModel,
                    quest = quest,
                    presenter = alertPresenter,
                    actionSheetPresenter = actionSheetPresenter,
                    onSelectFromLicensing = onLicensingPhotoLibraryClick,
                    onSelectFromOnline = onlinePhotoLibraryClick,
                    onSelectFromDeviceLicensing = onDeviceLicensingClick,
                    onSelectFromDevice = onDeviceMediaClick,
                    onSelectVideoFromDevice = onDeviceVideoClick,
                    contestSheetContests = contestSheetContests,
                    contestSheetSelector = contestSheetSelector,
                    contestSheetVisible = contestSheetVisible,
                    selectedSkillLevel = skillState.value,
                    invitationCode = code,
                )
            },
            onDismiss = { invitationCodeVisible.value = false },
        )
    }

    // 页面统一 Alert host：承接拒绝入场、报名费提示等通用弹窗。
    AlertHost(presenter = alertPresenter)
}

/**
 * Adapts the reject handler's request to the alert presenter. The group limits are passed through,
 * and the callers that have not picked resources yet pass 0.
 */
private fun showRejectEntry(
    presenter: AlertPresenter,
    access: QuestEntryAccess,
    groupItemMin: Int,
    groupItemMax: Int,
) {
    // The handler builds the reject request, and this lambda only forwards its fields to the alert
    // presenter.
    QuestEntryRejectHandler.showRejectEntry(
        info = access,
        photoGroupMin = groupItemMin,
        photoGroupMax = groupItemMax,
    ) { request ->
        presenter.show(
            title = request.title,
            body = request.body,
            confirmText = request.confirmText,
            secondaryText = request.secondaryText,
            onConfirm = request.onConfirm,
        )
    }
}

/**
 * 对已选资源做资格校验：失败提示错误，被拒绝时弹拒绝说明，否则按需确认入场费后继续。
 */
private fun checkAndProceed(
    viewModel: QuestDetailViewModel,
    presenter: AlertPresenter,
    count: Int,
    onProceed: () -> Unit,
) {
    // A zero or negative count returns at once, so no check runs and onProceed is never called.
    if (count <= 0) return
    // The check runs asynchronously, and the callback gets either an access result or an error
    // message.
    viewModel.checkSelectedResources(count) { access, errMsg ->
        if (access == null) {
            // A null access means the check failed, so the toast shows errMsg or the generic
            // unknown-error string.
            App.instance.showErrorToast(errMsg ?: questDetailString(R.string.app_error_unknown))
        } else if (access.notAllowedEntryType.isNotEmpty()) {
            showRejectEntry(
                presenter = presenter,
                access = access,
                groupItemMin = viewModel.questGroupItemMin(),
                groupItemMax = viewModel.questGroupItemMax(),
            )
        } else {
            // onProceed goes to the fee handler, so submission happens only through that handler's
            // continuation, whether or not a fee prompt is shown.
            QuestEntryFeeConfirmationHandler.showEntryFeeIfNeeded(
                access,
                { request ->
                    presenter.show(
                        title = request.title,
                        body = request.body,
                        confirmText = request.confirmText,
                        secondaryText = request.secondaryText,
                        onConfirm = request.onConfirm,
                    )
                },
                onProceed,
            )
        }
    }
}

/**
 * 校验用户能否参加作品集；通过后按当前技能级别筛选赛区，选定赛区后打开提交入口。
 */
private fun checkAndContinue(
    viewModel: QuestDetailViewModel,
    quest: Quest,
    presenter: AlertPresenter,
    actionSheetPresenter: ActionSheetPresenter,
    onSelectFromLicensing: (UploadType) -> Unit,
    onSelectFromOnline: (UploadType) -> Unit,
    onSelectFromDeviceLicensing: (UploadType) -> Unit,
    onSelectFromDevice: (UploadType) -> Unit,
    onSelectVideoFromDevice: (UploadType) -> Unit,
    contestSheetContests: MutableState<List<Contest>>,
    contestSheetSelector: MutableState<(Contest) -> Unit>,
    contestSheetVisible: MutableState<Boolean>,
    selectedSkillLevel: String,
    invitationCode: String,
) {
    // The invitation code is an empty string when the quest needs no invitation.
    viewModel.checkUserCanEnterQuest(quest.id, selectedSkillLevel, invitationCode) { access, errMsg ->
        access ?: run {
            // A null access means the request failed. The toast shows errMsg, or the generic
            // unknown-error text when errMsg is null.
            App.instance.showErrorToast(errMsg ?: questDetailString(R.string.app_error_unknown))
            // Nothing further runs after the error toast, so no contest picker opens.
            return@checkUserCanEnterQuest
        }
        // 余额不足（NOT_ENOUGH_ASSETS）不在这里拦截，其余拒绝原因直接弹窗。
        if (access.notAllowedEntryType.isNotEmpty() && access.notAllowedEntryType != "NOT_ENOUGH_ASSETS") {
            // The group limits are 0 because no resources have been chosen at this stage.
            showRejectEntry(
                presenter = presenter,
                access = access,
                groupItemMin = 0,
                groupItemMax = 0,
            )
            // A rejected user never reaches the contest picker.
            return@checkUserCanEnterQuest
        }
        // 已通过 check，用 selectedSkillLevel 匹配的 contests 作为 picker 的数据源
        val available = quest.contests.filter { it.skillLevel == selectedSkillLevel }
        // Example: contests with skill levels ["A", "B", "A"] and "A" selected give two contests,
        // so the sheet opens. One match opens the submit entry directly. No match does nothing and
        // shows no message.
        pickContest(contestSheetContests, contestSheetSelector, contestSheetVisible, available) { picked ->
            realOpenSubmit(
                viewModel,
                quest,
                actionSheetPresenter,
                onSelectFromLicensing,
                onSelectFromOnline,
                onSelectFromDeviceLicensing,
                onSelectFromDevice,
                onSelectVideoFromDevice,
                picked,
            )
        }
    }
}

/**
 * 启动作品集提交入口：详情模式的外部活动直接打开外链；未登录先登录；需邀请码时先预检再弹邀请码输入。
 * 真正 openSubmit 延后到 checkUserCanEnterQuest 返回后。
 */
private fun startSubmit(
    quest: Quest,
    viewModel: QuestDetailViewModel,
    presenter: AlertPresenter,
    invitationCodeVisible: MutableState<Boolean>,
    actionSheetPresenter: ActionSheetPresenter,
    onSelectFromLicensing: (UploadType) -> Unit,
    onSelectFromOnline: (UploadType) -> Unit,
    onSelectFromDeviceLicensing: (UploadType) -> Unit,
    onSelectFromDevice: (UploadType) -> Unit,
    onSelectVideoFromDevice: (UploadType) -> Unit,
    contestSheetContests: MutableState<List<Contest>>,
    contestSheetSelector: MutableState<(Contest) -> Unit>,
    contestSheetVisible: MutableState<Boolean>,
    selectedSkillLevel: String,
) {
    // A "DETAIL" redirect applies only on a submit tap. Unlike the card redirect, the mobile mode
    // is not checked here, and any value other than "WEBVIEW" gives isInApp false.
    if (quest.externalEventRedirectMode == "DETAIL" && quest.externalEventURL.isNotEmpty()) {
        val isInApp = quest.externalEventMobileMode == "WEBVIEW"
        Router.open(
            "common/web",
            Bundle().apply {
                putString("url", quest.externalEventURL)
                putBoolean("isInApp", isInApp)
            },
        )
        // The detail page stays open here, unlike the card redirect, which calls onBack.
        return
    }

    // 用户未进行登录前不做资格判断，先行跳登录。
    if (!Account.isLogin()) {
        // Starts login and ends this submit attempt, so the user has to tap submit again after
        // signing in.
        Account.login()
        return
    }
    // The invitation path returns without calling checkAndContinue. It continues only from the
    // dialog's confirm handler.
    if (quest.isInvitationNeeded) {
        // The precheck result decides between showing a rejection and opening the invitation
        // dialog.
        viewModel.precheckBeforeInvitation(quest.id, selectedSkillLevel) { access ->
            when (val next = QuestInvitationPrecheck.next(access)) {
                is QuestInvitationPrecheck.Next.ShowReject -> {
                    // The rejection comes from the precheck, before any resources are chosen, so
                    // the group limits are 0.
                    showRejectEntry(
                        presenter = presenter,
                        access = next.info,
                        groupItemMin = 0,
                        groupItemMax = 0,
                    )
                }

                // Only flips the state; the dialog is drawn by QuestDetailLoaded on its next
                // composition.
                QuestInvitationPrecheck.Next.OpenInvitationDialog -> {
                    invitationCodeVisible.value = true
                }
            }
        }
        // Returns so the no-invitation path below does not also run.
        return
    }
    // The no-invitation path sends an empty code.
    checkAndContinue(
        viewModel,
        quest,
        presenter,
        actionSheetPresenter,
        onSelectFromLicensing,
        onSelectFromOnline,
        onSelectFromDeviceLicensing,
        onSelectFromDevice,
        onSelectVideoFromDevice,
        contestSheetContests,
        contestSheetSelector,
        contestSheetVisible,
        selectedSkillLevel,
        invitationCode = "",
    )
}

/**
 * Handles three cases: an empty list returns silently, a single contest is used directly, and
 * several contests open the sheet.
 */
private fun pickContest(
    contestSheetContests: MutableState<List<Contest>>,
    contestSheetSelector: MutableState<(Contest) -> Unit>,
    contestSheetVisible: MutableState<Boolean>,
    available: List<Contest>,
    onPicked: (Contest) -> Unit,
) {
    when {
        available.isEmpty() -> return
        // A single contest skips the sheet and calls onPicked at once.
        available.size == 1 -> onPicked(available[0])
        else -> {
            contestSheetContests.value = available
            // The selector is stored so the sheet's onSelect can call it after the user picks.
            contestSheetSelector.value = onPicked
            // Set last, so the sheet composes with both the contests and the selector already in
            // place.
            contestSheetVisible.value = true
        }
    }
}

/**
 * 按赛区允许的来源 / 类型打开提交入口；在线与设备都可用时先弹来源选择。
 */
private fun realOpenSubmit(
    viewModel: QuestDetailViewModel,
    quest: Quest,
    presenter: ActionSheetPresenter,
    onSelectFromLicensing: (UploadType) -> Unit,
    onSelectFromOnline: (UploadType) -> Unit,
    onSelectFromDeviceLicensing: (UploadType) -> Unit,
    onSelectFromDevice: (UploadType) -> Unit,
    onSelectVideoFromDevice: (UploadType) -> Unit,
    contest: Contest,
) {
    // QuestEntryOptions 合并了 submissionSources / submissionTypes。
    val opts = questEntryOptions(contest.submissionSources, contest.submissionTypes)
    // Rejects a contest that enables no source or no type. Example: online only with video passes,
    // while online and device with no type shows the toast and never calls beginSubmit.
    if ((!opts.isOnline && !opts.isDevice) || (!opts.isPhoto && !opts.isVideo && !opts.isPhotoGroup)) {
        App.instance.showErrorToast(questDetailString(R.string.app_error_unknown))
        return
    }
    // Called before any picker opens, with the contest chosen for this submission.
    viewModel.beginSubmit(contest)
    // When this is set, both online() and device() accept only a photo licensing upload.
    val isSyncToLicensing = quest.isSyncToLicensing // 作品同步到授权库

    // Both actions are lambdas, so no picker opens until one is chosen.
    val onlineAction = { online(onSelectFromLicensing, onSelectFromOnline, isSyncToLicensing, opts.isPhoto) }
    val deviceAction = { device(onSelectFromDeviceLicensing, onSelectFromDevice, onSelectVideoFromDevice, presenter, isSyncToLicensing, opts.isPhoto, opts) }
    when {
        // When both sources are enabled, the user chooses one from an action sheet first.
        opts.isOnline && opts.isDevice -> {
            val options = listOf(
                questDetailString(R.string.photoselection_source_onlinephotolibrary) to onlineAction,
                questDetailString(R.string.photoselection_source_devicephotolibrary) to deviceAction,
            )
            // The tapped index maps straight into options, so labels and actions stay in the same
            // order.
            presenter.show(
                actions = options.map { it.first },
                cancelLabel = questDetailString(R.string.app_cancel),
            ) { index -> options[index].second.invoke() }
        }

        // Only online is enabled, so it runs without a sheet.
        opts.isOnline -> onlineAction()
        // Only device is enabled, so it runs without a sheet.
        opts.isDevice -> deviceAction()
    }
}

/**
 * 在线素材库入口：需同步授权库时只在 com 版且允许照片时走授权选择，否则报错；其余走普通在线选择。
 */
private fun online(
    onSelectFromLicensing: (UploadType) -> Unit,
    onSelectFromOnline: (UploadType) -> Unit,
    isSyncToLicensing: Boolean,
    isPhoto: Boolean,
) {
    // The online path only ever opens photos: LICENSING when syncing to licensing, otherwise
    // PHOTO. Video and group flags are not read here.
    if (isSyncToLicensing) {
        // Licensing applies only when App.isCom() and photos are allowed; any other case shows the
        // unknown-error toast.
        if (App.isCom() && isPhoto) {
            onSelectFromLicensing(UploadType.LICENSING)
            return
        }
        App.instance.showErrorToast(questDetailString(R.string.app_error_unknown))
        return
    }
    // The online bundle ignores this UploadType; the resource types it allows come from
    // viewModel.pendingSubmissionTypes.
    onSelectFromOnline(UploadType.PHOTO)
}

/*
* 设备相册入口：需同步授权库时只在 com 版且允许照片时走授权上传，否则报错；
* 其余按可提交类型路由到本地选择。
*/
private fun device(
    onSelectFromDeviceLicensing: (UploadType) -> Unit,
    onSelectFromDevice: (UploadType) -> Unit,
    onSelectVideoFromDevice: (UploadType) -> Unit,
    presenter: ActionSheetPresenter,
    isSyncToLicensing: Boolean,
    isPhoto: Boolean,
    opts: QuestEntryOptions,
) {
    // Mirrors online(). When syncing to licensing, only a photo licensing upload is possible, and
    // every other case ends in an error toast.
    if (isSyncToLicensing) {
        if (App.isCom() && isPhoto) {
            onSelectFromDeviceLicensing(UploadType.LICENSING)
            return
        }
        App.instance.showErrorToast(questDetailString(R.string.app_error_unknown))
        return
    }
    // Without licensing sync, the contest's enabled types decide which local picker opens.
    routeLocal(onSelectFromDevice, onSelectVideoFromDevice, presenter, opts)
}

/**
 * 单类型 → 直接打开对应选择页；多类混合 → 弹浮层列出可选类型。
 */
private fun routeLocal(
    onSelectFromDevice: (UploadType) -> Unit,
    onSelectVideoFromDevice: (UploadType) -> Unit,
    presenter: ActionSheetPresenter,
    opts: QuestEntryOptions,
) {
    // Counts the enabled types. realOpenSubmit already rejects the case where all are false, so
    // the count here is at least 1.
    val enabled = listOf(opts.isPhoto, opts.isVideo, opts.isPhotoGroup).count { it }
    // Example: photo only gives enabled = 1, so the photo picker opens directly. Photo and video
    // give 2, so all three single checks fail and a sheet is shown.
    val onlyPhoto = enabled == 1 && opts.isPhoto
    if (onlyPhoto) {
        onSelectFromDevice(UploadType.PHOTO)
        return
    }
    val onlyVideo = enabled == 1 && opts.isVideo
    if (onlyVideo) {
        onSelectVideoFromDevice(UploadType.VIDEO)
        return
    }
    val onlyGroup = enabled == 1 && opts.isPhotoGroup
    if (onlyGroup) {
        onSelectFromDevice(UploadType.PHOTO_GROUP)
        return
    }
    // Entries are added in the order photo, video, group, and the sheet's index refers to this
    // list.
    val actions = mutableListOf<Pair<String, () -> Unit>>()
    if (opts.isPhoto) {
        actions += questDetailString(R.string.photoselection_scene_uploadphotos) to { onSelectFromDevice(UploadType.PHOTO) }
    }
    if (opts.isVideo) {
        actions += questDetailString(R.string.photoselection_scene_uploadvideos) to { onSelectVideoFromDevice(UploadType.VIDEO) }
    }
    if (opts.isPhotoGroup) {
        actions += questDetailString(R.string.photoselection_scene_createphotogroup) to { onSelectFromDevice(UploadType.PHOTO_GROUP) }
    }
    // The sheet only opens here when two or more types are enabled.
    presenter.show(
        actions = actions.map { it.first },
        cancelLabel = questDetailString(R.string.app_cancel),
    ) { index -> actions[index].second.invoke() }
}

/**
 * 通过 App 实例读取字符串资源，供非 Composable 场景使用。
 */
private fun questDetailString(resId: Int, vararg args: Any): String = App.instance.getString(resId, *args)

/**
 * 构建详情页的 Tab 页面，返回页面列表和默认选中的 Tab 下标。
 */
@Composable
private fun buildPages(
    quest: Quest,
    selectedSkillLevel: String,
    tabRefreshCounts: List<Int>,
    voteRefresh: QuestEntryRefreshSignal,
    entrySubmittedRefresh: QuestEntryRefreshSignal,
): Pair<List<PXNestedViewElementDescriptor>, Int> {
    // 先归一成 (type, title, isSelected) 三元组，再转成 pages；
    // 服务端 tabs 非空时用真实字段，为空时走硬编码兜底。
    val briefTitle = stringResource(R.string.questdetail_brief_title)
    // All titles are resolved up front in composable scope, so both the server-tab branch and the
    // fallback branch can use them.
    val awardWinningWorksTitle = stringResource(R.string.questdetail_awardwinningworks_title)
    val awardWinningPhotographersTitle = stringResource(R.string.questdetail_awardwinningphotographers_title)
    val excellentWorksTitle = stringResource(R.string.questdetail_excellentworks_title)
    val excellentPhotographersTitle = stringResource(R.string.questdetail_excellentphotographers_title)
    val allWorksTitle = stringResource(R.string.questdetail_allworks_title)
    // Each entry is (type, title, isSelected), built from the server tabs or from the fallback
    // list.
    val entries: List<Triple<String, String, Boolean>> = if (quest.tabs.isNotEmpty()) {
        quest.tabs.map { tab ->
            Triple(
                tab.type,
                tab.title.ifEmpty {
                    // A server title is used as given. An empty one falls back by type, and an
                    // unknown type gets an empty title and a placeholder page.
                    when (tab.type) {
                        "INTRO" -> briefTitle
                        "AWARD_ENTRIES" -> awardWinningWorksTitle
                        "AWARD_PHOTOGRAPHERS" -> awardWinningPhotographersTitle
                        "EXCELLENT_ENTRIES" -> excellentWorksTitle
                        "EXCELLENT_PHOTOGRAPHERS" -> excellentPhotographersTitle
                        "ALL_ENTRIES" -> allWorksTitle
                        else -> ""
                    }
                },
                tab.isSelected,
            )
        }
    } else {
        // The fallback list is INTRO, then AWARD_ENTRIES only when status is "COMPLETED", then
        // ALL_ENTRIES. None of them is selected, so the default index stays 0.
        buildList {
            add(Triple("INTRO", briefTitle, false))
            if (quest.status == "COMPLETED") {
                add(Triple("AWARD_ENTRIES", awardWinningWorksTitle, false))
            }
            add(Triple("ALL_ENTRIES", allWorksTitle, false))
        }
    }
    // If several tabs are marked selected, the last one wins, because later indices overwrite
    // earlier ones.
    var defaultTabPosition = 0
    val list = entries.mapIndexed { index, entry ->
        val type = entry.first
        // Reads the counter by index. getOrElse gives 0 if the list is shorter than the tabs.
        val trackingRefreshCount = tabRefreshCounts.getOrElse(index) { 0 }
        if (entry.third) {
            defaultTabPosition = index
        }
        // Each page captures its own type and refresh count, so bumping one counter only changes
        // that page's content.
        PXNestedViewElementDescriptor(title = entry.second) { _ ->
            when (type) {
                "INTRO" -> {
                    // A non-empty intro URL shows a web page; otherwise the native brief is used.
                    if (quest.introHTMLURL.isNotEmpty()) {
                        ExampleNestedWebPage(url = quest.introHTMLURL)
                    } else {
                        QuestDetailBriefContent(quest)
                    }
                }

                "AWARD_ENTRIES" -> QuestDetailAwardWorksContent(quest, selectedSkillLevel, trackingRefreshCount)
                "AWARD_PHOTOGRAPHERS" -> QuestDetailAwardPhotographersContent(quest, trackingRefreshCount)
                "EXCELLENT_ENTRIES" -> QuestDetailExcellentWorksContent(quest, selectedSkillLevel, trackingRefreshCount)
                "EXCELLENT_PHOTOGRAPHERS" -> QuestDetailExcellentPhotographersContent(quest, trackingRefreshCount)
                "ALL_ENTRIES" -> QuestDetailAllWorksContent(
                    quest,
                    selectedSkillLevel,
                    trackingRefreshCount,
                    voteRefresh,
                    entrySubmittedRefresh,
                )
                else -> QuestDetailPlaceholderTab()
            }
        }
    }
    // Returns the pages together with the index the loaded screen scrolls to on first show.
    return list to defaultTabPosition
}

/**
 * Top bar used both over the skeleton and error views and as the pinned bar of the loaded page.
 */
@Composable
private fun QuestDetailTopBar(
    onBack: () -> Unit,
    onShare: (() -> Unit)? = null,
    color: Color = Color.White,
    title: String? = null,
    collapsedFraction: Float = 0f,
) {
    // 顶部栏高度与 pinned bar 对齐，缓存出现过的最大状态栏高度，避免出现反复修正。
    val statusBarPaddingDp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // remember has no key, so the largest inset seen is kept across recompositions. Example: 0dp
    // on the first frame and then 24dp stays 24dp even if the inset drops back.
    val cachedTop = remember { mutableStateOf(statusBarPaddingDp) }
    if (statusBarPaddingDp > cachedTop.value) {
        cachedTop.value = statusBarPaddingDp
    }
    // Background alpha is collapsedFraction clamped to 0..1: transparent over the header image at
    // 0 and solid page colour at 1.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(id = R.color.pageBgColor).copy(alpha = collapsedFraction.coerceIn(0f, 1f)))
        .padding(top = cachedTop.value)
        .height(QuestDetailDimens.pinnedBarHeight)
        .questDisplayCutoutPadding()) {
        // The back icon sits 12dp in from the start, is 24dp, and its whole area is clickable.
        Icon(
            painter = painterResource(R.drawable.icon_arrow_left),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .size(24.dp)
                .clickable { onBack() },
            tint = color,
        )
        // The title shows only when non-empty. The loaded page passes it only once the collapse
        // fraction reaches 0.75.
        if (!title.isNullOrEmpty()) {
            // The 52dp horizontal padding keeps the centred title clear of the 12dp-inset, 24dp
            // icons on both sides.
            Text(
                title,
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .padding(horizontal = 52.dp),
                color = color,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = PxTextStyle.heading_semibold_m(),
            )
        }
        // The share icon is drawn only when a share handler is given, which the skeleton and error
        // views do not pass.
        if (onShare != null) {
            Icon(
                painter = painterResource(R.drawable.icon_share),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .clickable { onShare() },
                tint = color,
            )
        }
    }
}

/**
 * Page for unknown tab types: a full-size LazyColumn with a single empty item.
 */
@Composable
private fun QuestDetailPlaceholderTab() {
    LazyColumn(Modifier.fillMaxSize()) {
        item { }
    }
}

/**
 * 本地选择的最少 / 最多张数：图组取作品集配置，照片最多取批量上限，其余为 1。
 */
private fun questDeviceMin(uploadType: UploadType, viewModel: QuestDetailViewModel): Int =
    if (uploadType == UploadType.PHOTO_GROUP) viewModel.questGroupItemMin() else 1

/**
 * Used by both the picker bundle and the upload call, so the two limits match. Example:
 * PHOTO_GROUP uses the quest's group maximum, PHOTO with batchLimit 5 allows 5, and VIDEO or
 * LICENSING allow 1.
 */
private fun questDeviceMax(uploadType: UploadType, viewModel: QuestDetailViewModel, batchLimit: Int): Int =
    when (uploadType) {
        // The group maximum comes from the view model's quest configuration.
        UploadType.PHOTO_GROUP -> viewModel.questGroupItemMax()
        // Plain photos may be picked up to the batch limit, which is at least 1.
        UploadType.PHOTO -> batchLimit
        else -> 1
    }
