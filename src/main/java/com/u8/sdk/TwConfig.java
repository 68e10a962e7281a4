/*
 * Lazily created singleton holding two settings. debugMode is mapped by setDebug to "test" or
 * "release" and starts as "release". requestPlatformType stays null until it is set.
 */
package com.u8.sdk;

/**
 * 插件配置：运行模式（"test" 时跳过服务器、固定走 Tw 平台）与请求平台类型。
 */
public class TwConfig {

	private static TwConfig instance;
	private String debugMode = "release";
	private String requestPlatformType;

	public static TwConfig getInstance() {
		if (instance == null) {
			instance = new TwConfig();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		debugMode = debug ? "test" : "release";
	}

	public String getDebugMode() {
		return debugMode;
	}

	public void setRequestPlatformType(String requestPlatformType) {
		this.requestPlatformType = requestPlatformType;
	}

	public String getRequestPlatformType() {
		return requestPlatformType;
	}
}
