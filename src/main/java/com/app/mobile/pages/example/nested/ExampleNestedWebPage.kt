/*
 * Shows a WebView inside Compose that takes part in nested scrolling. It either renders a
 * generated test page or loads the given URL. For URLs that ConfigManager reports as the main web
 * site, a coroutine first expires the old session cookies. It then writes the account's cookies,
 * waiting for each write to finish, and only after that loads the page; any other URL loads at
 * once. Links with schemes other than http or https go to the external-app handler or are not
 * loaded.
 */
package com.app.mobile.pages.example.nested

import android.net.Uri
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.viewinterop.AndroidView
import com.app.mobile.common.nested.PXNestedScrollWebView
import com.app.mobile.common.web.ExternalAppSchemeHandler
import com.app.mobile.services.config.ConfigManager
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@Composable
fun ExampleNestedWebPage(
    modifier: Modifier = Modifier,
    url: String = "https://www.baidu.com",
    diagnostic: Boolean = false,
) {
    // Works together with isNestedScrollingEnabled on the view and the nestedScroll modifier so
    // that scroll distance the WebView leaves unused reaches the Compose parents.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()
    // The scope is bound to the composition, so if this page leaves the composition, the cookie
    // coroutine is cancelled and loadUrl is never reached.
    val scope = rememberCoroutineScope()

    AndroidView(
        factory = { context ->
            PXNestedScrollWebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                isNestedScrollingEnabled = true

                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest,
                    ): Boolean {
                        // The external handler is asked first; when it opens the link, the WebView
                        // does not navigate.
                        if (ExternalAppSchemeHandler.openIfSupported(view.context, request.url)) {
                            return true
                        }
                        // Returning false lets the WebView load http, https and scheme-less URLs;
                        // any other scheme the handler refused is returned as true and is not
                        // loaded.
                        return when (request.url.scheme?.lowercase()) {
                            "http", "https", null -> false
                            else -> true
                        }
                    }
                }
                webChromeClient = WebChromeClient()

                settings.apply {
                    // Appends to the default user agent instead of replacing it, so the stock
                    // tokens stay in the string.
                    userAgentString = "$userAgentString 500px/Android/5.5.0"
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    loadsImagesAutomatically = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    // Compatibility mode lets an https page load some http subresources.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }

                // Diagnostic mode renders inline HTML with no base URL and no cookie setup;
                // return@apply leaves only the apply block, so the factory still returns the view.
                if (diagnostic) {
                    loadDataWithBaseURL(null, diagnosticHtml(), "text/html", "utf-8", null)
                    return@apply
                }
                scope.launch {
                    if (!ConfigManager.isMainWebUrl(url)) {
                        loadUrl(url)
                        return@launch
                    }
                    // Cookies are set only on this main-site path.
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    // Third-party cookies are enabled per WebView, so this call is tied to this
                    // instance.
                    cookieManager.setAcceptThirdPartyCookies(this@apply, true)
                    val webCookieDomain = ConfigManager.domain
                    val cookieNameSuffix = ConfigManager.cookieNameSuffix
                    // Expire stale cookies, both domain-wide and host-only, before injecting the account's ones.
                    listOf(
                        "x-500px-access-token",
                        "x-500px-csrf-token",
                        "x-500px-device-id",
                        "x-500px-accept-language",
                    ).forEach { name ->
                        val expire = "$name$cookieNameSuffix=; Path=/; Max-Age=0"
                        // Each write is awaited, so every expiry is applied before the account
                        // cookies below are added.
                        cookieManager.setCookieAwait(
                            url,
                            "$expire; Domain=.$webCookieDomain",
                        )
                        cookieManager.setCookieAwait(url, expire)
                    }
                    // A URL with no host gives null, and an empty string is passed instead.
                    val host = Uri.parse(url).host
                    Account.webCookies(host.orEmpty()).forEach { cookie ->
                        cookieManager.setCookieAwait(url, cookie)
                    }
                    // Flush writes the cookie store to storage before the page request is made.
                    cookieManager.flush()
                    loadUrl(url)
                }
            }
        },
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
    )
}

/**
 * Builds 60 rows that alternate in colour, giving a page tall enough to test scrolling without a
 * network.
 */
private fun diagnosticHtml(): String = buildString {
    append("<html><head><meta name='viewport' content='width=device-width, initial-scale=1'></head>")
    append("<body style='margin:0;font-family:sans-serif'>")
    repeat(60) { index ->
        append("<div style='padding:22px;background:")
        // Row 1 (index 0) gets the lighter colour and row 2 the darker one, and so on.
        append(if ((index + 1) % 2 == 0) "#bbdefb" else "#e3f2fd")
        append(";font-size:20px;color:#0d47a1'>")
        append("WebView OK — row ${index + 1}")
        append("</div>")
    }
    append("</body></html>")
}

/**
 * Turns the callback-based setCookie into a suspending call that returns once WebView reports the
 * write as done.
 */
private suspend fun CookieManager.setCookieAwait(url: String, cookie: String) =
    suspendCancellableCoroutine { continuation ->
        setCookie(url, cookie, ValueCallback {
            // The isActive check skips resuming a continuation that was cancelled.
            if (continuation.isActive) continuation.resume(Unit)
        })
    }
