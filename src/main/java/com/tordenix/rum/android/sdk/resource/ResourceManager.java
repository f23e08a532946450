/*
 * Tracks network resources from request start until a span describing them is finished.
 * startResourceSpan creates a ResourceBean and a RumSpan under a caller-chosen id and records them
 * in two maps plus a FIFO queue. setResourceContent and setNetState later fill the bean and set
 * its content and net-state flags. Once both flags are set, stopResourceSpan copies the bean into
 * span attributes, finishes the span and forgets the id. Registration and cleanup share one lock,
 * and the queue bounds pending registrations at MAX_PENDING by evicting the oldest.
 */
package com.tordenix.rum.android.sdk.resource;

import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.http.HttpStatusUtils;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.trace.RumSpan;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.model.network.NetStatusBean;
import com.tordenix.rum.core.model.network.ResourceBean;
import com.tordenix.rum.core.model.network.ResourceParams;
import com.tordenix.rum.otel.OtelBridge;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceManager {
    private static final String TAG = "ResourceManager";

    /**
     * One registration as it was made, kept in the queue so eviction removes exactly the bean and
     * span it added and not a later registration under the same id.
     */
    private static class ResourceEntry {
        private final String resourceId;
        private final ResourceBean resource;
        private final RumSpan span;

        private ResourceEntry(String resourceId, ResourceBean resource, RumSpan span) {
            this.resourceId = resourceId;
            this.resource = resource;
            this.span = span;
        }
    }

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and JVM class
         * initialisation ensures it is created once.
         */
        private static final ResourceManager INSTANCE = new ResourceManager();
    }

    public static ResourceManager getInstance() {
        return ResourceManager.InstanceHolder.INSTANCE;
    }

    /**
     * Current bean per id; spans holds the matching span, and spanQueue holds registrations oldest
     * first, possibly several for the same id.
     */
    private final ConcurrentHashMap<String, ResourceBean> resourceBeans = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, RumSpan> spans = new ConcurrentHashMap<>();
    private final ConcurrentLinkedQueue<ResourceEntry> spanQueue = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private static final int MAX_PENDING = 1000;

    private ResourceManager() {}

    // Evicts the oldest pending resources once more than MAX_PENDING are queued.
    private void trimSpanQueue() {
        // Runs with lock held, from startResourceSpan. With 1001 entries, one head is polled and
        // the loop stops at 1000. remove(key, value) succeeds only if the id still maps to that
        // entry's span, so an id that was started again keeps its newer bean and span.
        while (spanQueue.size() > MAX_PENDING) {
            ResourceEntry head = spanQueue.poll();
            if (head == null) {
                return;
            }
            if (spans.remove(head.resourceId, head.span)) {
                resourceBeans.remove(head.resourceId, head.resource);
            }
        }
    }

    private void cleanupResource(String resourceId, ResourceBean expected) {
        synchronized (lock) {
            // With no expected bean, span and queue entries are cleared only when no bean is
            // stored, so a bean registered meanwhile keeps its span.
            if (expected == null) {
                if (!resourceBeans.containsKey(resourceId)) {
                    spans.remove(resourceId);
                    removeFromQueue(resourceId);
                }
                return;
            }

            // Compare-and-remove: if the id now maps to a newer bean from a later start, nothing
            // is removed and that registration stays intact.
            boolean removed = resourceBeans.remove(resourceId, expected);
            if (removed) {
                spans.remove(resourceId);
                removeFromQueue(resourceId);
            }
        }
    }

    /**
     * Linear scan that removes every queue entry for the id, including older duplicates;
     * TextUtils.equals also matches two null ids.
     */
    private void removeFromQueue(String resourceId) {
        Iterator<ResourceEntry> it = spanQueue.iterator();
        while (it.hasNext()) {
            ResourceEntry entry = it.next();
            if (TextUtils.equals(entry.resourceId, resourceId)) {
                it.remove();
            }
        }
    }

    /**
     * Every exit path calls cleanupResource, so the id is forgotten whether or not a span is
     * finished.
     */
    public void stopResourceSpan(String resourceId) {
        final ResourceBean resourceBean = resourceBeans.get(resourceId);
        if (resourceBean == null) {
            Logger.e(TAG, "Build resource span failed, can not get resource by id: %s", resourceId);
            cleanupResource(resourceId, null);
            return;
        }

        // Both setNetState and setResourceContent must have run for this id. Otherwise the
        // registration is dropped and its span is never finished.
        if (!resourceBean.netStateSet || !resourceBean.contentSet) {
            Logger.e(TAG, "Resource net or content not ready, should not send span, resource by id: %s", resourceId);
            cleanupResource(resourceId, resourceBean);
            return;
        }

        Logger.i(TAG, "Stop resource span. resource id: %s", resourceId);

        RumSpan span = spans.get(resourceId);
        if (span == null) {
            Logger.e(TAG, "Build resource span failed, can not get resource span by id: %s", resourceId);
            cleanupResource(resourceId, resourceBean);
            return;
        }

        try {
            // Attributes are copied from the bean as stored; fields never filled keep whatever
            // value ResourceBean starts with.
            OtelBridge.setAttribute(span, "event_type", "resource");
            OtelBridge.setAttribute(span, "resource.type", resourceBean.type);
            OtelBridge.setAttribute(span, "resource.url", resourceBean.url);
            OtelBridge.setAttribute(span, "resource.name", resourceBean.urlPath);
            OtelBridge.setAttribute(span, "resource.domain", resourceBean.urlHost);
            OtelBridge.setAttribute(span, "url.scheme", Utils.getUrlScheme(resourceBean.url));
            OtelBridge.setAttribute(span, "resource.method", resourceBean.resourceMethod);
            OtelBridge.setAttribute(span, "resource.message", resourceBean.errorMsg);
            OtelBridge.setAttribute(span, "resource.status_code", resourceBean.resourceStatus);
            OtelBridge.setAttribute(span, "resource.success", resourceBean.success);

            // Each duration is passed through Utils.nanosToMillis before it is attached.
            OtelBridge.setAttribute(span, "resource.duration", Utils.nanosToMillis(resourceBean.resourceLoad));
            OtelBridge.setAttribute(span, "resource.size", resourceBean.resourceSize);
            OtelBridge.setAttribute(span, "resource.first_byte_duration", Utils.nanosToMillis(resourceBean.resourceFirstByte));
            OtelBridge.setAttribute(span, "resource.dns_duration", Utils.nanosToMillis(resourceBean.resourceDNS));

            OtelBridge.setAttribute(span, "resource.connect_duration", Utils.nanosToMillis(resourceBean.resourceConnect));
            OtelBridge.setAttribute(span, "resource.ssl_duration", Utils.nanosToMillis(resourceBean.resourceSSL));
            OtelBridge.setAttribute(span, "resource.redirect_duration", Utils.nanosToMillis(resourceBean.resourceRedirect));
            OtelBridge.setAttribute(span, "resource.download_duration", Utils.nanosToMillis(resourceBean.resourceTrans));

            OtelBridge.setAttribute(span, "network.protocol.name", resourceBean.urlProtocol);

            try {
                // A conversion failure only skips this attribute; the span is still finished.
                Map<String, Object> timingData = resourceBean.timingData;
                if (timingData != null) {
                    JSONObject timingDataJson = Utils.mapToJson(timingData);
                    OtelBridge.setAttribute(span, "resource.timing_data", timingDataJson.toString());
                }
            } catch (JSONException e) {
                Logger.w(TAG, "Failed to convert timingDataBean to json: %s", e.getMessage());
            }

            // filterTraceHeaders never returns null. The trace id and the {"headers": {...}} JSON
            // are added only when at least one trace header was sent.
            Map<String, String> headers = filterTraceHeaders(resourceBean.requestHeaderMap);
            if (headers != null && !headers.isEmpty()) {
                OtelBridge.setAttribute(span, "resource.trace_id", span.getTraceId());
                Map<String, Object> headersMap = new HashMap<>();
                try {
                    headersMap.put("headers", headers);
                    JSONObject traceHeaderJson = Utils.mapToJson(headersMap);
                    OtelBridge.setAttribute(span, "resource.trace_data", traceHeaderJson.toString());
                } catch (JSONException e) {
                    Logger.w(TAG, "Failed to convert traceHeader to json: %s", e.getMessage());
                }
            }

            // Holds the request/response sub-maps built in setResourceContent; an empty snapshot
            // adds no attribute.
            if (resourceBean.snapshot != null && !resourceBean.snapshot.isEmpty()) {
                try {
                    JSONObject snapshotJson = Utils.mapToJson(resourceBean.snapshot);
                    OtelBridge.setAttribute(span, "resource.snapshots", snapshotJson.toString());
                } catch (JSONException e) {
                    Logger.w(TAG, "Failed to convert snapshot to json: %s", e.getMessage());
                }
            }

            OtelBridge.finishSpan(span);
        } catch (Throwable e) {
            Logger.w(TAG, "Stop resource span failed, resource id: %s, error: %s", resourceId, e.getMessage());
        } finally {
            // Runs even when an attribute setter or finishSpan throws, passing the bean read at
            // entry so a newer registration under the same id is left alone.
            cleanupResource(resourceId, resourceBean);
        }
    }

    public RumSpan startResourceSpan(String resourceId, String spanName) {
        return startResourceSpan(resourceId, spanName, null);
    }

    /**
     * Starting an id that is already tracked replaces its bean and span in the maps. The older
     * queue entry then no longer matches and is skipped by eviction.
     */
    public RumSpan startResourceSpan(String resourceId, String spanName, Map<String, Object> attributes) {
        Logger.i(TAG, "Start resource span, resource id: %s", resourceId);
        ResourceBean resourceBean = new ResourceBean();

        // Works on a copy, so the caller's map is not changed; "timestamp" defaults to
        // Clock.currentTimestamp only when the caller gave none.
        HashMap<String, Object> spanAttrs = new HashMap<>();
        if (attributes != null) {
            spanAttrs.putAll(attributes);
        }
        if (!spanAttrs.containsKey("timestamp")) {
            spanAttrs.put("timestamp", Clock.currentTimestamp());
        }
        RumSpan span = OtelBridge.createSpanOptional(spanName, spanAttrs, false);

        // The maps, queue and trim are updated under one lock so cleanupResource never sees a
        // half-made registration.
        synchronized (lock) {
            resourceBeans.put(resourceId, resourceBean);
            spans.put(resourceId, span);
            spanQueue.offer(new ResourceEntry(resourceId, resourceBean, span));
            trimSpanQueue();
        }
        return span;
    }

    /**
     * Input is lowercased and trimmed before prefix checks. "Image/PNG " gives "image", "text/css;
     * charset=utf-8" gives "css", "application/json" gives "api", and null or empty also gives
     * "api".
     */
    private String resolveResourceType(String contentTypeRaw) {
        if (TextUtils.isEmpty(contentTypeRaw)) {
            return "api";
        }

        String ct = contentTypeRaw.toLowerCase().trim();

        if (ct.startsWith("image/")) {
            return "image";
        }
        if (ct.startsWith("text/css")) {
            return "css";
        }
        if (ct.startsWith("text/javascript")
                || ct.startsWith("application/javascript")) {
            return "js";
        }
        if (ct.startsWith("video/")
                || ct.startsWith("audio/")) {
            return "media";
        }
        if (ct.startsWith("font/")) {
            return "font";
        }
        return "api";
    }

    /**
     * Stores only the bean: there is no lock, no span and no queue entry, so eviction never
     * removes it.
     */
    public void putResource(String resourceId, ResourceBean resourceBean) {
        resourceBeans.put(resourceId, resourceBean);
    }

    public ResourceBean getResource(String resourceId) {
        return resourceBeans.get(resourceId);
    }

    public void setResourceContent(String resourceId, ResourceParams params) {
        Logger.i(TAG, "Start resource span. set transform content, resource id: %s", resourceId);

        ResourceBean resourceBean = resourceBeans.get(resourceId);
        // Content for an id that was never started or was already cleaned up is discarded, and
        // contentSet stays false.
        if (resourceBean == null) {
            Logger.w(TAG, "resource id: %s is empty, need not set transform content", resourceId);
            return;
        }

        try {
            // If the URL fails to parse, the url fields stay unset but the remaining fields are
            // still filled.
            Uri uri = Utils.parseUri(params.url);
            resourceBean.url = params.url;
            resourceBean.urlHost = uri.getHost();
            resourceBean.urlPath = uri.getEncodedPath();
            resourceBean.urlProtocol = uri.getScheme();
            resourceBean.urlProtocolVersion = params.protocolVersion;
        } catch (MalformedURLException | URISyntaxException e) {
            Logger.e(TAG, "parse from url failed. err: %s", e.getMessage());
        }

        resourceBean.requestHeaderMap = params.requestHeaderMap;
        resourceBean.responseHeaderMap = params.responseHeaderMap;
        resourceBean.resourceMethod = params.resourceMethod;

        // The type is resolved only for GET requests whose header map has the exact lowercase key
        // "content-type", using its first value.
        if (!TextUtils.isEmpty(resourceBean.resourceMethod)
                && resourceBean.resourceMethod.equalsIgnoreCase("GET")) {
            if (resourceBean.responseHeaderMap != null
                    && resourceBean.responseHeaderMap.containsKey("content-type")) {
                List<String> value = resourceBean.responseHeaderMap.get("content-type");
                if (value != null && !value.isEmpty()) {
                    String contentType = value.get(0);
                    String type = resourceBean.type = resolveResourceType(contentType);
                    Logger.i(TAG, "%s contentType: %s, type: %s", resourceBean.url, contentType, type);
                }
            }
        }

        resourceBean.responseContentType = params.responseContentType;
        resourceBean.responseConnection = params.responseConnection;
        resourceBean.resourceType = resourceBean.responseContentType;
        resourceBean.resourceStatus = params.resourceStatus;
        resourceBean.resourceSize = params.responseContentLength;
        // Body size is the string's character count; it is 0 for a null or empty body.
        resourceBean.responseBodySize = Long.valueOf(TextUtils.isEmpty(params.responseBody) ? 0 : params.responseBody.length());
        resourceBean.success = computeSuccess(params);
        // A status of 400 or more stores the response body as errorStack. A request error stack
        // below overrides it and also sets errorMsg.
        if (resourceBean.resourceStatus >= 400) {
            resourceBean.errorStack = params.responseBody == null ? "" : params.responseBody;
        }
        if (!Utils.isNullOrEmpty(params.requestErrorStack)) {
            resourceBean.errorStack = params.requestErrorStack;
            resourceBean.errorMsg = params.requestErrorMsg;
        }
        // An existing snapshot is reused, and its "request" and "response" keys are overwritten
        // only when there is new content for them.
        if (resourceBean.snapshot == null) {
            resourceBean.snapshot = new HashMap<>();
        }
        Map<String, Object> reqSS = new HashMap<>();
        if (params.filteredRequestHeaders != null && !params.filteredRequestHeaders.isEmpty()) {
            reqSS.put("headers", params.filteredRequestHeaders);
        }
        if (!TextUtils.isEmpty(params.requestBody)) {
            reqSS.put("payload", params.requestBody);
        }
        if (!reqSS.isEmpty()) {
            resourceBean.snapshot.put("request", reqSS);
        }
        Map<String, Object> resSS = new HashMap<>();
        if (params.filteredResponseHeaders != null && !params.filteredResponseHeaders.isEmpty()) {
            resSS.put("headers", params.filteredResponseHeaders);
        }
        if (!TextUtils.isEmpty(params.responseBody)) {
            resSS.put("payload", params.responseBody);
        }
        if (!resSS.isEmpty()) {
            resourceBean.snapshot.put("response", resSS);
        }
        // Set last, after every field is filled, since stopResourceSpan tests this flag.
        resourceBean.contentSet = true;
    }

    private int computeSuccess(ResourceParams params) {
        // Any request error gives 0 whatever the status; otherwise the flag comes from the HTTP
        // status.
        if (!Utils.isNullOrEmpty(params.requestErrorStack) || !Utils.isNullOrEmpty(params.requestErrorMsg)) {
            return 0;
        }
        return HttpStatusUtils.toSuccessFlag(params.resourceStatus);
    }

    public void setNetState(String resourceId, NetStatusBean netStatusBean) {
        Logger.i(TAG, "Start resource span. set net state, resource id: %s", resourceId);

        ResourceBean resourceBean = resourceBeans.get(resourceId);
        if (resourceBean == null) {
            Logger.w(TAG, "resource id: %s is empty, need not set net state", resourceId);
            return;
        }

        resourceBean.resourceDNS = netStatusBean.getDNSTime();
        resourceBean.resourceSSL = netStatusBean.getSSLTime();
        resourceBean.resourceConnect = netStatusBean.getConnectDuration();
        resourceBean.resourceRedirect = netStatusBean.getRedirectTime();
        resourceBean.resourceTrans = netStatusBean.getResponseTime();
        resourceBean.resourceTTFB = netStatusBean.getTTFB();

        long holeRequestTime = netStatusBean.getHoleRequestTime();
        // A positive total request time is used as the load time; otherwise load is measured as
        // Clock.now() minus the bean's startTime.
        if (holeRequestTime > 0) {
            resourceBean.resourceLoad = holeRequestTime;
        } else {
            resourceBean.resourceLoad = Clock.now() - resourceBean.startTime;
        }

        // First-byte time reuses the TTFB value also stored in resourceTTFB.
        resourceBean.resourceFirstByte = netStatusBean.getTTFB();
        resourceBean.resourceHostPort = netStatusBean.requestPort;
        resourceBean.timingData = netStatusBean.toTimingMap();
        // Set last; with contentSet, this allows stopResourceSpan to finish the span.
        resourceBean.netStateSet = true;
    }

    // Keeps only trace propagation headers (W3C trace context and SkyWalking).
    private Map<String, String> filterTraceHeaders(Map<String, List<String>> headers) {
        // Keys keep their original case and only the first value is kept. {"TraceParent":
        // ["a","b"], "Accept": ["x"]} becomes {"TraceParent": "a"}, and null keys or empty value
        // lists are skipped.
        Map<String, String> res = new HashMap<>();
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                if (key == null) {
                    continue;
                }

                List<String> values = headers.get(key);
                if (values == null || values.isEmpty() || values.get(0) == null) {
                    continue;
                }

                String lowerCaseKey = key.toLowerCase();
                if (lowerCaseKey.equals("tracestate")
                        || lowerCaseKey.equals("traceparent")
                        || lowerCaseKey.startsWith("sw8")) {
                    res.put(key, values.get(0));
                }
            }
        }

        return res;
    }
}
