/*
 * Stand-in for the xUtils library (org.xutils), which no package registry serves.
 * A request: its url, body parameters (form-encoded for POST, added to the query for GET) and
 * the download settings x.http() reads.
 */
package org.xutils.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	final String uri;
	final List<String[]> bodyParams = new ArrayList<String[]>();
	boolean useCookie = true;
	boolean cancelFast;
	boolean autoResume;
	boolean autoRename;
	String saveFilePath;

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public void setUseCookie(boolean useCookie) {
		this.useCookie = useCookie;
	}

	public void setCancelFast(boolean cancelFast) {
		this.cancelFast = cancelFast;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** name=value&... (UTF-8 url-encoded) */
	String encodedParams() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** url with the parameters as its query (the form a GET sends) */
	String queryUri() {
		String params = encodedParams();
		if (params.length() == 0) {
			return uri;
		}
		return uri + (uri.indexOf('?') < 0 ? "?" : "&") + params;
	}

	public String toJSONString() {
		JSONObject json = new JSONObject();
		try {
			for (String[] p : bodyParams) {
				json.put(p[0], p[1]);
			}
		} catch (JSONException e) {
			return "{}";
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return queryUri();
	}
}
