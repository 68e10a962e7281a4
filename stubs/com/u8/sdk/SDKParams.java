package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host framework's plug-in parameters (not project code): the game's config values by key. */
public class SDKParams {

	private final Map<String, String> values = new HashMap<String, String>();

	public SDKParams(Map<String, String> values) {
		this.values.putAll(values);
	}

	public String getString(String key) {
		return values.get(key);
	}
}
