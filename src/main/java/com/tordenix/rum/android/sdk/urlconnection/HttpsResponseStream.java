/*
 * Passes every call through to an HTTPS response stream and tells the RumHttpsURLConnection when
 * the body ends. A -1 from any read variant, or close(), calls reportResource(). IOExceptions from
 * read or close go to handleIoError and are then rethrown unchanged.
 */
package com.tordenix.rum.android.sdk.urlconnection;

import com.tordenix.rum.capture.resource.httpurlconnection.RumHttpsURLConnection;

import java.io.IOException;
import java.io.InputStream;

public class HttpsResponseStream extends InputStream {

    public final InputStream stream;
    public final RumHttpsURLConnection connection;

    public HttpsResponseStream(InputStream stream, RumHttpsURLConnection connection) {
        this.stream = stream;
        this.connection = connection;
    }

    /**
     * 响应流结束回调
     * <p>
     * 读到流末尾（返回 -1）或关闭流时，通知 {@link RumHttpsURLConnection} 上报资源数据。
     * </p>
     */
    public final void finishStream() {
        try {
            // Called on both -1 and close, so reportResource can run more than once per response;
            // any Throwable it raises is dropped.
            connection.reportResource();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        try {
            stream.close();
        } catch (IOException e) {
            reportError(e);
            throw e;
        } finally {
            // finally keeps the report on close even when the inner close throws.
            finishStream();
        }
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            // 代理 read()：接管 body 读取并检测结束（返回 -1）
            int b = stream.read();
            if (b == -1) {
                finishStream();
            }
            return b;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    /**
     * 上报读取或关闭时的 IO 错误。
     */
    public final void reportError(IOException error) {
        try {
            // handleIoError sees the exception before it is rethrown; a failure inside it is
            // swallowed, so the original IOException still propagates.
            connection.handleIoError(error);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            // 代理 read(byte[])：代理底层缓冲读取并检测结束（返回 -1）
            int len = stream.read(b);
            if (len == -1) {
                finishStream();
            }
            return len;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            // 代理 read(byte[], int, int)：代理带偏移的缓冲读取并检测结束（返回 -1）
            int n = stream.read(b, off, len);
            // 0 from a zero-length read is not end of stream, so no report is made.
            if (n == -1) {
                finishStream();
            }
            return n;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }
}
