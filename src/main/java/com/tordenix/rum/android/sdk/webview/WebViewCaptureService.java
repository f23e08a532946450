/*
 * Routes instrumented calls from standard WebViews and X5 WebViews to instrumentation objects
 * while the service is installed. The static hooks first check the static current through
 * canCapture or canX5Capture, then forward to that instance's WebViewInstrumentation or
 * X5WebViewInstrumentation. onInstall creates the instrumentation and sets current, and
 * onUninstall clears current, after which every hook returns without doing anything. Capture
 * configuration changes are passed on to whichever instrumentations exist.
 */
package com.tordenix.rum.android.sdk.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.x5.X5Availability;
import com.tordenix.rum.android.sdk.x5.X5WebViewInstrumentation;
import com.tordenix.rum.capture.webview.instrumentation.WebViewInstrumentation;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

import java.util.Map;

public class WebViewCaptureService extends CaptureService {
    public static final String TAG2 = "WebView [CaptureService]";
    /**
     * Set by onInstall and cleared by onUninstall. Every static hook returns early while it is
     * null.
     */
    public static WebViewCaptureService current;
    public WebViewInstrumentation webViewInstrumentation;
    /**
     * Created only when X5Availability reports the X5 SDK is available; otherwise it stays null
     * and canX5Capture rejects all X5 hooks.
     */
    public X5WebViewInstrumentation x5Instrumentation;

    public final WebViewPipeline webViewPipeline;

    public WebViewCaptureService(Options options, OtelBridge otelBridge, ICapturePipeline<?> icapturePipeline) {
        super(options, otelBridge, icapturePipeline);
        // create always passes a WebViewPipeline. Constructing with any other pipeline type throws
        // ClassCastException here.
        webViewPipeline = (WebViewPipeline) icapturePipeline;
    }

    public static WebViewCaptureService create(Options options, OtelBridge otelBridge) {
        return new WebViewCaptureService(options, otelBridge, new WebViewPipeline(options, otelBridge));
    }

    @Override
    public String captureName() {
        return "h5";
    }

    @Override
    public String captureType() {
        return "h5";
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
        // Base handling runs first, then each instrumentation that was created is notified.
        super.onCaptureConfigChanged(captureConfig);
        if (webViewInstrumentation != null) {
            webViewInstrumentation.onCaptureConfigChanged();
        }
        if (x5Instrumentation != null) {
            x5Instrumentation.onCaptureConfigChanged();
        }
    }

    @Override
    public void onInstall(CaptureConfig captureConfig) {
        // context comes from the base class.
        webViewInstrumentation = new WebViewInstrumentation(context);

        if (X5Availability.isAvailable()) {
            x5Instrumentation = new X5WebViewInstrumentation(context);
            Logger.log(TAG2, "<onInstall> X5 WebView support enabled");
        }

        // current is published only after the instrumentations are created, so a hook passing
        // canCapture finds them set.
        current = this;
    }

    @Override
    public void onUninstall(CaptureConfig captureConfig) {
        // Only current is cleared. The instrumentation fields keep their objects, but the static
        // hooks can no longer reach them, and a later onInstall replaces them.
        current = null;
    }

    /**
     * The instance method it forwards to uses the standard webViewInstrumentation, not the X5 one.
     */
    public static void onProgressChanged(WebView webView, int progress) {
        if (!canCapture(webView)) {
            return;
        }
        current.onX5ProgressChanged(webView, progress);
    }

    public final void onX5ProgressChanged(WebView webView, int progress) {
        if (webViewInstrumentation == null) {
            return;
        }
        webViewInstrumentation.onProgressChanged(webView, progress);
    }

    public static void onSetWebViewClient(WebView webView, WebViewClient webViewClient) {
        if (!canCapture(webView)) {
            return;
        }
        current.onX5SetWebViewClient(webView, webViewClient);
    }

    public final void onX5SetWebViewClient(WebView webView, WebViewClient webViewClient) {
        if (webViewInstrumentation == null) {
            return;
        }
        webViewInstrumentation.onSetWebViewClient(webView, webViewClient);
    }

    public static void onSetWebChromeClient(WebView webView, WebChromeClient webChromeClient) {
        if (!canCapture(webView)) {
            return;
        }
        current.onX5SetWebChromeClient(webView, webChromeClient);
    }

