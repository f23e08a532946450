/*
 * Sends HTTP requests and turns each outcome into a LogHttpResponse, through an injected
 * NetworkInterface when one is set and a plain HttpURLConnection otherwise. On the direct path,
 * android_http_post calls createConnection, writeToConnection, updateTimeFromResponse and
 * processResponse in that order, because the body has to be written before headers or the response
 * code are read. Both paths read the server's Date header to update the shared server clocks. Both
 * paths also map a response that shouldRetrySendData flags to status code -1.
 */
package com.tordenix.rum.config;

import android.text.TextUtils;
import android.util.Log;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.producer.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ConfigServerHttpTool {

    private static final String TAG = "ConfigServerHttpTool";

    private static NetworkInterface sNetworkInterface;
    /**
     * Pluggable transport that receives the same flat name/value header array as createConnection.
     * Returning null makes android_http_post fall back to the direct connection.
     */
    public interface NetworkInterface {
        NetworkResponse send(String urlString,String method, String[] headers, byte[] body);
    }
    
    public static class NetworkResponse {
        public int statusCode;
        public Map<String, List<String>> headers;
        public byte[] body;
        public String errorMessage;

        public NetworkResponse() {
            this.errorMessage = "";
            this.body = null;
        }
    }

    public static LogHttpResponse android_http_post(final String urlString,
                                            final String[] headers, final byte[] body) {
        return android_http_post(urlString, "POST", headers, body);
    }


    /**
     * The three-argument overload above always passes POST. On every return path a missing request
     * id or error message is stored as an empty string rather than null.
     */
    public static LogHttpResponse android_http_post(final String urlString, String method,
                                                    final String[] headers, final byte[] body) {
        Logger.debug(TAG, "android_http_post urlString: %s, header length: %d, body length: %d",
                    urlString,
                    headers == null ? 0 : headers.length,
                    body == null ? 0 : body.length);
        // A null reply from the injected transport is not treated as an error; control falls
        // through to the direct connection below.
        if (sNetworkInterface != null) {
            NetworkResponse networkResponse = sNetworkInterface.send(urlString, method, headers, body);
            if (networkResponse != null) {
                updateTimeFromResponse(networkResponse.headers);
                // A reply with null headers or no x-log-requestid header counts as retryable, so a
                // transport that leaves headers null always reports -1.
                if ( shouldRetrySendData(networkResponse.statusCode, networkResponse.headers) ) {
                    networkResponse.statusCode = -1;
                }
               String requestId = getRequestIdFromResponse(networkResponse.headers);
                LogHttpResponse response = new LogHttpResponse();
                response.setStatusCode(networkResponse.statusCode);
                if (!TextUtils.isEmpty(networkResponse.errorMessage)) {
                    response.setErrorMessage(networkResponse.errorMessage);
                } else {
                    response.setErrorMessage("");
                }
                if (!TextUtils.isEmpty(requestId)) {
                    response.setRequestId(requestId);
                } else {
                    response.setRequestId("");
                }
                response.setBody(networkResponse.body);
                return response;
            }
        }
        try {
            HttpURLConnection conn = createConnection(urlString, method, headers);
            writeToConnection(conn, method, body);
            updateTimeFromResponse(conn.getHeaderFields());
            return processResponse(conn);
        } catch (Exception e) {
            Log.w(TAG, "exception: " + e.getLocalizedMessage());
            LogHttpResponse respon = new LogHttpResponse();
            respon.setStatusCode(-1);
            respon.setRequestId("");
            respon.setErrorMessage(e.getMessage() == null ? "" : e.getMessage());
            return respon;
        }
    }

    /**
     * Headers are alternating names and values, and an odd trailing entry is dropped by the
     * integer division; for example, five entries set two properties. Only POST enables output.
     */
    public static HttpURLConnection createConnection(final String urlString, final String method,
                                              final String[] headers) throws Exception {
        HttpURLConnection conn;
        URL url = new URL(urlString);
        conn = (HttpURLConnection)url.openConnection();
        if ("post".equalsIgnoreCase(method)) {
            conn.setDoOutput(true);
        }
        conn.setRequestMethod(method);
        if (headers != null)
        {
            for (int i = 0, l = headers.length / 2; i < l; i++)
            {
                conn.setRequestProperty(headers[i * 2], headers[i * 2 + 1]);
            }
        }
        return conn;
    }

    public static void writeToConnection(final HttpURLConnection conn, String method, final byte[] body) throws Exception {
        // Other methods send no body even when one is passed.
        if ("post".equalsIgnoreCase(method)) {//POST方法
            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
        }
    }

    public static void updateTimeFromResponse(final Map<String,List<String>> header) {
        final String TAG_DATE = "Date";
        if (header != null){
            List<String > dates = header.get(TAG_DATE);
            if (dates == null || dates.isEmpty()) {
                Logger.debug(TAG, "updateTimeFromResponse Date is null ");
                return;
            }
            // Values are joined with a trailing separator. DateFormat.parse stops after the first
            // complete date and ignores the rest, so when there are several Date values only the
            // first counts.
            StringBuilder builder = new StringBuilder();
            for (String value : dates) {
                builder.append(value);
                builder.append(", ");
            }

            final String date = builder.toString();
            if(date != null && !date.isEmpty()){
                final long serverMili = getTimestampWithSimpleDateFormat(date);
                Logger.debug(TAG, "updateTimeFromResponse Date ms: " + serverMili);
                // 验证时间范围：1500000000000 (2017年7月14日) < 时间 < 4294967294000 (2106年2月7日)
                if(serverMili > 1500000000000L && serverMili < 4294967294000L){
                    Logger.debug(TAG, "updateTimeFromResponse serverTime ms: " + serverMili);
                    // One server time feeds two clocks in different units: 1600000000123 ms gives
                    // 1600000000 s, with the remainder dropped, and 1600000000123000 µs. A parse
                    // failure returns -1, which fails the range check, so nothing is updated.
                    TimeUtils.getInstance().updateServerTime(serverMili / 1000);
                    Clock.updateServerTimeMicros(serverMili * 1000);
                }
            }
        }
    }

    /**
     * Returns null only when a 2xx response has no input stream. Otherwise it fills in the status
     * code, the request id, and either the body bytes or the error text.
     */
    public static LogHttpResponse processResponse(HttpURLConnection conn) throws Exception {
        final String TAG_HEAD_REQUEST_ID = "x-log-requestid";
        final String requestId = conn.getHeaderField(TAG_HEAD_REQUEST_ID);
        LogHttpResponse response = new LogHttpResponse();
        response.setRequestId(requestId == null ? "" : requestId);
        response.setErrorMessage("");
        int code = conn.getResponseCode();
        response.setStatusCode(code);

        if (code / 100 == 2) {//响应码2开头
            Logger.debug(TAG, "code: " + code);
            InputStream resp_in = conn.getInputStream();
            if(resp_in == null) {
                Logger.error(TAG, "return null");
                return null;
            }
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int n;
            while ((n = resp_in.read(buff,0,1024)) != -1){
                outstream.write(buff,0,n);
            }
            outstream.flush();
            resp_in.close();
            conn.disconnect();
            response.setBody( outstream.toByteArray() );
            return response;
        } else {
            // The error body is concatenated line by line without line breaks. A null error stream
            // leaves the message empty.
            InputStream err_in = conn.getErrorStream();
            StringBuilder error_sb = new StringBuilder();
            if (err_in != null) {
                BufferedReader resp_in = new BufferedReader(new InputStreamReader(err_in));
                String line;
                while ((line = resp_in.readLine()) != null){
                    error_sb.append(line);
                }
                resp_in.close();
            }

            response.setErrorMessage(error_sb.toString());

            Map<String, List<String>> map = conn.getHeaderFields();
            // A response judged retryable keeps its error text, but its status becomes -1 so
            // callers treat it like a network failure.
            if ( shouldRetrySendData(code, map) ) {
                Logger.error(TAG, "request may have been blocked. it will be retried. errorCode: " + error_sb );
                response.setStatusCode(-1);
                return response;
            }

            Logger.error(TAG, "code: " + code + ", response: " + error_sb);

            return response;
        }
    }

    /**
     * Parses the HTTP Date header format in GMT. Locale.US makes English day and month names parse
     * on any device locale. Returns epoch milliseconds, or -1 for null, empty or unparseable
     * input.
     */
    public static long getTimestampWithSimpleDateFormat(String dateString){
        if(dateString != null && !dateString.isEmpty()){
            DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            try{
                Date d = df.parse(dateString);
                return d.getTime();
            }catch (ParseException e){
                final String TAG = "ConfigServerHttpTool";
                Logger.warn(TAG,"Error parsing date string: " + dateString);
            }
        }
        return -1;
    }

    /**
     * Returns true when the headers are null, when x-log-requestid is absent or empty, or for a
     * 400 whose joined id is empty; for example, a single "" value joins to ", " and trims to "".
     * Any other response that has an id, including a 5xx, returns false.
     */
    static public boolean shouldRetrySendData(int httpCode, Map<String, List<String>> header) {
        final String TAG_HEAD_REQUEST_ID = "x-log-requestid";
        if (header == null) {
            return true;
        }
        List<String > requestId = header.get(TAG_HEAD_REQUEST_ID);
        if (requestId == null || requestId.isEmpty()) {
            return true;
        }

        StringBuilder builder = new StringBuilder();
        for (String value : requestId) {
            builder.append(value);
            builder.append(", ");
        }

        String requestIdString =  builder.substring(0,builder.length() - 2);
        return httpCode == 400 && TextUtils.isEmpty(requestIdString);
    }

    /**
     * Joins all x-log-requestid values with ", " and trims the trailing separator, so ["a", "b"]
     * gives "a, b". Returns null when the headers or that header are missing.
     */
    private static String getRequestIdFromResponse(Map<String, List<String>> header){

        final String TAG_HEAD_REQUEST_ID = "x-log-requestid";
        if (header == null) {
            return null;
        }
        List<String > requestId = header.get(TAG_HEAD_REQUEST_ID);
        if (requestId == null || requestId.isEmpty()) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (String value : requestId) {
                builder.append(value);
                builder.append(", ");
            }

            return builder.substring(0,builder.length() - 2);
        }
    }

    /**
     * Yields 0 for null, non-numeric or out-of-range input, indistinguishable from a real zero.
     */
    public static long toLong(String str) {
        long retValue = 0;
        try {
            retValue = Long.parseLong(str);
        } catch (Throwable e) {
            // no need to do anything if it fails
        }
        return retValue;
    }

    /**
     * Replaces the transport for every later request in the process. Passing null restores direct
     * HttpURLConnection calls.
     */
    public static void setNetworkInterface(NetworkInterface networkInterface) {
        sNetworkInterface = networkInterface;
    }
}
