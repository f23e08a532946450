/*
 * Wraps an HttpURLConnection so that each call goes to the wrapped connection while a resource
 * span, its timings, request and response metadata and any error are collected for the
 * ResourceManager. The constructor starts the span and, when the URL handler accepts the URL and
 * reports no custom trace headers, injects trace headers into the wrapped connection. Calls that
 * need a live connection run recordRequestStart before forwarding and markCallEnd after it, and
 * getOutputStream and getInputStream also stamp the request and response start times. finish,
 * reached from disconnect, a recorded error or finalize, copies the timings and parameters to the
 * ResourceManager and stops the span once, guarded by the finished flag.
 */
package com.tordenix.rum.capture.resource.httpurlconnection;

import android.net.Uri;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.propagation.RequestTraceInjector;
import com.tordenix.rum.android.sdk.resource.ResourceDataFilter;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceUrlHandler;
import com.tordenix.rum.android.sdk.resource.ResourceUrlResult;
import com.tordenix.rum.android.sdk.urlconnection.HttpResponseStream;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.tracing.Span;
import com.tordenix.rum.android.sdk.util.ErrorFormatter;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RumHttpURLConnection extends HttpURLConnection {
    public static final String TAG = "RumHttpURLConnection";
    /**
     * Static, so shared by every instance; logErrorOnce flips it and nothing in this class resets
     * it.
     */
    public static final AtomicBoolean errorLogged = new AtomicBoolean(false);
    /**
     * The real connection; every setting, header and stream operation is forwarded to it, so the
     * wrapper keeps no request state of its own beyond what it records.
     */
    public final HttpURLConnection delegate;
    /**
     * Random UUID that keys the span and every ResourceManager call for this connection.
     */
    public final String resourceId;
    public final Span traceContext;
    public final NetStatusBean netStatus;
    public final ResourceParams resourceParams;
    /**
     * Timestamps come from now() in Clock.nanoTime units; 0 means not recorded, which the == 0 and
     * > 0L checks in getInputStream, getOutputStream, refreshRequestMethod and finish rely on.
     */
    public long callEndTime;
    public long fetchStartTime;
    public long requestStartTime;
    public long requestEndTime;
    public long responseStartTime;
    public long responseEndTime;
    /**
     * One-shot flags: compareAndSet lets only the first caller record the start, the call end and
     * the final report.
     */
    public final AtomicBoolean callStarted = new AtomicBoolean(false);
    public final AtomicBoolean callEnded = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * PRESENT and ABSENT come from the handler's answer; UNKNOWN covers a missing handler, a
     * failing handler or unreadable headers. Only ABSENT leads to injection.
     */
    public enum TraceHeaderState {
        PRESENT, ABSENT, UNKNOWN
    }

    public RumHttpURLConnection(HttpURLConnection conn, ResourceUrlHandler urlHandler) {
        // Gives the superclass the same URL, although getURL is overridden to read it from the
        // delegate.
        super(conn.getURL());
        delegate = conn;
        resourceId = Utils.randomUuid();
        String urlText = conn.getURL().toString();
        // The span starts at construction, before any connect, so it also covers the time between
        // wrapping and the first network call.
        traceContext = ResourceManager.getInstance().startResourceSpan(resourceId, urlText);
        netStatus = new NetStatusBean();
        resourceParams = new ResourceParams();
        resourceParams.url = urlText;

        // resolveUrlType never returns null, so urlInfo.takeUrl below is read without a null
        // check.
        ResourceUrlResult urlInfo = resolveUrlType(urlHandler, urlText);

        TraceHeaderState headerState = TraceHeaderState.UNKNOWN;

        try {
            // getRequestProperties throws IllegalStateException once the connection is connected;
            // that case is silently left as UNKNOWN, so an already connected connection gets no
            // injected headers.
            headerState = checkTraceHeaders(urlHandler, conn.getRequestProperties(), traceContext);
        } catch (IllegalStateException ignored) {
        } catch (Throwable t) {
            headerState = TraceHeaderState.UNKNOWN;
            logErrorOnce("Read request headers failed for " + urlText, t);
        }

        // Only a definite "no custom trace headers" answer allows injection; UNKNOWN is treated
        // like PRESENT.
        boolean needsTraceHeaders = headerState == TraceHeaderState.ABSENT;

        if (urlInfo.takeUrl && needsTraceHeaders) {
            try {
                // The callback points the injector at the delegate, so injected headers land on
                // the connection that actually sends the request rather than on this wrapper.
                RequestTraceInjector.InjectionCallback callback = new RequestTraceInjector.InjectionCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> T resolveTarget() {
                        return (T) getWrappedConnection(RumHttpURLConnection.this);
                    }

                    @Override
                    public <T> void setHeader(T target, String name, String value) {
                        ((HttpURLConnection) target).setRequestProperty(name, value);
                    }

                    @Override
                    public <T> T identity(T target) {
                        return target;
                    }
                };
                RequestTraceInjector.inject(delegate, Uri.parse(urlText), traceContext, urlInfo.resourceType, callback);
            } catch (Throwable t) {
                // Unlike header-read failures, injection failures are logged every time, not once.
                logError("Trace injection failed for " + urlText, t);
            }
        }
    }

    @Override
    public void addRequestProperty(String field, String value) {
        // Forwarded only; the header map is read later, on the first recordRequestStart, so
        // headers added before then are captured.
        delegate.addRequestProperty(field, value);
    }

    /**
     * Reached only through captureResponseMetadata after a successful getResponseCode. Without a
     * snapshot provider the body is cleared to null, while filteredResponseHeaders keeps whatever
     * it held.
     */
    public final void captureResponseBody() {
        Options options = Options.OptionsHolder.getInstance();
        if (options != null && options.getPageSnapshotProvider() != null) {
            ResourceDataFilter filter = new ResourceDataFilter(options.getPageSnapshotProvider());
            resourceParams.filteredResponseHeaders = filter.filterResponseHeaders(resourceParams.responseHeaderMap);
            resourceParams.responseBody = filter.filterResponseBody(delegate);
        } else {
            resourceParams.responseBody = null;
        }
    }

    public static HttpURLConnection getWrappedConnection(RumHttpURLConnection conn) {
        return conn.delegate;
    }

    /**
     * The get() check is a cheap early exit; the compareAndSet still makes sure only one thread
     * captures metadata.
     */
    public final void recordRequestStart() {
        if (callStarted.get()) {
            return;
        }
        if (callStarted.compareAndSet(false, true)) {
            // Taken before the metadata capture, so the capture work counts toward the fetch.
            long now = now();
            // fetchStartTime is kept only if request headers were still readable, i.e. the
            // delegate was not yet connected; if the first tracked call happens after the delegate
            // connected elsewhere, fetchStartTime stays 0.
            if (captureRequestMetadata()) {
                fetchStartTime = now;
            }
        }
    }

    @Override
    public void connect() throws IOException {
        recordRequestStart();
        try {
            delegate.connect();
        } catch (IOException e) {
            recordRequestError(e);
            throw e;
        } catch (RuntimeException e) {
            recordRequestError(e);
            throw e;
        } catch (Error e) {
            recordRequestError(e);
            throw e;
        } finally {
            markCallEnd();
        }
    }

    /**
     * Returns true only when getRequestProperties did not throw. The header map and method are
     * filled only if not already set, so a second run keeps the first values.
     */
    public final boolean captureRequestMetadata() {
        boolean requestPropertiesReadable = false;
        try {
            Map<String, List<String>> requestProperties = delegate.getRequestProperties();
            requestPropertiesReadable = true;
            try {
                if (resourceParams.requestHeaderMap == null) {
                    resourceParams.requestHeaderMap = requestProperties;
                }
            } catch (IllegalStateException ignored) {
            }
        } catch (IllegalStateException ignored) {
        } catch (Throwable t) {
            logErrorOnce("Capture request headers failed", t);
        }
        try {
            if (Utils.isNullOrEmpty(resourceParams.resourceMethod)) {
                resourceParams.resourceMethod = delegate.getRequestMethod();
            }
        } catch (Throwable t) {
            logError("Capture request method failed", t);
        }
        try {
            // Runs after the header map is stored, because the filter reads
            // resourceParams.requestHeaderMap.
            captureRequestSnapshot();
        } catch (Throwable t) {
            logError("Filter request snapshot failed", t);
        }
        return requestPropertiesReadable;
    }

    @Override
    public void disconnect() {
        try {
            delegate.disconnect();
        } finally {
            finish();
        }
    }

    /**
     * Used by finalize when finished is null, which happens if the object is finalized after its
     * constructor failed before field initializers ran; resourceId may then also be null, hence
     * the check.
     */
    public final void stopResource() {
        try {
            if (resourceId != null) {
                ResourceManager.Holder.INSTANCE.stopResourceSpan(resourceId);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only the first completed call sets callEndTime; later tracked calls leave it unchanged.
     */
    public final void markCallEnd() {
        if (callEnded.get()) {
            return;
        }
        if (callEnded.compareAndSet(false, true)) {
            callEndTime = now();
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (finished != null) {
                finish();
            } else {
                stopResource();
            }
        } catch (Throwable ignored) {
        }
        super.finalize();
    }

    /**
     * Re-reads the method only when a request body stream was opened (requestStartTime > 0) while
     * GET was recorded, since the method was captured before the body stream was opened; a
     * non-empty method from the delegate then replaces the recorded GET.
     */
    public final void refreshRequestMethod() {
        if (requestStartTime <= 0L || !"GET".equalsIgnoreCase(resourceParams.resourceMethod)) {
            return;
        }
        try {
            String currentMethod = delegate.getRequestMethod();
            if (!Utils.isNullOrEmpty(currentMethod)) {
                resourceParams.resourceMethod = currentMethod;
            }
        } catch (Throwable t) {
            logError("Refresh final request method failed", t);
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        recordRequestStart();
        try {
            return delegate.getContent();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getContentEncoding() {
        recordRequestStart();
        try {
            return delegate.getContentEncoding();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public int getContentLength() {
        recordRequestStart();
        try {
            return delegate.getContentLength();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getContentType() {
        recordRequestStart();
        try {
            return delegate.getContentType();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public long getDate() {
        recordRequestStart();
        try {
            return delegate.getDate();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        // Not tracked and not wrapped: the error stream is returned as the delegate gives it.
        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        recordRequestStart();
        try {
            return delegate.getExpiration();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getHeaderField(String name) {
        recordRequestStart();
        try {
            return delegate.getHeaderField(name);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public long getHeaderFieldDate(String name, long def) {
        recordRequestStart();
        try {
            return delegate.getHeaderFieldDate(name, def);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public int getHeaderFieldInt(String name, int def) {
        recordRequestStart();
        try {
            return delegate.getHeaderFieldInt(name, def);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        recordRequestStart();
        try {
            return delegate.getHeaderFieldKey(posn);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        recordRequestStart();
        try {
            return delegate.getHeaderFields();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        recordRequestStart();
        // Stamped before the delegate call, so the wait for the response counts toward the
        // response phase; only the first call sets it.
        if (responseStartTime == 0) {
            responseStartTime = now();
        }
        try {
            InputStream inputStream = delegate.getInputStream();
            // Wraps the stream with a reference to this connection, so reading the body can feed
            // back into the resource record.
            return new HttpResponseStream(inputStream, this);
        } catch (IOException e) {
            recordRequestError(e);
            throw e;
        } catch (RuntimeException e) {
            recordRequestError(e);
            throw e;
        } catch (Error e) {
            recordRequestError(e);
            throw e;
        } finally {
            markCallEnd();
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        recordRequestStart();
        try {
            return delegate.getLastModified();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        recordRequestStart();
        // The first opening of the body stream marks the request start; finish later uses it as
        // the request-body end fallback and refreshRequestMethod uses it as its guard.
        if (requestStartTime == 0) {
            requestStartTime = now();
        }
        try {
            return delegate.getOutputStream();
        } catch (IOException e) {
            recordRequestError(e);
            throw e;
        } catch (RuntimeException e) {
            recordRequestError(e);
            throw e;
        } catch (Error e) {
            recordRequestError(e);
            throw e;
        } finally {
            markCallEnd();
        }
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        recordRequestStart();
        try {
            // Response metadata is captured only on success; failure goes to recordRequestError,
            // which finishes the resource.
            int code = delegate.getResponseCode();
            captureResponseMetadata(code);
            return code;
        } catch (IOException e) {
            recordRequestError(e);
            throw e;
        } catch (RuntimeException e) {
            recordRequestError(e);
            throw e;
        } catch (Error e) {
            recordRequestError(e);
            throw e;
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getResponseMessage() throws IOException {
        // Failures here propagate without being recorded, so this path does not finish the
        // resource.
        recordRequestStart();
        try {
            return delegate.getResponseMessage();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    /**
     * Returns 0 if the clock fails, which downstream code reads the same as "not recorded".
     */
    public final long now() {
        try {
            return Clock.nanoTime();
        } catch (Throwable t) {
            return 0L;
        }
    }

    public void finish() {
        // compareAndSet makes this run once; e.g. a failed getResponseCode calls finish through
        // recordRequestError, and the later disconnect then returns here at once.
        if (finished == null || !finished.compareAndSet(false, true)) {
            return;
        }

        responseEndTime = now();
        try {
            // If a body stream was opened but no request end was recorded, the request end is set
            // to the response end; e.g. requestStartTime 1000 and requestEndTime 0 with
            // responseEndTime 9000 gives requestBodyEndTime 9000.
            if (requestStartTime > 0L && requestEndTime == 0L) {
                requestEndTime = responseEndTime;
            }
            netStatus.fetchStartTime = fetchStartTime;
            netStatus.requestStartTime = requestStartTime;
            netStatus.requestBodyEndTime = requestEndTime;
            netStatus.responseStartTime = responseStartTime;
            netStatus.responseEndTime = responseEndTime;
            netStatus.setRequestType("HttpURLConnection");
        } catch (Throwable t) {
            logError("Build network timing failed", t);
        }

        // Done after timing and before handing parameters over, so the reported method reflects
        // the delegate's final one.
        refreshRequestMethod();

        ResourceManager manager;
        try {
            manager = ResourceManager.Holder.INSTANCE;
        } catch (Throwable t) {
            logError("Get ResourceManager failed", t);
            return;
        }

        // Each manager call has its own try, so a failure in one does not skip the others;
        // stopping the span comes last, after timing and content are handed over.
        try {
            manager.setNetState(resourceId, netStatus);
        } catch (Throwable t) {
            logError("Set network timing failed", t);
        }
        try {
            manager.setResourceContent(resourceId, resourceParams);
        } catch (Throwable t) {
            logError("Set resource content failed", t);
        }
        try {
            manager.stopResourceSpan(resourceId);
        } catch (Throwable t) {
            logError("Stop resource failed", t);
        }
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    public final ResourceUrlResult resolveUrlType(ResourceUrlHandler handler, String url) {
        // A missing handler, a null result or a handler failure all give a default
        // ResourceUrlResult, never null.
        if (handler == null) {
            return new ResourceUrlResult();
        }
        try {
            ResourceUrlResult result = handler.getShouldTakeUrlAndType(url);
            return result != null ? result : new ResourceUrlResult();
        } catch (Throwable t) {
            logError("ResourceUrlHandler.getShouldTakeUrlAndType failed for " + url, t);
            return new ResourceUrlResult();
        }
    }

    @Override
    public long getContentLengthLong() {
        // Same tracking as the other response getters: start recorded, call end marked, errors not
        // recorded.
        recordRequestStart();
        try {
            return delegate.getContentLengthLong();
        } finally {
            markCallEnd();
        }
    }

    @Override
    public long getHeaderFieldLong(String name, long def) {
        recordRequestStart();
        try {
            return delegate.getHeaderFieldLong(name, def);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        recordRequestStart();
        try {
            return delegate.getContent(types);
        } finally {
            markCallEnd();
        }
    }

    @Override
    public String getHeaderField(int n) {
        recordRequestStart();
        try {
            return delegate.getHeaderField(n);
        } finally {
            markCallEnd();
        }
    }

    public final TraceHeaderState checkTraceHeaders(ResourceUrlHandler handler, Map<String, List<String>> headers, Span span) {
        // Without a handler the state is UNKNOWN, so no trace headers are injected.
        if (handler == null) {
            return TraceHeaderState.UNKNOWN;
        }
        try {
            return handler.hasCustomTraceHeaders(headers, span) ? TraceHeaderState.PRESENT : TraceHeaderState.ABSENT;
        } catch (Throwable t) {
            logError("ResourceUrlHandler.hasCustomTraceHeaders failed", t);
            return TraceHeaderState.UNKNOWN;
        }
    }

    /**
     * Reads requestHeaderMap, so it must run after captureRequestMetadata stores it. Without a
     * snapshot provider the request body is cleared to null while filteredRequestHeaders is left
     * as it was.
     */
    public final void captureRequestSnapshot() {
        Options options = Options.OptionsHolder.getInstance();
        if (options != null && options.getPageSnapshotProvider() != null) {
            ResourceDataFilter filter = new ResourceDataFilter(options.getPageSnapshotProvider());
            resourceParams.filteredRequestHeaders = filter.filterRequestHeaders(resourceParams.requestHeaderMap);
            resourceParams.requestBody = filter.filterRequestBody(delegate);
        } else {
            resourceParams.requestBody = null;
        }
    }

    /**
     * Never throws; a null throwable is logged as "unknown", so callers can use it inside catch
     * blocks.
     */
    public final void logError(String message, Throwable t) {
        try {
            Logger.e(TAG, "%s: %s", message, t == null ? "unknown" : t.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Public IOException-typed entry into recordRequestError, which also finishes the resource.
     */
    public void recordIoError(IOException e) {
        recordRequestError(e);
    }

    /**
     * Stack and message are built in separate try blocks so one failing does not lose the other.
     * Because it ends with finish, the first recorded error ends the resource; later errors still
     * overwrite the parameters but finish returns early and they are not reported again.
     */
    public final void recordRequestError(Throwable e) {
        try {
            resourceParams.requestErrorStack = ErrorFormatter.buildStack(e);
        } catch (Throwable t) {
            logError("Build network error stack failed", t);
        }
        try {
            // IOExceptions get a message from ErrorFormatter; any other throwable uses its
            // toString.
            resourceParams.requestErrorMsg = e instanceof IOException
                    ? ErrorFormatter.buildMessage((IOException) e)
                    : e.toString();
        } catch (Throwable t) {
            logError("Build network error description failed", t);
        }
        finish();
    }

    public final void captureResponseMetadata(int statusCode) {
        // Set outside the try so the status code survives a failure reading headers; such a
        // failure skips content type, length and body capture.
        resourceParams.resourceStatus = statusCode;
        try {
            resourceParams.responseHeaderMap = delegate.getHeaderFields();
            resourceParams.responseContentType = delegate.getContentType();
            resourceParams.responseContentLength = delegate.getContentLength();
            captureResponseBody();
        } catch (Throwable t) {
            logError("Capture response metadata failed", t);
        }
    }

    // Logs only the first such failure across all connections.
    public final void logErrorOnce(String message, Throwable t) {
        // compareAndSet lets exactly one caller through even when several connections fail at the
        // same time.
        if (errorLogged.compareAndSet(false, true)) {
            logError(message, t);
        }
    }
}
