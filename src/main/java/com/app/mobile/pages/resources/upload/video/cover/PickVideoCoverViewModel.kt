/*
 * Holds the cover-picking state for one video in a single StateFlow. On creation it loads the
 * duration, aspect ratio and timeline thumbnails. Scrubbing or picking an album image then sets
 * the cover source. confirm turns that source into a VideoCoverResult, exporting a cached frame
 * image for video frames, and publishes it until the screen calls onConfirmResultHandled.
 */
package com.app.mobile.pages.resources.upload.video.cover

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.app.mobile.common.video.VideoFrameExtractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PickVideoCoverViewModel(private val videoUri: Uri) : ViewModel() {

    private val _uiState = MutableStateFlow(PickVideoCoverUiState())
    val uiState: StateFlow<PickVideoCoverUiState> = _uiState

    init {
        loadTimeline()
    }

    private fun loadTimeline() {
        viewModelScope.launch {
            val durationMs = VideoFrameExtractor.durationMs(videoUri)
            val aspectRatio = VideoFrameExtractor.videoAspectRatio(videoUri)
            // Duration and aspect ratio are published before thumbnails are extracted, and the
            // cover defaults to the frame at 0 ms.
            _uiState.update {
                it.copy(
                    durationMs = durationMs,
                    videoAspect = aspectRatio,
                    source = CoverSource.Frame(0L),
                )
            }

            val frames = VideoFrameExtractor.extractTimelineFrames(videoUri, TIMELINE_FRAME_COUNT)
            // Each pair becomes a thumb, with its first element as the time and its second as the
            // bitmap.
            val listData = frames.map { TimelineThumb(it.first, it.second) }
            _uiState.update { it.copy(timeline = listData) }
        }
    }

    /** 拖拽进度条，更新封面帧时间 */
    fun onScrub(timeMs: Long) {
        // Clearing albumUri makes a scrub replace any earlier album choice.
        _uiState.update { it.copy(albumUri = null, source = CoverSource.Frame(timeMs)) }
    }

    /** 选择相册图片，以此为封面 */
    fun onAlbumPicked(uri: Uri) {
        _uiState.update {
            it.copy(
                albumUri = uri,
                source = CoverSource.Album(uri),
            )
        }
    }

    /** 确认封面，导出帧为 Bitmap 并写入缓存文件 */
    fun confirm() {
        // A confirm while one is in flight is ignored; confirming is reset only by the success
        // update or fail().
        if (_uiState.value.confirming) return
        _uiState.update { it.copy(confirming = true) }
        viewModelScope.launch {
            val state = _uiState.value
            val result = when (val source = state.source) {
                is CoverSource.Frame -> {
                    // A missing frame or a failed cache write ends the coroutine through fail(),
                    // so no success is published.
                    val bitmap = VideoFrameExtractor.frameAtMs(videoUri, source.timeMs) ?: return@launch fail()
                    val uri = VideoFrameExtractor.bitmapToCacheFile(bitmap) ?: return@launch fail()
                    VideoCoverResult.Success(uri = uri.toString(), frameTimeMs = source.timeMs)
                }
                is CoverSource.Album -> {
                    // Album covers are passed through as their URI, with no frame time.
                    VideoCoverResult.Success(uri = source.uri.toString())
                }
            }
            _uiState.update { it.copy(confirming = false, confirmResult = ConfirmResult.Success(result)) }
        }
    }

    private fun fail() {
        _uiState.update { it.copy(confirming = false, confirmResult = ConfirmResult.Failed) }
    }

    /** 确认结果已被 Screen 读取后调用，清除状态避免重复处理 */
    fun onConfirmResultHandled() {
        _uiState.update { it.copy(confirmResult = null) }
    }

    companion object {
        fun provideFactory(videoUri: Uri): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return PickVideoCoverViewModel(videoUri) as T
            }
        }
    }
}
