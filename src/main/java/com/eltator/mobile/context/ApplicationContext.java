/*
 * Lazy singleton that holds the device UDID and the private key, and computes request signatures
 * from them.
 */
package com.eltator.mobile.context;

import java.security.MessageDigest;
import java.util.Map;

/**
 * 设备标识和应用私钥。私钥由服务器按应用下发，之后的账号请求都带上用它算出的签名。
 */
public class ApplicationContext {

	private static ApplicationContext sContext;

	public String UDID;
	private String privateKey;

	public static synchronized ApplicationContext shareContext() {
		if (sContext == null) {
			sContext = new ApplicationContext();
		}
		return sContext;
	}

	public void constructPrivateKey(String key) {
		this.privateKey = key;
	}

	/** 签名：按参数名排序后各值依次相连，再接上私钥，取 MD5；还没有私钥时为 null */
	public String sign(Map<String, String> sortedParams) {
		// sign returns null until constructPrivateKey has been called.
		if (privateKey == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Values are joined in the map's iteration order with nulls skipped, so the caller must
		// pass a map ordered by key. For example, {a=1, b=x} with key k digests "1xk".
		for (String value : sortedParams.values()) {
			if (value != null) {
				sb.append(value);
			}
		}
		sb.append(privateKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, giving a 32-character result.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// The Java platform is required to provide MD5 and UTF-8, so this only rethrows the
			// checked exception as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
