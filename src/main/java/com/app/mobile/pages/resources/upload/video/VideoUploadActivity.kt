/*
 * Runs the video upload and edit page, started from a local video URI through getBundle or from an
 * existing video ID through getEditBundle. The extras are read lazily and passed to the
 * VideoUploadViewModel factory, and uiState.screen then picks the progress page or the edit page.
 * The back key, page buttons and dialogs lead to finish, backToProgress or an exit confirmation,
 * depending on the screen and mode. The callbackId callback is completed once: with success on
 * submit, otherwise with cancelled in onDestroy, and the callbackCompleted flag is shared by both
 * paths.
 */
package com.app.mobile.pages.resources.upload.video

import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.upload.UploadSubscene
import com.app.mobile.common.upload.UploadType
import com.app.mobile.pages.resources.upload.PrivateConsequenceDialogs
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.launch

/**
 * 视频上传 Activity
 *
 * 职责：
 * 1. 接收视频 URI 并管理页面生命周期
 * 2. 展示进度页（上传中）或编辑页（本地视频）
 * 3. 完成后通过回调返回视频 ID 和上传 ID
 * 4. 支持编辑模式，可编辑已上传的视频
 */
class VideoUploadActivity : BaseActivity() {

    /**
     * Extra keys. The two builders write them and the lazy properties below read them back, so any
     * renamed key must change on both sides.
     */
    companion object {
        private const val KEY_VIDEO_URI = "key_video_uri"
        private const val KEY_EDIT_VIDEO_ID = "key_edit_video_id"
        private const val KEY_CALLBACK_ID = "key_callback_id"
        private const val KEY_SOURCE = "key_source"
        private const val KEY_SUBSCENES = "key_subscenes"

        /**
         * Builds the upload entry. It writes no edit video ID, so the page starts from the URI
         * alone.
         */
        fun getBundle(
            uri: Uri,
            callbackId: String? = null,
            subscenes: List<UploadSubscene> = emptyList(),
        ): Bundle = Bundle().apply {
            putString(KEY_VIDEO_URI, uri.toString())
            callbackId?.let { putString(KEY_CALLBACK_ID, it) }
            // Subscenes are stored by enum name. An empty list still writes an empty ArrayList,
            // which reads back as an empty list.
            putStringArrayList(KEY_SUBSCENES, ArrayList(subscenes.map { it.name }))
        }

        /**
         * 编辑模式 Bundle 构建
         *
         * @param videoId 要编辑的视频 ID
         */
        fun getEditBundle(videoId: String, callbackId: String? = null, source: String? = null) = Bundle().apply {
            // Writes no URI. onCreate accepts this because editVideoId is then non-null.
            putString(KEY_EDIT_VIDEO_ID, videoId)
            callbackId?.let { putString(KEY_CALLBACK_ID, it) }
            source?.let { putString(KEY_SOURCE, it) }
        }
    }

    /**
     * Null when the extra is absent. Together with editVideoId, it decides in onCreate whether the
     * page stays open.
     */
    private val videoUri: Uri? by lazy {
        intent.extras?.getString(KEY_VIDEO_URI)?.let { Uri.parse(it) }
    }

    private val editVideoId: String? by lazy {
        intent.extras?.getString(KEY_EDIT_VIDEO_ID)
    }

    private val callbackId: String? by lazy {
        intent.extras?.getString(KEY_CALLBACK_ID)
    }

    internal val source: String? by lazy {
        intent.extras?.getString(KEY_SOURCE)
    }

    private val subscenes: List<UploadSubscene> by lazy {
        // A name that is no longer a constant makes valueOf throw, runCatching turns that into
        // null and mapNotNull drops it. For example, ["A","X"] with only A defined gives [A]. A
        // missing extra gives an empty list.
        intent.extras?.getStringArrayList(KEY_SUBSCENES)?.mapNotNull {
            runCatching { UploadSubscene.valueOf(it) }.getOrNull()
        } ?: emptyList()
    }

    override val trackingPageId = PXTracker.PageId.UPLOAD_SCAN

    /**
     * Computed on every read, so upload_id follows the view model's current value. Reading it also
     * creates the view model if that has not happened yet.
     */
    override val trackingExtra: Map<String, String>
        get() = mapOf(
            "upload_type" to "2",
            "upload_id" to viewModel.getTrackingUploadID(),
        )

    /**
     * 防止回调重复完成（编辑成功和 onDestroy 都可能调用）
     */
    private var callbackCompleted = false

