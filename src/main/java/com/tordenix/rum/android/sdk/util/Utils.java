/*
 * Static helpers for the SDK: stream reading and copying, UUID and request-key building, app
 * metadata lookup, two-way conversion between org.json values and plain Java maps and lists,
 * sampling decisions, and class loading. The central piece is sanitizeMap with its nested
 * JsonSanitizer. It walks a caller's map recursively and builds a fresh copy that JSONObject can
 * hold. Numbers that JSON cannot represent are dropped and counted, and cycles are detected.
 * Failures are logged and turned into a null result instead of being thrown.
 */
package com.tordenix.rum.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tordenix.rum.android.sdk.constants.Globals;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;

public class Utils {
    public static String TAG = "Utils";

    /**
     * Size of the read chunk in readAllToBuffer (8192 bytes). copyStream uses its own 4096-byte
     * buffer.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Identity marker that sanitizeValue returns to mean "drop this value". Callers compare it
     * with ==, so no real map or list element can be mistaken for it.
     */
    public static final Object SENTINEL = new Object();

    public static Object getSentinel() {
        return SENTINEL;
    }

    /**
     * 读取输入流的全部内容到缓存，并关闭输入流
     *
     * @param is 输入流
     * @return 输入流缓存，读取失败时为null
     */
    public static ByteArrayOutputStream readAllToBuffer(InputStream is) {
        // On null input it returns null without touching any stream.
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE];

