/*
 * Shows the Tw login dialog and runs the account requests behind it through LoginService.
 * createLoginDialog fills the form from the history list and hands the entered name and password
 * to TwControlCenter.autoLogin. startAutoLogin talks to the server, stores the session in
 * TwBaseInfo.gSessionObj, and posts dialog closing or a toast to the main thread. Logout, password
 * change and device upload each start their own thread and report through the static listeners in
 * EltaTorCallBackListener. The last created login dialog and the OnLoginSendListener are shared
 * through static fields, so only one dialog is tracked at a time.
 */
package com.eltator.mobile;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.R;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.LoginInfo;
import com.eltator.mobile.service.LoginService;
import com.eltator.mobile.service.SystemService;
import com.eltator.mobile.status.SessionObj;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utilss.StringHelper;
import com.eltator.statistics.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tw 账号的登录框和账号请求（登录、注销、改密码、上报）。
 */
public class TwLoginControl {

	private static final String TAG = "TwLoginControl";
	private static TwLoginControl instance;
	/**
	 * Called by startAutoLogin after each successful login; null skips the call.
	 */
	private static OnLoginSendListener sLoginSendListener;
	/** 正在显示的登录框，登录成功后关掉 */
	private static Dialog sLoginDialog;

	private final LoginService mLoginService = new LoginService();
	/**
	 * Main-looper handler that carries results from background threads back to the UI thread for
	 * toasts, dialog closing and listener calls.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** 每次登录成功时通知（如统计） */
	public interface OnLoginSendListener {
		void onLoginSend(String uname, String uid);
	}

	/**
	 * Synchronised so that concurrent first calls still create only one instance.
	 */
	public static synchronized TwLoginControl getInstance() {
		if (instance == null) {
			instance = new TwLoginControl();
		}
		return instance;
	}

	public static void setOnLoginSendListener(OnLoginSendListener listener) {
		sLoginSendListener = listener;
	}