    /**
     * The factory receives the three extras. viewModels keeps the instance across configuration
     * changes, so the upload state survives a recreation.
     */
    private val viewModel: VideoUploadViewModel by viewModels {
        VideoUploadViewModel.provideFactory(videoUri, editVideoId, source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // With neither a URI nor an edit ID there is nothing to show. The page returns before any
        // callback, collector or content is set up.
        if (videoUri == null && editVideoId == null) {
            finish()
            return
        }
        // 返回键拦截：进度页有活跃上传时弹确认，编辑页在上传模式下返回进度页
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val state = viewModel.uiState.value
                // Branches are checked in order. A progress screen with no active upload falls
                // through to finish.
                when {
                    // 编辑页在上传模式下：返回上传进度页
                    state.screen == VideoUploadScreen.Edit && state.mode == VideoUploadMode.Upload -> {
                        viewModel.backToProgress()
                    }
                    // 编辑页在编辑模式下：弹退出确认
                    state.screen == VideoUploadScreen.Edit && state.mode == VideoUploadMode.Edit -> {
                        showEditExitConfirmDialog()
                    }
                    // 进度页有活跃上传：弹确认
                    state.screen == VideoUploadScreen.Progress && viewModel.hasActiveUpload() -> {
                        showExitConfirmDialog()
                    }
                    // 其他情况：直接关闭
                    else -> finish()
                }
            }
        })

        // 私密后果弹窗：确认则撤回并提交，取消则放弃提交
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection stops when the activity is destroyed. Each
            // verdict opens dialogs whose confirm and cancel go back to the view model.
            viewModel.privateConsequencePrompt.collect { verdict ->
                PrivateConsequenceDialogs.show(
                    supportFragmentManager,
                    verdict,
                    viewModel::confirmWithdrawAndSubmit,
                    viewModel::cancelWithdrawSubmit,
                )
            }
        }

        setContent {
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            // 页面切换时更新埋点页面：进度页上报 SCAN，编辑页上报 EDIT
            LaunchedEffect(state.screen) {
                replaceTrackingPage(
                    if (state.screen == VideoUploadScreen.Progress) PXTracker.PageId.UPLOAD_SCAN else PXTracker.PageId.UPLOAD_EDIT,
                    extra = trackingExtra,
                )
            }
            when (state.screen) {
                VideoUploadScreen.Progress -> {
                    VideoUploadProgressPage(
                        viewModel = viewModel,
                        onClose = {
                            if (viewModel.hasActiveUpload()) {
                                showExitConfirmDialog()
                            } else {
                                finish()
                            }
                        },
                    )
                }

                VideoUploadScreen.Edit -> {
                    VideoEditPage(
                        viewModel = viewModel,
                        onBack = {
                            when (state.mode) {
                                VideoUploadMode.Upload -> viewModel.backToProgress()
                                // 其他模式：有机会丢失未保存的修改 → 二次确认
                                else -> showEditExitConfirmDialog()
                            }
                        },
                        onSubmitted = { videoId ->
                            // 模式相关的副作用放在 Activity 层
                            completeCallback(
                                InteractionResult.success(
                                    mapOf(
                                        "videoId" to videoId,
                                        "uploadId" to viewModel.getTrackingUploadID(),
                                    )
                                )
                            )
                            if (state.mode == VideoUploadMode.Edit) {
                                App.instance.showSuccessToast(
                                    App.instance.getString(R.string.resource_edit_success_toast),
                                )
                            }
                            if (state.mode == VideoUploadMode.Upload) {
                                setResult(RESULT_OK, UploadActivity.createResultIntent(UploadActivity.UploadResult(UploadType.VIDEO, videoId)))
                            }
                            finish()
                        },
                    )
                }
            }
        }
    }

    /**
     * 完成回调（幂等）
     */
    private fun completeCallback(result: InteractionResult) {
        // The flag is set before the manager is called, so a second call from onDestroy or another
        // submit does nothing.
        if (callbackCompleted) return
        callbackCompleted = true
        InteractionManager.completeCallback(callbackId, result)
    }

    /**
     * 页面销毁时确保回调被完成
     */
    override fun onDestroy() {
        // Cover files are cleared only on a real finish. A configuration-change recreation keeps
        // them.
        if (isFinishing) {
            com.app.mobile.common.video.VideoFrameExtractor.clearCoverFiles()
        }
        // This sits outside the isFinishing check but skips a recreation, whose new page still
        // delivers the result. After onSuccess has completed the callback, the flag turns this
        // cancelled result into a no-op.
        if (!isChangingConfigurations) completeCallback(InteractionResult.cancelled())
        super.onDestroy()
    }

    /**
     * 显示退出确认对话框
     * 提示视频正在上传中，退出会中断上传
     */
    private fun showExitConfirmDialog() {
        // Only a result bundle containing "action" closes the page. Cancelling leaves the upload
        // and the page as they are.
        BaseDialogFragment.show(
            supportFragmentManager,
            AlertDialog.newInstance(
                title = "确认退出",
                body = "视频正在上传中，退出后将取消上传",
                button = getString(R.string.app_confirm),
                secondaryButtonText = getString(R.string.app_cancel),
                false,
            ),
        ) {
            if (it.containsKey("action")) {
                finish()
            }
        }
    }

    /**
     * 编辑页退出确认：确认后直接关闭页面，修改内容不保存
     */
    private fun showEditExitConfirmDialog() {
        // Confirming closes the page without saving edits. A result bundle without "action" keeps
        // the page open.
        BaseDialogFragment.show(
            supportFragmentManager,
            AlertDialog.newInstance(
                title = getString(R.string.photoupload_closepage_popup_title),
                body = getString(R.string.photoupload_closepage_popup_description),
                button = getString(R.string.app_confirm),
                secondaryButtonText = getString(R.string.app_cancel),
                false,
            ),
        ) {
            if (it.containsKey("action")) {
                finish()
            }
        }
    }
}
