/*
 * Sends a form-encoded HTTP POST. The static entry method builds the final URL by appending the
 * query bundle to the base URL, then opens and configures the connection. It applies headers
 * through the header helper and writes the body through the stream helper before it reads the
 * status. The body bundle becomes key=value pairs joined by '&', with both sides URL-encoded as
 * UTF-8. All methods are static and share no state.
 */
package com.sina.weibo.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

public abstract class w {
	/**
	 * Query parameters are appended only when the bundle is non-empty and the base URL is not
	 * blank; otherwise the base URL is used unchanged. Any exception during the exchange is
	 * rethrown as a plain Throwable that carries only its message.
	 */
	public static A a(z requestParams) throws Throwable {
		String baseUrl = requestParams.a;
		Bundle queryParams = requestParams.b;
		if (queryParams != null && queryParams.size() != 0 && !TextUtils.isEmpty(baseUrl)) {
			Uri baseUri = Uri.parse(baseUrl);
			if (!queryParams.isEmpty()) {
				Uri.Builder uriBuilder = baseUri.buildUpon();
				Set<String> keys = queryParams.keySet();

				for(Object key : keys.toArray()) {
					uriBuilder.appendQueryParameter(String.valueOf(key), String.valueOf(queryParams.get((String)key)));
				}

				baseUri = uriBuilder.build();
			}

			if (baseUri != null) {
				baseUrl = baseUri.toString();
			}
		}

		URL url = new URL(baseUrl);
		HttpURLConnection conn = (HttpURLConnection) TrackInstrument.trackHttpUrlConnection(url.openConnection());
		try {
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			Bundle headerParams = new Bundle();
			headerParams.putString("Content-Type", "application/x-www-form-urlencoded");
			// Only the fixed Content-Type header goes through the header helper; Connection and
			// Charset are set directly above.
			a(conn, headerParams);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(requestParams.e);
			conn.setConnectTimeout(requestParams.d);
			conn.connect();
			// The body must be written before getResponseCode, because reading the status
			// completes the request.
			OutputStream os = conn.getOutputStream();
			a(os, requestParams);
			InputStream ins = null;
			int responceCode = conn.getResponseCode();
			// Only status 200 reads the normal stream; every other status, including other 2xx
			// codes, reads the error stream.
			if (responceCode == 200) {
				ins = conn.getInputStream();
			} else {
				ins = conn.getErrorStream();
			}

			return new A(ins);
		} catch (Exception e) {
			throw  new Throwable(e.getMessage());
		} finally {
			if(conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Serializes p.c as form data, writes it as UTF-8 and closes the stream. For example, {a=1,
	 * b="x y"} gives "a=1&b=x+y", in the order of the bundle's key set. A write failure is
	 * rethrown as a RuntimeException.
	 */
	public static void a(OutputStream os, z p) {
		Bundle params = p.c;
		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (Object key : params.keySet().toArray()) {
			// The separator goes before every pair except the first, so the result has no leading
			// or trailing '&'.
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			String value = String.valueOf(params.get((String)key));
			try {
				sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			DataOutputStream dos = new DataOutputStream(os);
			dos.write(sb.toString().getBytes("UTF-8"));
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies each bundle entry into a request property with addRequestProperty, which adds to an
	 * existing header of the same name rather than replacing it.
	 */
	public static void a(HttpURLConnection request, Bundle headers) {
		Iterator iterator = headers.keySet().iterator();

		while(iterator.hasNext()) {
			Object key = iterator.next();
			request.addRequestProperty((String)key, String.valueOf(headers.get((String)key)));
		}
	}
}
