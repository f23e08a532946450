package com.tordenix.rum.android.sdk.okhttp;

import com.tordenix.rum.android.sdk.capture2.CapturePipeline;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.otel.OtelBridge;

/**
 * OkHttp3 网络事件处理管线。本身不承载 request/response 处理逻辑，
 * 该逻辑由 {@link OkhttpResourceInterceptor} 与 {@code ResourceEventListener} 完成。
 */
public class OkHttp3CapturePipeline extends CapturePipeline {

    /**
     * Adds no state of its own. OkHttp3CaptureService casts its pipeline back to this type, so
     * this is the type create() must pass.
     */
    public OkHttp3CapturePipeline(Options options, OtelBridge otelBridge) {
        super(options, otelBridge);
    }
}
