package com.tordenix.rum.android.sdk.track;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLConnection;

import okhttp3.OkHttpClient;

/**
 * The instrumentation entry points that app code calls in place of the platform calls. Each one
 * performs the original call (builds the client, sets the web view's clients, loads the URL).
 * The monitoring collector these calls reported to is not part of this build, so nothing is
 * recorded or uploaded beyond a debug log line.
 */
public final class TrackInstrument {

    private static final String TAG = "TrackInstrument";

    private TrackInstrument() {
    }

    public static void startApp(Context context) {
        Log.d(TAG, "startApp " + context.getPackageName());
    }

    public static OkHttpClient trackOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static URLConnection trackHttpUrlConnection(URLConnection connection) {
        return connection;
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client != null ? client : new WebViewClient());
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog click " + which);
    }

    public static void trackViewOnClick(View view) {
        Log.d(TAG, "click " + view);
    }

    public static void trackViewOnClick(Class<?> pageClass, View view) {
        Log.d(TAG, "click " + pageClass.getSimpleName() + " " + view);
    }
}
