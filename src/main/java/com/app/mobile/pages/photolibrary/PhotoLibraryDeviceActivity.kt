/*
 * A device photo or video picker screen: callers pack their options with getBundle, the screen
 * reads them back lazily from its intent, and it hands them to PhotoLibraryDeviceViewModel. The
 * Compose UI stacks a NavHost (main page and album detail page), a bottom continue button, a
 * full-screen preview overlay and a back handler that closes the preview. Tapping the button
 * passes the selection and upload quota to PhotoLibraryQuotaManager. Its completion callback
 * stores the chosen resources in the result intent and finishes the screen, and callers decode
 * that result with parseResult.
 */
package com.app.mobile.pages.photolibrary

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.noRippleClickable
import com.app.mobile.pages.user.membership.MembershipCheckpointDialog
import com.app.mobile.services.models.DeviceResource
import com.app.mobile.services.models.UploadQuota
import androidx.activity.compose.BackHandler
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.mobile.MobileTextStyle
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.common.viewer.PhotoLibraryDeviceViewer

/**
 * 相册页面 Activity
 */
class PhotoLibraryDeviceActivity : BaseActivity() {

    /**
     * Route names for the NavHost, and the bundle keys that getBundle, the lazy intent readers and
     * the result intent must agree on.
     */
    companion object {
        const val MAIN_PAGE_ROUTER = "main_page"
        const val ALBUM_DETAIL_PAGE_ROUTER = "album_detail_page"

        private const val KEY_SCENE = "scene"
        private const val KEY_SUBSCENES = "subscenes"
        private const val KEY_MEDIA_TYPE = "media_type"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"
        private const val KEY_SELECT_COUNT = "already_select_count"
        private const val KEY_SELECTED_LOCAL_COUNT = "already_selected_local_count"
        private const val KEY_BLOCK = "block"
        private const val EXTRA_SELECTS = "extra_selects"

        /**
         * Enums are stored by name so the lazy properties can turn them back with valueOf. The
         * block is written only when non-null, so a missing key reads back as a null block.
         */
        fun getBundle(
            options: PhotoLibraryOptions
        ): Bundle {
            return Bundle().apply {
                putString(KEY_SCENE, options.scene.name)
                putStringArrayList(KEY_SUBSCENES, ArrayList(options.subscenes.map { it.name }))
                putString(KEY_MEDIA_TYPE, options.mediaType.name)
                putInt(KEY_MIN, options.minCount)
                putInt(KEY_MAX, options.maxCount)
                putInt(KEY_SELECT_COUNT, options.alreadySelectCount)
                putInt(KEY_SELECTED_LOCAL_COUNT, options.alreadySelectedLocalCount)
                options.block?.let {
                    putParcelable(KEY_BLOCK, it)
                }
            }
        }

        // 返回值类型定义
        fun parseResult(
            result: Intent?
        ): List<DeviceResource>? {
            // Without the app class loader, unparceling DeviceResource from the extras can fail to
            // resolve the class.
            result?.setExtrasClassLoader(DeviceResource::class.java.classLoader) // 关键
            // Returns null when the intent or its extras are null, and an empty list when extras
            // exist but hold no selection list.
            return result?.extras?.let {
                // API 33 adds a typed overload and deprecates the untyped one, hence the split.
                val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableArrayList(EXTRA_SELECTS, DeviceResource::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableArrayList(EXTRA_SELECTS)
                }
                list ?: emptyList()
            }
        }
    }

    /**
     * A missing value becomes "" and valueOf("") throws, so runCatching yields null and the scene
     * falls back to UPLOAD_PHOTOS. The "UNKNOWN__" name is turned into that same fallback
     * explicitly.
     */
    val scene: PhotoLibraryScene by lazy {
        val raw = intent.extras?.getString(KEY_SCENE).orEmpty()
        runCatching { if (raw == "UNKNOWN__") null else PhotoLibraryScene.valueOf(raw) }.getOrNull()
            ?: PhotoLibraryScene.UPLOAD_PHOTOS
    }
    
    /**
     * Each unrecognised name is dropped on its own, so ["UNKNOWN__", a valid name] keeps just the
     * valid one; a missing list gives an empty list.
     */
    val subscenes: List<PhotoLibrarySubscene> by lazy {
        intent.extras?.getStringArrayList(KEY_SUBSCENES)?.mapNotNull {
            runCatching { if (it == "UNKNOWN__") null else PhotoLibrarySubscene.valueOf(it) }.getOrNull()
        } ?: emptyList()
    }
    
