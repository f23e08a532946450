/*
 * Copies content behind Android Uris into an app-local "uploads" directory and turns Uris into
 * filesystem paths. For copying, copyFilesFromUri asks getUniqueFile for a checked target inside
 * the directory from getUploadsDirectory, then copyFileFromUri streams the bytes with okio. For
 * path lookup, getPathFromUri picks a branch by document authority or Uri scheme and most branches
 * end in a query of the "_data" column through getDataColumn. The uploads directory is the only
 * shared state; it is created on demand and can be emptied with clearFolder.
 */
package com.velsavik.sdk.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import com.app.mobile.App
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID

object PxUriUtils {
    private val TAG = PxUriUtils::class.java.simpleName
    private const val UPLOADS_DIRECTORY = "uploads"

    @JvmStatic
    fun getUploadsDirectory(): File {
        val cacheFile = File(SDCardUtil.getSDCardPath(), UPLOADS_DIRECTORY)
        // The directory is created on first use; callers get the same File whether or not it
        // already existed.
        if (!cacheFile.exists()) {
            cacheFile.mkdir()
        }
        return cacheFile
    }

    @JvmStatic
    fun clearFolder(directory: File) {
        if (directory.exists()) {
            directory.listFiles()?.forEach {
                if (it.isDirectory) {
                    clearFolder(it)
                } else {
                    it.delete()
                }
            }
        }
    }

    @JvmStatic
    fun getUniqueFile(fileName: String = UUID.randomUUID().toString()): File {
        val directory = getUploadsDirectory()
        val file = File(directory, fileName)
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        require(filePath == basePath || filePath.startsWith(basePath + File.separator)) {
            "File name resolves outside of $UPLOADS_DIRECTORY: $fileName"
        }
        return file
    }

    @JvmStatic
    private fun copyFileFromUri(srcUri: Uri?, dstFile: File): Uri? {
        var inputStream: InputStream? = null
        var source: Source? = null
        var sink: BufferedSink? = null
        try {
            inputStream = App.context.contentResolver.openInputStream(srcUri!!) ?: return null
            source = inputStream.source()
            sink = dstFile.sink().buffer()
            sink.writeAll(source)
        } catch (e: IOException) {
            Log.w(
                TAG,
                String.format("Unable to copy %s to %s", srcUri, dstFile.absolutePath),
                e
            )
            return null
        } finally {
            // The finally block closes all three handles on every path, including the early null
            // return after openInputStream.
            inputStream?.close()
            source?.close()
            sink?.close()
        }
        return Uri.fromFile(dstFile)
    }

    /**
     * 拷贝指定uri到 [getUploadsDirectory]
     * @param srcUri 需要拷贝的列表
     * @return 拷贝成功的列表，失败被忽略
     */
    @JvmStatic
    fun copyFilesFromUri(srcUri: List<Pair<Uri, String>>): ArrayList<String> {
        val result = ArrayList<String>()
        srcUri.forEach {
            val dstFile = try {
                getUniqueFile(it.second)
            } catch (e: Exception) {
                return@forEach
            }
            try {
                copyFileFromUri(it.first, dstFile)
            } catch (e: Exception) {
                null
            }?.apply {
                result.add(dstFile.absolutePath)
            }
        }
        return result
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return ""
        }
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:DCIM/a.jpg" becomes the external storage
                // directory plus "/DCIM/a.jpg"; ids on other volumes fall through to the final
                // null.
                val split: Array<String?> = docId.split(":").toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // A "raw:" id is the file path itself. Other ids that are not numeric (such as
                // "msf:12" on recent Android) are looked up through the document uri.
                if (id.startsWith("raw:")) {
                    return id.substring("raw:".length)
                }
                val contentUri = id.toLongOrNull()?.let {
                    ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it)
                } ?: uri
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split: Array<String> = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Only "image", "video" and "audio" map to a MediaStore table; other types leave
                // contentUri null and the method returns null. For "image:57" the query runs
                // against the image table with _id = 57.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )
                return if (contentUri != null)
                    getDataColumn(context, contentUri, selection, selectionArgs) else null
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // MediaStore (and general)
            return getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File
            return uri.path
        }
        // Reached for document Uris from other providers, for non-primary external volumes and for
        // schemes other than content and file.
        return null
    }

    /**
     * 通过Uri获取文件路径
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * 是否为外部存储设备Uri
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        // Each of these checks compares only the Uri authority, so the path of the Uri plays no
        // part in choosing a branch.
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * 是否为下载Uri
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * 是否为多媒体Uri
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
