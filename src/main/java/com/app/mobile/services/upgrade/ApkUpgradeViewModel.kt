/*
 * Holds one StateFlow for the whole upgrade. start stores the URL and version and calls download.
 * download checks the URL, publishes a downloading state and runs fetch on the IO dispatcher.
 * fetch streams the body into the cache file, updates progress as it goes and then verifies the
 * archive; its result becomes either a ready state or an error state. After ready, requestInstall
 * raises installRequested; the screen then reads apkUri, clears the flag with
 * consumeInstallRequest and reports failures through installationError.
 */
package com.app.mobile.services.upgrade

import android.app.Application
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.app.mobile.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the upgrade APK into cacheDir/apk/ with its progress, checks that it is a newer build
 * of this app ([ApkUpgradePolicy]) and hands it to the installer through the file provider.
 */
class ApkUpgradeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each phase sets a fresh ApkUpgradeState, so starting a download clears the ready flag, error
     * and progress of the previous attempt.
     */
    private val _state = MutableStateFlow(ApkUpgradeState())
    val state: StateFlow<ApkUpgradeState> = _state

    private var downloadUrl = ""
    private var latestVersion = ""
    private var job: Job? = null

    /**
     * The file name depends on latestVersion, so start must run before download or apkUri. For
     * example, version "2.1" gives cacheDir/apk/upgrade-2.1.apk.
     */
    private val apkFile: File
        get() = File(File(getApplication<Application>().cacheDir, APK_DIR), "upgrade-$latestVersion.apk")

    fun start(downloadUrl: String, latestVersion: String) {
        this.downloadUrl = downloadUrl
        this.latestVersion = latestVersion
        download()
    }

    /**
     * Reuses the URL and version stored by the last start.
     */
    fun retry() = download()

    fun requestInstall() {
        // Ignored until a download has finished and passed the check; any earlier install error is
        // cleared.
        if (_state.value.ready) _state.update { it.copy(installRequested = true, error = null) }
    }

    fun consumeInstallRequest() {
        _state.update { it.copy(installRequested = false) }
    }

    fun installationError(resId: Int) {
        _state.update { it.copy(installRequested = false, error = resId) }
    }

    fun apkUri(): Uri {
        val app = getApplication<Application>()
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app.
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", apkFile)
    }

    private fun download() {
        // A download that is still running is not started again, so repeated start or retry calls
        // return here.
        if (job?.isActive == true) return
        if (!ApkUpgradePolicy.isDownloadUrlValid(downloadUrl)) {
            _state.value = ApkUpgradeState(error = R.string.cnapp_upgrade_invalid_url)
            return
        }
        _state.value = ApkUpgradeState(downloading = true)
        job = viewModelScope.launch {
            // Network and disk work run on the IO dispatcher, and the final state is set back in
            // viewModelScope.
            val error = withContext(Dispatchers.IO) { fetch() }
            _state.value = if (error == null) ApkUpgradeState(ready = true) else ApkUpgradeState(error = error)
        }
    }

    /**
     * Returns null once a valid APK is in place, else the message to show.
     */
    private fun fetch(): Int? {
        val target = apkFile
        // Creates cacheDir/apk when missing. If that fails, opening the output stream throws and
        // the catch reports a failed download.
        target.parentFile?.mkdirs()
        try {
            client.newCall(Request.Builder().url(downloadUrl).build()).execute().use { response ->
                val body = response.body
                // A non-success status or a missing body counts as a failed download.
                if (!response.isSuccessful || body == null) return R.string.cnapp_upgrade_download_failed
                // contentLength is -1 when the size is unknown, and then progress is never
                // updated.
                val total = body.contentLength()
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // Progress is the fraction of bytes written so far, updated after each
                            // read. For example, 32768 of 131072 bytes gives 0.25.
                            if (total > 0) _state.update { it.copy(progress = done.toFloat() / total) }
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // Any exception during the request or the copy deletes the partial file and reports a
            // failed download.
            target.delete()
            return R.string.cnapp_upgrade_download_failed
        }
        // A complete file that fails the check is deleted as well, so a ready state always has a
        // file that passed isInstallable.
        return if (isInstallable(target)) null else R.string.cnapp_upgrade_invalid_apk.also { target.delete() }
    }

    private fun isInstallable(file: File): Boolean {
        val app = getApplication<Application>()
        val pm = app.packageManager
        // A file that cannot be parsed as a package yields null and is rejected.
        val archive = pm.getPackageArchiveInfo(file.path, 0) ?: return false
        val current = pm.getPackageInfo(app.packageName, 0)
        // ApkUpgradePolicy decides from the archive's package name and version code compared with
        // those of the running app.
        return ApkUpgradePolicy.canInstall(
            packageName = archive.packageName,
            versionCode = versionCodeOf(archive),
            currentPackage = app.packageName,
            currentVersion = versionCodeOf(current),
        )
    }

    @Suppress("DEPRECATION")
    private fun versionCodeOf(info: android.content.pm.PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()

    private companion object {
        const val APK_DIR = "apk"
        // One OkHttpClient is shared by every instance of this view model.
        val client = OkHttpClient()
    }
}