    val mediaType: MediaType by lazy {
        val raw = intent.extras?.getString(KEY_MEDIA_TYPE).orEmpty()
        runCatching { if (raw == "UNKNOWN__") null else MediaType.valueOf(raw) }.getOrNull()
            ?: MediaType.PHOTO
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so these fallbacks apply only when extras are
     * null. For example, extras without KEY_MAX give max = 0, not 1.
     */
    val min: Int by lazy { intent.extras?.getInt(KEY_MIN) ?: 0 }
    val max: Int by lazy { intent.extras?.getInt(KEY_MAX) ?: 1 }
    val alreadySelectCount: Int by lazy { intent.extras?.getInt(KEY_SELECT_COUNT) ?: 0 }
    /**
     * Not given to the view model; it is only forwarded in the options rebuilt for the quota
     * check.
     */
    private val alreadySelectedLocalCount: Int by lazy { intent.extras?.getInt(KEY_SELECTED_LOCAL_COUNT) ?: 0 }
    /**
     * Same API 33 split as parseResult; yields null when extras are absent or the key was never
     * written.
     */
    val block: MediaBlock? by lazy {
        intent.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(KEY_BLOCK, MediaBlock::class.java)
            else it.getParcelable(KEY_BLOCK)
        }
    }


    /**
     * Used only in onResume. This delegate and the viewModel call in setContent both ask the
     * activity's store for the same class under the default key, so they share one instance, built
     * by whichever lookup runs first with identical arguments.
     */
    private val viewModel: PhotoLibraryDeviceViewModel by viewModels {
        PhotoLibraryDeviceViewModel.provideFactory(
            mediaType = mediaType,
            minCount = min,
            maxCount = max,
            alreadySelectCount = alreadySelectCount,
            scene = scene,
            subscenes = subscenes,
            block = block
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val currentViewModel: PhotoLibraryDeviceViewModel = viewModel {
                PhotoLibraryDeviceViewModel(
                    mediaType = mediaType,
                    minCount = min,
                    maxCount = max,
                    alreadySelectCount = alreadySelectCount,
                    scene = scene,
                    subscenes = subscenes,
                    block = block
                )
            }
            // Lifecycle-aware state, so collection pauses while the screen is below STARTED.
            val state = currentViewModel.uiState.collectAsStateWithLifecycle()
            
            // 收集弹窗事件
            LaunchedEffect(Unit) {
                // Each emission opens the membership gate with a total of the current selection
                // plus earlier selections plus one. For example, 8 here and 1 earlier report 10
                // against the limit max.
                currentViewModel.showBatchLimitDialog.collect {
                    val totalSelected = state.value.selectPhotos.size + alreadySelectCount + 1
                    MembershipCheckpointDialog.gate(
                        scene = "PHOTO_SELECTED_COUNT_EXCEEDED",
                        batchLimitTracking = MembershipCheckpointDialog.BatchLimitTracking(
                            totalSelected = totalSelected,
                            limit = max
                        )
                    ) { }
                }
            }

            // 在 Compose 上下文中创建 NavController
            val navController = rememberNavController()

            // Children draw in order, so the button sits above the pages and the preview covers
            // both.
            Box() {
                NavHost(
                    navController = navController,
                    startDestination = MAIN_PAGE_ROUTER,
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // 主页面
                    composable(MAIN_PAGE_ROUTER) {
                        // Receives min and max under the parameter names index and offset.
                        PhotoLibraryDeviceNavPage(
                            navController = navController,
                            index = min,
                            offset = max,
                            scene = scene,
                            subscenes = subscenes,
                            viewModel = currentViewModel
                        )
                    }

                    // 相册详情页
                    composable(ALBUM_DETAIL_PAGE_ROUTER) {
                        NavAlbumMediaPage(
                            navController = navController,
                            viewModel = currentViewModel
                        )
                    }
                }

                // Pins the button to the bottom, above the navigation bar inset.
                val modifier = Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .windowInsetsPadding(
                        WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
                    )

                // 完成按钮
                val uploadButtonModifier = modifier
                    .padding(bottom = 16.dp, start = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .noRippleClickable(onClick = {
                        handleSelectionResult(state.value.selectPhotos, state.value.uploadQuota)
                    })
                    .background(color = colorResource(id = R.color.brandBlackColor), shape = RoundedCornerShape(24.dp))
                // The click handler reads state.value at tap time, so the latest selection and
                // quota are submitted. The button itself is hidden while nothing is selected.
                UploadButton(
                    modifier = uploadButtonModifier,
                    function = { state.value.selectPhotos.size },
                    scene = scene
                )

                // 大图预览
                PreviewPage(
                    showProvider = { state.value.inPreview },
                    previewIndex = { currentViewModel.previewIndex },
                    previewDataList = { currentViewModel.previewDataList },
                    selectMedias = { state.value.selectPhotos }, // 传入选中列表
                    selectMediaClick = { item -> currentViewModel.selectPhoto(item) }, // 传入单选回调
                    dismiss = { currentViewModel.dismissPreview() }
                )

                // 回到照片选择
                Back(
                    enableProvider = { state.value.inPreview },
                    back = { currentViewModel.dismissPreview() }
                )
            }
        }
    }

    /**
     * Runs on every return to the foreground, e.g. after the user changes access in system
     * settings, so the view model sees the current permission.
     */
    override fun onResume() {
        super.onResume()
        // 重新检查权限状态
        viewModel.updatePhotoPermissionStatus()
    }

    /**
     * Rebuilds the same options that were passed in, now including alreadySelectedLocalCount.
     * PhotoLibraryQuotaManager decides the outcome and calls finishWithSelections through
     * completion, so the screen closes only when it does.
     */
    private fun handleSelectionResult(
        selectedPhotos: List<DeviceResource>,
        uploadQuota: UploadQuota?
    ) {
        val options = PhotoLibraryOptions(
            scene = scene,
            subscenes = subscenes,
            mediaType = mediaType,
            minCount = min,
            maxCount = max,
            alreadySelectCount = alreadySelectCount,
            alreadySelectedLocalCount = alreadySelectedLocalCount,
            block = block
        )
        PhotoLibraryQuotaManager.processSelectedLocalResources(
            fragmentManager = supportFragmentManager,
            options = options,
            selectedResources = selectedPhotos,
            uploadQuota = uploadQuota,
            completion = ::finishWithSelections
        )
    }

    /**
     * putParcelableArrayListExtra needs an ArrayList, hence the copy; parseResult reads this list
     * back under EXTRA_SELECTS.
     */
    private fun finishWithSelections(selectedPhotos: List<DeviceResource>) {
        val data = Intent().apply {
            putParcelableArrayListExtra(EXTRA_SELECTS, ArrayList(selectedPhotos))
        }
        // The result must be set before finish() so the caller receives it.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}

/**
 * The handler is enabled only while previewing, so Back closes the preview; otherwise the default
 * back behaviour applies.
 */
@Composable
fun Back(enableProvider:() -> Boolean, back:() -> Unit ){
    BackHandler(enableProvider(),back)
}
/**
 * Parameters are lambdas so the state is read here rather than in the caller.
 */
@Composable
fun PreviewPage(
    showProvider:() -> Boolean,
    previewIndex:() -> Int,
    previewDataList:() -> List<DeviceResource>,
    selectMedias:() -> List<DeviceResource>,
    selectMediaClick:(DeviceResource) -> Unit,
    dismiss:()->Unit
) {
    // The viewer exists in composition only while the preview flag is set. The index and list are
    // read per recomposition, while the selection is passed as a provider for the viewer to read
    // itself.
    if (showProvider()) {
        PhotoLibraryDeviceViewer(
            previewIndex(),
            previewDataList(),
            selectMediasProvider = selectMedias,
            selectMediaClick = selectMediaClick,
            onDismiss = dismiss
        )
    }

}

/**
 * Renders nothing when the count is zero.
 */
@Composable
private fun UploadButton(
    modifier: Modifier,
    function: () -> Int,
    scene: PhotoLibraryScene
) {
    val selectCount = function()
    if (selectCount > 0) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // UPLOAD_VIDEOS uses the video plural and every other scene the photo plural. The
            // count both picks the plural form and fills the format argument, e.g. 3 gives the "3
            // items" form.
            val content = when(scene){
                PhotoLibraryScene.UPLOAD_VIDEOS ->
                    stringResource(PluralRes.deviceVideoContinue(selectCount.toLong()), selectCount)
                else -> stringResource(PluralRes.devicePhotoContinue(selectCount.toLong()),selectCount)
            }

            Text(
                text = content, color = colorResource(R.color.whiteBlackColor),
                style = MobileTextStyle.heading_sm_semi()
            )
        }
    }
}