    public final void onX5SetWebChromeClient(WebView webView, WebChromeClient webChromeClient) {
        if (webViewInstrumentation == null) {
            return;
        }
        webViewInstrumentation.onSetWebChromeClient(webView, webChromeClient);
    }

    /**
     * Only the URL is forwarded; the additional headers are not passed on.
     */
    public static void onLoadUrlWithHeaders(View webView, String url, Map<String, String> additionalHeaders) {
        if (!canCapture(webView)) {
            return;
        }
        current.onLoadUrl((WebView) webView, url);
    }

    /**
     * The data argument is passed in the URL slot of onLoadUrl.
     */
    public static void onLoadDataWithBaseUrl(View webView, String data, String mimeType, String encoding) {
        if (!canCapture(webView)) {
            return;
        }
        current.onLoadUrl((WebView) webView, data);
    }

    /**
     * Here baseUrl is forwarded, and data and historyUrl are not.
     */
    public static void onLoadDataWithBaseUrlAndHistory(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!canCapture(webView)) {
            return;
        }
        current.onLoadUrl((WebView) webView, baseUrl);
    }

    public static void onPostUrl(View webView, String url, byte[] postData) {
        if (!canCapture(webView)) {
            return;
        }
        current.onLoadUrl((WebView) webView, url);
    }

    /**
     * The checks run in order: service installed, view non-null, view is a WebView. Only the first
     * failure is logged, at log level for a missing service and at error level otherwise. The
     * WebView casts in the hooks rely on the instanceof check here.
     */
    public static boolean canCapture(View webView) {
        if (current == null) {
            Logger.log(TAG2, "<commonCheck> capture service is not supported now. sdk may not be started or service is down");
            return false;
        }
        if (webView == null) {
            Logger.e(TAG2, "<commonCheck> webview is null");
            return false;
        }
        if (!(webView instanceof WebView)) {
            Logger.e(TAG2, "<commonCheck> view should be an instance of webview");
            return false;
        }

        return true;
    }

    /**
     * Forwards to loadUrl, which does nothing when webViewInstrumentation is null.
     */
    public final void onLoadUrl(WebView webView, String url) {
        loadUrl(webView, url);
    }

    public final void loadUrl(WebView webView, String url) {
        if (webViewInstrumentation == null) {
            return;
        }
        webViewInstrumentation.onLoadUrl(webView, url);
    }

    /**
     * The X5 hooks call x5Instrumentation without their own null check, because canX5Capture has
     * already confirmed it is set.
     */
    public static void onX5LoadUrlWithHeaders(com.tencent.smtt.sdk.WebView webView, String url, Map<String, String> additionalHeaders) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onLoadUrl(webView, url);
    }

    public static void onX5LoadDataWithBaseUrl(com.tencent.smtt.sdk.WebView webView, String data, String mimeType, String encoding) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onLoadUrl(webView, data);
    }

    public static void onX5LoadDataWithBaseUrlAndHistory(com.tencent.smtt.sdk.WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onLoadUrl(webView, baseUrl);
    }

    public static void onX5PostUrl(com.tencent.smtt.sdk.WebView webView, String url, byte[] postData) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onLoadUrl(webView, url);
    }

    public static void onX5ProgressChanged(com.tencent.smtt.sdk.WebView webView, int progress) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onProgressChanged(webView, progress);
    }

    public static void onX5SetWebViewClient(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebViewClient webViewClient) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onSetWebViewClient(webView, webViewClient);
    }

    public static void onX5SetWebChromeClient(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.WebChromeClient webChromeClient) {
        if (!canX5Capture(webView)) {
            return;
        }
        current.x5Instrumentation.onSetWebChromeClient(webView, webChromeClient);
    }

    /**
     * No instanceof test is needed because the parameter is already the X5 WebView type. What it
     * adds over canCapture is the check that X5 instrumentation exists.
     */
    public static boolean canX5Capture(com.tencent.smtt.sdk.WebView webView) {
        if (current == null) {
            Logger.log(TAG2, "<x5CommonCheck> capture service is not supported now. sdk may not be started or service is down");
            return false;
        }
        if (webView == null) {
            Logger.e(TAG2, "<x5CommonCheck> x5 webview is null");
            return false;
        }
        if (current.x5Instrumentation == null) {
            Logger.e(TAG2, "<x5CommonCheck> x5 instrumentation is not initialized, X5 SDK may not be available");
            return false;
        }
        return true;
    }
}
