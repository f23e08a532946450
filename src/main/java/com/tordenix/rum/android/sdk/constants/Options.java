/*
 * Process-wide configuration store for the SDK, normally reached through the shared instance held
 * by OptionsHolder. Most fields are set and read through plain accessors; the exceptions are
 * setEndpoint, which keeps only the host, setDebugId, which also derives debugMeta, and
 * setDebugMode, which clears the session. The two attribute maps, userExtraInfo and properties,
 * take input through Utils.sanitizeMap, are copied into fresh ConcurrentHashMaps with nulls stored
 * as JSONObject.NULL, and raise a has-flag that their getters check before building a map or JSON
 * string. Serialization failures in these map methods are logged by exception class name and come
 * back as null or an empty map rather than being thrown.
 */
package com.tordenix.rum.android.sdk.constants;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.event.EventData;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.android.sdk.logging.Logger;
import com.tordenix.rum.android.sdk.context.TargetTracker;
import com.tordenix.rum.android.sdk.util.DeviceIdProvider;
import com.tordenix.rum.android.sdk.util.Utils;
import com.tordenix.rum.core.ResourceSnapshotProvider;
import com.tordenix.rum.logger.LoggerLevelEnum;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@SuppressWarnings("all")
public class Options {
    public String appChannel;//渠道
    /**
     * Preset to "android"; setPlatform can overwrite it, including with null.
     */
    public String platform="android";//平台
    public String appVersion;//安装包versionName
    public String envtype;//环境
    public String serviceName;
    public String sdkVersion;//sdk版本号
    public String region;//地域
    public String appName;
    public String appKey;//租户
    public String appPackage;//包名
    public Context context;
    public boolean enabled;
    public String channel;
    public String deviceId;
    /**
     * Volatile so a session id written on one thread is seen on others; setSessionId ignores null
     * or empty input, so only clearSessionId and setDebugMode(true) can reset it to null.
     */
    public volatile String sessionId;
    public volatile String debugId;
    /**
     * Derived by setDebugId and assigned nowhere else in this class; null whenever debugId fails
     * DebugMeta validation.
     */
    public volatile String debugMeta;
    public String projectId;//项目
    public String workspaceId;//工作空间
    public String accessKey;
    public String secretKey;
    public String securityToken;
    public String userId;
    public String projectName;
    public EventData sampler;
    public RemoteConfig2 resourceConfig;
    public String endpointHost;
    public LoggerLevelEnum logLevel;
    /**
     * The set methods swap in a new map while the add methods merge into the current one; volatile
     * so a swapped map is seen by readers on other threads.
     */
    public volatile ConcurrentHashMap<String, Object> userExtraInfo = new ConcurrentHashMap<>();
    public volatile ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();
    public String sessionToken;
    /**
     * Boxed, so it can also be null, unlike the primitive debugMode flag.
     */
    public Boolean debugEnabled;
    public String apiKey;


    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getProjectName() {
        return projectName;
    }

    public LoggerLevelEnum getLogLevel() {
        return logLevel;
    }

    public ResourceSnapshotProvider getLaunchSnapshotProvider() {
        return launchSnapshotProvider;
    }

    public ResourceSnapshotProvider getResourceSnapshotProvider() {

        return resourceSnapshotProvider;
    }

    public volatile boolean debugMode = false;
    public volatile boolean autoTrack = true;
    public ResourceSnapshotProvider launchSnapshotProvider;
    public ResourceSnapshotProvider resourceSnapshotProvider;
    public ResourceSnapshotProvider pageSnapshotProvider;
    
    // 缓存标记和 JSON 字符串
    public volatile String userExtraInfoJson;
    /**
     * No method here sets either flag back to false, so once attributes have been set the getters
     * keep returning data, even the JSON of an empty map.
     */
    public volatile boolean hasUserExtraInfo;
    /**
     * Holds the last successful serialization; when a later attempt fails the getter returns this
     * older string instead of null.
     */
    public volatile String propertiesJson;
    public volatile boolean hasProperties;

    public static class OptionsHolder {
        /**
         * Built when OptionsHolder is first initialized; the public constructor still allows
         * separate instances that share nothing with this one.
         */
        public static final Options INSTANCE = new Options();

        public static Options getInstance() {
            return INSTANCE;
        }
    }

    public Options() {

    }

    public String getDebugMeta() {
        return debugMeta;
    }

    public String getDebugId() {
        return debugId;
    }

    public void setDebugId(String debugId) {
        this.debugId = debugId;
        // An invalid id, null included, leaves debugMeta null; a valid id such as "v1.2" yields
        // {"proguard":"v1.2"}.
        this.debugMeta = DebugMeta.buildDebugMeta(debugId);
    }