	/** 服务器按最近登录在前返回历史账号，取第一个 */
	public static LoginInfo getLastLoginInfo(Context ctx, List<LoginInfo> list) {
		// A null or empty list gives null, so the form starts blank.
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 登录框（tw_login）：账号、密码、历史账号下拉、自动登录勾选、忘记密码和注册入口。
	 * 选中的历史账号用它的登录凭据登录，改动过密码栏则按手输密码登录。
	 */
	public static Dialog createLoginDialog(final Context ctx, final List<LoginInfo> list, boolean isFirst) {
		final Dialog dialog = new Dialog(ctx, R.style.tw_LoginDialog);
		dialog.setContentView(R.layout.tw_login);
		dialog.setCanceledOnTouchOutside(false);
		final EditText account = (EditText) dialog.findViewById(R.id.tw_account_login_account);
		final EditText password = (EditText) dialog.findViewById(R.id.tw_account_login_password);
		final CheckBox autoLogin = (CheckBox) dialog.findViewById(R.id.tw_cbox_autologin);
		// A one-element array lets the anonymous listeners below update the credential of the
		// chosen history account. It stays null when there is no history.
		final String[] credential = new String[1];
		LoginInfo last = getLastLoginInfo(ctx, list);
		if (last != null) {
			account.setText(last.getU());
			password.setText(last.getP());
			// The stored credential fills the password field. At login, a password equal to it is
			// sent as a token rather than as typed input.
			credential[0] = last.getP();
		}
		autoLogin.setChecked(TwControlCenter.getInstance().isAutoLogin(ctx));
		// The registration tip is shown only when isFirst is true.
		dialog.findViewById(R.id.tw_account_login_reg_tips).setVisibility(isFirst ? View.VISIBLE : View.GONE);

		View more = dialog.findViewById(R.id.tw_account_login_more);
		// Without history accounts the drop-down button is hidden, so the popup code never runs on
		// an empty list.
		if (list == null || list.isEmpty()) {
			more.setVisibility(View.GONE);
		} else {
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Names are rebuilt on each click in list order, so a popup position maps
					// straight to list.get(position).
					List<String> names = new ArrayList<String>();
					for (LoginInfo info : list) {
						names.add(info.getU());
					}
					final ListPopupWindow popup = new ListPopupWindow(ctx);
					popup.setAnchorView(account);
					popup.setAdapter(new ArrayAdapter<String>(ctx, R.layout.tw_login_history_popup,
							R.id.tw_history_account, names));
					popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							account.setText(list.get(position).getU());
							password.setText(list.get(position).getP());
							// Choosing an entry replaces both fields and the remembered
							// credential, so the next login sends this account's token.
							credential[0] = list.get(position).getP();
							popup.dismiss();
						}
					});
					popup.show();
				}
			});
		}
		dialog.findViewById(R.id.tw_login_forget_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwControlCenter.getInstance().enterForgetPwdCenter(ctx);
			}
		});
		dialog.findViewById(R.id.tw_account_login_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwControlCenter.getInstance().register(ctx);
			}
		});
		dialog.findViewById(R.id.tw_account_login_log).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, but the password is used exactly as typed.
				String name = account.getText().toString().trim();
				String pwd = password.getText().toString();
				// The blank check returns early with a toast, leaving the dialog open and the
				// auto-login setting unsaved.
				if (StringHelper.isBlank(name) || StringHelper.isBlank(pwd)) {
					Toast.makeText(ctx, "请输入账号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The auto-login choice is saved before the request starts, so it is stored even
				// if the login then fails.
				ImageUtils.setSharePreferences(ctx, "eltator_is_auto_login", autoLogin.isChecked());
				TwControlCenter center = TwControlCenter.getInstance();
				center.setDialog(new CustProgressDialog(ctx, R.style.tw_LoginDialog, name + "\n" + "登录中..."));
				// isInput is true when the field differs from the remembered credential. For
				// example, with history credential "abc", leaving it unchanged gives false (sent
				// as token), while typing "abc1" gives true (sent as password). With no history
				// the credential is null, so any password counts as typed.
				center.autoLogin(ctx, name, pwd, !pwd.equals(credential[0]));
			}
		});
		// Kept statically so that startAutoLogin can close it; a later call replaces it.
		sLoginDialog = dialog;
		return dialog;
	}

	/**
	 * 向服务器登录（在后台线程调用）。成功时建立会话 TwBaseInfo.gSessionObj、保存 eltator_account 并关掉登录框，
	 * 返回 0；失败时提示原因，返回 -100。
	 */
	public int startAutoLogin(final Context ctx, String account, String password, boolean isInput) {
		// Defaults assume failure: the code stays -100 unless the reply has code 0 and all session
		// fields.
		int code = -100;
		String msg = "登录失败";
		try {
			JSONObject json = mLoginService.login(TwBaseInfo.gAppId, account, password, isInput);
			// When the reply carries a msg, it replaces the default, whether the login succeeds or
			// fails.
			msg = json.optString("msg", msg);
			// If code, uname, sessionid or uid is missing, a JSONException is thrown. That lands
			// in the catch, which shows the network-error text and returns -100.
			if (json.getInt("code") == 0) {
				SessionObj session = new SessionObj(json.getString("uname"), json.getString("sessionid"),
						json.getString("uid"));
				// The session is shared globally; startLogoutThread reads its sessionid from here.
				TwBaseInfo.gSessionObj = session;
				ImageUtils.setSharePreferences(ctx, "eltator_account", session.getUname());
				if (sLoginSendListener != null) {
					sLoginSendListener.onLoginSend(session.getUname(), session.getUid());
				}
				code = 0;
			}
		} catch (Exception e) {
			Log.i(TAG, "login: " + e);
			msg = "网络异常，请稍后再试";
		}
		final boolean success = code == 0;
		final String text = msg;
		// UI work is posted to the main thread because this method runs on a background thread;
		// the code is returned without waiting for that work.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					// cancelDialog does nothing when no dialog was created.
					CommonFunctionUtils.cancelDialog(sLoginDialog);
				} else {
					Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
				}
			}
		});
		return code;
	}

	/** 结束会话并清除 eltator_account；注销监听器收到服务器的结果码，登录监听器收到 -82 */
	public void startLogoutThread(final Context ctx) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -1 is reported when there is no session or the request throws.
				int code = -1;
				SessionObj session = TwBaseInfo.gSessionObj;
				try {
					if (session != null) {
						code = mLoginService.logout(TwBaseInfo.gAppId, session.getSessionid()).getInt("code");
					}
				} catch (Exception e) {
					Log.i(TAG, "logout: " + e);
				}
				// The session and stored account are cleared whatever the server answered, so
				// local state ends logged out even when the request fails.
				TwBaseInfo.gSessionObj = null;
				ImageUtils.setSharePreferences(ctx, "eltator_account", "");
				final int result = code;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (EltaTorCallBackListener.mLogoutListener != null) {
							EltaTorCallBackListener.mLogoutListener.callback(result);
						}
						if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
							// OnLoginProcessListener.handleMessage routes -82 to
							// finishLogoutProcess.
							EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-82);
						}
					}
				});
			}
		}).start();
	}

	public void startChangePasswordThread(final Context ctx, final String account, final String oldPassword,
			final String newPassword) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If the request throws, -1 and the network-error text remain; a toast is shown in
				// either case.
				int code = -1;
				String msg = "网络异常，请稍后再试";
				try {
					JSONObject json = mLoginService.changePassword(TwBaseInfo.gAppId, account, oldPassword, newPassword);
					code = json.getInt("code");
					msg = json.optString("msg", msg);
				} catch (Exception e) {
					Log.i(TAG, "changePassword: " + e);
				}
				final int result = code;
				final String text = msg;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
						if (EltaTorCallBackListener.mChangePasswordListener != null) {
							EltaTorCallBackListener.mChangePasswordListener.callback(result);
						}
					}
				});
			}
		}).start();
	}

	/** 上报账号进入的游戏服（在后台线程调用） */
	public void startUploadInfo(String uname, String serverID) {
		// Exceptions are logged and dropped, so the caller learns nothing of the outcome.
		try {
			mLoginService.uploadServer(TwBaseInfo.gAppId, uname, serverID);
		} catch (Exception e) {
			Log.i(TAG, "startUploadInfo: " + e);
		}
	}

	/** 上报设备信息；上报成功后 eltator_is_upload 记为 false，不再上报 */
	public void uploadInfo(final Context ctx) {
		// Runs on its own thread and reports nothing back; only the stored flag changes, and only
		// on success.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("appid", TwBaseInfo.gAppId);
				params.put("device_id", Util.getDeviceParams(ctx));
				params.put("model", Build.MODEL);
				params.put("os_version", Build.VERSION.RELEASE);
				params.put("agent_id", CommonFunctionUtils.getAgentId(ctx));
				params.put("place_id", CommonFunctionUtils.getPlaceId(ctx));
				try {
					if (new SystemService().upload("device", params).getInt("code") == 0) {
						// Only a reply with code 0 clears eltator_is_upload; a failure or
						// exception leaves it unchanged.
						ImageUtils.setSharePreferences(ctx, "eltator_is_upload", false);
					}
				} catch (Exception e) {
					Log.i(TAG, "uploadInfo: " + e);
				}
			}
		}).start();
	}
}
