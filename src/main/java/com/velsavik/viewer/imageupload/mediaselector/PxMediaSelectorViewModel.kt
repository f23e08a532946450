/*
 * Queries MediaStore for images and videos through a CursorLoader, then walks the cursor on an IO
 * thread to build a flat file list and a list of albums grouped by parent directory. The loader
 * callback builds its selection from the MIME types set on SelectorBuilder, and loader id 1 also
 * narrows rows to one album path. parseCursor shares mMediaFolders and selectedFolder between the
 * IO walk and the main-thread subscriber, touching them inside locks on mMediaFolders. Results
 * reach observers through imageFolderLiveData and imageFileLiveData, and each new cursor cancels
 * any walk still running.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.sdk.models.imageupload.Album
import com.velsavik.sdk.models.imageupload.MediaFile
import com.velsavik.sdk.utils.ExceptionHandler
import java.io.File
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * 相册选择器 viewModel
 */
class PxMediaSelectorViewModel(context: Context) : ViewModel() {

    //默认媒体类型
    var mImageFilterCondition = SelectorBuilder.instance.mimeTypes

    companion object {
        /**
         * Columns are read by index elsewhere (0 path, 2 sort date, 3 MIME type, 4 size, 6
         * duration), so reordering this array breaks both the queries and parseCursor.
         */
        internal val IMAGE_PROJECTION = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
            //时长
            MediaStore.Files.FileColumns.DURATION)

