package com.u8.sdk;

/**
 * ThirdSDK 与第三方 SDK 适配层（U8ThirdSDK）之间的约定：ThirdSDK 通过 mListener 调用这些方法。
 */
public interface U8Interface {

	/** 设置运行模式与请求平台类型，在读取参数之前调用 */
	void setMode();

	/** 读取框架传来的参数 */
	void doGetParams(SDKParams params);

	void doThirdInit();

	void doThirdLogin();

	void doThirdPay(PayParams params);

	void doThirdLogout();

	void sendExtraData(UserExtraData data);

	/**
	 * Declared public here, so ThirdSDK's protected exit must be widened by implementers.
	 */
	void exit();
}
