/*
 * Wraps a response InputStream so a RumHttpURLConnection learns when the body is done. Every read,
 * skip and mark call passes straight to the inner stream. A -1 result or close() calls
 * connection.finish(). An IOException from reading or closing goes to connection.recordIoError and
 * is then rethrown. Because both -1 and close() trigger it, finish() can run twice for one
 * response.
 */
package com.tordenix.rum.android.sdk.urlconnection;

import com.tordenix.rum.capture.resource.httpurlconnection.RumHttpURLConnection;

import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP 响应流包装器
 * <p>
 * 代理原始流的所有读取操作。
 * </p>
 *
 * <p>
 * <b>工作机制：</b>
 * <ul>
 *   <li>构造时持有原始流和 {@link RumHttpURLConnection} 引用</li>
 *   <li>{@link #read()} / {@link #read(byte[])} / {@link #read(byte[], int, int)}
 *       返回 -1 或 {@link #close()} 时通知连接结束</li>
 *   <li>读取或关闭出现 IO 错误时上报错误</li>
 * </ul>
 * </p>
 *
 */
public class HttpResponseStream extends InputStream {

    public final InputStream stream;
    public final RumHttpURLConnection connection;

    /**
     * No null checks are made: a null stream fails on its first use, and a null connection only
     * raises exceptions that finishStream and reportError swallow.
     */
    public HttpResponseStream(InputStream stream, RumHttpURLConnection connection) {
        this.stream = stream;
        this.connection = connection;
    }

    /**
     * 响应流结束回调
     * <p>
     * 读到流末尾（返回 -1）或关闭流时，通知 {@link RumHttpURLConnection} 结束。
     * </p>
     */
    public final void finishStream() {
        try {
            connection.finish();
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
            // Runs in finally so that finish is reached whether close succeeds or throws.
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
            // Only -1 finishes; any other byte value, including 0, is returned untouched.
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
        // skip, reset and mark never finish the connection, because skip reports a count, 0 at the
        // end, rather than -1.
        return stream.skip(n);
    }

    /**
     * 上报读取或关闭时的 IO 错误。
     */
    public final void reportError(IOException error) {
        try {
            connection.recordIoError(error);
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
            // A zero-length request returns 0, not -1, so it never finishes.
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