            int readCount;
            while ((readCount = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            baos = null;
        } finally {
            // The stream is closed in every case, success or failure, so the caller gives up
            // ownership of it by calling this method.
            try {
                is.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return baos;
    }

    /**
     * 判断字符串是否为null或者是空字符串
     *
     * @param value 字符串
     * @return 是否为null或者是空字符串的结果
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * 生成空的uuid
     *
     * @return 空的uuid
     */
    public static String emptyUuid() {
        // Returns the nil UUID with its four hyphens removed, which leaves 32 hexadecimal
        // characters.
        return new UUID(0, 0).toString().replace("-", "");
    }

    @Deprecated
    public static boolean isFlagSet() {
        // Kept only as a pass-through to DeviceIdProvider.
        return DeviceIdProvider.isFlagSet();
    }

    public static boolean isEmptyAppId() {
        // Delegates to AppKeyHelper, using the object returned by Globals.get().
        return AppKeyHelper.isEmptyAppId(Globals.get());
    }

    /**
     * 生成随机的一段uuid
     *
     * @return 随机的uuid
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 根据HttpURLConnection构造requestKey
     *
     * @param connection url connection
     * @return request key
     */
    public static String buildRequestKey(HttpURLConnection connection) {
        String method = connection.getRequestMethod();
        String url = connection.getURL().toString();
        String contentType = connection.getContentType();

        if (TextUtils.isEmpty(contentType)) {
            return method + "_" + url;
        }

        int contentLength = connection.getContentLength();

        return method + "_" + url + "_" + contentType + "_" + contentLength;
    }

    /**
     * InputStream2byte
     *
     * @param inputStream inputStream
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] streamToBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Neither stream is closed by copyStream, so the input stays open and the caller keeps
        // ownership of it. Only the in-memory output is closed here.
        copyStream(inputStream, outputStream);
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * 解析为uri
     *
     * @param urlString 字符串uri
     * @return URI
     * @throws URISyntaxException    URISyntaxException
     * @throws MalformedURLException MalformedURLException
     */
    public static Uri parseUri(String urlString) throws URISyntaxException, MalformedURLException {
        return Uri.parse(urlString);
    }

    /**
     * @param value 字符串值
     * @return 字符串流
     */
    public static InputStream stringToStream(String value) {
        if (value == null) {
            return null;
        }
        // Encodes the string as UTF-8 bytes. Any failure is printed and turned into a null result.
        try {
            return new ByteArrayInputStream(value.getBytes("utf-8"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * 获取appkey
     *
     * @return appkey
     */
    public static String getAppKey() {
        return AppKeyHelper.getAppKey(Globals.get());
    }

    /**
     * 转为字符串数组map类型
     *
     * @param params 类型为map
     * @return 转为字符串数组map
     */

    public static Map<String, List<String>> toListValueMap(Map<String, String> params) {
        // A new HashMap is returned even for null or empty input, so callers can always iterate
        // the result.
        Map<String, List<String>> listMap = new HashMap<>();
        if (params == null || params.isEmpty()) {
            return listMap;
        }
        for (Map.Entry<String, String> it : params.entrySet()) {
            String value = it.getValue();
            List<String> valueList;
            // A null value becomes an empty immutable list rather than a missing key, so every
            // source key is kept. Non-null values become immutable one-element lists.
            if (value != null) {
                valueList = Collections.singletonList(value);
            } else {
                valueList = Collections.emptyList();
            }
            listMap.put(it.getKey(), valueList);
        }
        return listMap;
    }

    /**
     * 复制流到另一个流
     *
     * @param input 输入流
     * @param out   输出流
     * @throws IOException io异常
     */
    public static void copyStream(InputStream input, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // Reads until end of stream and writes only the count actually read. Neither stream is
        // flushed or closed here.
        while ((count = input.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * 读取resources/assets下文件转换为String
     *
     * @param context 上下文
     * @param fileName 文件名
     * @return String
     */
    public static String readAsset(Context context, String fileName) {
        try {
            Context applicationContext = context.getApplicationContext();
            InputStream is = applicationContext.getAssets().open(fileName);
            // readAllBytes goes through readAllToBuffer, which closes the asset stream.
            byte[] allBytes = readAllBytes(is);
            if (allBytes == null) {
                return null;
            }
            return new String(allBytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将输入流转为字节
     *
     * @param is 输入流
     * @return byte[]
     */
    public static byte[] readAllBytes(InputStream is) {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream buffer = readAllToBuffer(is);
        if (buffer == null) {
            return null;
        }
        return buffer.toByteArray();
    }

    public static String readString(InputStream is, String charsetName) {
        String ret;
        try {
            // A null or empty charset name falls back to UTF-8. Any failure, including an unknown
            // charset, makes the method return null.
            charsetName = TextUtils.isEmpty(charsetName) ? "utf-8" : charsetName;
            ret = new String(readAllBytes(is), charsetName);
        } catch (Throwable th) {
            return null;
        }
        return ret;
    }

    /**
     * 获取appname
     *
     * @param context 上下文
     * @return appname
     */
    public static String getAppName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // Returns an empty string if the package manager cannot find this app's own package.
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getAppName failed, err: %s", e.getMessage());
        }
        return "";
    }

    public static String getUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // java.net.URL rejects protocols it has no handler for, so such strings take the
            // MalformedURLException path and yield "". A string starting with "https:" yields
            // "https".
            URL targetUrl = new URL(url);
            return targetUrl.getProtocol();
        } catch (MalformedURLException e) {
            Logger.e(TAG, "getSchemeFromUrl failed, err: %s", e.getMessage());
        }
        return "";
    }

    /**
     * nanos to millis
     *
     * @param val val
     * @return millis
     */
    public static long nanosToMillis(Long val) {
        // Null and negative inputs both map to 0. Integer division truncates, so 2,999,999 ns
        // gives 2 ms.
        if (val == null || val < 0) {
            return 0;
        }
        return val / 1000 / 1000;
    }

    /**
     * 获取appversion
     *
     * @param context 上下文
     * @return appversion
     */
    public static String getAppVersion(Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Gives versionName as recorded for this app's package, or "" if the lookup fails.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getAppVersion failed, err: %s", e.getMessage());
        }
        return "";
    }

    /**
     * JSONObject转当作map
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Map<String, Object> retMap = new HashMap<String, Object>();
        Iterator<String> keysItr = json.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = json.get(key);

            // JSONObject.NULL becomes a Java null entry. Nested arrays and objects are converted
            // recursively, so the result holds only maps, lists and leaf values. mapToJson is the
            // reverse mapping.
            if (value == JSONObject.NULL) {
                retMap.put(key, null);
            } else {
                //都是使用map和list来对json进行替代
                if (value instanceof JSONArray) {
                    value = jsonToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonToMap((JSONObject) value);
                }
                retMap.put(key, value);
            }
        }
        return retMap;
    }

    public static long getUptimeNanos() {
        // Milliseconds elapsed since this process started are converted to nanoseconds and
        // subtracted from Clock.nowNanos(). For example, if the process started 1500 ms ago, the
        // result is nowNanos minus 1,500,000,000.
        final long deltaMilliTime = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        return Clock.nowNanos() - TimeUnit.MILLISECONDS.toNanos(deltaMilliTime);
    }

    public static Map<String, Object> sanitizeMap(Map<String, Object> input) {
        if (input == null) {
            return null;
        }
        try {
            // A fresh sanitizer is used per call, so its visited set and invalid count start
            // empty.
            JsonSanitizer sanitizer = new JsonSanitizer();
            Map<String, Object> sanitized = sanitizer.sanitizeMap(input);
            int invalidCount = sanitizer.invalidCount;
            // The warning is logged only when at least one NaN, infinite or unparsable number was
            // dropped anywhere in the tree.
            if (invalidCount > 0) {
                reportInvalidNumbers(invalidCount);
            }
            return sanitized;
        } catch (Throwable throwable) {
            logSnapshotFailure("map", throwable);
            return null;
        }
    }


    /**
     * jsonArray转成list
     */
    public static List<Object> jsonToList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }

        List<Object> retList = new ArrayList<Object>();


        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            // Mirrors jsonToMap for arrays: JSONObject.NULL becomes null and nested containers are
            // converted recursively, with index order preserved.
            if (value == JSONObject.NULL) {
                retList.add(null);
            } else {
                if (value instanceof JSONArray) {
                    value = jsonToList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = jsonToMap((JSONObject) value);
                }
                retList.add(value);
            }
        }

        return retList;
    }

    public static JSONObject mapToJson(Map<String, Object> src) throws JSONException {
        if (src == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Object> entry : src.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is stored as JSONObject.NULL so the key is kept in the JSON. Nested
            // maps and lists recurse through mapToJson and listToJson.
            if (value == null) {
                obj.put(key, JSONObject.NULL);
            } else if (value instanceof Map) {
                //noinspection unchecked
                obj.put(key, mapToJson((Map<String, Object>) value));
            } else if (value instanceof List) {
                obj.put(key, listToJson((List<?>) value));
            } else {
                obj.put(key, value);
            }
        }

        return obj;
    }

    public static JSONArray listToJson(List<?> src) throws JSONException {
        if (src == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        for (Object value : src) {
            // Null elements become JSONObject.NULL so positions are kept. Other elements follow
            // the same branching as mapToJson.
            if (value == null) {
                array.put(JSONObject.NULL);
            } else if (value instanceof Map) {
                //noinspection unchecked
                array.put(mapToJson((Map<String, Object>) value));
            } else if (value instanceof List) {
                array.put(listToJson((List<?>) value));
            } else {
                array.put(value);
            }
        }

        return array;
    }


    public static void reportInvalidNumbers(int invalidCount) {
        try {
            // The warning reports only the count of dropped values, never the values themselves.
            // An exception thrown by the logger is swallowed.
            Logger.w(
                    TAG,
                    "Invalid map parameter: skipped %d invalid number value(s)",
                    invalidCount);
        } catch (Throwable ignored) {
            // logging failures are ignored
        }
    }

    public static void logSnapshotFailure(String target, Throwable throwable) {
        try {
            // Only the target label and the exception's simple class name are logged, not its
            // message.
            Logger.e(
                    TAG,
                    "Failed to snapshot %s safely: %s",
                    target,
                    throwable.getClass().getSimpleName());
        } catch (Throwable ignored) {
            // logging failures are ignored
        }
    }

    /**
     * One recursive pass over a map or list tree that builds a fresh copy. The copy holds only
     * strings, booleans, nulls, finite numbers, copied JSON objects and arrays, and nested maps
     * and lists. An instance holds state for a single traversal.
     */
    public static final class JsonSanitizer {
        /**
         * Tracks, by identity, the containers on the current recursion path. Each entry is removed
         * when its container finishes, so the same list shared by two sibling keys is allowed, and
         * only a container nested inside itself is rejected.
         */
        public final java.util.IdentityHashMap<Object, Boolean> visited =
                new java.util.IdentityHashMap<>();
        /**
         * Counts every value dropped as invalid across the whole traversal, including ones nested
         * deep in the tree.
         */
        public int invalidCount;

        public JsonSanitizer() {}

        public final Map<String, Object> sanitizeMap(Map<?, ?> source) throws JSONException {
            markVisited(source);
            try {
                // LinkedHashMap keeps the source's iteration order.
                Map<String, Object> sanitized = new java.util.LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : source.entrySet()) {
                    Object key = entry.getKey();
                    if (key == null) {
                        continue;
                    }
                    // Null keys are skipped and other keys are converted with String.valueOf. If
                    // two keys normalize to the same string, such as Integer 1 and "1", the one
                    // iterated later overwrites the earlier one.
                    String normalizedKey = key instanceof String ? (String) key : String.valueOf(key);
                    Object sanitizedValue = sanitizeValue(entry.getValue());
                    // An entry whose value is invalid is left out entirely rather than stored as
                    // null.
                    if (sanitizedValue == SENTINEL) {
                        continue;
                    }
                    sanitized.put(normalizedKey, sanitizedValue);
                }
                return sanitized;
            } finally {
                // Removed in finally so the path set stays correct even when a nested value
                // throws.
                visited.remove(source);
            }
        }

        public final List<Object> sanitizeList(List<?> source) throws JSONException {
            markVisited(source);
            try {
                List<Object> sanitized = new ArrayList<>();
                for (Object value : source) {
                    Object sanitizedValue = sanitizeValue(value);
                    // Invalid elements are removed, so later elements shift down; a list [1, NaN,
                    // 2] becomes [1, 2].
                    if (sanitizedValue == SENTINEL) {
                        continue;
                    }
                    sanitized.add(sanitizedValue);
                }
                return sanitized;
            } finally {
                visited.remove(source);
            }
        }

        /**
         * 返回可安全转为JSON的值；无效数字计数并返回SENTINEL
         */
        public final Object sanitizeValue(Object value) throws JSONException {
            // The order of checks matters: maps and lists recurse, and JSON objects and arrays are
            // copied by re-parsing their string form, so the result shares no mutable container
            // with the caller.
            if (value instanceof Map) {
                return sanitizeMap((Map<?, ?>) value);
            }
            if (value instanceof List) {
                return sanitizeList((List<?>) value);
            }
            if (value instanceof JSONObject) {
                return new JSONObject(value.toString());
            }
            if (value instanceof JSONArray) {
                return new JSONArray(value.toString());
            }
            if (value instanceof CharSequence) {
                return value.toString();
            }
            if (value == null || value == JSONObject.NULL || value instanceof Boolean) {
                return value;
            }
            // Double and Float are checked before isPrimitiveNumber because NaN and infinities
            // cannot be stored in a JSONObject. They are counted and replaced with SENTINEL.
            if (value instanceof Double) {
                double doubleValue = ((Double) value).doubleValue();
                if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                    invalidCount++;
                    return SENTINEL;
                }
                return value;
            }
            if (value instanceof Float) {
                float floatValue = ((Float) value).floatValue();
                if (Float.isNaN(floatValue) || Float.isInfinite(floatValue)) {
                    invalidCount++;
                    return SENTINEL;
                }
                return value;
            }
            if (isPrimitiveNumber(value)) {
                return value;
            }
            // Any other Number subclass is rebuilt as a BigDecimal from its string form. If that
            // string is not a decimal number, the value is dropped and counted.
            if (value instanceof Number) {
                try {
                    return new BigDecimal(value.toString());
                } catch (NumberFormatException ignored) {
                    invalidCount++;
                    return SENTINEL;
                }
            }
            // Everything else, such as an enum or a custom object, is stored as its string form.
            return String.valueOf(value);
        }

        public final boolean isPrimitiveNumber(Object value) {
            // Matches exact classes only, so subclasses of these types fall through to the
            // BigDecimal conversion.
            Class<?> valueClass = value.getClass();
            return valueClass == Byte.class
                    || valueClass == Short.class
                    || valueClass == Integer.class
                    || valueClass == Long.class
                    || valueClass == Float.class
                    || valueClass == Double.class
                    || valueClass == BigInteger.class
                    || valueClass == BigDecimal.class;
        }

        public final void markVisited(Object value) {
            // put returns the previous mapping, so a non-null result means this container is
            // already on the current path, which is a cycle.
            if (visited.put(value, Boolean.TRUE) != null) {
                throw new IllegalArgumentException("Map/List values must not contain cycles");
            }
        }
    }

    public static boolean shouldSample(double samplingRate){
        // samplingRate is a percentage: 0 or below never samples, and 100 or above always samples.
        if(samplingRate <= 0){
            return false;
        }
        if(samplingRate >= 100) {
            return true;
        }
        // Draws a whole number from 0 to 99. With a rate of 30, the 30 values 0 through 29 pass.
        return ((int)(Math.random() * 100)) < samplingRate;
    }

    public static Class<?> loadClass(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            // Returns null for a null or empty name and for any failure while loading, including
            // linkage errors, since Throwable is caught.
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }
}
