/*
 * Hosts a web page in a WebView with a native title bar, back and close buttons, and builds three
 * flows around it. On start, login cookies for the target host are written into the CookieManager
 * before the URL is loaded. Pages on the configured base host can message the app through the
 * AndroidApp JavaScript interface, and replies go back to window functions via evaluateJavascript.
 * File inputs go through onShowFileChooser, which may first ask for camera permission, then
 * launches a picker or capture intent and hands the resulting URIs to the stored WebView callback.
 * The pending callback, chooser params and camera target are shared between these steps, and
 * resetFileChooser clears them together after each answer.
 */
package com.app.mobile.common.web

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.tordenix.rum.android.sdk.track.TrackInstrument
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.addPermissionView
import com.app.mobile.darkMode
import com.app.mobile.databinding.ActivityWebviewBinding
import com.app.mobile.getDP
import com.app.mobile.removePermissionView
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.crossplatform.PXWeb
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.services.utils.Permission
import com.dede.mediastoredemo.OutputFileTaker
import com.dede.mediastoredemo.finishTakePhoto
import com.dede.mediastoredemo.getTakePhotoMediaUri
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class WebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityWebviewBinding
    /**
     * Holds the chooser params while the camera permission request is pending;
     * cameraPermissionLauncher reads and clears them.
     */
    private var pendingFileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * Content URI created ahead of a photo capture; it is kept until the result arrives so the
     * photo can be returned or its empty entry deleted.
     */
    private var pendingCameraImageUri: Uri? = null
    private var pendingCameraFile: File? = null
    /**
     * The page to open, taken from the "url" extra; a missing extra gives an empty string.
     */
    private val url by lazy {
        intent.getStringExtra("url") ?: ""
    }
    /**
     * Prefers the "title" extra, then the "name" extra with the regex's bracket characters
     * removed, else empty; an empty value means the title is read from the page instead.
     */
    private val pageTitle by lazy {
        val regex = "[《》]".toRegex()
        intent.getStringExtra("title") ?: intent.getStringExtra("name")?.replace(regex, "") ?: ""
    }

    /**
     * Starts disabled, and updateNavigationBar enables it only while the WebView has history, so
     * back moves through the page history and otherwise falls through to default handling.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding.webview.goBack()
        }
    }

    /**
     * The WebView's file chooser callback for the current request; chooseLauncher or
     * finishWithNoResult answers it once, then it is cleared.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. Converts the picker or camera result into the URI array
     * for the page.
     */
    private val chooseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val cameraUri = pendingCameraImageUri
        val cameraFile = pendingCameraFile

        val results: Array<Uri>? = if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            when {
                // A camera capture with EXTRA_OUTPUT returns no data URI, so an empty result with
                // a pending camera URI is read as a photo written to that URI.
                data?.data == null && data?.clipData == null && cameraUri != null -> {
                    finishTakePhoto(cameraUri, this, contentResolver, cameraFile)
                    arrayOf(cameraUri)
                }

                // Multiple selections arrive in clipData; for example, three picked files give a
                // three-element array of their URIs.
                data?.clipData != null && data.clipData!!.itemCount > 0 -> {
                    val clipData = data.clipData!!
                    Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
                }

                else -> WebChromeClient.FileChooserParams.parseResult(result.resultCode, data)
            }
        } else {
            // A cancelled or failed result passes null, which tells the WebView that no file was
            // chosen.
            null
        }

        // The media entry was created before launch; if no photo was taken, or a gallery file was
        // picked instead, the empty entry is deleted and errors from the delete are ignored.
        if (cameraUri != null && results?.contains(cameraUri) != true) {
            try {
                contentResolver.delete(cameraUri, null, null)
            } catch (_: Exception) {
            }
        }

        // The page is answered before the reset, so the callback is used once and the next chooser
        // starts with clean state.
        mUploadCallbackAboveL?.onReceiveValue(results)
        resetFileChooser()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        updateNavigationBar()
        setupWebView()
        // The bridge is registered only when the starting URL's host matches the configured base
        // host; onDestroy unregisters it either way.
        if (isTrustedWebUrl(url)) {
            PXWeb.register(this@WebViewActivity)
        }
        // Shows the loading string until a title arrives from the extras or the page.
        var title = pageTitle.ifEmpty {
            getString(R.string.app_loading)
        }
        binding.titleTextView.text = title
        // Loading waits until the cookies are written, so the first request already carries the
        // login cookies.
        syncCookiesThenLoad()
        binding.backImageView.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.closeImageView.setOnClickListener {
            finish()
        }
    }

    /**
     * Sends an operation to the page as window.__callWeb(operation, data). The operation is quoted
     * into a JS string literal and the data serialized to JSON. The typeof guard avoids a script
     * error on pages without the function. Nothing is sent if the activity is closing or the
     * current page is off the trusted host.
     */
    internal fun callWeb(operation: String, data: Map<String, Any?>) {
        runOnUiThread {
            if (!isFinishing && !isDestroyed && isTrustedWebUrl(binding.webview.url)) {
                binding.webview.evaluateJavascript(
                    "if (typeof window.__callWeb === 'function') { window.__callWeb(${JSONObject.quote(operation)}, ${GsonUtil.gson.toJson(data)}); }",
                    null,
                )
            }
        }
    }

    private fun isTrustedWebUrl(value: String?): Boolean {
        val targetHost = value
            ?.takeIf { it.isNotBlank() }
            ?.let { Uri.parse(it).host }
        val trustedHost = Uri.parse(ConfigManager.baseURL).host
        return targetHost != null && targetHost == trustedHost
    }

    /**
     * Resolves a page request by calling window.__callAppCallback with the callback id and the
     * JSON data. An empty id means the page expects no reply, so no script runs. Serialization
     * happens on the calling thread and the script runs on the UI thread.
     */
    internal fun completeCallAppFromWeb(callback: String, data: Map<String, Any?>) {
        if (callback.isEmpty()) {
            return
        }

        val callbackLiteral = JSONObject.quote(callback)
        val dataJson = GsonUtil.gson.toJson(data)
        runOnUiThread {
            binding.webview.evaluateJavascript(
                "if (typeof window.__callAppCallback === 'function') { window.__callAppCallback($callbackLiteral, $dataJson); }",
                null,
            )
        }
    }

    /**
     * Replies isLoggedIn true only when the app reports a login and the cookies were written for
     * the current page; a logged-out state or any failure replies false.
     */
    private fun completeLoginFromWeb(isLoggedIn: Boolean, callback: String) {
        lifecycleScope.launch {
            val cookieSynced = try {
                if (isLoggedIn) {
                    syncLoginCookiesToCurrentPage()
                } else {
                    false
                }
            } catch (exception: CancellationException) {
                // Cancellation is rethrown so the coroutine stops, rather than being caught by the
                // generic handler and reported as a failed sync.
                throw exception
            } catch (exception: Exception) {
                Log.e("WebViewActivity", "web login Cookie 同步失败", exception)
                false
            }
            completeCallAppFromWeb(callback, mapOf("isLoggedIn" to cookieSynced))
        }
    }

    /**
     * Uses the page currently shown, falling back to the launch URL before the first navigation
     * commits. Returns false for an untrusted host, a URL without a host, or no cookies to write.
     */
    internal suspend fun syncLoginCookiesToCurrentPage(): Boolean {
        val pageUrl = binding.webview.url
            ?.takeIf { it.isNotBlank() }
            ?: url
        if (!isTrustedWebUrl(pageUrl)) {
            return false
        }
        val domain = Uri.parse(pageUrl).host ?: return false
        val cookies = Account.webCookies(domain)
        return writeLoginCookies(pageUrl, cookies)
    }

    /**
     * Clears the existing token cookies first, then writes the new ones. Returns false at the
     * first write the CookieManager reports as failed, and any later cookies are left unwritten.
     */
    private suspend fun writeLoginCookies(pageUrl: String, cookies: List<String>): Boolean {
        if (cookies.isEmpty()) {
            return false
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
        val host = ConfigManager.domain
        // Each name is expired twice with Max-Age=0, once with a leading-dot Domain for the
        // configured domain and once host-only, because a cookie set in either form would
        // otherwise survive next to the new one. The configured suffix is appended to every name.
        listOf("x-500px-access-token", "x-500px-csrf-token", "x-500px-device-id", "x-500px-accept-language")
            .forEach { rawName ->
                val name = rawName + ConfigManager.cookieNameSuffix
                val cookie = "$name=; Path=/; Max-Age=0"
                if (!setCookie(cookieManager, pageUrl, "$cookie; Domain=.$host")) return false
                if (!setCookie(cookieManager, pageUrl, cookie)) return false
            }

        cookies.forEach { cookie ->
            if (!setCookie(cookieManager, pageUrl, cookie)) {
                return false
            }
        }
        // Flushing persists the cookies to storage so they outlast the process.
        cookieManager.flush()

        return true
    }

    /**
     * Wraps the callback-based setCookie in a suspend call that returns its success flag; the
     * isActive check skips resuming a coroutine that was already cancelled.
     */
    private suspend fun setCookie(cookieManager: CookieManager, pageUrl: String, cookie: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            cookieManager.setCookie(pageUrl, cookie) { result ->
                if (continuation.isActive) {
                    continuation.resume(result)
                }
            }
        }
    }

    /**
     * A failed write is only logged, and the page still loads without the login cookies. A URL
     * without a host looks up cookies for an empty domain.
     */
    private fun syncCookiesThenLoad() {
        lifecycleScope.launch {
            val domain = Uri.parse(url).host.orEmpty()
            val cookies = Account.webCookies(domain)
            if (cookies.isNotEmpty()) {
                val synced = writeLoginCookies(url, cookies)

                if (!synced) {
                    Log.e("WebViewActivity", "打开网页前同步登录 Cookie 失败")
                }
            }
            TrackInstrument.loadUrl(binding.webview, url)
            binding.webview.loadUrl(url)
        }
    }

    /**
     * A title from the extras always wins over the page's own title; otherwise document.title is
     * read asynchronously.
     */
    private fun syncPageTitle() {
        if (pageTitle.isNotEmpty()) {
            binding.titleTextView.text = pageTitle
            return
        }

        binding.webview.evaluateJavascript("document.title") { result ->
            val title = when {
                result == null || result.isEmpty() || result == "null" -> ""
                // evaluateJavascript delivers the value JSON-encoded, so the outer quotes are
                // stripped and \" and \\ are unescaped; for example, "A \"B\"" in quotes becomes A
                // "B".
                result.length >= 2 && result.startsWith("\"") && result.endsWith("\"") -> {
                    result
                        .substring(1, result.length - 1)
                        .replace("\\\"", "\"")
                        .replace("\\\\", "\\")
                }

                else -> result
            }
            // An empty or null page title leaves the current text in place, such as the loading
            // string.
            if (title.isNotEmpty()) {
                binding.titleTextView.text = title
            }
        }
    }

    private fun setupWebView() {
        val webSettings: WebSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.displayZoomControls = false
        webSettings.loadsImagesAutomatically = true
        webSettings.builtInZoomControls = false
        webSettings.domStorageEnabled = true
        // Appends an app marker to the default user agent so pages can recognize the app.
        webSettings.userAgentString = webSettings.userAgentString + " 500px/Android/5.5.0"
        // Exposes WebAppBridge to page scripts as window.AndroidApp.
        binding.webview.addJavascriptInterface(WebAppBridge(), "AndroidApp")
        val webViewClient = object : WebViewClient() {
            // Returns the handler's result unchanged: true stops the WebView from loading the URL,
            // and false lets it load in place.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url ?: return false
                return ExternalAppSchemeHandler.openIfSupported(this@WebViewActivity, uri)
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // History changes can flip canGoBack, so the back handling, close button and
                // padding are refreshed here.
                updateNavigationBar()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                syncPageTitle()
            }

        }
        TrackInstrument.setWebViewClient(binding.webview, webViewClient)
        binding.webview.webViewClient = webViewClient

        val webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                syncPageTitle()
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // Returning false tells the WebView that this client does not handle the chooser.
                if (filePathCallback == null) {
                    return false
                }

                return handleShowFileChooser(filePathCallback, fileChooserParams)
            }
        }
        TrackInstrument.setWebChromeClient(binding.webview, webChromeClient)
        binding.webview.webChromeClient = webChromeClient

        // On API 33+ only algorithmic darkening is allowed. Older versions set force-dark on or
        // off once, from the night mode at setup time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(binding.webview.settings, true)
            }
        } else {
            lifecycleScope.launch {
                if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    return@launch
                }
                val themes = darkMode(this@WebViewActivity)
                if (themes == Configuration.UI_MODE_NIGHT_YES) {
                    WebSettingsCompat.setForceDark(binding.webview.settings, WebSettingsCompat.FORCE_DARK_ON)
                } else {
                    WebSettingsCompat.setForceDark(binding.webview.settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
            }
        }
    }

    private fun updateNavigationBar() {
        val canGoBack = binding.webview.canGoBack()
        onBackPressedCallback.isEnabled = canGoBack
        binding.closeImageView.visibility = if (canGoBack) View.VISIBLE else View.GONE
        // 标题位置始终保持居中
        val padding = getDP(if (canGoBack) 88 else 48)
        binding.titleTextView.setPadding(padding, 0, padding, 0)
    }

    private fun handleShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        params: FileChooserParams?,
    ): Boolean {
        // Any earlier unanswered request is answered with null and its camera entry deleted before
        // the new callback is stored, so no callback is dropped without an answer.
        finishWithNoResult()

        mUploadCallbackAboveL = filePathCallback

        val acceptTypes = params?.acceptTypes.orEmpty().joinToString(",").lowercase(Locale.ROOT)
        val acceptAll = acceptTypes.isBlank() || acceptTypes.contains("*/*")
        val canHandleImages = acceptAll || acceptTypes.contains("image")
        val canHandleVideos = acceptAll || acceptTypes.contains("video")
        // Reads as (neither images nor videos) or (permission already granted), so permission is
        // asked only when a camera could serve the request and is not yet allowed.
        if (!canHandleImages && !canHandleVideos || Permission.checkCameraPermission()) {
            launchFileChooser(params)
            return true
        }

        pendingFileChooserParams = params
        // The explanation overlay appears only when App.isCn() is true and is removed in the
        // permission result.
        if (App.isCn()) {
            addPermissionView(
                this,
                App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title),
                App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
            )
        }
        Permission.requestCameraPermission(cameraPermissionLauncher)
        return true
    }

    /**
     * Registered at construction, like chooseLauncher. The overlay is removed whatever the user
     * answered.
     */
    private val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (App.isCn()) {
            removePermissionView(this@WebViewActivity)
        }
        val params = pendingFileChooserParams
        // The params are read once and cleared here; on denial the page gets a chooser without the
        // camera, so an existing file can still be picked.
        pendingFileChooserParams = null
        launchFileChooser(params, withCamera = Permission.checkCameraPermission())
    }

    private fun launchFileChooser(params: FileChooserParams?, withCamera: Boolean = true) {
        val acceptTypes = params?.acceptTypes.orEmpty().joinToString(",").lowercase(Locale.ROOT)
        val acceptAll = acceptTypes.isBlank() || acceptTypes.contains("*/*")
        val canHandleImages = acceptAll || acceptTypes.contains("image")
        val canHandleVideos = acceptAll || acceptTypes.contains("video")
        // The camera is opened directly only when the page requested capture and the camera may be
        // used.
        val shouldUseCapture = withCamera && params?.isCaptureEnabled == true

        try {
            // Video-only accept types record a video; any type that accepts images takes a photo,
            // so mixed types with capture open the photo camera.
            if (shouldUseCapture && canHandleVideos && canHandleImages.not()) {
                chooseLauncher.launch(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
                return
            }

            if (shouldUseCapture && canHandleImages) {
                val captureIntent = buildImageCaptureIntent()
                // Without an output URI the request ends with null, instead of launching a camera
                // with nowhere to write.
                if (captureIntent == null) {
                    finishWithNoResult()
                    return
                }
                chooseLauncher.launch(captureIntent)
                return
            }

            // Prefers the WebView's own intent for the accept types; without params, any openable
            // file is offered.
            val contentIntent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            if (params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            // Camera intents appear next to the content picker in the chooser and are left out
            // when the permission was denied.
            val cameraIntents = if (withCamera) buildCameraExtraIntents(canHandleImages, canHandleVideos) else emptyList()

            val chooseIntent = Intent(Intent.ACTION_CHOOSER)
            chooseIntent.putExtra(Intent.EXTRA_INTENT, contentIntent)
            if (cameraIntents.isNotEmpty()) {
                chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
            }
            chooseLauncher.launch(chooseIntent)
        } catch (_: Exception) {
            finishWithNoResult()
            App.instance.showErrorToast("Cannot Open File Chooser")
        }
    }

    /**
     * Deletes the camera entry created in advance, if any, answers the pending callback with null
     * and clears all chooser state; with nothing pending it only clears the fields.
     */
    private fun finishWithNoResult() {
        pendingCameraImageUri?.let { uri ->
            try {
                contentResolver.delete(uri, null, null)
            } catch (_: Exception) {
            }
        }

        mUploadCallbackAboveL?.onReceiveValue(null)
        resetFileChooser()
    }

    private fun resetFileChooser() {
        mUploadCallbackAboveL = null
        pendingFileChooserParams = null
        pendingCameraImageUri = null
        pendingCameraFile = null
    }

    /**
     * Building the photo intent also records the pending camera URI and file, which chooseLauncher
     * uses when the chooser returns.
     */
    private fun buildCameraExtraIntents(canHandleImages: Boolean, canHandleVideos: Boolean): List<Intent> {
        val intents = mutableListOf<Intent>()
        if (canHandleImages) {
            buildImageCaptureIntent()?.let {
                intents.add(it)
            }
        }
        if (canHandleVideos) {
            intents.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        }
        return intents
    }

    /**
     * Page scripts call these methods on a WebView background thread, so the work moves to the UI
     * thread before the WebView is touched.
     */
    inner class WebAppBridge {
        @JavascriptInterface
        fun callApp(message: String) {
            runOnUiThread {
                // Messages are dropped once the activity is closing or the page has navigated off
                // the trusted host.
                if (isFinishing || isDestroyed || !isTrustedWebUrl(binding.webview.url)) {
                    return@runOnUiThread
                }
                // Generic replies go to completeCallAppFromWeb; login requests go to
                // completeLoginFromWeb with their arguments swapped into its order.
                WebCallAppBridge.dispatch(
                    message,
                    ::completeCallAppFromWeb,
                    { callback, isLoggedIn -> completeLoginFromWeb(isLoggedIn, callback) },
                )
            }
        }
    }

    /**
     * Creates the media entry in advance, named from the current time, and stores it as the
     * pending target; returns null if the entry cannot be created. The grant flags let the camera
     * app write to the URI.
     */
    private fun buildImageCaptureIntent(): Intent? {
        val outputFileTaker = OutputFileTaker()
        val outputUri = getTakePhotoMediaUri(
            contentResolver, "${System.currentTimeMillis()}.jpeg", "500px", outputFileTaker
        ) ?: return null
        pendingCameraImageUri = outputUri
        pendingCameraFile = outputFileTaker.file
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    override fun onDestroy() {
        // Unregistration runs even when onCreate skipped registration for an untrusted URL.
        PXWeb.unregister(this@WebViewActivity)
        super.onDestroy()
    }
}
