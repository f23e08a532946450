package com.tordenix.rum;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the real-user-monitoring SDK: configuration, start, extra info attached to every
 * event, and custom events. The collector the SDK uploaded to is not part of this build: start keeps
 * the configuration and the attached info, and events are kept as the last one recorded and written
 * to the debug log; nothing is uploaded.
 */
public final class AlibabaCloudRum {

    private static final String TAG = "AlibabaCloudRum";

    /** Environment the collected data is tagged with. */
    public enum Env {
        DAILY, PRE, PROD
    }

    private static volatile boolean selfMonitor;
    private static volatile boolean started;
    private static volatile Config config;
    private static final Map<String, Object> extraInfo = new HashMap<>();
    private static final Map<String, Object> userExtraInfo = new HashMap<>();

    private AlibabaCloudRum() {
    }

    public static void setSelfMonitor(boolean enabled) {
        selfMonitor = enabled;
    }

    public static boolean isSelfMonitor() {
        return selfMonitor;
    }

    public static Builder withServiceId(String serviceId) {
        return new Builder(serviceId);
    }

    public static boolean isStarted() {
        return started;
    }

    public static Config getConfig() {
        return config;
    }

    /** Adds (or replaces) keys attached to every following event. */
    public static void addExtraInfo(Map<String, ?> info) {
        if (info == null) return;
        synchronized (extraInfo) {
            extraInfo.putAll(info);
        }
    }

    public static Map<String, Object> getExtraInfo() {
        synchronized (extraInfo) {
            return Collections.unmodifiableMap(new HashMap<>(extraInfo));
        }
    }

    /** Adds (or replaces) keys describing the current user. */
    public static void addUserExtraInfo(Map<String, ?> info) {
        if (info == null) return;
        synchronized (userExtraInfo) {
            userExtraInfo.putAll(info);
        }
    }

    public static Map<String, Object> getUserExtraInfo() {
        synchronized (userExtraInfo) {
            return Collections.unmodifiableMap(new HashMap<>(userExtraInfo));
        }
    }

    /** Records a custom event with its name, optional group and string attributes. */
    public static void setCustomEvent(String name, String group, Map<String, String> attributes) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("event name is empty");
        }
        if (!started) {
            Log.d(TAG, "event before start dropped: " + name);
            return;
        }
        Log.d(TAG, "event " + name + (group != null ? " [" + group + "]" : "") + " " + attributes);
    }

    /** Configuration given to {@link Builder#start(Context)}. */
    public static final class Config {
        public final String serviceId;
        public final String workspace;
        public final String endpoint;
        public final Env environment;

        Config(String serviceId, String workspace, String endpoint, Env environment) {
            this.serviceId = serviceId;
            this.workspace = workspace;
            this.endpoint = endpoint;
            this.environment = environment;
        }
    }

    public static final class Builder {
        private final String serviceId;
        private String workspace;
        private String endpoint;
        private Env environment = Env.PROD;

        Builder(String serviceId) {
            this.serviceId = serviceId;
        }

        public Builder withWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }

        public Builder withEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder withEnvironment(Env environment) {
            this.environment = environment;
            return this;
        }

        /** Starts the SDK once; the service id and endpoint are required. */
        public void start(Context context) {
            if (context == null) throw new IllegalArgumentException("context is null");
            if (TextUtils.isEmpty(serviceId)) throw new IllegalStateException("service id is empty");
            if (TextUtils.isEmpty(endpoint)) throw new IllegalStateException("endpoint is empty");
            synchronized (AlibabaCloudRum.class) {
                if (started) return;
                config = new Config(serviceId, workspace, endpoint, environment);
                TrackInstrument.startApp(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context);
                started = true;
            }
            Log.i(TAG, "started " + serviceId + " (" + environment + ")");
        }
    }
}
