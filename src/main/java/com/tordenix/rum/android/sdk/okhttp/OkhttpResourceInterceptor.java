/*
 * Ties each OkHttp call to a resource span and reports the call's request and response data to the
 * ResourceManager. For each call it looks up the resourceId that the event listener factory bound
 * to the Call and starts a span for it. It may inject trace headers, then proceeds down the chain.
 * Afterwards it builds ResourceParams from the request, the response or the IOException and stores
 * them under that id. Calls pass through untracked when the capture service is missing or
 * disabled, when the URL handler ignores the URL, or when no id was bound. SDK steps are wrapped
 * so their failures are logged while the request still proceeds, and network IOExceptions are
 * rethrown after reporting.
 */
package com.tordenix.rum.android.sdk.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.inject.RequestTraceInjector;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.resource.ResourceDataFilter;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceUrlHandler;
import com.tordenix.rum.android.sdk.resource.ResourceUrlResult;
import com.tordenix.rum.android.sdk.trace.Span;
import com.tordenix.rum.android.sdk.util.ErrorFormatter;
import com.tordenix.rum.core.model.network.ResourceParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报 Resource 的请求与响应信息，并按需向请求注入链路追踪头。
 */
public class OkhttpResourceInterceptor implements Interceptor {

    public static final String LOG_TAG = "OkhttpResourceInterceptor";

    public static final int MAX_BODY_SIZE = 32 * 1024 * 1024;

    /**
     * May be null, as instrumentClient passes; when set, its onError receives request failures and
     * its attributes are copied into each report.
     */
    public final InterceptorCallback callback;

    /**
     * When null, the safe helpers return defaults, so nothing is ignored, no custom trace headers
     * are seen and the URL result is the default.
     */
    public final ResourceUrlHandler urlHandler;

    public OkhttpResourceInterceptor(InterceptorCallback callback, ResourceUrlHandler urlHandler) {
        this.callback = callback;
        this.urlHandler = urlHandler;
    }

