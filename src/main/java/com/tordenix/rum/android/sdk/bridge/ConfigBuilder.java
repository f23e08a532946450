/*
 * Builds the configuration that the WebView page script reads, from the sampler attributes and
 * resource config held by the shared Options holder. buildConfigData copies the sampler
 * attributes, cleans the collector list, drops the keys tracing, pid, endpoint and spaMode, then
 * adds a tracing section derived from trace rules. buildInjectionScript wraps that map as
 * assignments to window globals, while getConfig and updateConfig wrap it in a javascript: URL
 * that calls the page's bridge handler. The map is rebuilt on every call, so each result reflects
 * the holder's state at that moment.
 */
package com.tordenix.rum.android.sdk.bridge;

import com.tordenix.rum.android.sdk.bridgeapi.ConfigProvider;
import com.tordenix.rum.android.sdk.constants.Options;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.event.EventData;
import com.tordenix.rum.android.sdk.event.RemoteConfig2;
import com.tordenix.rum.android.sdk.event.TraceRule;
import com.tordenix.rum.android.sdk.event.TracingSettings;
import com.tordenix.rum.android.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBuilder implements ConfigProvider {

    private final static String TAG = "WebView [ConfigBuilder]";

    private final Options config;

    public ConfigBuilder(Options config) {
        this.config = config;
    }

    /**
     * A LinkedHashMap keeps key order stable in the JSON. A key replaced in place keeps its slot,
     * while tracing is removed and then put again, so it lands last.
     */
    private static Map<String, Object> buildConfigData() {
        Map<String, Object> data = new LinkedHashMap<>();
        RemoteConfig2 resourceConfig = Options.OptionsHolder.getInstance().getResourceConfig();
        EventData sampler = Options.OptionsHolder.getInstance().getSampler();

        if (sampler != null && sampler.getAttributes() != null) {
            data.putAll(sampler.getAttributes());
        }

        // Collectors is always written, as an empty list when the sampler is missing or its value
        // is not a list.
        data.put("collectors", normalizeCollectors(data.get("collectors")));
        // Any tracing value supplied by the sampler is discarded here, so only the section
        // computed from the resource config reaches the page.
        data.remove("tracing");
        data.remove("pid");
        data.remove("endpoint");
        data.remove("spaMode");

        // buildTracingConfig returns a map on every path, using the disabled shape when there is
        // no usable rule, so the page always gets a tracing key.
        Map<String, Object> tracingConfig = buildTracingConfig(resourceConfig);
        if (tracingConfig != null) {
            data.put("tracing", tracingConfig);
        }

        return data;
    }

    /**
     * Produces for example
     * window.__webview_rum={"collectors":[],"tracing":{"enable":false,"rules":[]}};window.__webview_rum_ostype="Android";
     * and falls back to an empty collector list if the map cannot be converted.
     */
    public static String buildInjectionScript() throws JSONException {
        JSONObject configJson = Utils.mapToJson(buildConfigData());
        String config = "{\"collectors\":[]}";
        if (configJson != null) {
            config = configJson.toString();
        }
        return "window.__webview_rum=" + config + ";" +
                "window.__webview_rum_ostype=\"Android\";";
    }

    /**
     * The shape sent whenever tracing cannot be used: enable false and an empty rule list.
     */
    private static Map<String, Object> disabledTracingConfig() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("enable", false);
        result.put("rules", new ArrayList<>());
        return result;
    }

    @Override
    public String getConfig(String callbackId) {
        return buildResponse("getConfig", callbackId);
    }

    @Override
    public String updateConfig() {
        // buildResponse adds callback_id only for getConfig, so this fixed id never appears in the
        // update message.
        return buildResponse("updateConfig", "123123123");
    }

    /**
     * Returns an empty string when the map cannot become JSON, either because conversion yields
     * null or because it throws.
     */
    private String buildResponse(String configType, String callbackId) {
        Map<String, Object> response = new HashMap<>();
        response.put("type", configType);
        if (configType.equalsIgnoreCase("getConfig")) {
            response.put("callback_id", callbackId);
        }
        response.put("data", buildConfigData());

        try {
            JSONObject json = Utils.mapToJson(response);
            if (json == null) {
                return "";
            }

            Logger.info(TAG, "buildGetConfigResponse: " + json);
            // The JSON text is passed as a quoted and escaped JavaScript string literal.
            return String.format("javascript:window.__ALRBridge.handleMessageFromNative(%s)",
                    JSONObject.quote(json.toString()));
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Each rule is checked by isValidRule, given protocols and translated into the bridge's rule
     * shape. If none survive, the disabled shape is returned instead of an enabled section with no
     * rules.
     */
    private static Map<String, Object> buildTracingConfig(RemoteConfig2 resourceConfig) {
        if (resourceConfig == null) {
            return disabledTracingConfig();
        }

        TracingSettings settings = resourceConfig.getTracingSettings();
        List<TraceRule> rules = settings == null ? null : settings.getRules();
        if (rules == null || rules.isEmpty()) {
            return disabledTracingConfig();
        }

        List<Map<String, Object>> bridgeRules = new ArrayList<>();
        for (TraceRule rule : rules) {
            if (!isValidRule(rule)) {
                continue;
            }

            List<String> protocols = new ArrayList<>();
            // A null protocol list defaults to w3c. A non-null empty list was already rejected,
            // and a list holding only null or empty strings ends up empty here and the rule is
            // skipped below.
            if (rule.getProtocols() == null) {
                protocols.add("w3c");
            } else {
                for (String protocol : rule.getProtocols()) {
                    if (protocol != null && !protocol.isEmpty()) {
                        protocols.add(protocol);
                    }
                }
            }

            if (protocols.isEmpty()) {
                continue;
            }

            Map<String, Object> bridgeRule = new LinkedHashMap<>();
            // This is always true at this point, because isValidRule rejects disabled rules.
            bridgeRule.put("enable", Boolean.valueOf(rule.isEnabled()));
            bridgeRule.put("sampling", Double.valueOf(rule.getSampling()));
            bridgeRule.put("protocols", protocols);
            // A bare host with equals matching becomes a case-insensitive URL regex. Other rules
            // pass their match text and mode through unchanged.
            if (usesEqualsMatch(rule)) {
                bridgeRule.put("match", toUrlRegex(rule.getMatch()));
                bridgeRule.put("match_exp", "regex");
            } else {
                bridgeRule.put("match", rule.getMatch());
                bridgeRule.put("match_exp", rule.getMatchExp());
            }
            bridgeRules.add(bridgeRule);
        }

        if (bridgeRules.isEmpty()) {
            return disabledTracingConfig();
        }

        Map<String, Object> tracingConfig = new LinkedHashMap<>();
        // settings cannot be null here, since a null settings object gives null rules and returns
        // early.
        tracingConfig.put("enable", Boolean.valueOf(settings.isEnabled()));
        tracingConfig.put("rules", bridgeRules);
        return tracingConfig;
    }

    private static String toUrlRegex(String origin) {
        String escaped = origin;
        StringBuilder result = new StringBuilder();
        for (int index = 0; index < escaped.length(); index++) {
            char character = escaped.charAt(index);
            if ("\\.^$|?*+()[]{}".indexOf(character) >= 0) {
                result.append('\\');
            }
            result.append(character);
        }
        return "/^https?:\\/\\/" + result + "(?::\\d+)?(?:\\/|\\?|#|$)/i";
    }

    /**
     * A rule is kept only if it is enabled, its sampling is a finite number from 0 to 100
     * inclusive (100 passes, 100.5 fails), and its match text and match mode are both non-empty.
     */
    private static boolean isValidRule(TraceRule rule) {
        if (rule == null) {
            return false;
        }
        if (!rule.isEnabled()) {
            return false;
        }

        double sampling = rule.getSampling();
        if (Double.isNaN(sampling) || Double.isInfinite(sampling) || sampling < 0 || sampling > 100) {
            return false;
        }

        if (rule.getMatch() == null || rule.getMatch().isEmpty()) {
            return false;
        }

        if (rule.getProtocols() != null && rule.getProtocols().isEmpty()) {
            return false;
        }

        return rule.getMatchExp() != null && !rule.getMatchExp().isEmpty();
    }

    /**
     * Builds new maps rather than changing the source. Items that are not maps and keys that are
     * not strings are dropped, and the name webvitals is rewritten as webVitals.
     */
    private static List<Object> normalizeCollectors(Object collectors) {
        List<Object> result = new ArrayList<>();
        if (!(collectors instanceof List<?>)) {
            return result;
        }
        for (Object item : (List<?>) collectors) {
            if (!(item instanceof Map<?, ?>)) {
                continue;
            }
            Map<?, ?> source = (Map<?, ?>) item;
            Map<String, Object> collector = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : source.entrySet()) {
                if (entry.getKey() instanceof String) {
                    collector.put((String) entry.getKey(), entry.getValue());
                }
            }
            if ("webvitals".equals(collector.get("name"))) {
                collector.put("name", "webVitals");
            }
            result.add(collector);
        }
        return result;
    }

    /**
     * Only reached after isValidRule, so getMatch is non-null. The {location.origin} placeholder
     * and values already carrying a scheme keep their own matching.
     */
    private static boolean usesEqualsMatch(TraceRule rule) {
        return "equals".equalsIgnoreCase(rule.getMatchExp())
                && !"{location.origin}".equals(rule.getMatch())
                && !rule.getMatch().contains("://");
    }
}
