/*
 * Starts downloads through DownloadService and relays their progress to one callback. A monitor
 * listener subscribes an item observer to each started DownloadState, so per-item updates reach
 * onUpdate; on completion the observer is detached and the final state is passed on. With a single
 * URL set, only matching states are forwarded and the listener unsubscribes itself once that URL
 * finishes, while a list download forwards every state. Callers should unsubscribe or cancel when
 * done.
 */
package com.velsavik.sdk.download

import android.content.Context

import com.velsavik.core.jackie.ItemObserver
import com.velsavik.core.jackie.Jackie

class FileDownload(private val context: Context) {

    private val downloadMonitor: DownloadMonitor = DownloadMonitor.instance
    private var singleUrl: String? = null
    private var downloadCallBack : DownloadCallBack? = null

    /**
     * 监听下载进度，在onUpdate回调
     * 需要在activity销毁时调用 [unsubscribe] 和 [cancel]
     * 防止内存泄漏
     */
    fun download(url: String, filePath: String, callBack: DownloadCallBack){
        // Set before subscribing so the listener filters from the first event.
        singleUrl = url
        downloadCallBack = callBack
        downloadMonitor.subscribe(downloadMonitorListener)
        DownloadService.startService(context, url, filePath)
    }

    fun download(files: ArrayList<DownloadFile>, callBack: DownloadCallBack){
        downloadCallBack = callBack
        downloadMonitor.subscribe(downloadMonitorListener)
        DownloadService.startService(context, files)
    }

    fun unsubscribe(){
        downloadMonitor.unsubscribe(downloadMonitorListener)
    }

    fun cancel(){
        downloadMonitor.unsubscribe(downloadMonitorListener)
        DownloadService.stopService(context)
    }

    private val downloadMonitorListener = object : DownloadMonitor.DownloadMonitorListener{
        override fun onDownloadStarted(downloadState: DownloadState) {
            Jackie.chan().subscribe(downloadObserver).to(downloadState)
        }

        override fun onDownloadComplete(downloadState: DownloadState) {
            Jackie.chan().unsubscribe(downloadObserver).from(downloadState)
            // Forwarded before the unsubscribe below so the final state still reaches the
            // callback.
            if (singleUrl == null || singleUrl == downloadState.url) {
                downloadCallBack?.onUpdate(downloadState)
            }
            if (singleUrl != null && singleUrl == downloadState.url) {
                unsubscribe()
            }
        }

        override fun onBeginMonitoringDownloads(downloadState: List<DownloadState>) {

        }
    }

    private val downloadObserver : ItemObserver<DownloadState> = object : ItemObserver<DownloadState>(){
        override fun onNext(downloadState: DownloadState) {
            // A null singleUrl means list mode, where every item's updates pass.
            if (singleUrl == null || singleUrl == downloadState.url) {
                downloadCallBack?.onUpdate(downloadState)
            }
        }
    }

    interface DownloadCallBack{
        fun onUpdate(downloadState: DownloadState)
    }

}
