/*
 * Decides whether a URLConnection is replaced by a RUM wrapper. Null, already wrapped, URL-less,
 * filtered-out and non-HTTP connections come back unchanged, HTTPS ones become
 * RumHttpsURLConnection and plain HTTP ones become RumHttpURLConnection, each given the same
 * urlFilter. Any Throwable is logged and the original connection is returned.
 */
package com.tordenix.rum.android.sdk.urlconnection;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.resource.ResourceUrlHandler;
import com.tordenix.rum.capture.resource.httpurlconnection.RumHttpURLConnection;
import com.tordenix.rum.capture.resource.httpurlconnection.RumHttpsURLConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpURLConnection 包装器
 * <p>
 * 将原始 {@link HttpsURLConnection} / {@link HttpURLConnection} 包装为
 * {@link RumHttpsURLConnection} / {@link RumHttpURLConnection}，
 * 被 {@link ResourceUrlHandler} 忽略的 URL 保持原连接。
 * </p>
 */
public class UrlConnectionWrapper {

    public static final String TAG = "HttpURLConnectionInterface";

    public final ResourceUrlHandler urlFilter;

    public UrlConnectionWrapper(ResourceUrlHandler urlFilter) {
        this.urlFilter = urlFilter;
    }

    /**
     * 包装原始 URLConnection
     * <p>
     * 返回值仍为 {@link java.net.URLConnection}，调用方无需任何修改。
     * </p>
     *
     * @param connectionObject 原始连接（通常由 {@code URL.openConnection()} 创建）
     * @return 包装后的实例；已包装、URL 为空、被忽略、类型不匹配或包装失败时返回原对象
     */
    public URLConnection wrap(URLConnection connectionObject) {
        if (connectionObject == null) {
            return null;
        }
        try {
            // Returning connections it already produced keeps repeated wrap calls from nesting
            // wrappers.
            if (connectionObject instanceof RumHttpURLConnection || connectionObject instanceof RumHttpsURLConnection) {
                // 避免重复包装
                return connectionObject;
            }
            URL url = connectionObject.getURL();

            if (url == null){
                return connectionObject;
            }
            String urlStr = url.toString();
            // A null filter is treated like ignoring every URL, so no wrapping happens without
            // one.
            if (urlFilter == null || urlFilter.shouldIgnore(urlStr)) {
                Logger.d(TAG, "%s, ignore by ResourceUrlHandler", urlStr);
                return connectionObject;
            }
            // HttpsURLConnection extends HttpURLConnection, so this test must come first;
            // otherwise every HTTPS connection would take the plain HTTP branch.
            if ( connectionObject instanceof HttpsURLConnection) {
                return new RumHttpsURLConnection((HttpsURLConnection) connectionObject, urlFilter);
            } else if (connectionObject instanceof HttpURLConnection){
                return new RumHttpURLConnection((HttpURLConnection)connectionObject, urlFilter);
            }
            // Any other URLConnection, for example a jar or file connection, falls through
            // unchanged.
            return connectionObject;
        } catch (Throwable t) {
            // 兜底：包装失败不影响原逻辑
            Logger.e(TAG, "wrap connection failed, fallback to origin connection: %s", t.toString());
            return connectionObject;
        }
    }
}
