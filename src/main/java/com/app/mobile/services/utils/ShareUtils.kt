/*
 * Builds share text and a small JPEG thumbnail. Text is cut by character count. A thumbnail is
 * fetched through Glide as a local file, decoded and scaled to fit the size limit. It is then
 * JPEG-encoded at falling quality, and shrunk by 20% per round until it fits the byte cap or its
 * longest side drops under 32 pixels.
 */
package com.app.mobile.services.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.app.mobile.App
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.min
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object ShareUtils {

    // 分享参数限制
    const val THUMB_MAX_BYTES = 32 * 1024 // 32KB 上限
    private const val THUMB_SIZE = 150    // 缩略图尺寸
    private const val THUMB_QUALITY = 80   // 缩略图初始质量

    /**
     * 按 UTF-8 总字节数安全截断
     * 每个字符最多 3 字节（UTF-8），按字符数截断 maxBytes/3 保证安全
     */
    fun limitBytes(text: String?, maxBytes: Int): String {
        if (text == null) return ""
        // A third of the byte cap bounds text whose characters take up to three UTF-8 bytes each:
        // maxBytes 100 allows 33 characters, at most 99 bytes.
        val maxChars = maxBytes / 3
        return if (text.length <= maxChars) text else text.substring(0, maxChars)
    }

    /**
     * 按字符数安全截断
     */
    fun limitChars(text: String?, maxChars: Int): String {
        if (text == null) return ""
        return if (text.length <= maxChars) text else text.substring(0, maxChars)
    }

    /**
     * 下载并压缩图片为缩略图数据
     * 使用 Glide 磁盘缓存优先
     */
    suspend fun loadThumbData(imageUrl: String?, maxBytes: Int = THUMB_MAX_BYTES, maxSize: Int = THUMB_SIZE): ByteArray? {
        if (imageUrl.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            try {
                val file = downloadAndCompress(imageUrl) ?: return@withContext null
                val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@withContext null
                var currentBitmap = scaleBitmap(bitmap, maxSize, maxSize)

                // Example: a 1000×500 image scales to 150×75. If no quality fits, rounds give
                // 120×60, 96×48, 76×38, 60×30, 48×24, 38×19 and 30×15, where the loop stops and
                // null is returned.
                while (maxOf(currentBitmap.width, currentBitmap.height) >= 32) {
                    for (quality in intArrayOf(THUMB_QUALITY, 70, 60, 50, 40, 30, 20, 10)) {
                        val outputStream = ByteArrayOutputStream()
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                        val data = outputStream.toByteArray()
                        if (data.size <= maxBytes) {
                            // 回收临时 bitmap
                            if (currentBitmap != bitmap) currentBitmap.recycle()
                            bitmap.recycle()
                            return@withContext data
                        }
                    }
                    // 所有质量都超限，缩小到 80% 再试
                    val newW = (currentBitmap.width * 0.8f).toInt().coerceAtLeast(1)
                    val newH = (currentBitmap.height * 0.8f).toInt().coerceAtLeast(1)
                    val scaled = scaleBitmap(currentBitmap, newW, newH)
                    if (currentBitmap != bitmap) currentBitmap.recycle()
                    currentBitmap = scaled
                }

                if (currentBitmap != bitmap) currentBitmap.recycle()
                bitmap.recycle()
                null
            } catch (e: Exception) {
                // Any decode, scale or encode exception yields null instead of propagating.
                null
            }
        }
    }

    /**
     * 使用 Glide 下载并缓存图片，返回本地文件（命中磁盘缓存时跳过网络请求）
     */
    private suspend fun downloadAndCompress(imageUrl: String): File? = suspendCancellableCoroutine { cont ->
        try {
            // Runs on the caller's thread, which loadThumbData puts on Dispatchers.IO. get()
            // blocks until Glide has the file, and any failure resumes with null.
            val target = Glide.with(App.instance)
                .asFile()
                .load(imageUrl)
                .submit()  // 不指定尺寸，命中原始缓存
            cont.resume(target.get()) { _ -> }
        } catch (_: Exception) {
            cont.resume(null) { _ -> }
        }
    }

    /**
     * 缩放图片到指定最大尺寸，保持宽高比
     */
    private fun scaleBitmap(src: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val width = src.width
        val height = src.height
        if (width <= maxWidth && height <= maxHeight) return src

        // The smaller ratio keeps both sides in the box and keeps the aspect ratio: 300×200 into
        // 150×150 gives 0.5 and 150×100.
        val scale = min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        val newWidth = (width * scale).toInt()
        val newHeight = (height * scale).toInt()
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true)
    }
}
