package com.u8.sdk;

/**
 * 第三方 SDK 适配层的基类：既是 ThirdSDK（继承其状态与流程），又是 ThirdSDK 的 U8Interface 监听者。
 */
public abstract class BaseInterfaceSDK extends ThirdSDK implements U8Interface {

	/**
	 * ThirdSDK.exit 为 protected，接口方法须为 public：按登录平台交给 ThirdSDK。
	 */
	@Override
	public void exit() {
		super.exit();
	}

	/**
	 * 第三方没有单独的注销接口时：回到已初始化状态，并通知框架已注销。
	 */
	@Override
	public void doThirdLogout() {
		// The state is reset before the framework hears of the logout.
		state = SDKState.StateInited;
		U8SDK.getInstance().onLogout();
	}
}
