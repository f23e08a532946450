/*
 * Builds trace-propagation headers from a TraceContext, either a SkyWalking sw8 value or a W3C
 * traceparent value, chosen by the context's protocol. The two setTraceHeaders overloads attach
 * these headers to an OkHttp request builder or to an HttpURLConnection. Neither overload replaces
 * a header the request already carries.
 */
package com.tordenix.rum.capture.resource.customTrace;

import android.util.Base64;

import com.tordenix.rum.android.sdk.util.DeviceIdProvider;
import com.tordenix.rum.android.sdk.constants.Options;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TraceHeaderWriter {

    /**
     * Uses NO_WRAP so the output has no line breaks, which would make the header value invalid. A
     * null value becomes an empty field.
     */
    private static String base64Encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The map holds at most one header. Any protocol other than the two handled here gives an
     * empty map.
     */
    public static Map<String, String> generateHeaders(TraceContext context) {
        Map<String, String> headers = new HashMap<>();
        switch (context.getProtocol()) {
            case SKYWALKING:
                headers.put("sw8", generateSkyWalkingHeader(context));
                break;
            case W3C:
                headers.put("traceparent", generateW3CTraceParent(context));
                break;
        }
        return headers;
    }

    public static String generateSingleHeader(TraceContext context) {
        switch (context.getProtocol()) {
            case SKYWALKING:
                return generateSkyWalkingHeader(context);
            case W3C:
                return generateW3CTraceParent(context);
            default:
                return null;
        }
    }

    public static String generateSkyWalkingHeader(TraceContext context) {
        int sample = context.getSampled() == 0 ? 0 : 1;
        return String.format(
                "%s-%s-%s-%s-%s-%s-%s-%s",
                String.valueOf(sample),
                base64Encode(context.getTraceId()),
                base64Encode(context.getSpanId()),
                "0",
                base64Encode(DeviceIdProvider.getDeviceId(Options.OptionsHolder.getInstance().getContext())),
                base64Encode(DeviceIdProvider.getDeviceModel(Options.OptionsHolder.getInstance().getContext())),
                base64Encode("/"),
                base64Encode("0.0.0.0")
        );
    }

    /**
     * The ids are inserted without encoding, so they must already be lowercase hex of the lengths
     * traceparent requires. The flags are two hex digits, so sampled 1 gives "01".
     */
    public static String generateW3CTraceParent(TraceContext context) {
        String flags = String.format("%02x", context.getSampled());
        return String.format("00-%s-%s-%s", context.getTraceId(), context.getSpanId(), flags);
    }

    public static void setTraceHeaders(Request.Builder builder, TraceContext context) {
        Map<String, String> headers = generateHeaders(context);
        // Builds a throwaway request only to read the headers already set. OkHttp's build() throws
        // if no URL has been set yet, so call this after setting the URL.
        Request request = builder.build();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (request.header(header.getKey()) == null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    public static void setTraceHeaders(HttpURLConnection connection, TraceContext context) {
        Map<String, String> headers = generateHeaders(context);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Reading or setting request properties after the connection has connected throws
            // IllegalStateException; that header is then skipped and the request goes out without
            // it.
            try {
                if (connection.getRequestProperty(header.getKey()) == null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            } catch (IllegalStateException ignored) {
                // Headers might be immutable
            }
        }
    }
}
