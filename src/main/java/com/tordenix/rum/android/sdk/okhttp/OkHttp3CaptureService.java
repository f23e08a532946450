/*
 * Registers OkHttp3 network capture with the SDK and rewrites OkHttp clients so their calls get
 * measured. onInstall and onUninstall only set or clear a static instance. The interceptor and the
 * event listener factory read that instance on every call, so an instrumented client records
 * nothing before install or after uninstall. instrumentClient and instrumentBuilder are static and
 * need no instance. They put the resource interceptor at the end of the application interceptor
 * list and wrap the client's event listener factory, each at most once.
 */
package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.resource.DefaultResourceUrlHandler;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OkHttp3 网络拦截服务：负责将 {@link OkhttpResourceInterceptor} 与
 * {@link ResourceEventListener} 追加到 {@link okhttp3.OkHttpClient} 上。
 */
public class OkHttp3CaptureService extends CaptureService {

    public static final String LOG_TAG = "CaptureOkHttp3Service";

    /**
     * 最近一次 install 的实例；uninstall 时置为 null。
     */
    public static volatile OkHttp3CaptureService installedInstance;

    /**
     * Construct a capture service.
     */
    public OkHttp3CaptureService(Options options, OtelBridge otelBridge, ICapturePipeline<?> pipeline) {
        super(options, otelBridge, pipeline);
        // The cast requires an OkHttp3CapturePipeline, and any other pipeline type throws
        // ClassCastException here; create avoids this by building the right pipeline itself.
        this.pipeline2 = (OkHttp3CapturePipeline) pipeline;
    }

    public final OkHttp3CapturePipeline pipeline2;

    public static OkHttp3CaptureService create(Options options, OtelBridge otelBridge) {
        return new OkHttp3CaptureService(options, otelBridge, new OkHttp3CapturePipeline(options, otelBridge));
    }

    @Override
    public String captureName() {
        return "okhttp3";
    }

    @Override
    public String captureType() {
        return "network";
    }

    @Override
    public void onInstall(CaptureConfig config) {
        // Only records this instance; the interceptor and the listener factory check it, together
        // with isEnabled, before tracking a call.
        installedInstance = this;
    }

    /**
     * 仅解绑 {@link #getInstance()}，不执行额外清理。
     */
    @Override
    public void onUninstall(CaptureConfig config) {
        installedInstance = null;
    }

    /**
     * 获取当前已安装的实例；若未安装则返回 null。
     */
    public static OkHttp3CaptureService getInstance() {
        return installedInstance;
    }

    /**
     * 将 Resource 拦截器与事件监听器追加到用户提供的 OkHttpClient 上；
     * 有改动时返回新的实例，否则返回原实例。
     */
    public static OkHttpClient instrumentClient(OkHttpClient client) {
        // Changes go to a builder from newBuilder so the passed client is left as it is; the
        // changed flag decides whether a new client is built.
        OkHttpClient.Builder builder = client.newBuilder();
        boolean changed = false;

        // 查找是否已经存在 OkHttpResourceInterceptor
        OkhttpResourceInterceptor existingInterceptor = null;
        int existingIndex = -1;
        for (int i = 0; i < builder.interceptors().size(); i++) {
            Interceptor interceptor = builder.interceptors().get(i);
            if (interceptor instanceof OkhttpResourceInterceptor) {
                existingInterceptor = (OkhttpResourceInterceptor) interceptor;
                existingIndex = i;
                break;
            }
        }

        // Taken before any add, so it is the last index of the original list; for an empty list it
        // is -1, but that case is caught first by the null check.
        int lastIndex = builder.interceptors().size() - 1;

        if (existingInterceptor == null) {
            // 不存在，添加到末尾
            builder.interceptors().add(new OkhttpResourceInterceptor(null,
                    new DefaultResourceUrlHandler(Options.getInstance())));
            Logger.info(LOG_TAG, "Added OkhttpResourceInterceptor at the end of interceptor chain");
            changed = true;
        } else if (existingIndex == lastIndex) {
            // 已存在且在末尾，保持不变
            Logger.info(LOG_TAG, "OkhttpResourceInterceptor already at the end, position: " + existingIndex);
        } else {
            // 已存在但不在末尾，移到末尾
            builder.interceptors().remove(existingIndex);
            // Remove then add keeps a single instance at the end; e.g. with [A, R, B], R is at
            // index 1, lastIndex is 2, and the list becomes [A, B, R].
            builder.interceptors().add(existingInterceptor);
            Logger.info(LOG_TAG, "Moved OkhttpResourceInterceptor from position " + existingIndex + " to the end");
            changed = true;
        }

        // 尚未设置 ResourceEventListener 的 Factory 时，以包装原有 Factory 的方式设置
        EventListener.Factory existingFactory = client.eventListenerFactory();
        // This check makes repeated calls idempotent: a client that is already wrapped keeps its
        // factory, so the app factory is never wrapped twice; the new factory records ports and
        // forwards each event to the listener the old factory creates.
        if (!(existingFactory instanceof ResourceEventListener.ResourceEventListenerFactory)) {
            builder.eventListenerFactory(
                    new ResourceEventListener.ResourceEventListenerFactory(true,
                            new DefaultResourceUrlHandler(Options.getInstance()), existingFactory));
            changed = true;
        } else {
            Logger.info(LOG_TAG, "Skip default ResourceEventListener.Factory setting");
        }

        // Returns the very same client when nothing changed, e.g. when passed a client this method
        // returned earlier.
        return changed ? builder.build() : client;
    }

    /**
     * 构建 builder 后委托给 {@link #instrumentClient(OkHttpClient)}；任何异常都不会向上抛出，
     * 失败时返回构建出的原始 client。
     */
    public static OkHttpClient instrumentBuilder(OkHttpClient.Builder builder) {
        // The build happens outside the try, so a build failure propagates; only instrumentation
        // errors fall back to the unmodified client.
        OkHttpClient client = builder.build();
        try {
            return instrumentClient(client);
        } catch (Throwable t) {
            try {
                // Logging is guarded as well, so a logger failure cannot escape the fallback.
                Logger.error(LOG_TAG, "Install deferred OkHttp3 hooks failed: " + t.getMessage());
            } catch (Throwable ignored) {
                // ignore
            }
            return client;
        }
    }
}
