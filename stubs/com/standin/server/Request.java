/*
 * Part of the stand-in server (see StandInServer): one request as it reached the server, with
 * its host, path, query parameters and form body parameters decoded.
 */
package com.standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
	public final String method;
	/** lower case, without port */
	public final String host;
	public final String path;
	public final Map<String, String> query;
	/** form parameters of the body (empty when the body is not a form) */
	public final Map<String, String> form;
	public final byte[] body;
	public final Map<String, List<String>> headers;

	public Request(String method, String host, String path, String rawQuery, byte[] body,
			Map<String, List<String>> headers) {
		this.method = method;
		this.host = host;
		this.path = path == null || path.isEmpty() ? "/" : path;
		this.query = Collections.unmodifiableMap(decode(rawQuery));
		this.body = body;
		this.headers = headers;
		String type = header("Content-Type");
		boolean isForm = type == null ? !bodyText().trim().startsWith("<") && !bodyText().trim().startsWith("{")
				: type.toLowerCase().contains("x-www-form-urlencoded");
		this.form = Collections.unmodifiableMap(isForm ? decode(bodyText()) : new LinkedHashMap<String, String>());
	}

	/** a form parameter, else a query parameter, else null */
	public String param(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	public String header(String name) {
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
				return e.getValue().get(0);
			}
		}
		return null;
	}

	public String bodyText() {
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> decode(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				map.put(name, value);
			} catch (IllegalArgumentException e) {
				map.put(pair, "");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	@Override
	public String toString() {
		String q = query.isEmpty() ? "" : "?" + query;
		return method + " " + host + path + q + (form.isEmpty() ? "" : " " + form);
	}
}
