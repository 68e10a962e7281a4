/*
 * Holds the game's Tw callbacks in public static fields that platform code reads. For example,
 * TwLoginControl's logout thread calls mLogoutListener and then sends -82 to
 * mOnLoginProcessListener. Each field holds one listener at a time, and setting it again replaces
 * the previous one.
 */
package com.eltator.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tw 平台回调的登记处：游戏设置的各个监听器放在这里的静态字段上，平台各处从这里取用。
 */
public class EltaTorCallBackListener {

	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnPayProcessListener mOnPayProcessListener;
	public static OnCallbackListener mLogoutListener;
	public static OnCallbackListener mChangePasswordListener;
	public static OnCallbackListener mRegisterListener;
	public static OnExitPlatformListener mExitPlatformListener;

	/**
	 * 登录结果以消息（what = 结果码）发到主线程：-82 为注销，其余（0 成功，-100 失败）为登录结果。
	 */
	public static abstract class OnLoginProcessListener extends Handler {

		public OnLoginProcessListener() {
			// Bound to the main looper, so finishLoginProcess and finishLogoutProcess run on the
			// UI thread whichever thread sends the message.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -82) {
				finishLogoutProcess(msg.what);
			} else {
				finishLoginProcess(msg.what);
			}
		}

		public abstract void finishLoginProcess(int code);

		public abstract void finishLogoutProcess(int code);
	}

	/** 支付结果：0 支付成功，-150 支付失败，-152 取消支付 */
	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	/** 注销、修改密码、注册的结果：服务器的结果码，0 为成功 */
	public interface OnCallbackListener {
		void callback(int code);
	}

	public interface OnExitPlatformListener {
	}
}