    public static Options getInstance() {
        return OptionsHolder.getInstance();
    }

    public void setEnvironment(String environment) {
        this.envtype = environment;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setEndpoint(String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            Logger.error("Options", "setEndpoint error: endpoint is null or empty");
            return;
        }
        try {
            if (!endpoint.matches("^(http://|https://).*")) {
                endpoint = "https://" + endpoint;
            }
            URL url = new URL(endpoint);
            String domain = url.getHost();
            if (TextUtils.isEmpty(domain)) {
                Logger.error("Options", "setEndpoint error: invalid domain in URL: " + endpoint);
                return;
            }
            this.endpointHost = domain;
        } catch (MalformedURLException e) {
            Logger.error("Options", "setEndpoint error: malformed URL: " + endpoint, e);
        } catch (Exception e) {
            Logger.error("Options", "setEndpoint unexpected error: " + endpoint, e);
        }
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Boolean getDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(Boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }

    public void setSecurityToken(String token) {
        this.securityToken = token;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * ConcurrentHashMap refuses null values, so they become JSONObject.NULL here and
     * replaceJsonNulls turns them back; a null source map or a null key still throws
     * NullPointerException, and every caller in this class runs it inside a try block.
     */
    public final ConcurrentHashMap<String, Object> copyToConcurrentMap(Map<String, Object> source) {
        ConcurrentHashMap<String, Object> copy = new ConcurrentHashMap<>();
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue() != null ? entry.getValue() : JSONObject.NULL;
            copy.put(entry.getKey(), value);
        }
        return copy;
    }

    public String getEndpointHost() {
        return endpointHost;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public ResourceSnapshotProvider getPageSnapshotProvider() {
        return pageSnapshotProvider;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionId(String sessionId) {
        if (sessionId == null || sessionId.length() == 0) {
            return;
        }
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setLogLevel(LoggerLevelEnum logLevel) {
        this.logLevel = logLevel;
        // Forwards the level to Logger as well as storing it, so both stay in step.
        Logger.setLevel(logLevel);
    }

    public void addUserExtraInfo(Map<String, Object> extra) {
        try {
            if (extra == null) return;
            Map<String, Object> sanitized = Utils.sanitizeMap(extra);
            if (sanitized == null) return;
            ConcurrentHashMap<String, Object> copy = copyToConcurrentMap(sanitized);
            // putAll merges: keys already present are overwritten, others are kept, and the map
            // object itself is not replaced as it is in setUserExtraInfo.
            this.userExtraInfo.putAll(copy);
            this.hasUserExtraInfo = true; // 标记需要更新
        } catch (Throwable e) {
            logSerializationError("addUserExtraInfo", e);
        }
    }

    /**
     * Edits the given map in place through entry.setValue, so it needs a map whose entries accept
     * writes and whose values may be null.
     */
    public final void replaceJsonNulls(Map<String, Object> map) {
        if (map == null) return;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == JSONObject.NULL) {
                entry.setValue(null);
            }
        }
    }

    /**
     * Snapshot entries go in after the stored ones, so the snapshot wins on a shared key: stored
     * {a:1,b:2} with snapshot {b:3} gives {a:1,b:3}. It ignores hasProperties, does not sanitize
     * the snapshot and leaves propertiesJson untouched.
     */
    public String serializePropertiesWithSnapshot(Map<String, Object> snapshotProperties) {
        try {
            Map<String, Object> combined = new LinkedHashMap<>();
            combined.putAll(properties);
            if (snapshotProperties != null) {
                combined.putAll(snapshotProperties);
            }
            return toJsonString(combined, "serializePropertiesWithSnapshot");
        } catch (Throwable e) {
            logSerializationError("serializePropertiesWithSnapshot", e);
            return null;
        }
    }

    /**
     * Returns a sanitized copy with JSONObject.NULL turned back into null; null means properties
     * were never set, while an empty map means sanitizing or copying failed.
     */
    public Map<String, Object> getProperties() {
        if (!hasProperties) {
            return null;
        }
        try {
            ConcurrentHashMap<String, Object> current = properties;
            Map<String, Object> sanitized = Utils.sanitizeMap(current);
            if (sanitized == null && current != null) {
                return new LinkedHashMap<>();
            }
            replaceJsonNulls(sanitized);
            return sanitized;
        } catch (Throwable e) {
            logSerializationError("getProperties", e);
            return new LinkedHashMap<>();
        }
    }

    public String getPropertiesJson() {
        if (!hasProperties) {
            return null;
        }
        // Serializes afresh on every call; the cached string is only a fallback for when this
        // attempt fails.
        String result = toJsonString(properties, "getPropertiesStr");
        if (result != null) {
            propertiesJson = result;
        }
        return propertiesJson;
    }

    /**
     * Replaces the whole map; a null argument or a null sanitize result leaves both the old map
     * and hasProperties as they were.
     */
    public void setProperties(Map<String, Object> properties) {
        if (properties == null) return;
        try {
            Map<String, Object> sanitized = Utils.sanitizeMap(properties);
            if (sanitized != null) {
                this.properties = copyToConcurrentMap(sanitized);
                this.hasProperties = true; // 标记需要更新
            }
        } catch (Throwable e) {
            logSerializationError("setProperties", e);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // Fetched lazily from DeviceIdProvider with the current context, which is null if
            // setContext has not run, then cached; while the stored id stays empty, each call
            // fetches again.
            deviceId = DeviceIdProvider.getDeviceId(context);
        }
        return deviceId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public  boolean getAutoTrack() {
        return autoTrack;
    }

    public  void setAutoTrack(boolean  autoTrack) {
        // setAutoTrack and setDebugMode lock on Options.class rather than the instance, so they
        // exclude each other but no other setter; getters read the volatile fields without
        // locking.
        synchronized (Options.class) {
            this.autoTrack = autoTrack;
        }
    }

    public void setUserExtraInfo(Map<String, Object> userExtraInfo) {
        if (userExtraInfo == null) return;
        try {
            Map<String, Object> sanitized = Utils.sanitizeMap(userExtraInfo);
            if (sanitized != null) {
                // Swaps in a fresh map, so code already holding the old map keeps seeing the old
                // contents.
                this.userExtraInfo = copyToConcurrentMap(sanitized);
                this.hasUserExtraInfo = true; // 标记需要更新
            }
        } catch (Throwable e) {
            logSerializationError("setUserExtraInfo", e);
        }
    }

    public String getUserExtraInfoJson() {
        if (!hasUserExtraInfo) {
            return null;
        }
        // Same caching rule as getPropertiesJson: serialized on each call, with the last good
        // string returned when this attempt fails.
        String result = toJsonString(userExtraInfo, "getUserExtraInfoStr");
        if (result != null) {
            userExtraInfoJson = result;
        }
        return userExtraInfoJson;
    }

    /**
     * Returns null both when Utils.mapToJson returns null and when it throws; operation only
     * labels the log entry.
     */
    public final String toJsonString(Map<String, Object> map, String operation) {
        try {
            JSONObject jsonObject = Utils.mapToJson(map);
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            logSerializationError(operation, e);
            return null;
        }
    }

    public void setDebugMode(boolean debugMode) {
        synchronized (Options.class) {
            this.debugMode = debugMode;
            // Turning debug mode on drops the session id and resets TargetTracker within the same
            // lock; turning it off only changes the flag.
            if (debugMode) {
                this.sessionId = null;
                TargetTracker.reset();
            }
        }
    }

    public void setResourceConfig(RemoteConfig2 resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public void setResourceSnapshotProvider(ResourceSnapshotProvider resourceSnapshotProvider) {
        this.resourceSnapshotProvider = resourceSnapshotProvider;
    }

    public void setPageSnapshotProvider(ResourceSnapshotProvider pageSnapshotProvider) {
        this.pageSnapshotProvider = pageSnapshotProvider;
    }

    public void setLaunchSnapshotProvider(ResourceSnapshotProvider launchSnapshotProvider) {
        this.launchSnapshotProvider = launchSnapshotProvider;
    }

    public RemoteConfig2 getResourceConfig() {
        return resourceConfig;
    }

    public String getChannel() {
        return channel;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    public EventData getSampler() {
        return sampler;
    }

    public void setSampler(EventData sampler) {
        this.sampler = sampler;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getEnvironment() {
        return envtype;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getRegion() {
        return region;
    }

    public String getPlatform() {
        return platform;
    }

    public void addProperties(Map<String, Object> properties) {
        try {
            if (properties == null) return;
            Map<String, Object> sanitized = Utils.sanitizeMap(properties);
            if (sanitized == null) return;
            ConcurrentHashMap<String, Object> copy = copyToConcurrentMap(sanitized);
            // Merges into the current properties map as addUserExtraInfo does; keys already
            // present take the new values.
            this.properties.putAll(copy);
            this.hasProperties = true; // 标记需要更新
        } catch (Throwable e) {
            logSerializationError("addProperties", e);
        }
    }

    public void clearSessionId() {
        this.sessionId = null;
    }

    /**
     * Logs just the exception class name, not its message or stack, and swallows any failure of
     * the logger so no caller's catch block can throw from here.
     */
    public final void logSerializationError(String operation, Throwable e) {
        try {
            Logger.error("Options", "%s serialization failed: %s", operation, e.getClass().getSimpleName());
        } catch (Throwable ignore) {
        }
    }
}