        //只查询图片和视频
        const val mediaString = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}="+
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE+
                " OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO +")"

        /**
         * When the walk reaches this count, parseCursor emits a snapshot early and then keeps
         * reading.
         */
        private const val FIRST_LOAD_MEDIA_FILE_MAX_COUNT = 500  //首次加载最多加载多少张
    }

    val mLoaderCallback = object : LoaderManager.LoaderCallbacks<Cursor>{
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // Bound arguments are passed only for 1 to 5 MIME types, matching the placeholders
            // getConditionString emits; for example, 3 types give three "?" and three arguments,
            // while 0 or 6 types give "1=1" with no placeholders and null arguments.
            val selectionArgs = if (mImageFilterCondition.size in 1..5) mImageFilterCondition else null
            // Id 1 keeps only rows whose DATA contains the "path" argument, with single quotes
            // doubled so the value stays inside the SQL string literal.
            return if (id == 1) {
                //根据相册路径取出对应的图片
                CursorLoader(context, MediaStore.Files.getContentUri("external"),
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND "
                                + IMAGE_PROJECTION[0] + " like '%" + args?.getString("path")?.replace("'", "''") + "%' AND "
                                + getConditionString()
                                + " AND $mediaString",
                        selectionArgs,
                        IMAGE_PROJECTION[2] + " DESC")
            } else {
                // Any other id loads every image and video with a positive size, newest modified
                // first.
                CursorLoader(context, MediaStore.Files.getContentUri("external"),
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND "
                                + getConditionString()
                                + " AND $mediaString",
                        selectionArgs,
                        IMAGE_PROJECTION[2] + " DESC")
            }
        }

        // Emits one "MIME_TYPE=?" per configured type, joined by OR; an empty array or more than
        // five types falls back to "1=1", so no MIME filter applies.
        private fun getConditionString(): String {
            return when(mImageFilterCondition.size) {
                1 -> {
                    "(${IMAGE_PROJECTION[3]}=?) "
                }
                2 -> {
                    "(${IMAGE_PROJECTION[3]}=? OR ${IMAGE_PROJECTION[3]}=?) "
                }
                3 -> {
                    "(${IMAGE_PROJECTION[3]}=? OR ${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=?) "
                }
                4 -> {
                    "(${IMAGE_PROJECTION[3]}=? OR ${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=?) "
                }
                5 -> {
                    "(${IMAGE_PROJECTION[3]}=? OR ${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=? OR " +
                            "${IMAGE_PROJECTION[3]}=?) "
                }
                else -> {
                    "1=1"
                }
            }
        }

        // A null cursor is ignored, leaving earlier results published.
        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            if (data != null) {
                parseCursor(data)
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
        }
    }

    /**
     * Holds the running parse, which is cleared when a new cursor arrives and in onCleared.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * Rebuilt on every non-empty parse, and also used as the lock for the cursor walk.
     */
    private val mMediaFolders= mutableListOf<Album>()
    /**
     * After a parse this points at the rebuilt album with the same path; while it is set,
     * imageFileLiveData receives only that album's files.
     */
    var selectedFolder: Album? = null

    val imageFileLiveData = PxLiveData<MutableList<MediaFile>>()
    
    val imageFolderLiveData = PxLiveData<MutableList<Album>>()

    /**
     * Rejects blank paths, missing files and any path containing "/.", which covers hidden files
     * and files under hidden directories.
     */
    private fun fileExist(path: String): Boolean {
        return !path.isBlank() && File(path).exists() && !path.contains("/.")
    }


    /**
     * Linear scan, so each row costs one pass over the albums found so far.
     */
    private fun getMediaFolderByPath(path: String): Album? {
        for (mediaFolder in mMediaFolders) {
            if (TextUtils.equals(mediaFolder.path, path)) {
                return mediaFolder
            }
        }
        return null
    }

    /**
     * Cancels the previous walk first so that two walks never read the same cursor; an empty
     * cursor returns before clearing, which keeps the lists already published.
     */
    internal fun parseCursor(data: Cursor) {
        compositeSubscription.clear()
        synchronized(mMediaFolders) {
        if (data.count == 0) {
            return
        }
        selectedFolder?.mediaFiles?.clear()
        mMediaFolders.clear()
        }
        // The walk runs on the IO scheduler, and its emissions are delivered on the main thread.
        val subscribeOn = Observable.unsafeCreate<MutableList<MediaFile>> {subscriber ->
            val all = mutableListOf<MediaFile>()
            synchronized(mMediaFolders) { if (!subscriber.isUnsubscribed) data.moveToFirst() }
            // Each row is read under the lock, and the lock is released between rows; the loop
            // ends when the subscriber unsubscribes or moveToNext reports no more rows.
            do {
                val more = synchronized(mMediaFolders) {
                if (subscriber.isUnsubscribed) return@synchronized false
                val path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]))
                val name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]))
                val dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]))
                val mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]))
                val fileSize = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]))
                val videoTimes = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]))

                // Skipped rows still advance the cursor before the next iteration.
                if (!fileExist(path)) return@synchronized data.moveToNext()
                var mediaFile = MediaFile(path, name, fileSize, mimeType, dateTime, videoTimes)
                all.add(mediaFile)

                if (!TextUtils.isEmpty(path)) {
                    val imageFile = File(path)
                    var imageFolder = imageFile.parentFile
                    // The album key is the parent's absolute path, and its first file becomes the
                    // cover, which under the DESC sort is the most recently modified one.
                    if (imageFolder != null && imageFolder.exists()) {
                        val imageFolderPath = imageFolder.absolutePath
                        var mediaFolder: Album? = getMediaFolderByPath(imageFolderPath)
                        if (mediaFolder == null) {
                            mediaFolder = Album()
                            mediaFolder.name = imageFolder.name
                            mediaFolder.path = imageFolderPath
                            mediaFolder.cover = mediaFile
                            mediaFolder.mediaFiles = ArrayList()
                            mMediaFolders.add(mediaFolder)
                        }
                        mediaFolder.mediaFiles?.add(mediaFile)

                        // Repoints the selection at the rebuilt album so that its file list is
                        // current.
                        if (TextUtils.equals(mediaFolder.path, selectedFolder?.path)) {
                            selectedFolder = mediaFolder
                        }
                    }
                }
                // Emits only at exactly this count, so 1200 files produce emissions at 500 and at
                // 1200.
                if (all.size == FIRST_LOAD_MEDIA_FILE_MAX_COUNT) {
                    subscriber.onNext(all.toMutableList())
                }
                data.moveToNext()
                }
            } while (more)
            subscriber.onNext(all)
            subscriber.onCompleted()
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ all ->
            synchronized(mMediaFolders) {
            // On the early emission the album list is still partial; the final emission replaces
            // it.
            imageFolderLiveData.value = mMediaFolders.toMutableList()
            if (selectedFolder == null) {
                imageFileLiveData.value = all
            } else {
                // If no row matched the selected path, selectedFolder is still the old album whose
                // list was cleared, so an empty list is published.
                imageFileLiveData.value = selectedFolder?.mediaFiles?.toMutableList() ?: mutableListOf()
            }
            }
        }, {e -> ExceptionHandler.logException(e)})
        compositeSubscription.add(subscribeOn)
    }


    /**
     * Unsubscribing makes the walk stop at its next per-row check.
     */
    override fun onCleared() {
        compositeSubscription.clear()
    }
}
