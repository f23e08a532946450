package com.tordenix.rum.android.sdk.urlconnection;

import com.tordenix.rum.android.sdk.capture2.CaptureService;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.resource.DefaultResourceUrlHandler;
import com.tordenix.rum.core.capture.ICapturePipeline;
import com.tordenix.rum.otel.OtelBridge;

import java.net.URLConnection;

/**
 * URLConnection 采集服务
 * <p>
 * 安装后登记静态实例，供 {@link #wrapIfInstalled(URLConnection)} 将连接交给
 * {@link UrlConnectionWrapper} 包装。
 * </p>
 */
public class UrlConnectionCaptureService extends CaptureService {

    public static final String TAG5 = "CaptureURLConnectionService";

    // =============================================================

    /**
     * 静态实例持有
     * <p>
     * 由 {@link #onInstall} / {@link #onUninstall} 维护，
     * 供静态方法 {@link #wrapIfInstalled(URLConnection)} 包装连接时使用
     * </p>
     */
    public static volatile UrlConnectionCaptureService instance;

    // =============================================================

    public final UrlConnectionPipeline pipeline4;
    public final DefaultResourceUrlHandler resourceHandler;
    /**
     * Not final, so it can be replaced after construction; wrapConnection reads it again on every
     * call.
     */
    public UrlConnectionWrapper wrapper;

    // =============================================================

    /**
     * 构造函数
     *
     * @param options 配置管理器
     * @param bridge OTEL 核心组件
     * @param pipeline 采集流水线
     */
    public UrlConnectionCaptureService(Options options, OtelBridge bridge, ICapturePipeline<?> pipeline) {
        super(options, bridge, pipeline);
        // Throws ClassCastException unless the pipeline is a UrlConnectionPipeline; create()
        // always passes a matching one.
        this.pipeline4 = (UrlConnectionPipeline) pipeline;

        // ResourceUrlHandler
        this.resourceHandler = new DefaultResourceUrlHandler(options);

        // Wrapper（核心逻辑）
        this.wrapper = new UrlConnectionWrapper(resourceHandler);
    }

    /**
     * 便捷构造方法（创建默认 Pipeline）
     */
    public static UrlConnectionCaptureService create(Options options, OtelBridge bridge) {
        // The same options and bridge go to both the pipeline and the service.
        UrlConnectionPipeline pipeline = new UrlConnectionPipeline(options, bridge);
        return new UrlConnectionCaptureService(options, bridge, pipeline);
    }

    // =============================================================
    // CaptureService
    // =============================================================

    @Override
    public String captureName() {
        return "urlconnection";
    }

    @Override
    public String captureType() {
        return "network";
    }

    /**
     * The last install wins: a second installed service replaces the first as the static instance.
     */
    @Override
    public void onInstall(CaptureConfig config) {
        // 注册静态实例，供 wrapIfInstalled 使用
        instance = this;
    }

    /**
     * Clears the static instance unconditionally, even if another service installed after this
     * one. wrapIfInstalled then returns connections unchanged.
     */
    @Override
    public void onUninstall(CaptureConfig config) {
        // 取消注册静态实例
        instance = null;
    }

    // =============================================================
    // 静态方法
    // =============================================================

    /**
     * 静态包装方法
     * <p>
     * 未安装时直接返回原连接；否则交由 {@link UrlConnectionWrapper} 判断并包装：
     * </p>
     * <ul>
     *   <li>HttpsURLConnection → 包装为 {@link com.tordenix.rum.capture.resource.httpurlconnection.RumHttpsURLConnection}</li>
     *   <li>HttpURLConnection → 包装为 {@link com.tordenix.rum.capture.resource.httpurlconnection.RumHttpURLConnection}</li>
     *   <li>其他类型 → 直接返回原连接</li>
     * </ul>
     *
     * 包装失败时返回原连接（对应用无感知）。
     *
     * @param connectionObject 原始 URLConnection（可为 null）
     * @return 包装后的连接，若未安装或无需包装则返回原对象
     */
    public static URLConnection wrapIfInstalled(URLConnection connectionObject) {
        // Reads the volatile field once, so an uninstall between the null check and the call
        // cannot cause a NullPointerException.
        UrlConnectionCaptureService ins = instance;
        if (ins == null) {
            return connectionObject;
        }
        try {
            // wrapConnection already catches Throwable. This outer catch keeps the original
            // connection if anything still escapes.
            connectionObject =ins.wrapConnection(connectionObject);
        } catch (Throwable ignored) {
            // 静默失败，不影响原连接
        }
        return connectionObject;
    }

    /**
     * 实例方法：通过 UrlConnectionWrapper 包装 URLConnection
     * <p>
     * 直接调用 {@code wrapper.wrap()} 返回包装后的连接，
     * 类型分派逻辑在 UrlConnectionWrapper 内部。
     * </p>
     *
     * @param connectionObject 原始 URLConnection
     * @return 包装后的连接；包装失败时返回原连接
     */
    public final URLConnection wrapConnection(URLConnection connectionObject) {
        // A null wrapper throws here and is caught, so the original connection comes back
        // unwrapped.
        try {
            return wrapper.wrap(connectionObject);
        } catch (Throwable t) {
            return connectionObject;
        }
    }
}
