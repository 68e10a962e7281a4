/*
 * Blocking form POST that sends an already-encoded body as UTF-8 and returns the response text.
 * Every failure is logged and collapsed into a null return, so callers cannot tell a timeout from
 * a bad status.
 */
package com.obrario.newsdk.account;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求（在后台线程调用）
 */
public class HttpUtil {

    /**
     * 以表单方式POST，返回响应正文；失败返回null
     */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            // Any exception, from a malformed URL to a timeout, ends in the catch below with null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // getInputStream throws IOException for 4xx and 5xx statuses, so those return null
            // instead of the error body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.error("HttpUtil", "post " + url + " failed: " + e);
            return null;
        } finally {
            // conn is null only when creating the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
