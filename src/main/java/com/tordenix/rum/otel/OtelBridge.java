/*
 * Turns RUM event attribute maps into Span objects and, for sampled events, into upload records
 * sent through a LogProducerClient. initialize or bindClient stores the Options and fills the
 * static sharedAttributes map with the app, device and OS values that each new span is built from.
 * initialize also creates the upload client and the self-monitoring runtime. finishSpan decides
 * sampling, ends the span and hands a copy of its attributes to one background thread, where
 * finalizeSpan adds context, feeds self-monitoring and queues the upload record. The
 * self-monitoring runtime is set under the Options.class lock, so snapshots pair it with the
 * matching generation and flags.
 */
package com.tordenix.rum.otel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.app.AppInfo;
import com.tordenix.rum.android.sdk.attributes.AttributeSet;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.context.AppContextHelper;
import com.tordenix.rum.android.sdk.device.DeviceInfo;
import com.tordenix.rum.android.sdk.device.OsInfo;
import com.tordenix.rum.android.sdk.event.CaptureConfig;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.metrics.SnapshotStore;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.performance.PerformanceSnapshot;
import com.tordenix.rum.android.sdk.session.SessionHolder;
import com.tordenix.rum.android.sdk.state.ContextSnapshot;
import com.tordenix.rum.android.sdk.system.SystemInfo;
import com.tordenix.rum.android.sdk.trace.Span;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.model.network.NetworkData;
import com.tordenix.rum.producer.Log;
import com.tordenix.rum.producer.LogProducerClient;
import com.tordenix.rum.producer.LogProducerConfig;
import com.tordenix.rum.producer.LogProducerException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class OtelBridge {

    public static final String LOG_TAG = "AlibabaCloudOTel";
    /**
     * The constructor sets this, so static methods read the most recently constructed bridge; it
     * stays null until the first construction.
     */
    public static volatile OtelBridge INSTANCE;
    /**
     * One static upload client shared by all instances. initialize or bindClient assigns it, and
     * finalizeSpan skips uploading while it is null.
     */
    public static LogProducerClient logProducerClient;
    /**
     * Holds the self-monitoring attributes. It is cleared at the start of initialize, by reset and
     * when initialization fails, and is set to a non-null value only after a successful initialize
     * with debug mode off.
     */
    public static final AtomicReference<AttributeSet> selfMonitorRuntime = new AtomicReference<>();
    /**
     * One daemon thread, so finalization tasks run one at a time in submission order;
     * awaitFinalization relies on that ordering, and the thread does not keep the process alive.
     */
    public static final ExecutorService finalizationExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rum-otel-finalization");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Base attributes each span is created from. collectAttributes fills them, and both it and
     * createSpan hold sharedAttributesLock while using the map.
     */
    public static Map<String,Object> sharedAttributes = new HashMap<>();
    private static final Object sharedAttributesLock = new Object();
    public Options sdkConfig;
    /**
     * Sent as the version query parameter of both URLs and as the "_v" attribute.
     */
    public static String sdkVersion = "2.3.4";

    /**
     * Set once the reflective lookup of the testing exporter has been tried, whether or not it
     * succeeded; it is volatile so the unlocked fast path in loadTestingSpanExporter sees it.
     */
    public static volatile boolean testExporterReady;
    /**
     * The exporter method found by that lookup, or null when the class is absent or failed to
     * load.
     */
    public static volatile Method testingSpanExporter;

    public OtelBridge() {
        INSTANCE = this;
    }

    /**
     * Returns null until a bridge has been constructed; it never creates one.
     */
    public static synchronized OtelBridge getInstance() {
        // Return existing instance if already created
        return INSTANCE;
    }

    /**
     * Span-level wrapper for isSampled; a null span or a span with no attributes counts as not
     * sampled.
     */
    public static boolean isSampledSpan(Span span) {
        if (span == null || span.getAttributes() == null) {
            return false;
        }
        return isSampled(span.getAttributes());
    }

    public final String buildUploadUrl() {
        SystemInfo systemInfo = SystemInfo.from(this.sdkConfig.getContext());
        String url =  String.format("https://%s/rum/mobile/upload?deviceId=%s&version=%s",
                this.sdkConfig.getEndpointHost(),
                systemInfo.getDeviceInfo().getDeviceId(),
                sdkVersion
        );

        if(!TextUtils.isEmpty(sdkConfig.getUserId())){
            url+="&workspace=" + this.sdkConfig.getUserId();
        }
        if(!TextUtils.isEmpty(sdkConfig.getChannel())){
            url+="&service_id=" + this.sdkConfig.getChannel();
        }
        return url;
    }

    /**
     * Built the same way as buildUploadUrl but with the /rum/monitor path. initialize passes it to
     * the self-monitor attribute set, and finalizeSpan passes it as a supplier to
     * recordMonitorLog.
     */
    public final String buildMonitorUrl() {
        SystemInfo systemInfo = SystemInfo.from(this.sdkConfig.getContext());
        String url =  String.format("https://%s/rum/monitor?deviceId=%s&version=%s",
                this.sdkConfig.getEndpointHost(),
                systemInfo.getDeviceInfo().getDeviceId(),
                sdkVersion
        );

        if(!TextUtils.isEmpty(sdkConfig.getUserId())){
            url+="&workspace=" + this.sdkConfig.getUserId();
        }
        if(!TextUtils.isEmpty(sdkConfig.getChannel())){
            url+="&service_id=" + this.sdkConfig.getChannel();
        }
        return url;
    }

    /**
     * Both tests must pass: session.id is a non-empty value ending in "-01", and rum.sampled is a
     * Boolean true. Example: {"session.id":"ab-01","rum.sampled":true} is sampled. A session id
     * "ab-00", or rum.sampled stored as the String "true", is not.
     */
    public static boolean isSampled(Map<String, Object> attributes) {
        if (attributes == null) return false;
        if (!attributes.containsKey("session.id")) {
            return false;
        }
        String sessionId = (String) attributes.get("session.id");
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        if (!sessionId.endsWith("-01")) {
            return false;
        }

        if(!attributes.containsKey("rum.sampled")){
            return false;
        }
        Object value = attributes.get("rum.sampled");
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return false;
    }

    /**
     * Adds the "context" snapshot only when that key is absent and the options, Android context,
     * helper and snapshot all exist; any missing piece leaves the map unchanged. Unlike
     * addCommonAttributes it does not consult canUseContext, and finalizeSpan calls it on the
     * finalization thread.
     */
    public static void addContext(Map<String,Object> attributes) {

        if (attributes == null || attributes.containsKey("context")) {
            return;
        }

        Options config = Options.OptionsHolder.getInstance();

        if (config == null || config.getContext() == null) {
            return;
        }
        AppContextHelper helper = AppContextHelper.getInstance(config.getContext());
        if(helper == null) {
            return;
        }
        ContextSnapshot s = helper.getSnapshot();
        if (s == null) {
            return;
        }

        attributes.put("context",s.toAttributes());
    }

    /**
     * Puts the value only when the key is not yet set and the value is not null.
     */
    public static void putIfPresent(Map<String, Object> target, String key, Object value) {
        // Existing keys win, so values the caller already placed in the map are never replaced by
        // the defaults that addCommonAttributes supplies.
        if (!target.containsKey(key) && value != null) {
            target.put(key, value);
        }
    }

    /**
     * Decides whether addCommonAttributes may read the context snapshot on the current thread; on
     * the main thread the answer depends on whether the helper reports itself initialized.
     */
    public static boolean canUseContext(AppContextHelper helper) {
        // Off the main thread the context can always be read
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return true;
        }
        return helper.isInitialized();
    }

    /**
     * Fills in defaults in place without overwriting anything the caller set. Session and view ids
     * come from static holders, user and property fields from the global Options, and network data
     * only when net.model or net.ip is missing. The context snapshot is added last, only when
     * canUseContext allows it. "times" defaults to 1 when it is absent.
     */
    public static void addCommonAttributes(Map<String, Object> dest) {
        if (dest == null) {
            return;
        }
        putIfPresent(dest, "session.id", AppInfo.sessionId);
        putIfPresent(dest, "view.id", SessionHolder.getSessionId());
        putIfPresent(dest, "view.name", SessionHolder.viewId);
        putIfPresent(dest, "times", 1);

        Options config = Options.OptionsHolder.getInstance();
        // This flag only records whether global Options exist; it guards the user fields below and
        // the context step further down.
        boolean canUseContext = config != null;
        if (canUseContext) {
            putIfPresent(dest, "user.id", config.getProjectId());
            putIfPresent(dest, "user.name", config.getWorkspaceId());
            putIfPresent(dest, "user.tags", config.getUserExtraInfoJson());
            putIfPresent(dest, "properties", config.getPropertiesJson());
            // Binary image data from getDebugMeta is attached only to Java exceptions, as decided
            // by isJavaException.
            if (isJavaException(dest)) {
                putIfPresent(dest, "exception.binary_images", config.getDebugMeta());
            }
        }

        // The network monitor is queried only if at least one of the two network keys is missing;
        // each key is then filled on its own.
        if (!dest.containsKey("net.model") || !dest.containsKey("net.ip")) {
            NetworkData network = NetworkMonitor.getCurrentNetwork();
            if (network != null) {
                putIfPresent(dest, "net.model", network.getConnectionType());
                putIfPresent(dest, "net.ip", network.getLocalAddress());
            }
        }

        // Skips the snapshot when context is already set, when global Options are missing, or when
        // there is no Android context.
        if (dest.containsKey("context") || !canUseContext || config.getContext() == null) {
            return;
        }

        AppContextHelper helper = AppContextHelper.getInstance(config.getContext());
        if (helper == null || !canUseContext(helper)) {
            return;
        }
        ContextSnapshot snapshot = helper.getSnapshot();
        if (snapshot != null) {
            putIfPresent(dest, "context", snapshot.toAttributes());
        }
    }

    /**
     * True only when event_type is "exception" and exception.subtype is "java"; equals is called
     * on the literals, so missing keys give false.
     */
    public static boolean isJavaException(Map<String, Object> dest) {
        return "exception".equals(dest.get("event_type"))
                && "java".equals(dest.get("exception.subtype"));
    }

    /**
     * Same-named span attributes are overwritten by the map's values; a null span or map does
     * nothing.
     */
    public static void copyAttributes(Span span, Map<String, Object> attributes) {
        if(span == null || attributes == null) {
            return;
        }
        for(Map.Entry<String,Object> entry : attributes.entrySet()) {
            span.putAttribute(entry.getKey(),entry.getValue());
        }
    }

    /**
     * Turns each value into a String for the upload record. Empty or null keys are skipped, and
     * null values become the text "null".
     */
    public static void copyToLog(Log log, Map<String,Object> attributes) {
        for (Map.Entry<String,Object> entry : attributes.entrySet()) {
            String key = entry.getKey();
            if(TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = entry.getValue();
            if(value == null) {
                log.putContent(key,"null");
            } else {
                log.putContent(key,String.valueOf(value));
            }
        }
    }

    /**
     * Rewrites the shared base attributes under sharedAttributesLock and returns the shared map
     * itself. Fixed keys are overwritten on each call. The conditional keys (performance metrics,
     * memory and disk limits, battery) are written only when their source is present, so an
     * earlier value stays when the source is missing, because the map is never cleared. The
     * resolved device.id also becomes the global project id and is saved under "user.id" in the
     * preferences file named after the channel plus "_rum".
     */
    public final Map<String, Object> collectAttributes(Options config) {
        synchronized (sharedAttributesLock) {
        // app specific
        sharedAttributes.put("app.version", config.getDeviceId());
        sharedAttributes.put("app.channel", config.getEnvironment());
        sharedAttributes.put("app.type", config.getPlatform());
        sharedAttributes.put("app.package", config.getRegion());
        sharedAttributes.put("app.env", config.getAppChannel());
        sharedAttributes.put("workspace", config.getUserId());
        sharedAttributes.put("service_id", config.getChannel());
        sharedAttributes.put("_v", sdkVersion);
        sharedAttributes.put("alr.protocol.version", "0.1.0-2025011401");


        // Performance values are copied only when the stored snapshot has both CPU and memory
        // info.
        PerformanceSnapshot performanceSnapshot = SnapshotStore.snapshot;
        if (performanceSnapshot != null && performanceSnapshot.getCpuInfo() != null && performanceSnapshot.getMemoryInfo() != null) {
            sharedAttributes.put("system.cpu.utilization", performanceSnapshot.getCpuInfo().systemUtilization);
            sharedAttributes.put("process.cpu.utilization", performanceSnapshot.getCpuInfo().processUtilization);

            sharedAttributes.put("system.memory.utilization", performanceSnapshot.getMemoryInfo().getSystemUtilization());
            sharedAttributes.put("process.memory.utilization", performanceSnapshot.getMemoryInfo().processUtilization);

        }

        SystemInfo systemInfo = SystemInfo.from(config.getContext());
        DeviceInfo deviceInfo = systemInfo.getDeviceInfo();
        //device specific
        String serviceName;
        // device.id uses the configured service name and falls back to the device id when that
        // name is empty; the same value becomes the Options project id below.
        if (TextUtils.isEmpty(config.getServiceName())) {
            serviceName = deviceInfo.getDeviceId();
        } else {
            serviceName = config.getServiceName();
        }

        sharedAttributes.put("device.id", serviceName);
        sharedAttributes.put("device.brand", deviceInfo.getBrand());
        sharedAttributes.put("device.model", deviceInfo.getModel());
        sharedAttributes.put("device.name", deviceInfo.getName());
        sharedAttributes.put("device.arch", deviceInfo.getArchitecture());
        sharedAttributes.put("device.sr", deviceInfo.getScreenResolution());
        sharedAttributes.put("device.type", "mobile");


        // Update user.id in Options
        Options.OptionsHolder.getInstance().setProjectId(serviceName);

        OsInfo osInfo = systemInfo.getOsInfo();
        // os specific
        sharedAttributes.put("os.build_id", osInfo.getBuildId());
        sharedAttributes.put("os.description", osInfo.getDescription());
        sharedAttributes.put("os.type", osInfo.getType());
        sharedAttributes.put("os.version", osInfo.getVersion());

        sharedAttributes.put("os.container", config.getAppPackage());
        sharedAttributes.put("os.container_version", config.getDeviceId());

        sharedAttributes.put("android.os.api_level", osInfo.getApiLevel());
        sharedAttributes.put("system.uptime", osInfo.getUptime());
        sharedAttributes.put("system.language", osInfo.getLanguage());
        sharedAttributes.put("os.user_agent", "");
        sharedAttributes.put("signal.strength", osInfo.getSignalStrength());
        if (osInfo.getMemoryLimit() != null) {
            sharedAttributes.put("system.memory.limit", osInfo.getMemoryLimit());
        }
        if (osInfo.getDiskLimit() != null) {
            sharedAttributes.put("system.disk.limit", osInfo.getDiskLimit());
        }
        if (osInfo.getBattery() != null) {
            sharedAttributes.put("system.battery", osInfo.getBattery());
        }

        // Save user.id to SharedPreferences
        SharedPreferences prefs = Options.OptionsHolder.getInstance().getContext()
                .getSharedPreferences(Options.OptionsHolder.getInstance().getChannel() + "_rum", Context.MODE_PRIVATE);
        // apply writes the preference asynchronously. The in-memory Options already hold the new
        // project id from the setProjectId call above.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user.id", Options.OptionsHolder.getInstance().getProjectId());
            editor.apply();
        }

        return sharedAttributes;
        }
    }

    /**
     * The order matters: the runtime is cleared and the options stored before reset and attribute
     * collection, and the runtime is published only after the upload client exists. A
     * LogProducerException leaves the runtime null and is rethrown to the caller. Other exceptions
     * are not caught here.
     */
    public void initialize(Options options) throws LogProducerException {
        Logger.debug(LOG_TAG, "Init otel start");
        // Enable OpenTelemetry SDK internal logging
        System.setProperty("otel.logging.level", "DEBUG");
        // Holds the same Options.class lock that getSelfMonitorSnapshot and reset use, so a
        // concurrent snapshot sees the cleared runtime and the new config together.
        synchronized (Options.class) {
            selfMonitorRuntime.set(null);
            this.sdkConfig = options;
        }

        reset();
        // Whether self-monitoring is on is worked out again from the new options each time
        // initialize runs.
        SelfMonitorSupport.setEnabled(SelfMonitorSupport.isEnabledFor(options));

        AttributeSet selfMonitorAttributes = null;

        try {
            // Shared attributes must be filled before spans are created, since createSpan builds
            // each span from them.
            this.collectAttributes(options);
            SystemInfo systemInfo = SystemInfo.from(options.getContext());
            selfMonitorAttributes = AttributeSet.create(
                    options,
                    systemInfo.getDeviceInfo(),
                    systemInfo.getOsInfo(),
                    sdkVersion,
                    this.buildMonitorUrl()
            );
            LogProducerConfig config = new LogProducerConfig(
                    this.buildUploadUrl(),
                    "project", // project
                    "logstore",  // logstore
                    "ak",  // accessId
                    "sk",  // accessKey
                    "RUM"
            );
            // Assigns the static client through this, so all OtelBridge instances share it.
            this.logProducerClient = new LogProducerClient(config);
            synchronized (Options.class) {
                // Self-monitoring stays off in debug mode
                selfMonitorRuntime.set(options.getDebugMode() ? null : selfMonitorAttributes);
            }
            Logger.info(LOG_TAG, "Init otel success");
        } catch (LogProducerException e) {
            synchronized (Options.class) {
                selfMonitorRuntime.set(null);
            }
            Logger.warn(LOG_TAG, "Init otel failed " + e.getMessage());
            throw e;
        }
    }

    /**
     * Returns true when there is no bridge, no config, or debug mode is on. getSelfMonitorSnapshot
     * treats true as paused and then leaves the runtime out of the snapshot.
     */
    public static boolean isEnabled() {
        OtelBridge sdk = INSTANCE;
        return sdk == null || sdk.sdkConfig == null || sdk.sdkConfig.getDebugMode();
    }

    /**
     * Reads the runtime, generation and flags under Options.class, so they match one state of
     * initialize or reset. The active flag needs a bridge with config, auto-track on and
     * self-monitoring not closed. While paused, the runtime in the snapshot is null.
     */
    public static SelfMonitorRuntimeSnapshot getSelfMonitorSnapshot() {
        synchronized (Options.class) {
            boolean paused = isEnabled();
            AttributeSet runtime = paused ? null : selfMonitorRuntime.get();
            long generation = SelfMonitorSupport.currentGeneration();
            OtelBridge sdk = INSTANCE;
            return new SelfMonitorRuntimeSnapshot(
                    runtime,
                    generation,
                    sdk != null
                    && sdk.sdkConfig != null
                    && sdk.sdkConfig.getAutoTrack()
                    && !SelfMonitorSupport.closed.get(),
                    paused
            );
        }
    }

    /**
     * Only toggles self-monitoring; the rest of the bridge is unaffected.
     */
    public static void setSdkEnabled(final boolean enabled) {
        SelfMonitorSupport.setEnabled(enabled);
    }

    /**
     * Clears the runtime under the lock, then resets the self-monitor client outside it.
     */
    public static void reset() {
        synchronized (Options.class) {
            selfMonitorRuntime.set(null);
        }
        SelfMonitorSupport.resetClient();
    }

    /**
     * Returns null only when all of these hold: not paused, the snapshot's runtime is valid and is
     * the very object currently stored, auto-track is on, self-monitoring is open, and
     * snapshot.timeMillis equals the current generation. A stale generation gives "not_ready".
     * Auto-track off or closed monitoring gives "disabled". All other cases, paused included, give
     * "not_ready".
     */
    public static String getSkipReason(SelfMonitorRuntimeSnapshot snapshot) {
        if (!isEnabled()) {
            AttributeSet runtime = snapshot.runtime;
            if (runtime != null && runtime.isValid() && snapshot.runtime == selfMonitorRuntime.get()) {
                if (INSTANCE.sdkConfig.getAutoTrack() && !SelfMonitorSupport.closed.get()) {
                    return snapshot.timeMillis == SelfMonitorSupport.generation.get()
                            ? null
                            : "not_ready";
                }
                return "disabled";
            }
        }
        return "not_ready";
    }

    // === Span Creation Methods ===

    /**
     * Create a span with basic name
     */
    public static Span createSpan(String name) {
        // Holding the lock keeps collectAttributes from rewriting the map while the Span is built
        // from it.
        synchronized (sharedAttributesLock) {
            return new Span(sharedAttributes, name);
        }
    }

    /**
     * Rejects a null span, key or value; the typed setters below return silently in those cases.
     */
    public static boolean isValidAttribute(Span span, String key, Object value) {
        return span != null && key != null && value != null;
    }

    /**
     * Create a span with name and custom attributes
     */
    public static Span createSpanWithOptions(String name, Map<String, Object> attributes, boolean sampled, boolean clearContext) {
        // Adds defaults into the caller's map, copies them onto the span, and finishes the span at
        // once when sampled is true. A null map leaves the span with only the shared attributes.
        // The span is returned either way, and an unsampled span stays open until finishSpan is
        // called.
        Span span = createSpan(name);
        addCommonAttributes(attributes);
        copyAttributes(span, attributes);
        if (sampled) {
            finishSpan(span);
        }
        return span;
    }

    public static Span createSpanOptional(String name, Map<String, Object> optional, boolean sampled) {
        return createSpanWithOptions(name, optional, sampled, false);
    }

    /**
     * Shorthand that always finishes the span before returning it.
     */
    public static Span createAndFinishSpan(String name, Map<String, Object> attributes) {
        return createSpanWithOptions(name, attributes, true, false);
    }

    // === End Span Creation Methods ===

    // === Attribute Setting Methods ===

    /**
     * Set string attribute with validation
     */
    public static void setStringAttribute(Span span, String key, String value) {
        if (!isValidAttribute(span, key, value)) {
            return;
        }
        // Limit string length to prevent oversized attributes
        String limitedValue = value.length() > 1024000 ? value.substring(0, 1024000) : value;
        // Example: a 1,500,000-character value is stored as its first 1,024,000 characters;
        // shorter values are stored unchanged.
        span.putAttribute(key, limitedValue);
    }

    /**
     * Set boolean attribute with validation
     */
    public static void setBooleanAttribute(Span span, String key, Boolean value) {
        if (!isValidAttribute(span, key, value)) {
            return;
        }
        span.putAttribute(key, value);
    }

    /**
     * Set integer attribute with validation
     */
    public static void setIntegerAttribute(Span span, String key, Integer value) {
        if (!isValidAttribute(span, key, value)) {
            return;
        }
        span.putAttribute(key, value);
    }

    /**
     * Set long attribute with validation
     */
    public static void setLongAttribute(Span span, String key, Long value) {
        if (!isValidAttribute(span, key, value)) {
            return;
        }
        span.putAttribute(key, value);
    }

    // === End Attribute Setting Methods ===

    public static Span createSampledSpan(String name, Map<String, Object> attributes) {
        return createSpanWithAttributes(name, attributes, true);
    }

    /**
     * Performs the same steps as createSpanWithOptions without the clearContext parameter;
     * createSampledSpan calls it with sampled set to true.
     */
    public static Span createSpanWithAttributes(String name, Map<String, Object> attributes, boolean sampled) {
        Span span = createSpan(name);
        addCommonAttributes(attributes);
        copyAttributes(span, attributes);
        if (sampled) {
            finishSpan(span);
        }
        return span;
    }

    // === Event Type Configuration Methods ===

    public static boolean shouldExportEvent(Map<String, Object> attributes) {
        // A disabled session holder rejects every event. Otherwise an event passes unless a remote
        // capture entry matches its mapped type, and then Utils.shouldSample decides with that
        // entry's rate. Example: event_type "resource" maps to "network", which matches an entry
        // typed "NETWORK" because the comparison ignores case. The first matching entry wins;
        // unmapped types, missing options or empty configs give true.
        if (!SessionHolder.isEnabled()) {
            return false;
        }
        Object eventType = attributes.get("event_type");
        if (eventType == null) {
            return true;
        }
        String mappedEventType = mapEventType(eventType.toString(), attributes);
        if (mappedEventType == null) {
            return true;
        }

        Options options = Options.OptionsHolder.getInstance();
        if (options == null) {
            return true;
        }
        RemoteConfig2 resourceConfig = options.resourceConfig;
        if (resourceConfig == null) {
            return true;
        }

        List<CaptureConfig> captures = resourceConfig.getCaptureConfigs();
        if (captures == null || captures.isEmpty()) {
            return true;
        }

        for (CaptureConfig capture : captures) {
            if (capture == null) {
                continue;
            }
            if (mappedEventType.equalsIgnoreCase(capture.getEventType())) {
                return Utils.shouldSample(capture.getSampleRate());
            }
        }
        return true;
    }

    /**
     * Translates internal event types into the names used in remote capture configs. Custom events
     * map by custom.type, "event" to "customevent" and "log" to "customlog". Anything else returns
     * null, and shouldExportEvent then exports the event.
     */
    public static String mapEventType(String eventType, Map<String, Object> attributes) {
        if (eventType == null) {
            return null;
        }
        switch (eventType) {
            case "resource":
                return "network";
            case "longTask":
                return "lagstuck";
            case "exception":
                return "crash";
            case "view":
                return "view";
            case "action":
                return "action";
            case "custom":
                Object subtype = attributes.get("custom.type");
                if (subtype != null) {
                    String s = subtype.toString();
                    if ("event".equals(s)) {
                        return "customevent";
                    }
                    if ("log".equals(s)) {
                        return "customlog";
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Sets up the bridge with a client built elsewhere: it stores the options and refreshes shared
     * attributes, but neither resets nor publishes the self-monitoring runtime.
     */
    public void bindClient(Options options, LogProducerClient client) {
        this.sdkConfig = options;
        this.collectAttributes(options);
        this.logProducerClient = client;
    }

    /**
     * Works on the caller's thread up to ending the span. It then copies the span's attributes
     * into a new map, adds defaults, and queues finalizeSpan with the self-monitor generation
     * current at that moment. A rum.sampled value set earlier is kept, and shouldExportEvent is
     * not consulted for it.
     */
    public static void finishSpan(Span span) {
        if (span == null) {
            return;
        }
        Map<String, Object> fields = span.getAttributes();
        if (fields  == null) {
            return;
        }
        if (!fields.containsKey("rum.sampled")) {
            boolean shouldSample = shouldExportEvent(fields);
            span.putAttribute("rum.sampled", shouldSample);
        }
        span.end();
        // Finalization works on this copy, so later edits to the span's own map do not reach the
        // uploaded record.
        Map<String, Object> fields2 = new HashMap<>(span.getAttributes());
        addCommonAttributes(fields2);
        // The generation is captured here, not on the worker thread, so the monitor log is tied to
        // the generation in effect when the span ended.
        long generation = SelfMonitorSupport.currentGeneration();

        finalizationExecutor.execute(() -> finalizeSpan(span, fields2, generation));
    }

    /**
     * The executor runs tasks one at a time in submission order, so the latch task runs only after
     * every finalization queued before this call. Returns false on timeout or interruption, and in
     * the latter case restores the interrupt flag.
     */
    public static boolean awaitFinalization(long timeoutMs) {
        CountDownLatch latch = new CountDownLatch(1);
        finalizationExecutor.execute(latch::countDown);
        try {
            return latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Runs on the finalization thread. The monitor log is recorded while the internal alr.* keys
     * are still present. Those keys are then removed from both the copy and the span before the
     * copy is written back onto the span, so the debug output, the testing exporter and the upload
     * do not contain them. Upload happens only when isSampled passes on the copy and a client
     * exists, and errors there are logged, not thrown.
     */
    public static void finalizeSpan(Span span, Map<String, Object> fields2, long generation) {
        addContext(fields2);
        OtelBridge sdk = INSTANCE;
        SelfMonitorSupport.recordMonitorLog(
                fields2,
                generation,
                sdk == null ? null : sdk.sdkConfig,
                sdk == null ? null : sdk::buildMonitorUrl
        );
        fields2.remove("alr.sdk_crash_internal");
        fields2.remove("alr.event_context_internal");
        if (span.getAttributes() != null) {
            span.getAttributes().remove("alr.sdk_crash_internal");
            span.getAttributes().remove("alr.event_context_internal");
        }
        copyAttributes(span, fields2);
        // Span logging is wrapped so that an error from toString cannot stop export and upload.
        try {
            Logger.debug(LOG_TAG, span.toString());
        } catch (Throwable logError) {
            Logger.error(LOG_TAG, "Failed to log span: %s", logError.getMessage());
        }
        exportToTestingExporter(span);
        if (isSampled(fields2) && logProducerClient != null) {
            try {
                Log log = new Log();
                copyToLog(log, fields2);
                logProducerClient.addLog(log);
            } catch (Throwable logError) {
                Logger.error(LOG_TAG, "Failed to add log for span finalization: %s", logError.getMessage());
            }
        }

    }

    /**
     * Does nothing when no testing exporter is available; errors from the invocation are logged
     * and swallowed.
     */
    public static void exportToTestingExporter(Span span) {
        Method exporterMethod = loadTestingSpanExporter();
        if (exporterMethod == null) {
            return;
        }

        try {
            exporterMethod.invoke(null, span);
        } catch (Throwable error) {
            Logger.error(LOG_TAG, "Failed to export span to testing exporter: %s", error.getMessage());
        }
    }

    /**
     * A double-checked lookup: the volatile flag lets later calls skip the lock. Because the flag
     * is set in finally, the class lookup runs at most once even when it fails. Returns null when
     * the class or its addSpan(Span) method is absent.
     */
    public static Method loadTestingSpanExporter() {
        if (testExporterReady) {
            return testingSpanExporter;
        }
        synchronized (OtelBridge.class) {
            if (testExporterReady) {
                return testingSpanExporter;
            }
            try {
                Class<?> exporterClass =
                        Class.forName("com.tordenix.rum.testsupport.AlibabaCloudTestingSpanExporter");
                testingSpanExporter = exporterClass.getMethod("addSpan", Span.class);
            } catch (ClassNotFoundException ignored) {
                // No testing exporter in the runtime classpath.
            } catch (Throwable error) {
                Logger.error(LOG_TAG, "Failed to initialize testing span exporter: %s", error.getMessage());
            } finally {
                testExporterReady = true;
            }
            return testingSpanExporter;
        }
    }

}
