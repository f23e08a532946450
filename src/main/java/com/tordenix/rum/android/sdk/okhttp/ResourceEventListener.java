/*
 * Times the phases of one OkHttp call and reports them under the resourceId that the interceptor
 * also uses. The factory is installed as the client's EventListener.Factory. For each new Call it
 * first creates the app's own listener. Then, if capture is on and the URL is not ignored, it
 * binds a fresh UUID to the Call in a static map and wraps that listener in a
 * ResourceEventListener. Each callback forwards to the app listener first, with its exceptions
 * contained, and then stores a Clock.now() timestamp. On callEnd or callFailed the collected
 * values go to the ResourceManager, the resource span is stopped and the Call's map entry is
 * removed.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.resource.ResourceManager;
import com.tordenix.rum.android.sdk.resource.ResourceUrlHandler;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.network.NetStatusBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** 统计时间指标 */
public class ResourceEventListener extends EventListener {

    /** 请求主机名（callStart 时从 URL 获取） */
    public String requestHost = null;

    /** 端口号（仅 recordPort 时在 connectStart 中记录） */
    public Integer requestPort;

    /**
     * Set to true by instrumentClient; when false, requestPort stays null.
     */
    public final boolean recordPort;

    /**
     * Every timestamp starts at -1 and keeps that value if its event never fires, so a report can
     * carry -1, e.g. for the DNS and connect phases of a call that reuses a pooled connection.
     */
    public long fetchStartTime = -1;

    public long requestStartTime = -1;
    public long responseStartTime = -1;
    public long responseEndTime = -1;
    public long dnsEndTime = -1;
    public long dnsStartTime = -1;
    public long sslEndTime = -1;
    public long sslStartTime = -1;

    /** TCP 连接开始时间戳 */
    public long tcpStartTime = -1;

    /** TCP 连接结束时间戳 */
    public long tcpEndTime = -1;

    /** 连接获取时间戳 */
    public long connectionAcquiredTime = -1;

    /** 重定向次数 */
    public int redirectCount = 0;

    /** 上一个响应是否为重定向响应 */
    private boolean redirectPending = false;

    /** 首次 callStart 时间戳 */
    public long firstCallStartTime = -1;

    /** 请求头发送结束时间戳 */
    public long requestHeadersEndTime = -1;

    /** 请求体发送开始时间戳 */
    public long requestBodyStartTime = -1;

    /** 请求体发送结束时间戳 */
    public long requestBodyEndTime = -1;

    /** 响应头接收结束时间戳 */
    public long responseHeadersEndTime = -1;

    /** 响应体接收开始时间戳 */
    public long responseBodyStartTime = -1;

    /** 请求结束时间戳 */
    public long callEndTime = -1;

    /** 连接释放时间戳 */
    public long connectionReleasedTime = -1;

    /**
     * The same id keys the span and the content stored by the interceptor, so both halves of a
     * report meet in the ResourceManager.
     */
    public final String resourceId;

    /**
     * The listener created by the wrapped factory, or EventListener.NONE when there was no
     * factory; every callback forwards to it through runDelegate.
     */
    public final EventListener delegate;

    public static String LOG_TAG = "ResourceEventListener";

    public static String getTag() {
        return LOG_TAG;
    }

    public ResourceEventListener(String resourceId, Boolean recordPort, EventListener delegate) {
        Logger.debug(LOG_TAG, "Factory create:" + resourceId);
        this.recordPort = recordPort;
        this.resourceId = resourceId;
        this.delegate = delegate;
    }

