/*
 * Adapts the KWSdk third-party SDK to the ThirdSDK flow, as a ThirdSDK subclass whose singleton is
 * both the object ThirdSDK routes flag-0 work to and a holder of its own state and flags.
 * ThirdSDK.initSDK calls setMode and doGetParams, then calls doThirdInit when the server picks
 * flag 0; KWSdk's init callback marks this object inited and replays a pending login.
 * doThirdLogin, doThirdPay, sendExtraData and exit call KWSdk, while sendExtraData and exit hand
 * flag-1 cases to the superclass.
 */
package com.u8.sdk.control;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.obrario.newsdk.interf.CancelExitGameCallback;
import com.obrario.newsdk.interf.ExitGameCallback;
import com.obrario.newsdk.interf.KWSdkGamePayCallback;
import com.obrario.newsdk.interf.KWSdkInitCallback;
import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.interf.RoleInfoCallback;
import com.obrario.newsdk.out.KWSdk;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.BaseInterfaceSDK;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.ThirdSDK;
import com.u8.sdk.TwConfig;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

import java.util.TreeMap;

public class U8ThirdSDK extends BaseInterfaceSDK {

	private static U8ThirdSDK instance = null;

	/**
	 * Returns the same singleton, typed as ThirdSDK.
	 */
	public static ThirdSDK getInstance() {
		return getSdkInstance();
	}

	public static U8ThirdSDK getSdkInstance() {

		if (instance == null) {
			instance = new U8ThirdSDK();
		}

		return instance;
	}

	/**
	 * Read from the SDK params by doGetParams and passed to KWSdk init.
	 */
	private String specialid;
	/**
	 * Static, so the 1500 ms pay throttle is shared by all callers; it starts at 0, so the first
	 * pay passes.
	 */
	private static long mLastClickTime;

	@Override
	public void setMode() {
		
		/**
		 * 设置正式模型
		 */
		TwConfig.getInstance().setDebug(false);
		// ThirdSDK sends this platform type with both flag requests and saves it through
		// twSavePlatformType.
		TwConfig.getInstance().setRequestPlatformType("60");
		
	}

	@Override
	public void doGetParams(SDKParams params) {
		specialid = params.getString("specialid");
	}

	@Override
	public void doThirdInit() {

		// A back press goes through exit(), which opens the KWSdk exit dialog for flag 0, and
		// activity destroy releases KWSdk.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onBackPressed() {

				Log.i("U8SDK", "onbackpressed~");
				U8ThirdSDK.this.exit();

			}

			@Override
			public void onResume() {

			}

			@Override
			public void onPause() {
			}

