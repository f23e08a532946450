/*
 * Keeps a registry of capture modules keyed by capture name and drives their lifecycle from
 * configuration. The constructor publishes the manager as the static instance. start then creates
 * the built-in modules through factories and installs each one that has an entry in the context's
 * resource config. Later remote config pushes arrive through onConfigChanged, which uninstalls,
 * installs or reconfigures each registered module based on its own entry, the sampling decision
 * and the global enabled switch. Every per-module call is wrapped so that one module's failure is
 * logged and the other modules still run.
 */
package com.tordenix.rum.android.sdk.capture;

import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.event.CaptureConfigListener;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.android.sdk.crash.CrashCaptureService;
import com.tordenix.rum.android.sdk.custom.CustomCrashService;
import com.tordenix.rum.android.sdk.custom.CustomEventService;
import com.tordenix.rum.android.sdk.custom.CustomLogService;
import com.tordenix.rum.android.sdk.fragment.FragmentCaptureService;
import com.tordenix.rum.android.sdk.view.ViewCaptureService;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.okhttp.OkHttp3CaptureService;
import com.tordenix.rum.android.sdk.longtask.LongTaskCaptureService;
import com.tordenix.rum.android.sdk.statechange.StateChangeCaptureService;
import com.tordenix.rum.android.sdk.resource.CustomResourceService;
import com.tordenix.rum.android.sdk.okhttp2.OkHttp2CaptureService;
import com.tordenix.rum.android.sdk.service.CaptureModule;
import com.tordenix.rum.android.sdk.webview.WebViewCaptureService;
import com.tordenix.rum.android.sdk.urlconnection.UrlConnectionCaptureService;
import com.tordenix.rum.capture.action.CaptureActionService;
import com.tordenix.rum.capture.activity.CaptureActivityLifecycleService;
import com.tordenix.rum.capture.anr.CaptureANRService;
import com.tordenix.rum.capture.nativecrash.CaptureNativeCrashService;
import com.tordenix.rum.config.ConfigManager;
import com.tordenix.rum.otel.OtelBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureManager implements CaptureConfigListener {
    public static final String LOG_TAG = "CaptureManager";
    /**
     * Set by the constructor, so the most recently built manager wins, and getInstance returns
     * null until one is constructed. volatile makes the assignment visible to other threads.
     */
    public static volatile CaptureManager instance;
    public final Options rumContext;
    public final OtelBridge otelProvider;
    /**
     * Keyed by captureName. ConcurrentHashMap lets the config callback iterate while modules are
     * being registered, and its iteration order is not the order in which modules were registered.
     */
    public final Map<String, CaptureModule> captureServices;
    public ConfigManager configManager;
    public CaptureManager(Options rumContext, OtelBridge otelProvider) {
        this.rumContext = rumContext;
        this.otelProvider = otelProvider;
        this.captureServices = new ConcurrentHashMap<>();
        instance = this;
    }
    public static CaptureManager getInstance() {
        return instance;
    }

    private CaptureModule newStateChangeService() {
        return new StateChangeCaptureService(rumContext, otelProvider);
    }

    private CaptureModule newFragmentService() {
        return new FragmentCaptureService(rumContext, otelProvider);
    }

    private CaptureModule newViewService() {
        return new ViewCaptureService(rumContext, otelProvider);
    }

    private CaptureModule newJavaCrashService() {
        return new CrashCaptureService(rumContext, otelProvider);
    }

    private CaptureModule newLongTaskService() {
        return new LongTaskCaptureService(rumContext, otelProvider);
    }

    public void start() {
        // Passing true registers the built-in modules first, so they exist before the install pass
        // runs.
        this.installServices(this.rumContext.resourceConfig,true);
    }

    @Override
    public void onConfigChanged(RemoteConfig2 remoteConfig) {
        // The global switch is checked before the null check, so a disabled context uninstalls
        // everything even when no remote config was delivered.
        if (!rumContext.getEnabled()) {
            //如果配置文件关闭，则卸载全部采集服务
            Logger.d(LOG_TAG,"CaptureManager onConfigChanged disable");
            this.uninstallAll();
            return;
        }
        if (remoteConfig == null) {
            return;
        }
        // A config with no capture entries is treated like a disable, not as a signal to keep the
        // current state.
        if (remoteConfig.getCaptureConfigs()==null || remoteConfig.getCaptureConfigs().isEmpty()) {
            Logger.d(LOG_TAG,"CaptureManager onConfigChanged disable");
            //如果配置文件不存在，则卸载全部采集服务
            this.uninstallAll();
            return;
        }
        for (Map.Entry<String, CaptureModule> entry : captureServices.entrySet()) {
            CaptureModule captureService = entry.getValue();
            CaptureConfig captureConfig = remoteConfig.getCaptureConfig(captureService);
            boolean enable;
            // Each module gets one of three outcomes. With no entry, it is uninstalled with a zero
            // sample rate. With an entry that is enabled but not sampled, it is also uninstalled.
            // With an entry that is enabled and sampled, a module that is not yet installed is
            // installed, and one already running gets the new config. For example, isEnabled true
            // with isSampled false gives enable=false, and the module is uninstalled.
            if (captureConfig == null) {
                //为空代表配置文件中未配置此采集项，返回null
                captureConfig = new CaptureConfig();
                // Uninstall receives a config with a zero sample rate rather than null.
                captureConfig.sampleRate=0.0;
                enable = false;
            } else {
                //存在采集项配置，并且只有远端采样决策为true才表示开启
                enable = captureConfig.isEnabled() && remoteConfig.isSampled();
            }

            Logger.d(LOG_TAG,"CaptureManager onConfigChanged  ："+enable +", "+entry.getKey());
            if (!enable) {
                //关闭状态,需要卸载
                try {
                    // Called whether or not the module is currently installed.
                    captureService.uninstall(captureConfig);
                } catch (Throwable e) {
                    Logger.e(
                            LOG_TAG,
                            "Capture service onConfigChanged uninstall failed, service=%s, error=%s",
                            entry.getKey(),
                            e.toString()
                    );
                }
                continue;
            }

            //开启状态，未安装需要安装
            if (!captureService.isInstalled()) {
                try {
                    captureService.install(captureConfig);
                } catch (Throwable e) {
                    Logger.e(
                            LOG_TAG,
                            "Capture service onConfigChanged install failed, service=%s, error=%s",
                            entry.getKey(),
                            e.toString()
                    );
                }
                // A fresh install already carries this config, so onCaptureConfigChanged is not
                // also called for it.
                continue;
            }

            //已开启的采集项
            try {
                captureService.onCaptureConfigChanged(captureConfig);
            } catch (Throwable e) {
                Logger.e(
                        LOG_TAG,
                        "Capture service onCaptureConfigChanged failed, service=%s, error=%s",
                        entry.getKey(),
                        e.toString()
                );
            }
        }
    }

    @Override
    public void onCaptureConfigChanged(CaptureConfig captureConfig) {
        // 管理器只管理采集服务的生命周期
    }

    public void uninstallAll() {
        Logger.d(LOG_TAG,"CaptureManager uninstall all capture services");
        for (Map.Entry<String, CaptureModule> entry : captureServices.entrySet()) {
            CaptureModule service = entry.getValue();

            // A new config is built for each module, so no module shares the object with another.
            CaptureConfig captureConfig = new CaptureConfig();
            captureConfig.sampleRate=0.0;

            try {
                service.uninstall(captureConfig);
            } catch (Throwable e) {
                Logger.e(
                        LOG_TAG,
                        "Capture service uninstall failed, service=%s, error=%s",
                        entry.getKey(),
                        e.toString()
                );
            }
        }
    }

    public final void installServices(RemoteConfig2 remoteConfig, boolean registerDefaultService) {
        Logger.d(LOG_TAG,"start install all capture services");
        // The parameter is used only for this null guard and for default registration; the
        // per-module configs below are read from rumContext.resourceConfig.
        if (remoteConfig==null) {
            return;
        }
        if (registerDefaultService) {
            this.registerDefaultServices(remoteConfig);
        }
        // Registration happens before this check, so a disabled context still has its modules in
        // the map, and a later enable through onConfigChanged can install them.
        if (!rumContext.getEnabled()) {
            Logger.d(LOG_TAG,"config disable,  stop install");
            return;
        }

        for (Map.Entry<String, CaptureModule> entry : captureServices.entrySet()) {
            CaptureModule service = entry.getValue();
            CaptureConfig captureConfig = rumContext.resourceConfig.getCaptureConfig(service);
            // Modules without an entry stay registered but are not installed.
            if (captureConfig == null) {
                continue;
            }
            try {
                // install is invoked for every registered module that has an entry, with no
                // isInstalled check here.
                service.install(captureConfig);
            } catch (Throwable e) {
                Logger.e(
                        LOG_TAG,
                        "Capture service install failed, service=%s, error=%s",
                        entry.getKey(),
                        e.toString()
                );
            }
        }
    }

    public void registerServices(Map<String, CaptureModule> services) {
        // putAll replaces any module already stored under the same key, unlike registerService,
        // which keeps the first one.
        captureServices.putAll(services);
    }

    public void registerAndInstall(Map<String, CaptureModule> services) {
        captureServices.putAll(services);

        // Passing false skips default registration. The install pass still covers every registered
        // module, not only the ones just added.
        this.installServices(this.rumContext.resourceConfig,false);
    }

    public final void registerDefaultServices(RemoteConfig2 remoteConfig) {
        //LifeCycle的所有采集服务，native先于java进行加载
        createService("native_crash", () -> CaptureNativeCrashService.create(rumContext, otelProvider));
        createService("action", () -> CaptureActionService.create(rumContext, otelProvider));
        createService("activity", () -> CaptureActivityLifecycleService.newInstance(rumContext, otelProvider));
        createService("fragment", this::newFragmentService);
        createService("view", this::newViewService);
        createService("java_crash", this::newJavaCrashService);
        createService("anr", () -> CaptureANRService.create(rumContext, otelProvider));
        createService("long_task", this::newLongTaskService);

        createService("custom_event", () -> CustomEventService.create(rumContext, otelProvider));
        createService("custom_log", () -> CustomLogService.create(rumContext, otelProvider));
        createService("custom_crash", () -> CustomCrashService.create(rumContext, otelProvider));
        createService("statechange", this::newStateChangeService);
        createService("okhttp2", () -> OkHttp2CaptureService.create(rumContext, otelProvider));
        createService("okhttp3", () -> OkHttp3CaptureService.create(rumContext, otelProvider));
        createService("httpurlconnection", () -> UrlConnectionCaptureService.create(rumContext, otelProvider));

        // 自定义资源采集服务
        createService("customResource", () -> CustomResourceService.create(rumContext, otelProvider));

        createService("webview", () -> WebViewCaptureService.create(rumContext, otelProvider));

    }

    /**
     * Defers construction so that createService can catch failures thrown by a constructor or
     * factory method.
     */
    public interface ServiceFactory {
        CaptureModule create();
    }

    public void createService(String logName, ServiceFactory factory) {
        try {
            // A null returned by the factory is ignored by registerService.
            registerService(factory.create());
        } catch (Throwable e) {
            Logger.e(
                    LOG_TAG,
                    "Capture service create failed, service=%s, error=%s",
                    logName,
                    e.toString()
            );
        }
    }

    public final void registerService(CaptureModule service) {
        if (service!=null) {
            String captureName = service.captureName();
            // The first registration wins: a later module reporting the same captureName is
            // dropped without logging.
            if (!captureServices.containsKey(captureName)) {
                captureServices.put(captureName, service);
            }
        }
    }


}