    @Override
    public void callEnd(Call call) {
        // The delegate runs before the end time is taken and the report is made.
        super.callEnd(call);
        runDelegate(() -> delegate.callEnd(call), "callEnd");
        this.callEndTime = Clock.now();
        // Reporting errors are logged and not thrown from the callback, and the release in finally
        // removes the map entry even when reporting fails.
        try {
            this.reportNetStatus();
        } catch (Throwable t) {
            this.logFailure("callEnd", t);
        } finally {
            ResourceEventListenerFactory.releaseCall(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        runDelegate(() -> delegate.callFailed(call, ioe), "callFailed");
        this.callEndTime = Clock.now();
        try {
            this.reportNetStatus();
        } catch (Throwable t) {
            this.logFailure("callFailed", t);
        } finally {
            ResourceEventListenerFactory.releaseCall(call);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        runDelegate(() -> delegate.callStart(call), "callStart");
        this.requestHost =
                call.request().url().host();

        // The first callStart sets firstCallStartTime; any later callStart on the same listener
        // counts as a redirect, and fetchStartTime always moves to the latest start.
        if (this.firstCallStartTime <= 0) {
            this.firstCallStartTime = Clock.now();
        } else {
            this.redirectCount++;
        }

        this.fetchStartTime = Clock.now();
    }

    @Override
    public void canceled(Call call) {
        super.canceled(call);
        // A canceled event only releases the id; reporting is left to callEnd or callFailed.
        try {
            runDelegate(() -> delegate.canceled(call), "canceled");
        } finally {
            ResourceEventListenerFactory.releaseCall(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        runDelegate(
                () -> delegate.connectEnd(call, inetSocketAddress, proxy, protocol),
                "connectEnd");
        this.tcpEndTime = Clock.now();
    }

    /**
     * 记录连接失败事件
     *
     * @param call 当前调用对象
     * @param inetSocketAddress 连接的目标地址
     * @param proxy 代理对象
     * @param protocol 协议类型
     * @param ioe 异常对象
     */
    @Override
    public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        runDelegate(
                () ->
                        delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe),
                "connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        runDelegate(() -> delegate.connectStart(call, inetSocketAddress, proxy), "connectStart");
        // Each connectStart overwrites this value, so after a retried connect it holds the start
        // of the latest attempt.
        this.tcpStartTime = Clock.now();

        if (this.recordPort) {

            // The port comes from the request URL and not from the socket address, so it is the
            // URL's port or the scheme default, e.g. 443 for an https URL without a port, even
            // through a proxy.
            this.requestPort =
                    call.request()
                            .url()
                            .port();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        runDelegate(() -> delegate.connectionAcquired(call, connection), "connectionAcquired");
        this.connectionAcquiredTime = Clock.now();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        runDelegate(() -> delegate.connectionReleased(call, connection), "connectionReleased");
        this.connectionReleasedTime = Clock.now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        runDelegate(() -> delegate.dnsEnd(call, domainName, inetAddressList), "dnsEnd");

        this.dnsEndTime = Clock.now();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        runDelegate(() -> delegate.dnsStart(call, domainName), "dnsStart");
        this.dnsStartTime = Clock.now();
    }

    @Override
    public void proxySelectEnd(Call call, HttpUrl url, List<Proxy> proxies) {
        super.proxySelectEnd(call, url, proxies);
        runDelegate(() -> delegate.proxySelectEnd(call, url, proxies), "proxySelectEnd");
    }

    @Override
    public void proxySelectStart(Call call, HttpUrl url) {
        super.proxySelectStart(call, url);
        runDelegate(() -> delegate.proxySelectStart(call, url), "proxySelectStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        runDelegate(() -> delegate.requestBodyEnd(call, byteCount), "requestBodyEnd");
        this.requestBodyEndTime = Clock.now();
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        runDelegate(() -> delegate.requestBodyStart(call), "requestBodyStart");
        this.requestBodyStartTime = Clock.now();
    }

    @Override
    public void requestFailed(Call call, IOException ioe) {
        super.requestFailed(call, ioe);
        runDelegate(() -> delegate.requestFailed(call, ioe), "requestFailed");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        runDelegate(() -> delegate.requestHeadersEnd(call, request), "requestHeadersEnd");

        this.requestHeadersEndTime = Clock.now();
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        runDelegate(() -> delegate.requestHeadersStart(call), "requestHeadersStart");
        // A redirect is counted when the previous response was a redirect and a new request is
        // written; e.g. a 302 followed by a 200 leaves redirectCount at 1.
        if (this.redirectPending) {
            this.redirectCount++;
            this.redirectPending = false;
        }
        this.requestStartTime = Clock.now();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        runDelegate(() -> delegate.responseBodyEnd(call, byteCount), "responseBodyEnd");

        this.responseEndTime = Clock.now();
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        runDelegate(() -> delegate.responseBodyStart(call), "responseBodyStart");
        this.responseBodyStartTime = Clock.now();
    }

    @Override
    public void responseFailed(Call call, IOException ioe) {
        super.responseFailed(call, ioe);
        runDelegate(() -> delegate.responseFailed(call, ioe), "responseFailed");
    }

    /**
     * 记录响应头结束事件
     *
     * @param call 当前调用对象
     * @param response HTTP响应对象
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        runDelegate(() -> delegate.responseHeadersEnd(call, response), "responseHeadersEnd");
        // Read by the next requestHeadersStart; a redirect response with no following request is
        // not counted.
        this.redirectPending = response.isRedirect();
        this.responseHeadersEndTime = Clock.now();
    }

    /**
     * 记录响应头开始事件
     *
     * @param call 当前调用对象
     */
    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        runDelegate(() -> delegate.responseHeadersStart(call), "responseHeadersStart");
        this.responseStartTime = Clock.now();
    }

    /**
     * 记录安全连接结束事件
     *
     * @param call 当前调用对象
     * @param handshake 握手信息
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        runDelegate(() -> delegate.secureConnectEnd(call, handshake), "secureConnectEnd");
        this.sslEndTime = Clock.now();
    }

    /**
     * 记录安全连接开始事件
     *
     * @param call 当前调用对象
     */
    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        runDelegate(() -> delegate.secureConnectStart(call), "secureConnectStart");
        this.sslStartTime = Clock.now();
    }

    /**
     * 执行用户 delegate 的监听回调，捕获并记录用户监听器的异常，避免其影响 SDK 内部资源统计，
     * 并通过传入的 {@code methodName} 标识异常所在的回调方法，便于诊断定位。
     */
    public final void runDelegate(final Runnable call, final String methodName) {
        // With no delegate there is nothing to forward.
        if (delegate == null) {
            return;
        }
        // Throwable is caught so a failing app listener cannot stop the SDK timestamp that follows
        // from being recorded.
        try {
            call.run();
        } catch (Throwable e) {
            Logger.warn(
                    LOG_TAG,
                    "User EventListener threw exception in %s: %s",
                    methodName,
                    e.toString());
        }
    }

    /**
     * 上报内部资源
     */
    public final void reportNetStatus() {
        // Copies the values as they stand at this moment; phases that did not run stay -1, and
        // requestPort may be null.
        NetStatusBean netStatusBean = new NetStatusBean();
        netStatusBean.requestHost = this.requestHost;
        netStatusBean.fetchStartTime = this.fetchStartTime;

        netStatusBean.responseStartTime = this.responseStartTime;
        netStatusBean.responseEndTime = this.responseEndTime;
        netStatusBean.dnsEndTime = this.dnsEndTime;
        netStatusBean.dnsStartTime = this.dnsStartTime;
        netStatusBean.sslEndTime = this.sslEndTime;
        netStatusBean.sslStartTime = this.sslStartTime;
        netStatusBean.tcpStartTime = this.tcpStartTime;
        netStatusBean.tcpEndTime = this.tcpEndTime;
        netStatusBean.connectionAcquiredTime = this.connectionAcquiredTime;
        netStatusBean.requestStartTime = this.requestStartTime;

        netStatusBean.requestPort = this.requestPort;
        netStatusBean.redirectCount = this.redirectCount;
        netStatusBean.firstCallStartTime = this.firstCallStartTime;
        netStatusBean.requestHeadersEndTime = this.requestHeadersEndTime;
        netStatusBean.requestBodyStartTime = this.requestBodyStartTime;
        netStatusBean.requestBodyEndTime = this.requestBodyEndTime;
        netStatusBean.responseHeadersEndTime = this.responseHeadersEndTime;
        netStatusBean.responseBodyStartTime = this.responseBodyStartTime;
        netStatusBean.callEndTime = this.callEndTime;
        netStatusBean.connectionReleasedTime = this.connectionReleasedTime;

        netStatusBean.setRequestType("OkHttp3");
        // The data is stored under the resource id before the span with the same id is stopped.
        ResourceManager.InstanceHolder.INSTANCE.putResource(resourceId, netStatusBean);
        // 上报完成后结束对应的资源 span
        ResourceManager.InstanceHolder.INSTANCE.stopResourceSpan(resourceId);
    }

    /**
     * Logger failures are swallowed so logging cannot throw out of a listener callback.
     */
    public final void logFailure(final String methodName, final Throwable t) {
        try {
            Logger.error(LOG_TAG, "SDK EventListener failed in %s: %s", methodName, t.toString());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Wraps the client's existing factory; one instance serves every Call the client makes.
     */
    public static class ResourceEventListenerFactory implements Factory {

        public final boolean recordPort;
        public final ResourceUrlHandler urlHandler;
        public final Factory delegateFactory;

        public ResourceEventListenerFactory(
                boolean recordPort, ResourceUrlHandler urlHandler, Factory delegateFactory) {
            this.recordPort = recordPort;
            this.urlHandler = urlHandler;
            this.delegateFactory = delegateFactory;
        }

        // 使用 Call 作为键可以确保每个请求都有独立的 resourceId
        public static final ConcurrentHashMap<Call, String> callIdMap = new ConcurrentHashMap<>();

        /**
         * 获取 Call 对应的 resourceId
         *
         * @param call 客户端请求对象
         * @return 该请求对应的 resourceId，如果未找到则返回 null
         */
        public static String getResourceId(Call call) {
            // Returns null when the call is null, was never bound, or was already released by the
            // interceptor or by a terminal callback.
            if (call == null) {
                return null;
            }
            return callIdMap.get(call);
        }

        /**
         * Called several times for one call (ignored URL, setup failure, after proceed, callEnd,
         * callFailed, canceled); removing a key that is absent does nothing, so repeated calls are
         * fine.
         */
        public static void releaseCall(Call call) {
            if (call == null) {
                return;
            }
            callIdMap.remove(call);
        }

        @Override
        public EventListener create(Call call) {
            // The app listener is created first on every path, so the app's own factory sees every
            // Call, tracked or not.
            EventListener listener = EventListener.NONE;
            if (delegateFactory != null) {
                listener = delegateFactory.create(call);
            }

            CaptureService captureService = OkHttp3CaptureService.getInstance();
            if (captureService != null && captureService.isEnabled()) {
                String url = call.request().url().toString();

                // For ignored URLs, and below for disabled capture, the app listener is returned
                // unwrapped and no id is left, so the interceptor lets the call through untracked.
                if (shouldIgnoreUrl(urlHandler, url)) {
                    callIdMap.remove(call);
                    return listener;
                }

                // 为每个 Call 对象生成唯一的 resourceId
                String resourceId = UUID.randomUUID().toString();
                // A new random UUID is bound on each create call, so every Call gets its own id
                // for the interceptor to find.
                callIdMap.put(call, resourceId);

                Logger.info(
                        ResourceEventListener.getTag(),
                        "Factory.create called for URL: " + url + ", generated resourceId: " + resourceId);

                Logger.info(ResourceEventListener.getTag(), "Creating new ResourceEventListener for " + url);

                // recordPort comes from the factory, so all listeners of one client share it.
                return new ResourceEventListener(resourceId, this.recordPort, listener);
            }

            callIdMap.remove(call);
            return listener;
        }

    public static boolean shouldIgnoreUrl(
        ResourceUrlHandler urlHandler, String url) {
        // A missing handler ignores nothing; a handler exception is logged and the URL is tracked.
        if (urlHandler == null) {
            return false;
        }
        try {
            return urlHandler.isUnTakeUrl(url);
        } catch (Throwable t) {
            Logger.error(
                ResourceEventListener.getTag(),
                "ResourceUrlHandler.isUnTakeUrl failed for %s: %s",
                url,
                t.getMessage());
            return false;
        }
    }

        public static class NoopEventListener extends EventListener {
        }
    }
}
