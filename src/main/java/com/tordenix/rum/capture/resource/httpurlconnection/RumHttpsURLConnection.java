/*
 * Wraps an existing HttpsURLConnection so its network activity is timed and reported as a resource
 * span, while the overrides here forward to the wrapped delegate. The constructor starts a span
 * keyed by a random id, asks the URL handler whether the URL is tracked, and injects trace headers
 * into the delegate when the caller has not set its own. Calls that can touch the network first
 * run recordFetchStart, which snapshots request headers, method and body on first use, and end
 * with recordRequestEnd; configuration getters and setters pass straight through. Failures go
 * through recordError, and reportResource sends timing and captured content to ResourceManager,
 * guarded by the finished flag, from disconnect, an error or finalization.
 */
package com.tordenix.rum.capture.resource.httpurlconnection;

import android.net.Uri;

import com.tordenix.rum.android.sdk.propagation.RequestTraceInjector;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.trace.Span;
import com.tordenix.rum.android.sdk.resource.ResourceDataFilter;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceUrlHandler;
import com.tordenix.rum.android.sdk.resource.ResourceUrlResult;
import com.tordenix.rum.android.sdk.urlconnection.HttpsResponseStream;
import com.tordenix.rum.android.sdk.util.ErrorFormatter;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class RumHttpsURLConnection extends HttpsURLConnection {
    /**
     * Static, so it is shared by every instance: logErrorOnce logs only the first failure across
     * all connections of this class.
     */
    public static final AtomicBoolean sErrorLogged = new AtomicBoolean(false);
    public static final String TAG = "RumHttpsURLConnection";
    public final NetStatusBean netStatus;
    public final ResourceParams resourceParams;
    /**
     * One-shot guard for reportResource; once set, later disconnects, errors or finalization send
     * nothing more.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * One-shot guards for recordFetchStart and recordRequestEnd, so only the first bracketed call
     * sets fetchStartTime and callEndTime.
     */
    public final AtomicBoolean fetchStarted = new AtomicBoolean(false);
    public final AtomicBoolean requestEnded = new AtomicBoolean(false);
    public final HttpsURLConnection delegate;
    /**
     * Span returned by startResourceSpan; it is handed to header detection and trace injection.
     */
    public final Span traceContext;
    /**
     * Random UUID that keys every ResourceManager call for this connection, from span start to
     * stopResourceSpan.
     */
    public final String traceId;
    /**
     * Times come from currentTime; 0 means not yet recorded, either because the step never
     * happened or because the clock call failed.
     */
    public long fetchStartTime;
    public long requestStartTime;
    public long responseStartTime;
    public long callEndTime;
    public long responseEndTime;
    public long finishTime;

    public RumHttpsURLConnection(HttpsURLConnection httpsURLConnection, ResourceUrlHandler urlHandler){
        // The superclass is built from the delegate's URL only to satisfy the constructor; the
        // overridden calls read the delegate's state instead.
        super(httpsURLConnection.getURL());
        delegate = httpsURLConnection;

        traceId = Utils.randomUuid();
        String url = httpsURLConnection.getURL().toString();
        // The span starts at construction, before any network call, and stays open until
        // reportResource or cancelTrace stops it.
        traceContext = ResourceManager.getInstance().startResourceSpan(traceId,url);
        netStatus = new NetStatusBean();
        resourceParams = new ResourceParams();
        resourceParams.url = url;
        // matchUrl never returns null, so resourceUrlResult can be read below without a check.
        ResourceUrlResult resourceUrlResult = matchUrl(urlHandler, url);
        // Stays UNKNOWN if reading headers fails; injection below then does not happen, because
        // only ABSENT leads to injection.
        TraceHeaderState headerState = TraceHeaderState.UNKNOWN;
        try {
            // getRequestProperties throws IllegalStateException once the delegate is connected;
            // that case is expected and silently leaves the state UNKNOWN.
            headerState = detectTraceHeaders(urlHandler, delegate.getRequestProperties(), traceContext);
        } catch (IllegalStateException ignored) {
        } catch (Throwable t) {
            logErrorOnce("Read request headers failed for " + url, t);
        }
        // Inject trace headers only when the caller has not set its own
        if (resourceUrlResult.shouldTakeUrl && headerState == TraceHeaderState.ABSENT) {
            try {
                RequestTraceInjector.inject(
                        delegate,
                        Uri.parse(url),
                        traceContext,
                        resourceUrlResult.resourceType,
                        new RequestTraceInjector.InjectionCallback() {
                            @Override
                            public <T> T getRequest() {
                                // Returns the delegate, not this wrapper, so injected headers land
                                // on the connection that actually sends the request.
                                return (T) getDelegate(RumHttpsURLConnection.this);
                            }

                            @Override
                            public <T> void setHeader(T request, String name, String value) {
                                ((HttpsURLConnection) request).setRequestProperty(name, value);
                            }

                            @Override
                            public <T> T convert(T responseOrUrl) {
                                // No conversion is needed for this connection type, so the
                                // argument is returned unchanged.
                                return responseOrUrl;
                            }
                        });
            } catch (Throwable t) {
                // An injection failure is logged on every occurrence and does not stop
                // construction; the request then goes out without injected headers.
                logError("Trace injection failed for " + url, t);
            }
        }
    }

    @Override
    public void connect() throws IOException {
        // Runs before the delegate connects, while request headers can still be read, so they are
        // captured along with the start time.
        recordFetchStart();
        try {
            this.delegate.connect();
        } catch (IOException error) {
            // The same exception object is rethrown after recording, so callers see the original
            // type; the catches are split because IOException is checked.
            recordError(error);
            throw error;
        } catch (RuntimeException error) {
            recordError(error);
            throw error;
        } catch (Error error) {
            recordError(error);
            throw error;
        } finally {
            // Runs on success and failure alike; only the first call in the connection's life
            // stores callEndTime.
            recordRequestEnd();
        }
    }

    @Override
    public void disconnect() {
        try {
            this.delegate.disconnect();
        } finally {
            // In finally so the resource is still reported if the delegate's disconnect throws.
            reportResource();
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return this.delegate.getAllowUserInteraction();
    }

    @Override
    public void setAllowUserInteraction(boolean allowuserinteraction) {
        this.delegate.setAllowUserInteraction(allowuserinteraction);
    }

    @Override
    public String getCipherSuite() {
        return this.delegate.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return this.delegate.getConnectTimeout();
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public Object getContent() throws IOException {
        recordFetchStart();
        try {
            return this.delegate.getContent();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public Object getContent(Class[] aclass) throws IOException {
        recordFetchStart();
        try {
            return this.delegate.getContent(aclass);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public String getContentEncoding() {
        // Like the other header accessors here, this can make the delegate connect, so it is
        // bracketed by recordFetchStart and recordRequestEnd.
        recordFetchStart();
        try {
            return this.delegate.getContentEncoding();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public int getContentLength() {
        recordFetchStart();
        try {
            return this.delegate.getContentLength();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public long getContentLengthLong() {
        recordFetchStart();
        try {
            return this.delegate.getContentLengthLong();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public String getContentType() {
        recordFetchStart();
        try {
            return this.delegate.getContentType();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public long getDate() {
        recordFetchStart();
        try {
            return this.delegate.getDate();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return this.delegate.getDefaultUseCaches();
    }

    @Override
    public void setDefaultUseCaches(boolean defaultusecaches) {
        this.delegate.setDefaultUseCaches(defaultusecaches);
    }

    @Override
    public boolean getDoInput() {
        return this.delegate.getDoInput();
    }

    @Override
    public void setDoInput(boolean doinput) {
        this.delegate.setDoInput(doinput);
    }

    @Override
    public boolean getDoOutput() {
        return this.delegate.getDoOutput();
    }

    @Override
    public void setDoOutput(boolean dooutput) {
        this.delegate.setDoOutput(dooutput);
    }

    @Override
    public InputStream getErrorStream() {
        return this.delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        recordFetchStart();
        try {
            return this.delegate.getExpiration();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public String getHeaderField(String header) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderField(header);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public String getHeaderField(int position) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderField(position);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public long getHeaderFieldDate(String header, long defaultValue) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderFieldDate(header, defaultValue);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public int getHeaderFieldInt(String header, int defaultValue) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderFieldInt(header, defaultValue);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public long getHeaderFieldLong(String header, long defaultValue) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderFieldLong(header, defaultValue);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public String getHeaderFieldKey(int position) {
        recordFetchStart();
        try {
            return this.delegate.getHeaderFieldKey(position);
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        recordFetchStart();
        try {
            return this.delegate.getHeaderFields();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return this.delegate.getHostnameVerifier();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        this.delegate.setHostnameVerifier(v);
    }

    @Override
    public long getIfModifiedSince() {
        return this.delegate.getIfModifiedSince();
    }

    @Override
    public void setIfModifiedSince(long ifmodifiedsince) {
        this.delegate.setIfModifiedSince(ifmodifiedsince);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        recordFetchStart();
        // Set only on the first call; it is taken before the delegate call, so it includes any
        // connect and wait time that getInputStream triggers. If the clock failed and returned 0,
        // a later call tries again.
        if (responseStartTime == 0L) {
            responseStartTime = currentTime();
        }
        try {
            // The delegate's stream is wrapped in HttpsResponseStream together with this
            // connection, so the returned stream holds a reference back to it.
            return new HttpsResponseStream(this.delegate.getInputStream(),this);
        } catch (IOException error) {
            recordError(error);
            throw error;
        } catch (RuntimeException error) {
            recordError(error);
            throw error;
        } catch (Error error) {
            recordError(error);
            throw error;
        } finally {
            recordRequestEnd();
        }

    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return this.delegate.getInstanceFollowRedirects();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public long getLastModified() {
        recordFetchStart();
        try {
            return this.delegate.getLastModified();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return this.delegate.getLocalCertificates();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        recordFetchStart();
        // Marks that a request body was opened; refreshRequestMethod and reportResource both test
        // this value against 0.
        if (requestStartTime == 0L) {
            requestStartTime = currentTime();
        }
        try {
            return this.delegate.getOutputStream();
        } catch (IOException error) {
            recordError(error);
            throw error;
        } catch (RuntimeException error) {
            recordError(error);
            throw error;
        } catch (Error error) {
            recordError(error);
            throw error;
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public Permission getPermission() throws IOException {
        return this.delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return this.delegate.getReadTimeout();
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        this.delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public String getRequestMethod() {
        return this.delegate.getRequestMethod();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        this.delegate.setRequestMethod(method);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return this.delegate.getRequestProperties();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        this.delegate.addRequestProperty(field, newValue);
    }

    @Override
    public String getRequestProperty(String field) {
        return this.delegate.getRequestProperty(field);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        this.delegate.setRequestProperty(field, newValue);
    }

    @Override
    public int getResponseCode() throws IOException {
        recordFetchStart();
        try {
            // Metadata is captured only after a status code is obtained; it runs on each call,
            // overwriting values from earlier calls.
            int responseCode = this.delegate.getResponseCode();
            captureResponseMetadata(responseCode);
            return responseCode;
        } catch (IOException error) {
            recordError(error);
            throw error;
        } catch (RuntimeException error) {
            recordError(error);
            throw error;
        } catch (Error error) {
            recordError(error);
            throw error;
        } finally {
            recordRequestEnd();
        }

    }

    @Override
    public String getResponseMessage() throws IOException {
        recordFetchStart();
        try {
            return this.delegate.getResponseMessage();
        } finally {
            recordRequestEnd();
        }
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return this.delegate.getSSLSocketFactory();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        this.delegate.setSSLSocketFactory(sf);
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return this.delegate.getServerCertificates();
    }

    @Override
    public URL getURL() {
        return this.delegate.getURL();
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        this.delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        this.delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public boolean getUseCaches() {
        return this.delegate.getUseCaches();
    }

    @Override
    public void setUseCaches(boolean usecaches) {
        this.delegate.setUseCaches(usecaches);
    }

    @Override
    public boolean usingProxy() {
        return this.delegate.usingProxy();
    }

    /**
     * Returns 0 if Clock fails, which callers read the same way as an unset time.
     */
    public final long currentTime(){
        try{
            return Clock.now();
        }catch (Throwable e){
            return 0L;
        }
    }

    // Reports timing and content to the resource manager, at most once
    public void reportResource(){
        // The null check covers finalize on an object whose construction failed before fields were
        // set; compareAndSet lets only one of concurrent callers, such as disconnect and finalize,
        // continue.
        if (finished == null || !finished.compareAndSet(false, true)) {
            return;
        }
        finishTime = currentTime();
        try{
            // When getOutputStream ran but no response end was recorded, the finish time is used
            // as the end.
            if (requestStartTime > 0 && responseEndTime == 0) {
                responseEndTime = finishTime;
            }
            netStatus.fetchStartTime = fetchStartTime;
            netStatus.requestStartTime = requestStartTime;
            netStatus.responseStartTime = responseStartTime;
            netStatus.responseEndTime = finishTime;
            netStatus.setRequestType("HttpsURLConnection");
        }catch (Throwable t){
            logError("Build network timing failed", t);
        }
        // Runs before content is sent, so the reported method reflects any change made while
        // writing the body.
        refreshRequestMethod();
        ResourceManager resourceManager;
        try {
            // Reading the singleton can throw if its class fails to initialise; reporting then
            // stops, and the span is not stopped here.
            resourceManager = ResourceManager.Holder.INSTANCE;
        } catch (Throwable t) {
            logError("Get ResourceManager failed", t);
            return;
        }
        try{
            // Each step has its own try block so a failure in one still lets the later ones run.
            resourceManager.setNetState(traceId, netStatus);
        }catch (Throwable t){
            logError("Set network timing failed", t);
        }
        try {
            resourceManager.setResourceContent(traceId,resourceParams);
        } catch (Throwable t) {
            logError("Set resource content failed", t);
        }
        try {
            // Runs last, after timing and content are attached under the same traceId.
            resourceManager.stopResourceSpan(traceId);
        } catch (Throwable t) {
            logError("Stop resource failed", t);
        }
    }

    /**
     * Stops the span without attaching timing or content; finalize uses it when finished is null.
     */
    public final void cancelTrace() {
        try {
            if (traceId != null) {
                ResourceManager.Holder.INSTANCE.stopResourceSpan(traceId);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * HttpURLConnection turns GET into POST when an output stream is opened, so the method
     * recorded at fetch start can be out of date. Example: setDoOutput(true) then getOutputStream
     * records "GET" at fetch start, requestStartTime becomes positive, and this re-reads "POST"
     * from the delegate.
     */
    public final void refreshRequestMethod() {
        if (requestStartTime <= 0
                || !"GET".equalsIgnoreCase(resourceParams.resourceMethod)) {
            return;
        }
        try {
            String method = delegate.getRequestMethod();
            if (!Utils.isNullOrEmpty(method)) {
                resourceParams.resourceMethod = method;
            }
        } catch (Throwable t) {
            logError("Refresh final request method failed", t);
        }
    }

    public void handleIoError(IOException e) {
        // recordError also calls reportResource, so an error passed here finishes the resource.
        recordError(e);
    }

    public final void captureResponseMetadata(int responseCode) {
        // Set outside the try so the status survives if reading headers or the body fails.
        resourceParams.resourceStatus = responseCode;
        try {
            resourceParams.responseHeaderMap = delegate.getHeaderFields();
            resourceParams.responseContentType = delegate.getContentType();
            resourceParams.responseContentLength = delegate.getContentLength();
            captureResponseBody();
        } catch (Throwable t) {
            logError("Capture response metadata failed", t);
        }
    }

    /**
     * Falls back to a default ResourceUrlResult when the handler is null, returns null, or throws.
     */
    public final ResourceUrlResult matchUrl(ResourceUrlHandler urlHandler, String url) {
        if (urlHandler == null) {
            return new ResourceUrlResult();
        }
        try {
            ResourceUrlResult result = urlHandler.resolveUrl(url);
            return result != null ? result : new ResourceUrlResult();
        } catch (Throwable e) {
            logError("ResourceUrlHandler.getShouldTakeUrlAndType failed for " + url, e);
            return new ResourceUrlResult();
        }
    }

    /**
     * PRESENT: the caller already set trace headers; ABSENT: the handler found none; UNKNOWN:
     * there was no handler or the check failed.
     */
    public enum TraceHeaderState {
        PRESENT,
        ABSENT,
        UNKNOWN
    }

    public final TraceHeaderState detectTraceHeaders(
            ResourceUrlHandler urlHandler,
            Map<String, List<String>> requestHeaders,
            Span span) {
        if (urlHandler == null) {
            return TraceHeaderState.UNKNOWN;
        }
        try {
            // The handler decides from the current request headers and the span; any exception it
            // throws becomes UNKNOWN.
            boolean hasCustomTraceHeaders = urlHandler.hasCustomTraceHeaders(requestHeaders, span);
            return hasCustomTraceHeaders ? TraceHeaderState.PRESENT : TraceHeaderState.ABSENT;
        } catch (Throwable e) {
            logError("ResourceUrlHandler.hasCustomTraceHeaders failed", e);
            return TraceHeaderState.UNKNOWN;
        }
    }

    public final void captureRequestBody() {
        // Without a snapshot provider the body is cleared and the filtered headers are left
        // unchanged.
        Options options = Options.OptionsHolder.getInstance();
        if (options == null || options.getResourceSnapshotProvider() == null) {
            resourceParams.requestBody = null;
            return;
        }
        ResourceDataFilter<HttpsURLConnection> dataFilter =
                new ResourceDataFilter<>(options.getResourceSnapshotProvider());
        // Depends on requestHeaderMap, which captureRequestMetadata fills just before calling
        // this.
        resourceParams.filteredRequestHeaders =
                dataFilter.filterRequestHeaders(resourceParams.requestHeaderMap);
        resourceParams.requestBody = dataFilter.readRequestBody(delegate);
    }

    public final void captureResponseBody() {
        Options options = Options.OptionsHolder.getInstance();
        if (options == null || options.getResourceSnapshotProvider() == null) {
            resourceParams.responseBody = null;
            return;
        }
        ResourceDataFilter<HttpsURLConnection> dataFilter =
                new ResourceDataFilter<>(options.getResourceSnapshotProvider());
        // Depends on responseHeaderMap, which captureResponseMetadata sets just before calling
        // this.
        resourceParams.filteredResponseHeaders =
                dataFilter.filterResponseHeaders(resourceParams.responseHeaderMap);
        resourceParams.responseBody = dataFilter.readResponseBody(delegate);
    }

    public final void recordError(Throwable error) {
        try {
            // Each formatting step is guarded separately, so a failing stack format still lets the
            // message be built.
            resourceParams.requestErrorStack = ErrorFormatter.formatStack(error);
        } catch (Throwable t) {
            logError("Build network error stack failed", t);
        }
        try {
            // IOExceptions go through ErrorFormatter.describe; any other Throwable uses its
            // toString.
            resourceParams.requestErrorMsg = error instanceof IOException
                    ? ErrorFormatter.describe((IOException) error)
                    : error.toString();
        } catch (Throwable t) {
            logError("Build network error description failed", t);
        }
        // The first error finishes the resource; later errors still overwrite the error fields,
        // but the finished flag stops a second report.
        reportResource();
    }

    public final void recordRequestEnd() {
        // The get() returns early without an atomic write once the flag is set; compareAndSet
        // keeps the end time one-shot when threads race.
        if (requestEnded.get() || !requestEnded.compareAndSet(false, true)) {
            return;
        }
        callEndTime = currentTime();
    }

    public final void recordFetchStart() {
        if (fetchStarted.get() || !fetchStarted.compareAndSet(false, true)) {
            return;
        }
        // The time is read before the snapshot work, so header and body capture are not counted in
        // the fetch start.
        long now = currentTime();
        // fetchStartTime is kept only if request headers were still readable; if the delegate was
        // already connected, it stays 0.
        if (captureRequestMetadata()) {
            fetchStartTime = now;
        }
    }

    // Returns true when the request headers could still be read
    public final boolean captureRequestMetadata() {
        boolean ready = false;
        try {
            Map<String, List<String>> headers = delegate.getRequestProperties();
            // Reached only when getRequestProperties returned, i.e. before connection; an
            // IllegalStateException leaves ready false.
            ready = true;
            // The first successful read is kept; later calls do not replace it.
            if (resourceParams.requestHeaderMap == null) {
                resourceParams.requestHeaderMap = headers;
            }
        } catch (IllegalStateException ignored) {
        } catch (Throwable t) {
            logErrorOnce("Capture request headers failed", t);
        }
        try {
            // The method is read only while none is recorded; refreshRequestMethod may correct it
            // later.
            if (Utils.isNullOrEmpty(resourceParams.resourceMethod)) {
                resourceParams.resourceMethod = delegate.getRequestMethod();
            }
        } catch (Throwable t) {
            logError("Capture request method failed", t);
        }
        try {
            // Runs whether or not headers were readable, and after them, since body capture
            // filters the stored header map.
            captureRequestBody();
        } catch (Throwable t) {
            logError("Filter request snapshot failed", t);
        }
        return ready;
    }

    // Fields may be unset if construction failed, so the flag is checked for null
    @Override
    public void finalize() throws Throwable {
        try {
            if (finished != null) {
                // Reports a connection that was never disconnected or failed, so it still produces
                // a resource when garbage collected.
                reportResource();
            } else {
                cancelTrace();
            }
        } catch (Throwable ignored) {
        }
        // Runs after the reporting attempt, whose failures are swallowed so they cannot stop this
        // call.
        super.finalize();
    }

    public final void logError(String message, Throwable error) {
        try {
            // Logging failures are swallowed so instrumentation never throws into the caller's
            // request.
            Logger.error(
                    TAG,
                    "%s: %s",
                    message,
                    error == null ? "unknown" : error.toString()
            );
        } catch (Throwable ignored) {
        }
    }

    public final void logErrorOnce(String message, Throwable error) {
        // Uses the static flag, so across all instances only the first call logs; used for
        // header-read failures that could repeat on many connections.
        if (sErrorLogged.compareAndSet(false, true)) {
            logError(message, error);
        }
    }

    public static HttpsURLConnection getDelegate(RumHttpsURLConnection instance) {
        // Static accessor used by the injection callback in the constructor to reach the wrapped
        // connection.
        return instance.delegate;
    }

}