			@Override
			public void onDestroy() {
				KWSdk.getInstance().destroy();
			}
		});

		// The app's label is passed as the game name.
		KWSdk.getInstance().init(U8SDK.getInstance().getContext(),
				getApplicationName(U8SDK.getInstance().getContext()),
				specialid, true, new KWSdkInitCallback() {

					@Override
					public void OnSuccess() {

						U8ThirdSDK.this.state = SDKState.StateInited;
						U8SDK.getInstance().onResult(
								1,
								"init success");
						// Replays a login that arrived during init, now that this object is at
						// StateInited.
						if (loginAfterInit) {
							loginAfterInit = false;
							U8ThirdSDK.this.login();
						}
					}

					@Override
					public void OnFailed() {
						// A failed init goes back to StateDefault, so the next login call starts init
						// again; the game hears of the failure.
						U8ThirdSDK.this.state = SDKState.StateDefault;
						U8SDK.getInstance().onResult(2, "init failed");
					}
				});
	}

	@Override
	public void exit() {
		// As in sendExtraData: ThirdSDK's exit decides for Tw logins (KWSdk was never initialised).
		if (mLoginPlatformFlag == 1) {
			super.exit();
			return;
		}
		// Confirming finishes the context activity and then ends the process with System.exit(0);
		// cancelling does nothing.
		KWSdk.getInstance().showExitGameDlg(new ExitGameCallback() {

			@Override
			public void destroyBeforeExit() {

				U8SDK.getInstance().getContext().finish();

				System.exit(0);
			}
		}, new CancelExitGameCallback() {

			@Override
			public void cancelExit() {

			}
		});

	}

	@Override
	public void doThirdLogin() {

		// Below StateInited the login is queued and ThirdSDK's init restarted; unlike login(),
		// this does not check for StateIniting.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInit = true;
			initSDK();
		} else if (!SDKTools.isNetworkAvailable(U8SDK.getInstance()
				.getContext())) {

			U8SDK.getInstance().onResult(0,
					"The network now is unavailable");
		} else {
			state = SDKState.StateLogin;

			// A failed login returns to StateInited so it can be retried.
			KWSdk.getInstance().judgeToLogin(U8SDK.getInstance().getContext(),
					new LoginCallback() {

						@Override
						public void loginSuccess(String username, String userid,
								String sessionid) {
							U8ThirdSDK.this.state = SDKState.StateLogined;
							// openid becomes the username and access_token the session id, plus
							// "username" and "userid" pairs.
							String results = U8ThirdSDK.this.getThirdLoginParam(
									username, sessionid, "username", username,
									"userid", userid);

							U8SDK.getInstance().onLoginResult(results);

						}

						@Override
						public void loginFailed() {
							U8ThirdSDK.this.state = SDKState.StateInited;

							U8SDK.getInstance().onResult(
									5,
									"login failed");

						}
					});
		}
	}

	@Override
	public void doThirdPay(PayParams params) {

		// isClickAllowed is true when at least 1500 ms have passed, so only those calls pay.
		// Faster repeats only show a toast.
		if (isClickAllowed()) {
			// Sends the price times 10 followed directly by the product name, then the order id
			// and the price as text.
			KWSdk.getInstance().gamePay(U8SDK.getInstance().getContext(),
					params.getPrice() * 10 + params.getProductName(),
					params.getOrderID(), params.getPrice() + "",
					new KWSdkGamePayCallback() {

						@Override
						public void OnPaySuccess() {
							U8SDK.getInstance().onResult(
									10,
									"pay success");

						}

						@Override
						public void OnPayFailed() {
							U8SDK.getInstance().onResult(
									11,
									"pay failed.");

						}

						@Override
						public void OnPayCancel() {
							U8SDK.getInstance().onResult(
									11,
									"pay cancel.");
						}
					});

		} else {

			Toast.makeText(U8SDK.getInstance().getContext(), "请勿频繁点击!",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void sendExtraData(UserExtraData data) {

		// The host calls this object, so this override hides ThirdSDK's routing: Tw logins take it there.
		if (mLoginPlatformFlag == 1) {
			super.sendExtraData(data);
			return;
		}

		TreeMap<String, String> roleInfoMap = new TreeMap<String, String>();

		roleInfoMap.put("roleId", data.getRoleID());
		roleInfoMap.put("roleName", data.getRoleName());
		roleInfoMap.put("roleLevel", data.getRoleLevel());
		roleInfoMap.put("zoneId", data.getServerID() + "");
		roleInfoMap.put("zoneName", data.getServerName());

		// For flag 0 only KWSdk receives the role info; ThirdSDK's twUpData upload is not reached
		// from this path.
		KWSdk.getInstance().getRoleInfo(data.getRoleID(), data.getRoleName(),
				data.getRoleLevel(), data.getServerID() + "",
				data.getServerName(), new RoleInfoCallback() {

					@Override
					public void OnSuccess() {

					}

					@Override
					public void OnFailed(String message) {

					}
				});

	}

	/**
	 * Looks up the application label through the package manager.
	 */
	private String getApplicationName(Activity activity) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = activity.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager
				.getApplicationLabel(applicationInfo);
	}

	/**
	 * Allows a call only when at least 1500 ms have passed since the last allowed one; blocked
	 * calls do not move the window. For example: allowed at 10000, blocked at 11000, allowed at
	 * 11500.
	 */
	public static boolean isClickAllowed() {
		long time = System.currentTimeMillis();
		if (time - mLastClickTime < 1500) {
			return false;
		}
		mLastClickTime = time;
		return true;
	}
}
