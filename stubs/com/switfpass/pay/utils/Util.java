// Stand-in for the SwiftPass payment library's HTTP helper (the real library is not available); httpPost does a
// real POST and returns the reply bytes, or null on any failure. While a JVM HTTP proxy is set (the stand-in
// server), an https address is sent as plain HTTP through it, as the stand-in world has no TLS.
package com.switfpass.pay.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			if (url.startsWith("https://") && System.getProperty("http.proxyHost") != null) {
				url = "http://" + url.substring("https://".length());
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
