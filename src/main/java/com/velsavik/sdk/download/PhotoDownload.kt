/*
 * Downloads one or more photos to the save directory behind a confirmation dialog, shows overall
 * progress, and adds finished files to the gallery. A download overload builds the DownloadFile
 * list and a per-URL byte map, then asks for confirmation; accepting opens the progress dialog and
 * hands the list to a FileDownload. Each callback update adds only the new bytes to a running
 * total, and every completed or failed file lowers a counter until downloadComplete reports the
 * result.
 */
package com.velsavik.sdk.download

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.SystemClock

import com.ixnoto.viewer.main.R
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxMediaUtils
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.ToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.io.File
import java.math.BigDecimal
import java.util.concurrent.Executors

class PhotoDownload private constructor(private val activity: Activity) {

    private val pd by lazy {
        ProgressDialog(activity)
    }
    private var fileDownload: FileDownload? = null

    private val downloadFiles = ArrayList<DownloadFile>()
    private val downloadedFilePaths = ArrayList<String>()
    /**
     * Last reported byte count per URL, so each progress update contributes only its delta to
     * allBytesTransferred.
     */
    private val byteMap = HashMap<String?, Long>()
    /**
     * Sum of the sizes given by the caller, used as the progress denominator and in the dialog's
     * size text.
     */
    private var contentLength = 0L
    private var allBytesTransferred = 0L
    private val fileDir: String = SDCardUtil.getSaveImageSDCardPath()
    /**
     * Files still outstanding; set to the file count when downloading starts and lowered on each
     * completion or failure.
     */
    private var downloadCount = 0

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity): PhotoDownload {
            return PhotoDownload(activity)
        }
    }

    fun download(urls: List<String>, contentLength: Long) {
        urls.size.let {
            for (i in 0 until it) {
                // Index i keeps names distinct when several files share the same timestamp.
                downloadFiles.add(DownloadFile(urls[i], getFilePath(i)))
                byteMap[urls[i]] = 0
            }
        }
        this.contentLength = contentLength
        showDownloadDialog()
    }

    fun download(url: String, contentLength: Long) {
        downloadFiles.add(DownloadFile(url, getFilePath(0)))
        byteMap[url] = 0
        this.contentLength = contentLength
        showDownloadDialog()
    }

    fun download(resourceDetail: ResourceDetail) {
        val photos = resourceDetail.photos
        var tempUrls = ArrayList<String>()
        var contentLength = 0L
        // Multi-photo details take precedence; photos without a download URL are skipped and their
        // size is not counted.
        if (photos != null && !photos.isEmpty()) {
            for (item in photos) {
                item.downLoadUrl?.let {
                    tempUrls.add(it)
                    contentLength += item.contentLength
                }
            }
        } else if (resourceDetail.downLoadUrl != null) {
            tempUrls.add(resourceDetail.downLoadUrl)
            contentLength = resourceDetail.contentLength
        }

        if (tempUrls.isEmpty()) {
            ToastUtil.toast(activity.getString(R.string.no_download_url))
            return
        }

        download(tempUrls, contentLength)
    }

    /**
     * Megabytes to two decimals, rounded half up: 1572864 bytes gives 1.50M.
     */
    private fun getImageSize(contentLength: Long): String {
        val mb = "M"
        return BigDecimal(contentLength).divide(BigDecimal(1024 * 1024L), 2, BigDecimal.ROUND_HALF_UP).toString() + mb
    }

    private fun showDownloadDialog() {
        AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("是否将原图下载到手机相册？${getImageSize(contentLength)}")
                .setPositiveButton("下载") { dialog, i ->
                    showProgressDialog()
                    dialog.dismiss()
                    PxLogUtil.addAliLog("photo-details-more-download")
                    SensorsDataAutoTrackHelper.trackDialog(dialog, i)
                }
                .setNegativeButton("取消") { dialog, i ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, i)
                }
                .create().show()
    }

    private fun showProgressDialog() {
        pd.run {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCanceledOnTouchOutside(false)
            setButton("取消") { dialog: DialogInterface, i: Int ->
                dialog.dismiss()
                this@PhotoDownload.cancel()
                SensorsDataAutoTrackHelper.trackDialog(dialog, i)
            }
            show()
        }
        // Counted from the list, so each file must report COMPLETED or FAILED once for the dialog
        // to finish.
        downloadCount = downloadFiles.size
        fileDownload = FileDownload(activity)
        fileDownload?.download(
                downloadFiles, object : FileDownload.DownloadCallBack {
            override fun onUpdate(downloadState: DownloadState) {
                downloadState.let {
                    when (it.state) {
                        DownloadState.STATE.DOWNLOADING -> {
                            // Adds only the growth since this URL's last report; e.g. reports of
                            // 300 then 800 add 300 then 500.
                            allBytesTransferred += (it.bytesTransferred - (byteMap[it.url]
                                    ?: 0L))
                            // Percentage across all files; 800 of 1600 total bytes gives 50.
                            val progress = (1f * allBytesTransferred / contentLength * 100).toInt()
                            pd.setProgress(progress)
                            byteMap[it.url] = it.bytesTransferred
                        }
                        DownloadState.STATE.COMPLETED -> {
                            it.filePath?.let {
                                downloadedFilePaths.add(it)
                            }
                            downloadCount--
                            if (downloadCount <= 0) {
                                downloadComplete()
                            }
                        }
                        DownloadState.STATE.FAILED -> {
                            // Failed files still count down so the batch can finish, but add no
                            // path.
                            downloadCount--
                            if (downloadCount <= 0) {
                                downloadComplete()
                            }
                        }
                    }
                }
            }

        }
        )
    }

    private fun getFilePath(i: Int): String {
        return "${fileDir}" + File.separator + "IMG_${PxDateTimeUtil.getImgDateTime(System.currentTimeMillis())}_$i.jpg"
    }

    private fun downloadComplete() {

        // Skips reporting once the dialog is gone, which happens after cancel.
        if (!pd.isShowing) return

        if (downloadedFilePaths.isEmpty()) {
            ToastUtil.toast(activity.resources.getString(R.string.pic_download_fail))
        } else {
            // Sorted so the gallery inserts follow file name order, which includes the timestamp
            // and index.
            downloadedFilePaths.sortWith(Comparator { t1, t2 ->
                t1.compareTo(t2)
            })
            // A single-thread executor serializes the gallery inserts off the calling thread;
            // shutdown lets queued ones finish.
            val service = Executors.newSingleThreadExecutor()
            downloadedFilePaths.forEach {
                service.execute {
                    //每张间隔100ms依次插入相册
                    SystemClock.sleep(100)
                    PxMediaUtils.insertImageIntoGallery(activity, it)
                }
            }
            service.shutdown()
            // Reports saved count over requested count, e.g. 3/4 when one file failed.
            ToastUtil.toast(activity.resources.getString(R.string.pic_download_success) + "${downloadedFilePaths.size}/${downloadFiles.size}")
        }
        pd.dismiss()
        // Only stops callbacks; the service is not stopped here, unlike cancel.
        fileDownload?.unsubscribe()
    }

    private fun cancel() {
        ToastUtil.toast(activity.resources.getString(R.string.pic_download_cancel))
        fileDownload?.cancel()
    }
}