    /**
     * 记录错误日志，error 不为 null 时附带异常信息
     */
    public final void logError(String message, Throwable error) {
        try {
            if (error == null) {
                Logger.error(LOG_TAG, message);
                return;
            }
            Logger.error(LOG_TAG, "%s: %s", message, error.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * 安全地获取资源URL处理结果，异常时返回默认值
     */
    public final ResourceUrlResult safeGetShouldTakeUrlAndType(String url) {
        ResourceUrlHandler handler = this.urlHandler;
        // A default result is returned when there is no handler and when the handler returns null
        // or throws; its shouldTake decides whether trace headers are injected.
        if (handler == null) {
            return new ResourceUrlResult();
        }
        try {
            ResourceUrlResult result = handler.getShouldTakeUrlAndType(url);
            if (result != null) {
                return result;
            }
            return new ResourceUrlResult();
        } catch (Throwable t) {
            Logger.error(LOG_TAG,
                    "ResourceUrlHandler.getShouldTakeUrlAndType failed for %s: %s", url, t.getMessage());
            return new ResourceUrlResult();
        }
    }

    /**
     * 安全地判断URL是否应该被忽略，异常时返回 false
     */
    public final boolean safeIsIgnoredUrl(String url) {
        ResourceUrlHandler handler = this.urlHandler;
        // Returning false on failure means a handler error leads to the URL being tracked, not
        // skipped.
        if (handler == null) {
            return false;
        }
        try {
            return handler.isUnTakeUrl(url);
        } catch (Throwable t) {
            Logger.error(LOG_TAG,
                    "ResourceUrlHandler.isUnTakeUrl failed for %s: %s", url, t.getMessage());
            return false;
        }
    }

    /**
     * 安全地结束资源 span
     */
    public final void safeCleanupResource(String resourceId) {
        try {
            // Used only when a span was started and request setup then failed, so that span does
            // not stay open.
            ResourceManager.InstanceHolder.INSTANCE.stopResourceSpan(resourceId);
        } catch (Throwable t) {
            logError("SDK resource cleanup failed", t);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on each call, so install, uninstall and enable changes take effect on the next
        // request without rebuilding the client.
        CaptureService captureService = OkHttp3CaptureService.getInstance();
        if (captureService != null && captureService.isEnabled()) {
            String url = request.url().toString();
            if (safeIsIgnoredUrl(url)) {
                // The id is dropped for an ignored URL so the map keeps no entry for a call that
                // will not be reported.
                ResourceEventListener.ResourceEventListenerFactory.releaseCall(chain.call());
                Logger.info(LOG_TAG, "%s, ignore by ResourceUrlHandler", url);
                return chain.proceed(request);
            }

            // 获取在 EventListener.Factory.create() 中为该 Call 绑定的 resourceId
            String resourceId = ResourceEventListener.ResourceEventListenerFactory.getResourceId(chain.call());
            // Null when the factory bound no id, e.g. the client was not wrapped, or capture was
            // off or the URL ignored when the call was created; the call then runs untracked.
            if (resourceId == null) {
                return chain.proceed(request);
            }

            // Records whether there is a span to close if a later step in this block throws.
            boolean spanStarted = false;
            try {
                Logger.debug(LOG_TAG, "intercept id: %s", resourceId);
                Span span = ResourceManager.getInstance().startResourceSpan(resourceId, url);
                spanStarted = true;
                ResourceUrlResult urlResult = safeGetShouldTakeUrlAndType(url);
                Headers headers = request.headers();
                // The handler gets the request headers as a multimap so it can detect trace
                // headers the app already set.
                boolean hasCustomHeaders =
                        hasCustomTraceHeaders(headers == null ? null : request.headers().toMultimap(), span);
                // 客户端已自行注入追踪头时不再重复注入
                if (urlResult.shouldTake && !hasCustomHeaders) {
                    final Request originalRequest = request;
                    // The callback lets the injector build a copy of the original request with
                    // added headers without knowing OkHttp types; the original request object is
                    // left unchanged.
                    Request tracedRequest = RequestTraceInjector.injectTraceHeaders(request, Uri.parse(url), span,
                            urlResult.type,
                            new RequestTraceInjector.InjectionCallback() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public <T> T newBuilder() {
                                    return (T) originalRequest.newBuilder();
                                }

                                @SuppressWarnings("unchecked")
                                @Override
                                public <T> T build(T builder) {
                                    return (T) ((Request.Builder) builder).build();
                                }

                                @Override
                                public <T> void addHeader(T builder, String name, String value) {
                                    ((Request.Builder) builder).addHeader(name, value);
                                }
                            });
                    // A null result keeps the original request.
                    if (tracedRequest != null) {
                        request = tracedRequest;
                    }
                }
            } catch (Throwable t) {
                // A setup failure drops the id, closes the span if one was started, and proceeds
                // with the request as it stood; setResourceContent is not called for this call.
                ResourceEventListener.ResourceEventListenerFactory.releaseCall(chain.call());
                if (spanStarted) {
                    safeCleanupResource(resourceId);
                }
                logError("SDK request processing failed", t);
                // 继续执行请求，确保业务逻辑不受影响
                return chain.proceed(request);
            }

            Response response = null;
            IOException requestException = null;
            // A network IOException is held rather than thrown so the failed request is still
            // reported below.
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                // 先记录异常，完成上报后再抛出
                requestException = e;
            } finally {
                // The id is released once the chain returns or throws; the listener keeps its own
                // copy of the id for its later report.
                ResourceEventListener.ResourceEventListenerFactory.releaseCall(chain.call());
            }

            try {
                // Report failures are only logged and never replace the response or the network
                // exception.
                ResourceParams resourceParams = buildResourceParams(request, response, requestException);
                ResourceManager.getInstance().setResourceContent(resourceId, resourceParams);
            } catch (Throwable e) {
                logError("SDK response processing failed", e);
            }

            // Rethrows the original IOException after reporting, so callers see the same failure
            // they would see without the SDK.
            if (requestException != null) {
                throw requestException;
            }
            return response;
        }
        // Capture is off, so any id bound at creation is dropped and the request proceeds
        // unchanged.
        ResourceEventListener.ResourceEventListenerFactory.releaseCall(chain.call());
        return chain.proceed(request);
    }

    /**
     * Request fields are always filled; response fields are filled only when exception is null,
     * and error handling runs otherwise, so the response is read only in the success branch.
     */
    public final ResourceParams buildResourceParams(
            Request request, Response response, IOException exception) throws IOException {
        String url = request.url().toString();

        ResourceParams resourceParams = new ResourceParams();
        resourceParams.url = url;
        resourceParams.resourceMethod = request.method();
        resourceParams.requestHeaderMap = request.headers().toMultimap();

        // ResourceSnapshotProvider 不可用时不做过滤与请求/响应体捕获
        Options options = Options.getInstance();
        ResourceDataFilter<Request, Response> filter;
        // Header filtering and body capture need a snapshot provider from Options; without one,
        // the filtered headers stay unset and both bodies are null.
        if (options != null && options.getResourceSnapshotProvider() != null) {
            filter = new ResourceDataFilter<>(options.getResourceSnapshotProvider());
        } else {
            filter = null;
        }

        if (filter != null) {
            resourceParams.filteredRequestHeaders = filter.filterRequestHeaders(resourceParams.requestHeaderMap);
        }
        if (filter != null) {
            resourceParams.requestBody = filter.captureRequestBody(request);
        } else {
            resourceParams.requestBody = null;
        }

        if (exception == null) {
            resourceParams.responseHeaderMap = response.headers().toMultimap();
            resourceParams.responseContentType = response.header("Content-Type");
            resourceParams.responseConnection = response.header("Connection");
            // Content-Length goes through parseContentLength, so a missing or malformed header is
            // reported as 0.
            resourceParams.responseContentLength = parseContentLength(response.header("Content-Length"));
            resourceParams.resourceStatus = response.code();
            if (filter != null) {
                resourceParams.filteredResponseHeaders = filter.filterResponseHeaders(resourceParams.responseHeaderMap);
            }
            if (filter != null) {
                resourceParams.responseBody = filter.captureResponseBody(response);
            } else {
                resourceParams.responseBody = null;
            }
        } else {
            InterceptorCallback callback = this.callback;
            // With a callback, the error goes to onError with the callback's attributes and the
            // stack and message fields stay unset; without a callback, both fields come from the
            // exception.
            if (callback != null) {
                callback.onError(exception, InterceptorCallback.getAttributes(callback));
            } else {
                resourceParams.requestErrorStack = ErrorFormatter.formatStackTrace(exception);
                resourceParams.requestErrorMsg = ErrorFormatter.formatMessage(exception);
            }
        }

        // Callback attributes are copied on every report, success or failure, into a property map
        // that is created if absent.
        if (this.callback != null) {
            if (resourceParams.property == null) {
                resourceParams.property = new HashMap<>();
            }
            if (InterceptorCallback.getAttributes(this.callback) != null) {
                resourceParams.property.putAll(InterceptorCallback.getAttributes(this.callback));
            }
        }
        return resourceParams;
    }

    public final long parseContentLength(String contentLengthHeader) {
        // Examples: null or "" give 0, "2048" gives 2048, and "abc" is logged and gives 0.
        if (TextUtils.isEmpty(contentLengthHeader)) {
            return 0L;
        }
        try {
            return Long.parseLong(contentLengthHeader);
        } catch (NumberFormatException e) {
            Logger.error(LOG_TAG, "Invalid Content-Length header: %s", contentLengthHeader);
            return 0L;
        }
    }

    /**
     * 判断请求头是否已包含客户端自定义的链路追踪头，异常时返回 false
     */
    public final boolean hasCustomTraceHeaders(Map<String, List<String>> requestHeaders, Span span) {
        // A missing handler or a handler error counts as no custom headers, which lets injection
        // go ahead.
        ResourceUrlHandler handler = this.urlHandler;
        if (handler == null) {
            return false;
        }
        try {
            return handler.hasCustomTraceHeaders(requestHeaders, span);
        } catch (Throwable t) {
            Logger.error(LOG_TAG, "ResourceUrlHandler.hasCustomTraceHeaders failed: %s", t.getMessage());
            return false;
        }
    }

    public abstract static class InterceptorCallback {

        /**
         * One thread-safe map per callback instance; the same map is passed to onError and merged
         * into each report.
         */
        public final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

        public static ConcurrentHashMap getAttributes(InterceptorCallback callback) {
            return callback.attributes;
        }

        /**
         * 请求发生异常时调用
         */
        public abstract void onError(Exception exception, ConcurrentHashMap<String, Object> attributes);

        public abstract void onRequest(Request request, ConcurrentHashMap<String, Object> attributes);

        public abstract void onResponse(Response response, ConcurrentHashMap<String, Object> attributes)
                throws IOException;
    }
}
