/*
 * Shows a web page in a WebView, with its URL and title taken from intent extras and a native
 * back/close bar that follows the page history. Page scripts call into the app through a
 * JavaScript bridge, and the app replies by evaluating window.__callAppCallback; for a login
 * message it first copies account cookies into the WebView's CookieManager. Uploads take one of
 * two paths. Pages the face-verify SDK recognises go through the CAMERA and RECORD_AUDIO runtime
 * permissions and then the SDK's recorder; all other pages get a system chooser launched through
 * chooseLauncher, with optional camera capture. Each path keeps its pending callback in fields,
 * and results, denials, failures and onDestroy all answer that callback and then clear the fields.
 */
package com.app.mobile.common.web

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.R
import com.app.mobile.addPermissionView
import com.app.mobile.getDP
import com.app.mobile.removePermissionView
import com.app.mobile.databinding.ActivityWebviewBinding
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.GsonUtil
import com.app.mobile.services.utils.Permission
import com.dede.mediastoredemo.OutputFileTaker
import com.dede.mediastoredemo.finishTakePhoto
import com.dede.mediastoredemo.getTakePhotoMediaUri
import com.tencent.cloud.huiyansdk.dc_wbh5faceservice.WBH5FaceVerifySDK
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONObject

class CNCreatorCenterWebViewActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys read in onCreate; a missing or blank URL makes the activity finish at
         * once.
         */
        const val EXTRA_URL = "face_verify_url"
        const val EXTRA_TITLE = "face_verify_title"
        /**
         * Request code for the CAMERA plus RECORD_AUDIO request; onRequestPermissionsResult
         * ignores results carrying any other code.
         */
        private const val REQUEST_CAMERA_AND_AUDIO = 7213
        /**
         * If any activity can resolve one of these URIs, checkAlipayInstalled reports true.
         */
        private val ALIPAY_PROBE_URLS = listOf(
            "alipays://platformapi/startApp",
            "alipay://platformapi/startApp"
        )
        /**
         * Hosts accepted by isTrustedCameraOrigin when granting WebView camera and microphone
         * access, alongside the SDK's own origin check.
         */
        private val TRUSTED_CAMERA_HOSTS = setOf(
            "creatorstudio.mobileapp.example",
            "test-creatorstudio.mobileapp.example"
        )
    }

    private lateinit var binding: ActivityWebviewBinding
    private val url by lazy { intent.getStringExtra(EXTRA_URL).orEmpty() }
    /**
     * State for the face-verify upload path. fileChooserCallback and fileChooserParams come from
     * onShowFileChooser, permissionRequest comes from onPermissionRequest, and
     * requestedTrtcPermission tells continueFaceVerify which of the two to complete.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    private var permissionRequest: PermissionRequest? = null
    private var requestedTrtcPermission = false
    /**
     * State for the general upload path. uploadCallback must be answered exactly once, and the
     * pending camera URI and file point to a MediaStore entry created before the camera opens,
     * which is removed if it goes unused.
     */
    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    private var pendingCameraImageUri: Uri? = null
    private var pendingCameraFile: File? = null
    private var pendingGeneralFileChooserParams: WebChromeClient.FileChooserParams? = null

    /**
     * Turns the chooser or camera result into URIs for the page. If the result is OK but carries
     * neither data nor clipData while a camera URI is pending, the photo was written to that URI,
     * so it is finalised and returned. Otherwise multi-select clipData gives one URI per item, and
     * single results go through parseResult. A cancelled result leaves results null.
     */
    private val chooseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val cameraResult = pendingCameraImageUri
        val cameraFile = pendingCameraFile
        var results: Array<Uri>? = null
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data?.data == null && data?.clipData == null && cameraResult != null) {
                finishTakePhoto(cameraResult, this, contentResolver, cameraFile)
                results = arrayOf(cameraResult)
            } else {
                val clipData = data?.clipData
                results = if (clipData != null && clipData.itemCount > 0) {
                    Array(clipData.itemCount) { clipData.getItemAt(it).uri }
                } else {
                    WebChromeClient.FileChooserParams.parseResult(result.resultCode, data)
                }
            }
        }
        // The pre-created camera entry is deleted when the user picked something else or
        // cancelled, so no empty image is left in the gallery.
        if (cameraResult != null && results?.contains(cameraResult) != true) {
            try {
                contentResolver.delete(cameraResult, null, null)
            } catch (_: Exception) {
            }
        }
        // Answering null tells the WebView the upload was cancelled. The reset afterwards lets the
        // next onShowFileChooser start from empty state.
        uploadCallback?.onReceiveValue(results)
        resetGeneralFileChooser()
    }

    /**
     * Runs after the camera permission prompt. If the prompt was granted, the full chooser with
     * camera options opens. If it was denied, a plain content picker opens so the upload can still
     * go ahead without the camera.
     */
    private val generalCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (App.isCn()) {
            removePermissionView(this)
        }
        val params = pendingGeneralFileChooserParams
        // The params are cleared before launching, so a later chooser request cannot reuse stale
        // params.
        pendingGeneralFileChooserParams = null
        if (Permission.checkCameraPermission()) {
            launchGeneralFileChooser(params)
        } else {
            try {
                val intent = params?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
                if (params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                chooseLauncher.launch(intent)
            } catch (_: Exception) {
                finishGeneralFileChooserWithNoResult()
                App.instance.showErrorToast("Cannot Open File Chooser")
            }
        }
    }

    /**
     * Back moves through the WebView history first and closes the activity only when no page is
     * left to go back to.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        binding.titleTextView.text = intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.app_loading)
        updateNavigationBar()
        binding.backImageView.setOnClickListener {
            // The toolbar back arrow goes through the dispatcher, so it follows the same
            // history-first rule as the system back gesture.
            onBackPressedDispatcher.onBackPressed()
        }
        binding.closeImageView.setOnClickListener { finish() }

        // The WebView is configured before the blank-URL check, so the binding's WebView is set up
        // even when the activity finishes straight away; onDestroy then destroys it.
        configureWebView()
        if (url.isBlank()) {
            finish()
            return
        }
        binding.webview.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        binding.webview.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            // Appends app and verification markers to the default user agent, which lets pages
            // detect that they are running inside this app.
            userAgentString = "$userAgentString mobileapp/Android/5.5.0 ;kyc/h5face;kyc/2.0"
        }
        binding.webview.addJavascriptInterface(CreatorCenterAppBridge(), "AndroidApp")
        binding.webview.webViewClient = object : WebViewClient() {
            // Each history change can add or remove a back target, so the close button and the
            // title padding are recalculated here.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                updateNavigationBar()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Keeps the previous title (the extra or the loading string) when the page has no
                // title or a blank one.
                binding.titleTextView.text =
                    view?.title?.takeIf { it.isNotBlank() } ?: binding.titleTextView.text
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request lets the WebView load normally. Otherwise the external-scheme
                // handler's result decides, and true stops the WebView from loading that URL
                // itself.
                val requestUrl = request?.url ?: return false
                return ExternalAppSchemeHandler.openIfSupported(this@CNCreatorCenterWebViewActivity, requestUrl)
            }
        }
        binding.webview.webChromeClient = CreatorCenterWebChromeClient()

    }

    /**
     * Replies to a login message from the page. A logged-out report is echoed back at once.
     * Otherwise, cookies for the current page host are written into the WebView, and the reply's
     * isLoggedIn is true only if the host matched the app domain and every cookie was set.
     */
    private fun completeLoginFromWeb(isLoggedIn: Boolean, callback: String) {
        lifecycleScope.launch {
            if (!isLoggedIn) {
                completeCallApp(callback, mapOf("isLoggedIn" to false))
                return@launch
            }

            val loginCookies = try {
                // Uses the page the WebView is showing now, and falls back to the launch URL if
                // nothing has loaded yet.
                val cookieUrl = binding.webview.url?.takeIf { it.isNotBlank() } ?: url
                val cookies = Uri.parse(cookieUrl).host
                    ?.takeIf { isAppDomainHost(it) }
                    ?.let { Account.webCookies(it).orEmpty() } ?: emptyList()
                writeLoginCookies(cookieUrl, cookies)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                false
            }
            completeCallApp(callback, mapOf("isLoggedIn" to loginCookies))
        }
    }

    /**
     * Matches the host against ConfigManager.domain exactly or as a subdomain, ignoring case and a
     * leading dot. With domain ".D", host "sub.D" matches, but "xD" does not, because the suffix
     * must start with a dot. A blank domain matches nothing.
     */
    private fun isAppDomainHost(host: String): Boolean {
        val domain = ConfigManager.domain.toString().lowercase().trimStart('.')
        if (domain.isBlank()) return false
        val normalizedHost = host.lowercase()
        return normalizedHost == domain || normalizedHost.endsWith(".$domain")
    }

    /**
     * Returns false for an empty list or when any setCookie call fails; inside the inline forEach,
     * return exits the whole function. For a cookie "sid=abc; Path=/", the name is "sid", and the
     * clears written are "sid=; Path=/; Max-Age=0", once with and once without the Domain
     * attribute.
     */
    private suspend fun writeLoginCookies(url: String, cookies: List<String>): Boolean {
        if (cookies.isEmpty()) {
            return false
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView so embedded frames from other hosts can
        // also send the login cookies.
        cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
        // 先用空值覆盖域名下同名旧 cookie，再写入服务端返回的有效 cookie
        cookies.forEach { cookie ->
            val cookieName = cookie.substringBefore('=')
            val clearCookie = "$cookieName=; Path=/; Max-Age=0"
            val domainClearCookie = "$clearCookie; Domain=.${ConfigManager.domain}"
            if (!setCookie(cookieManager, url, domainClearCookie)) {
                return false
            }
            if (!setCookie(cookieManager, url, clearCookie)) {
                return false
            }
        }
        cookies.forEach { cookie ->
            if (!setCookie(cookieManager, url, cookie)) {
                return false
            }
        }
        // Flushing writes the cookies to persistent storage before the page is told it is logged
        // in.
        cookieManager.flush()
        return true
    }

    /**
     * Turns CookieManager's asynchronous callback into a suspend call that resumes with the
     * success flag. The isActive check skips resuming a coroutine that has already been cancelled.
     */
    private suspend fun setCookie(
        cookieManager: CookieManager,
        url: String,
        cookie: String,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        cookieManager.setCookie(url, cookie) { value ->
            if (continuation.isActive) {
                continuation.resume(value)
            }
        }
    }

    /**
     * A blank callback id means the page expects no reply, so nothing is sent.
     */
    private fun completeCallApp(callback: String, data: Map<String, Any?>) {
        if (callback.isBlank()) {
            return
        }
        // quote turns the id into an escaped JavaScript string literal, and Gson turns the map
        // into an object literal such as {"isInstalled":true}. The call only runs if the page has
        // defined the handler.
        val callbackId = JSONObject.quote(callback)
        val dataJson = GsonUtil.gson.toJson(data)
        // evaluateJavascript must run on the UI thread, and this method is also called from
        // coroutines.
        runOnUiThread {
            binding.webview.evaluateJavascript(
                "if (typeof window.__callAppCallback === 'function') { window.__callAppCallback($callbackId, $dataJson); }",
                null,
            )
        }
    }

    private fun updateNavigationBar() {
        val hasBackTarget = binding.webview.canGoBack()
        binding.closeImageView.visibility = if (hasBackTarget) View.VISIBLE else View.GONE
        // With a back target the close button is shown, so the title gets 88 dp of padding on each
        // side instead of 48 dp. The symmetric padding keeps the title centred between the
        // buttons.
        val rightPaddingDp = if (hasBackTarget) 88 else 48
        val rightPadding = getDP(rightPaddingDp)
        binding.titleTextView.setPadding(rightPadding, 0, rightPadding, 0)
    }

    private fun handleGeneralFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // Any earlier general upload still waiting is answered with null first, so its callback is
        // not left unanswered when it is replaced.
        finishGeneralFileChooserWithNoResult()
        uploadCallback = filePathCallback
        val acceptTypes = fileChooserParams
            ?.acceptTypes
            ?.joinToString(",")
            ?.lowercase()
            .orEmpty()
        val shouldUseCamera = acceptTypes.isBlank() ||
            acceptTypes.contains("*/*") ||
            acceptTypes.contains("image") ||
            acceptTypes.contains("video")
        if (!shouldUseCamera || Permission.checkCameraPermission()) {
            launchGeneralFileChooser(fileChooserParams)
            return true
        }

        // The params are kept until generalCameraPermissionLauncher's result arrives. In the CN
        // build an explanation overlay is shown during the prompt and removed in that result
        // handler.
        pendingGeneralFileChooserParams = fileChooserParams
        if (App.isCn()) {
            addPermissionView(
                activity = this,
                title = App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_title),
                description = App.instance.getLanguageString(R.string.photolibrary_cameraaccess_floatingtop_description)
            )
        }
        Permission.requestCameraPermission(generalCameraPermissionLauncher)
        return true
    }

    private fun launchGeneralFileChooser(fileChooserParams: WebChromeClient.FileChooserParams?) {
        val acceptTypes = fileChooserParams
            ?.acceptTypes
            ?.joinToString(",")
            ?.lowercase()
            .orEmpty()
        val shouldAcceptImages = acceptTypes.isBlank() || acceptTypes.contains("*/*") || acceptTypes.contains("image")
        val shouldAcceptVideos = acceptTypes.isBlank() || acceptTypes.contains("*/*") || acceptTypes.contains("video")

        try {
            when {
                fileChooserParams?.isCaptureEnabled == true && shouldAcceptVideos && !shouldAcceptImages -> {
                    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    chooseLauncher.launch(intent)
                }
                fileChooserParams?.isCaptureEnabled == true && shouldAcceptImages -> {
                    val intent = buildImageCaptureIntent()
                    // No output URI could be created, so the page receives a cancelled result
                    // instead of waiting forever.
                    if (intent == null) {
                        finishGeneralFileChooserWithNoResult()
                        return
                    }
                    chooseLauncher.launch(intent)
                }
                else -> {
                    val baseIntent = fileChooserParams?.createIntent() ?: Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*"
                        addCategory(Intent.CATEGORY_OPENABLE)
                    }
                    if (fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                        baseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }
                    val extraCameraIntents = buildCameraExtraIntents(
                        shouldAcceptImages = shouldAcceptImages,
                        shouldAcceptVideos = shouldAcceptVideos,
                    )
                    val intent = Intent(Intent.ACTION_CHOOSER).apply {
                        putExtra(Intent.EXTRA_INTENT, baseIntent)
                        if (extraCameraIntents.isNotEmpty()) {
                            putExtra(Intent.EXTRA_INITIAL_INTENTS, extraCameraIntents.toTypedArray())
                        }
                    }
                    chooseLauncher.launch(intent)
                }
            }
        } catch (_: Exception) {
            finishGeneralFileChooserWithNoResult()
            App.instance.showErrorToast("Cannot Open File Chooser")
        }
    }

    private fun resetGeneralFileChooser() {
        uploadCallback = null
        pendingGeneralFileChooserParams = null
        pendingCameraImageUri = null
        pendingCameraFile = null
    }

    private fun finishGeneralFileChooserWithNoResult() {
        pendingCameraImageUri?.let {
            try {
                contentResolver.delete(it, null, null)
            } catch (_: Exception) {
            }
        }
        uploadCallback?.onReceiveValue(null)
        resetGeneralFileChooser()
    }

    /**
     * Creates a MediaStore entry with a timestamped JPEG name before the camera opens, and records
     * the URI and file so chooseLauncher can finalise the entry or delete it. Returns null when no
     * entry could be created.
     */
    private fun buildImageCaptureIntent(): Intent? {
        val outputFileTaker = OutputFileTaker()
        val outputUri = getTakePhotoMediaUri(
            contentResolver,
            "${System.currentTimeMillis()}.jpeg",
            "mobileapp",
            outputFileTaker,
        ) ?: return null
        pendingCameraImageUri = outputUri
        pendingCameraFile = outputFileTaker.file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // The camera app needs read and write grants on the URI so it can write the photo.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return intent
    }

    private fun buildCameraExtraIntents(shouldAcceptImages: Boolean, shouldAcceptVideos: Boolean): List<Intent> {
        val intents = mutableListOf<Intent>()
        if (shouldAcceptImages) {
            buildImageCaptureIntent()?.let { intents.add(it) }
        }
        if (shouldAcceptVideos) {
            intents.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        }
        return intents
    }

    /**
     * Exposed to page scripts as AndroidApp. JavascriptInterface calls arrive on a background
     * thread, so the message is handled on the UI thread.
     */
    inner class CreatorCenterAppBridge {
        @JavascriptInterface
        fun callApp(message: String) {
            runOnUiThread {
                WebCallAppBridge.dispatch(
                    message,
                    { callback, data -> completeCallApp(callback, data) },
                    { callback, isLoggedIn -> completeLoginFromWeb(isLoggedIn, callback) },
                ) { action, callback ->
                    if (action != "checkAlipayInstalled") return@dispatch false
                    val isInstalled = ALIPAY_PROBE_URLS.any { scheme ->
                        Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).resolveActivity(packageManager) != null
                    }
                    completeCallApp(callback, mapOf("isInstalled" to isInstalled))
                    true
                }
            }
        }
    }

    private inner class CreatorCenterWebChromeClient : WebChromeClient() {
        /**
         * Denies requests with no origin, and requests whose origin neither the SDK recognises nor
         * isTrustedCameraOrigin accepts. Otherwise the request is held while the runtime
         * permissions are checked.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            val origin = request?.origin?.toString()
            if (origin.isNullOrBlank()) {
                request?.deny()
                return
            }
            if (!WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(origin) && !isTrustedCameraOrigin(origin)) {
                request?.deny()
                return
            }
            permissionRequest = request
            requestedTrtcPermission = true
            requestCameraPermission()
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Returning false without a callback leaves the chooser to the WebView's default
            // handling.
            val uploadCallback = filePathCallback ?: return false
            // For SDK-recognised pages, any pending general upload and any earlier face callback
            // are answered with null before the new callback is stored. requestedTrtcPermission is
            // set to false so continueFaceVerify takes the recording branch.
            if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) {
                finishGeneralFileChooserWithNoResult()
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = filePathCallback
                this@CNCreatorCenterWebViewActivity.fileChooserParams = fileChooserParams
                requestedTrtcPermission = false
                requestCameraPermission()
                return true
            }
            return handleGeneralFileChooser(uploadCallback, fileChooserParams)
        }
    }

    /**
     * Accepts only https origins whose lowercased host is in TRUSTED_CAMERA_HOSTS. An http origin,
     * or one without a host, is rejected.
     */
    private fun isTrustedCameraOrigin(origin: String): Boolean {
        val uri = Uri.parse(origin)
        val host = uri.host?.lowercase() ?: return false
        return "https".equals(uri.scheme, ignoreCase = true) && host in TRUSTED_CAMERA_HOSTS
    }

    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // When both permissions are already granted, the flow continues at once without a prompt.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            continueFaceVerify()
            return
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA_AND_AUDIO)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CAMERA_AND_AUDIO) return
        // An empty grantResults, which happens when the prompt is interrupted, counts as a denial.
        // The held WebView request and the face callback are then refused.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            continueFaceVerify()
        } else {
            permissionRequest?.deny()
            permissionRequest = null
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = null
            fileChooserParams = null
        }
    }

    /**
     * In the WebView-permission branch, only the video and audio capture resources are granted; a
     * request with neither is denied. In the upload branch, the stored callback is passed to the
     * SDK recorder.
     */
    private fun continueFaceVerify() {
        if (requestedTrtcPermission) {
            permissionRequest?.let { request ->
                val resources = request.resources
                    .filter {
                        it == PermissionRequest.RESOURCE_VIDEO_CAPTURE ||
                            it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
                    }
                    .toTypedArray()
                if (resources.isEmpty()) {
                    request.deny()
                } else {
                    request.grant(resources)
                }
            }
            permissionRequest = null
            return
        }
        val callback = fileChooserCallback ?: return
        val params = fileChooserParams
        val handled = WBH5FaceVerifySDK.getInstance().recordVideoForApi21(binding.webview, callback, this, params)
        // If the SDK does not handle the recording, the page is answered with null so it is not
        // left waiting.
        if (!handled) {
            callback.onReceiveValue(null)
        }
        fileChooserCallback = null
        fileChooserParams = null
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying request code 17 are forwarded to the face-verify SDK.
        if (requestCode == 17) {
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each pending WebView request and callback is answered before the WebView is destroyed. That
     * includes deleting an unused camera entry.
     */
    override fun onDestroy() {
        permissionRequest?.deny()
        permissionRequest = null
        fileChooserCallback?.onReceiveValue(null)
        fileChooserCallback = null
        fileChooserParams = null
        finishGeneralFileChooserWithNoResult()
        binding.webview.destroy()
        super.onDestroy()
    }
}
