/*
 * Sends form-encoded POSTs to the platform server and returns the reply parsed as JSON. post
 * copies the caller's parameters into a sorted map and adds the device udid. It then asks
 * ApplicationContext for a signature over those sorted entries and encodes everything as a UTF-8
 * form body. Finally it reads the whole response into memory. A status other than 200 becomes an
 * IOException, and a body that is not a JSON object becomes a JSONException.
 */
package com.eltator.mobile.service;

import com.eltator.mobile.context.ApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tw 平台服务器的请求：表单 POST 到 BASE_URL 下的路径，回答为 JSON（code 0 为成功，msg 为说明）。
 * 本机标识 udid 和签名 sign（有私钥时）自动附上。须在后台线程调用。
 */
final class TwHttp {

	static final String BASE_URL = "http://api.tw-platform.example/";

	private TwHttp() {
	}

	static JSONObject post(String path, Map<String, String> params) throws IOException, JSONException {
		// TreeMap sorts keys, so the signature input and the body order don't depend on the
		// caller's map order; it is also a copy, so adding udid and sign leaves the caller's map
		// untouched.
		Map<String, String> all = new TreeMap<String, String>(params);
		ApplicationContext context = ApplicationContext.shareContext();
		if (context.UDID != null) {
			// udid is inserted before signing, so it is covered by the signature.
			all.put("udid", context.UDID);
		}
		// The signature is computed before "sign" itself is added, so it never covers its own
		// value; a null result sends the request unsigned.
		String sign = context.sign(all);
		if (sign != null) {
			all.put("sign", sign);
		}
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : all.entrySet()) {
			// Entries with null values are skipped in the body, e.g. {appid=a, x=null} encodes as
			// appid=a, although they were still present in the map given to sign.
			if (entry.getValue() != null) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			// Closing the stream completes the body before getResponseCode makes the connection
			// read the reply.
			out.close();
			// Only 200 counts as success; any other status is thrown before the body is read, even
			// if it holds JSON.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		} finally {
			// Runs after success and after every exception, so the connection is released on each
			// path.
			conn.disconnect();
		}
	}
}
