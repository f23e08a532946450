/*
 * Hosts the Compose cover picker for a video passed in extras and reports the outcome to
 * InteractionManager under an optional callback id. The Uri is checked before any UI is built;
 * without it the page cancels and finishes. A LaunchedEffect watches the ViewModel's
 * confirmResult, clears it, and on success returns coverUri plus frameTimeMs when present.
 * Success, user cancel and destruction all route through complete, whose flag lets only the first
 * result through.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult

/**
 * 视频封面挑选页。
 *
 * 视频 Uri 通过 KEY_VIDEO_URI 传入，缺失时直接以取消结束。
 * 用户确认后，封面结果（coverUri / frameTimeMs）经 InteractionManager 回调返回；
 * 取消或页面销毁时回调取消结果，回调只完成一次。
 */
class PickVideoCoverActivity : BaseActivity() {

    companion object {
        private const val KEY_VIDEO_URI = "key_video_uri"
        private const val KEY_CALLBACK_ID = "key_callback_id"

        /**
         * When callbackId is null its key is left out, so the activity later reads null.
         */
        fun getBundle(videoUri: String, callbackId: String? = null): Bundle {
            val bundle = Bundle()
            bundle.putString(KEY_VIDEO_URI, videoUri)
            if (callbackId != null) {
                bundle.putString(KEY_CALLBACK_ID, callbackId)
            }
            return bundle
        }
    }

    /**
     * A missing extra becomes Uri.EMPTY, which onCreate treats as no video.
     */
    private val videoUri: Uri by lazy {
        intent.extras?.getString(KEY_VIDEO_URI)?.let { Uri.parse(it) } ?: Uri.EMPTY
    }

    private val callbackId: String? by lazy {
        intent.extras?.getString(KEY_CALLBACK_ID)
    }

    /**
     * Kept only on this instance, not in saved state.
     */
    private var callbackCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Checked before setContent so no ViewModel or screen is created for a missing video.
        if (videoUri == Uri.EMPTY) {
            complete(InteractionResult.cancelled())
            finish()
            return
        }
        setContent {
            val vm: PickVideoCoverViewModel =
                viewModel(factory = PickVideoCoverViewModel.provideFactory(videoUri))
            val uiState by vm.uiState.collectAsStateWithLifecycle()

            // Keyed on the result, so clearing it to null makes a second Failed a new key and
            // re-runs the effect.
            LaunchedEffect(uiState.confirmResult) {
                when (val r = uiState.confirmResult) {
                    is ConfirmResult.Success -> {
                        vm.onConfirmResultHandled()
                        complete(
                            InteractionResult.success(buildMap {
                                put("coverUri", r.cover.uri)
                                // Added only when non-null, so the map may hold just coverUri.
                                r.cover.frameTimeMs?.let { put("frameTimeMs", it) }
                            })
                        )
                        finish()
                    }
                    ConfirmResult.Failed -> {
                        vm.onConfirmResultHandled()
                        // The page stays open so the user can confirm again.
                        App.instance.showToast("封面生成失败，请重试")
                    }
                    null -> Unit
                }
            }

            PickVideoCoverScreen(
                videoUri = videoUri,
                viewModel = vm,
                onCancel = {
                    complete(InteractionResult.cancelled())
                    finish()
                },
                onConfirm = { vm.confirm() },
            )
        }
    }

    private fun complete(result: InteractionResult) {
        // Guards single completion. onDestroy calls this unless the page is only being recreated,
        // so after a success or cancel no second result is sent.
        if (callbackCompleted) return
        callbackCompleted = true
        InteractionManager.completeCallback(callbackId, result)
    }

    override fun onDestroy() {
        // Skipped during recreation so a rotation does not send a cancel.
        if (!isChangingConfigurations) {
            complete(InteractionResult.cancelled())
        }
        super.onDestroy()
    }
}
