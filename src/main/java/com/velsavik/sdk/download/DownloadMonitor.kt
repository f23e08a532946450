/*
 * Tracks downloads by url and republishes their changes to registered listeners through a single
 * Jackie list observable. notifyDownloadStarted must come first for a url, since
 * notifyProgressUpdate and notifyDownloadComplete look the url up in the downloads map and throw
 * if it is absent. Starting appends a DownloadState to the shared list, progress mutates that same
 * item and publishes it, and completion removes it from the list. Each listener gets its own
 * ListObserver, which turns appended and removed items into onDownloadStarted and
 * onDownloadComplete calls and maps onNext to onBeginMonitoringDownloads with the full list.
 */
package com.velsavik.sdk.download

import com.velsavik.core.jackie.Jackie
import com.velsavik.core.jackie.ListObserver

class DownloadMonitor private constructor() {
    private val jackie: Jackie = Jackie.chan()
    /**
     * Keeps each listener's adapter so that unsubscribe can hand Jackie the same observer object
     * that was subscribed.
     */
    private val listeners = HashMap<DownloadMonitorListener, ListObserver<DownloadState>>()
    /**
     * No code here removes entries, so a finished url keeps its final state until a later
     * notifyDownloadStarted replaces it.
     */
    private val downloads = HashMap<String, DownloadState>() // Map of url to DownloadState

    interface DownloadMonitorListener {
        fun onBeginMonitoringDownloads(downloadState: List<DownloadState>)
        fun onDownloadStarted(downloadState: DownloadState)
        fun onDownloadComplete(downloadState: DownloadState)
    }

    companion object {
        // Used for subscription registration for Jackie list observables
        private val DOWNLOAD_MONITOR_JACKIE_OBSERVER_ID =
            DownloadNetService::class.java.name + ".DOWNLOAD_MONITOR"

        @JvmStatic
        val instance: DownloadMonitor by lazy { DownloadMonitor() }
    }

    /**
     * Subscribing the same listener twice replaces its stored observer, so a later unsubscribe
     * releases only the newest one.
     */
    fun subscribe(downloadMonitorListener: DownloadMonitorListener) {
        val listObserver = toListObserver(downloadMonitorListener)
        listeners[downloadMonitorListener] = listObserver
        jackie.subscribe(listObserver).to(DOWNLOAD_MONITOR_JACKIE_OBSERVER_ID)
    }

    /**
     * For a listener that was never subscribed, the lookup yields null, and that null is what gets
     * passed to Jackie.
     */
    fun unsubscribe(downloadMonitorListener: DownloadMonitorListener?) {
        val listObserver = listeners[downloadMonitorListener]
        jackie.unsubscribe(listObserver).from(DOWNLOAD_MONITOR_JACKIE_OBSERVER_ID)
        listeners.remove(downloadMonitorListener)
    }

    fun notifyDownloadStarted(url: String) {
        // A fresh DownloadState replaces any earlier entry for the same url.
        val downloadState = DownloadState(url)
        downloads[url] = downloadState
        jackie.append(DOWNLOAD_MONITOR_JACKIE_OBSERVER_ID, listOf(downloadState))
    }

    fun notifyProgressUpdate(url: String, bytesTransferred: Long, contentLength: Long) {
        val downloadState = downloads[url]
                ?: throw RuntimeException("Unable to notify download progress on unknown url=%s). Did you forget to call notifyDownloadStarted?".format(
                    url
                ))
        // Mutates the object already held in the Jackie list, then asks Jackie to publish it,
        // rather than building a new state.
        downloadState.state = DownloadState.STATE.DOWNLOADING
        downloadState.bytesTransferred = bytesTransferred
        downloadState.contentLength = contentLength
        jackie.update(downloadState)
    }

    fun notifyDownloadComplete(url: String, filePath: String, success: Boolean) {
        val downloadState = downloads[url]
                ?: throw RuntimeException(
                    "Unable to notify download %s on unknown url =%s. Did you forget to call notifyDownloadStarted?".format(
                        if (success) "success" else "failure",
                        url
                    )
                )
        // State and path are set before removal so that listeners see the final outcome in
        // onItemsRemoved.
        downloadState.state = if (success) DownloadState.STATE.COMPLETED else DownloadState.STATE.FAILED
        downloadState.filePath = filePath
        jackie.remove(DOWNLOAD_MONITOR_JACKIE_OBSERVER_ID, listOf(downloadState))
    }

    private fun toListObserver(downloadMonitorListener: DownloadMonitorListener): ListObserver<DownloadState> {
        return object : ListObserver<DownloadState>() {
            override fun onNext(itemList: List<DownloadState>, appendedItems: List<DownloadState>, removedItems: List<DownloadState>) {
                downloadMonitorListener.onBeginMonitoringDownloads(itemList)
            }

            override fun onItemsAppended(itemList: List<DownloadState>, appendedItems: List<DownloadState>) {
                for (d in appendedItems) {
                    downloadMonitorListener.onDownloadStarted(d)
                }
            }

            override fun onItemsRemoved(itemList: List<DownloadState>, removedItems: List<DownloadState>) {
                for (d in removedItems) {
                    // Any removed item not marked COMPLETED is reported as FAILED, so one still
                    // DOWNLOADING when removed shows as a failure.
                    d.state = if (d.state == DownloadState.STATE.COMPLETED) {
                        DownloadState.STATE.COMPLETED
                    } else {
                        DownloadState.STATE.FAILED
                    }
                    downloadMonitorListener.onDownloadComplete(d)
                }
            }
        }
    }
}
