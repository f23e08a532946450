/*
 * Runs downloads as an Android started Service. Callers send either one url and file path or a
 * list of DownloadFile in an Intent, and each new url is registered with the shared
 * DownloadMonitor and then handed to DownloadNetService. A set of pending urls skips a url while
 * it is still in flight and lets the service stop itself when the last one finishes. Network
 * callbacks arrive on OkHttp threads, so monitor calls and changes to the set are posted to a
 * Handler on the thread that created the service. Destroying the service cancels every outstanding
 * request.
 */
package com.velsavik.sdk.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder

import com.velsavik.sdk.utils.LogUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import java.io.File

class DownloadService : Service() {

    companion object {
        private val TAG = DownloadService::class.java.name
        private val CLASS_NAME = DownloadService::class.java.name
        val EXTRA_URL = "$CLASS_NAME.EXTRA_URL"
        val EXTRA_FILE_PATH = "$CLASS_NAME.EXTRA_FILE_PATH"
        /**
         * A list under EXTRA_FILES takes precedence over the single EXTRA_URL and EXTRA_FILE_PATH
         * pair.
         */
        val EXTRA_FILES = "$CLASS_NAME.EXTRA_FILES"

        fun startService(context: Context, url: String, filePath: String) {
            val intent = Intent(context, DownloadService::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_FILE_PATH, filePath)
            LogUtil.r("$TAG:Starting download service")
            context.startService(intent)
        }

        fun startService(context: Context, files: ArrayList<DownloadFile>) {
            val intent = Intent(context, DownloadService::class.java).putParcelableArrayListExtra(EXTRA_FILES, files)
            LogUtil.r("$TAG:Starting multi-download service")
            context.startService(intent)
        }

        fun stopService(context: Context) {
            LogUtil.r("$TAG:Stop download service")
            context.stopService(Intent(context, DownloadService::class.java))
        }
    }

    private lateinit var  downloadMonitor: DownloadMonitor
    private lateinit var netService: DownloadNetService

    /**
     * Holds urls that have started but not completed. It is read and changed only on the handler's
     * thread.
     */
    private val downloadUrls = HashSet<String>()
    private val handler = Handler()

    override fun onCreate() {
        super.onCreate()
        downloadMonitor = DownloadMonitor.instance
        netService = DownloadNetService()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        val url = intent.extras?.getString(EXTRA_URL)
        val filePath = intent.extras?.getString(EXTRA_FILE_PATH)
        var downloadFiles = intent.extras?.getParcelableArrayList<DownloadFile>(EXTRA_FILES)
        // Without a list, a single download is built only when url is present and filePath is
        // non-empty; otherwise the loop runs zero times.
        if (downloadFiles == null) {
            downloadFiles = ArrayList()
            if (url != null && !filePath.isNullOrEmpty()) {
                downloadFiles.add(DownloadFile(url, filePath))
            }
        }
        for (f in downloadFiles) {
            // A url already pending is skipped, and the list entries after it are still started.
            if (downloadUrls.contains(f.url)) {
                continue
            }
            downloadUrls.add(f.url)
            // Registering with the monitor before starting the request ensures the url exists
            // there when progress or completion arrives, where a lookup would otherwise throw.
            downloadMonitor.notifyDownloadStarted(f.url)
            downloadFile(f.url, f.filePath)
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated, so in-flight
        // downloads are not resumed.
        return START_NOT_STICKY
    }

    private fun downloadFile(url: String, filePath: String) {
        netService.download(url, filePath, object : DownloadNetService.OnNetDownloadCallBack {
            override fun onProgress(url: String, bytesTransferred: Long, contentLength: Long) {
                // Posted because OkHttp invokes this on a worker thread.
                handler.post {
                    downloadMonitor.notifyProgressUpdate(url, bytesTransferred, contentLength)
                }
            }
            override fun onComplete(url: String, filePath: String, success: Boolean) {
                downloadComplete(url, filePath, success)
            }
        })
    }

    fun downloadComplete(url: String, filePath: String, success: Boolean) {
        // Posted from the same thread as that download's progress posts, so it runs after them.
        // stopSelf runs only once no url remains pending.
        handler.post {
            downloadMonitor.notifyDownloadComplete(url, filePath, success)
            downloadUrls.remove(url)
            if (downloadUrls.isEmpty()) {
                stopSelf()
            }
        }
        // Runs at once on the network thread, not through the handler, so the partial file may be
        // deleted before listeners hear of the failure.
        if (!success) {
            deleteFileIfExist(filePath)
        }
    }

    private fun deleteFileIfExist(filePath: String) {
        val f = File(filePath)
        if (f.exists()) {
            f.delete()
        }
    }

    override fun onDestroy() {
        // Stops every outstanding request on this service's client when the service is destroyed,
        // for example after stopService.
        netService.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
