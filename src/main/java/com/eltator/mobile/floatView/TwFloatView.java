/*
 * Lazy singleton whose onDestroyFloatView has an empty body, so calling it has no effect.
 */
package com.eltator.mobile.floatView;

/**
 * Tw 平台的悬浮窗。平台目前不显示悬浮窗，登录前的移除因此无事可做。
 */
public class TwFloatView {

	private static TwFloatView instance;

	public static synchronized TwFloatView getInstance() {
		if (instance == null) {
			instance = new TwFloatView();
		}
		return instance;
	}

	public void onDestroyFloatView() {
	}
}
