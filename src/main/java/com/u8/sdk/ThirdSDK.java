/*
 * Routes init, login, pay, logout, role data and exit either to the TwPlatform/TwControlCenter SDK
 * or to a third-party SDK reached through mListener, the U8ThirdSDK singleton. initSDK(params)
 * must run first: it sets mListener, lets it set TwConfig mode and read params, then an AsyncTask
 * asks PayService for a login platform flag whose answer fixes mLoginPlatformFlag and so which SDK
 * later calls use. Each pay asks a second flag in the same way. Progress lives in state, and
 * isInited/isLogined also accept the U8ThirdSDK singleton's state, so either object reaching a
 * stage counts. Outcomes reach the host as U8SDK.onResult codes and onLoginResult JSON.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwPlatform;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.service.PayService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.statistics.util.Util;
import com.u8.sdk.control.U8ThirdSDK;

import org.json.JSONObject;

public class ThirdSDK {

	/**
	 * Lazily created; U8ThirdSDK is itself a ThirdSDK and keeps its own separate singleton, with
	 * its own state and flags.
	 */
	private static ThirdSDK instance;
	/**
	 * Set only in initSDK(params), to the U8ThirdSDK singleton; every flag-0 path delegates here.
	 */
	private U8Interface mListener;
	private AsyncTask<String, Integer, String> initAsyncTask, payAsyncTask;
	/**
	 * Read by isInited and isLogined through the enum ordinal, so the stage order matters.
	 */
	protected SDKState state = SDKState.StateDefault;
	/**
	 * 1 when the init flag request answered "1", so TwPlatform handles login; 0 for any other
	 * accepted answer, so U8ThirdSDK handles login, logout, role data and exit.
	 */
	protected int mLoginPlatformFlag = 0;
	private String eltatorFlag = "1";

	public static ThirdSDK getInstance() {
		if (instance == null) {
			instance = new ThirdSDK();
		}
		return instance;
	}

	/**
	 * U8ThirdSDK reads "specialid" from these params.
	 */
	private void parseSDKParams(SDKParams params) {
		mListener.doGetParams(params);
	}

	/**
	 * Order matters: mListener must be set before setMode and doGetParams, and TwConfig must be
	 * configured before initSDK() reads the platform type and debug mode. Exceptions here are only
	 * printed.
	 */
	public void initSDK(SDKParams params) {

		mListener = U8ThirdSDK.getSdkInstance();
		mListener.setMode();

		try {
			parseSDKParams(params);
			initSDK();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks StateIniting so login() will not start a second init, then asks the server in the
	 * background which login platform to use.
	 */
	protected void initSDK() {

		
		state = SDKState.StateIniting;
		initAsyncTask = new AsyncTask<String, Integer, String>() {
			String result;

			@Override
			protected String doInBackground(String... params) {

				PayService payService = new PayService();
				// The platform type is saved before the flag request, which sends the same type.
				TwPlatform.sharedInstance().twSavePlatformType(
						U8SDK.getInstance().getContext(),
						TwConfig.getInstance().getRequestPlatformType());
				try {
					// Debug mode "test" skips the request and forces the Tw path by answering "1".
					if (TwConfig.getInstance().getDebugMode().equals("test")) {
						result = "1";
					} else {
						result = payService.getLoginPlatformFlag("" + U8SDK.getInstance().getAppID(), TwConfig
								.getInstance().getRequestPlatformType(),
								CommonFunctionUtils.getAgentId(U8SDK.getInstance().getContext()),
								CommonFunctionUtils.getPlaceId(U8SDK.getInstance().getContext()));
					}
				} catch (Exception e) {
					// If the request throws, result stays null and onPostExecute goes back to
					// StateDefault and reports a failed init.
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

				// Both null and "-1" skip every step below, including twInitSDK, so no success
				// result is reported; StateDefault lets the next login start init again. A failed
				// request (null) is reported as a failed init.
				if (result != null && !result.equals("-1")) {

					// Only "1" completes init here; any other accepted value hands init to
					// U8ThirdSDK.doThirdInit, whose KWSdk callback sets that object's state and
					// reports the result.
					if (result.equals("1")) {
						mLoginPlatformFlag = 1;
						state = SDKState.StateInited;
						U8SDK.getInstance().onResult(1, "init success");
					}else{
						mLoginPlatformFlag = 0;
						mListener.doThirdInit();
					}

					// Runs for both flags, since a pay can still use TwControlCenter when its own
					// flag request answers "1".
					TwPlatform.sharedInstance().twSetScreenOrientation(
							Configuration.ORIENTATION_PORTRAIT);
					TwPlatform.sharedInstance().twInitSDK(
							U8SDK.getInstance().getContext());

					// A login asked before init ended is replayed here; for flag 0 U8ThirdSDK's init callback does it.
					if (mLoginPlatformFlag == 1 && loginAfterInit) {
						loginAfterInit = false;
						login();
					}
				} else {
					state = SDKState.StateDefault;
					if (result == null) {
						U8SDK.getInstance().onResult(2, "init failed");
					}
				}

				super.onPostExecute(result);
			}

		};

		initAsyncTask.execute("");
	}

	/**
	 * 功能：用户调用登录接口 登陆跳出界面 登陆失败回调
	 */
	public void login() {
		// An uninitialised call marks loginAfterInit and starts init unless it is running. The login is
		// retried when init ends: after twInitSDK for flag 1, in U8ThirdSDK's init success callback for flag 0.
		if (!isInited()) {
			loginAfterInit = true;
			if (state != SDKState.StateIniting) {
				initSDK();
			}
		} else  if (!SDKTools.isNetworkAvailable(U8SDK.getInstance()
				.getContext())) {

			U8SDK.getInstance().onResult(0,
					"The network now is unavailable");
		} else {

			
			// Set before the SDK call; a callback code other than -100 or 0 leaves the state at
			// StateLogin.
			state = SDKState.StateLogin;
			
			if (mLoginPlatformFlag == 1) {

				try {
					TwPlatform.sharedInstance().twLogin(
							U8SDK.getInstance().getContext(),
							new EltaTorCallBackListener.OnLoginProcessListener() {

								@Override
								public void finishLoginProcess(int code) {
									switch (code) {
									// -100 returns to StateInited, so isInited stays true and
									// login can be tried again.
									case -100:

										state = SDKState.StateInited;
										U8SDK.getInstance()
												.onResult(
														5,
														"login failed");

										break;
									case 0:

										Log.i("duwansdk", "twlogin success");
										// Code 4 carries the raw session id; the JSON from
										// getEltatorLoginParam follows through onLoginResult.
										U8SDK.getInstance().onResult(4,
												TwBaseInfo.gSessionObj.getSessionid());

										state = SDKState.StateLogined;
										// 用于登录第三方的参数
										String result = getEltatorLoginParam(
												TwBaseInfo.gSessionObj.getUname(),
												TwBaseInfo.gSessionObj.getSessionid());

										Log.i("U8SDK", "result="+result);
										
										U8SDK.getInstance().onLoginResult(result);
										break;
									}
								}

								@Override
								public void finishLogoutProcess(int code) {

									switch (code) {
									// Only -82 counts as a logout; logout() relies on this
									// listener for flag 1.
									case -82:

										state = SDKState.StateInited;
										U8SDK.getInstance().onLogout();
										break;
									}

								}
							});
				} catch (Exception e) {

					// A throwing twLogin reports code 5 with the exception message and falls back
					// to StateInited.
					state = SDKState.StateInited;
					U8SDK.getInstance().onResult(
							5,
							"login failed." + e.getMessage());
				}

			} else {
				mListener.doThirdLogin();
			}

		}
	}

	/**
	 * Builds the JSON passed to onLoginResult for TwPlatform logins. platflag carries eltatorFlag
	 * ("1") so this path can be told apart from third-party logins.
	 */
	private String getEltatorLoginParam(String openid, String sessionId) {
		JSONObject ext = new JSONObject();
		// A failing put is printed and the fields put so far are still returned.
		try {
			ext.put("openid", openid);
			ext.put("sessionid", sessionId);
			ext.put("uuid", Util.getDeviceParams(U8SDK.getInstance().getContext()));
			ext.put("agent_id", CommonFunctionUtils.getAgentId(U8SDK.getInstance().getContext()));
			ext.put("site_id", CommonFunctionUtils.getPlaceId(U8SDK.getInstance().getContext()));	
			ext.put("platflag", eltatorFlag);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return ext.toString();

	}

	public void sendExtraData(final UserExtraData data) {
		
		// Flag 0 forwards to mListener; the Tw upload below runs for either flag once a U8 token
		// exists.
		if(mLoginPlatformFlag == 0){
			mListener.sendExtraData(data);
		}
		
		// Without a U8 user token nothing is sent to TwPlatform.
		if (U8SDK.getInstance().getUToken() != null) {
			TwPlatform.sharedInstance().twUpData(
					U8SDK.getInstance().getContext(), data.getDataType(),
					TwConfig.getInstance().getRequestPlatformType(),
					data.getServerID(), data.getServerName(),
					U8SDK.getInstance().getUToken().getUserID() + "",
					data.getRoleID(), data.getRoleName(), data.getRoleLevel(),
					data.getMoneyNum());

		}
		

	}

	public void logout(final Activity activity) {

		// isLogined checks both objects' states; code 5 means the user is not logged in.
		if (!isLogined()) {
			U8SDK.getInstance().onResult(5, "the user not logined.");
		} else {
			
			// With flag 1, TwControlCenter ends the session and its -82 reaches the login
			// listener's finishLogoutProcess, which reports the logout.
			if(mLoginPlatformFlag == 0){
				mListener.doThirdLogout();
			} else {
				TwControlCenter.getInstance().logout(activity, null);
			}	
		}

	}

	public void pay(final PayParams params) {

		// A pay before login reports code 5 and starts login instead; the order itself is not
		// retried afterwards.
		if (!isLogined()) {
				U8SDK.getInstance().onResult(5, "the user not logined.");
				login();
			
		} else {
			// A new task per call asks which platform charges this order, sending the U8 token's
			// username, so a token must exist.
			payAsyncTask = new AsyncTask<String, Integer, String>() {
				String result;

				@Override
				protected String doInBackground(String... params) {
					PayService payService = new PayService();
					
					try {
						if (TwConfig.getInstance().getDebugMode().equals("test")) {
							result = "1";
						} else {
							result = payService.getChargePlatformFlag(""
									+ U8SDK.getInstance().getAppID(),
									TwConfig.getInstance()
											.getRequestPlatformType(), U8SDK
											.getInstance().getUToken()
											.getUsername(), CommonFunctionUtils
											.getAgentId(U8SDK.getInstance()
													.getContext()), CommonFunctionUtils
											.getPlaceId(U8SDK.getInstance()
													.getContext()));
						}
					} catch (Exception e) {
						// result stays null: onPostExecute reports a failed pay
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(String result) {

					// "-1" reports nothing; null, meaning the request threw, reports pay failed
					// with code 11.
					if (result != null && !result.equals("-1")) {
						if (result.equals("1")) {

							// Users logged in through the third-party SDK are registered with
							// TwPlatform by U8 username and role name before a Tw payment.
							if (mLoginPlatformFlag != 1) {
								TwPlatform.sharedInstance().twSaveU8Account(
										U8SDK.getInstance().getContext(),
										U8SDK.getInstance().getUToken()
												.getUsername(),
										params.getRoleName());
							}
							
							// The price is scaled by 100 and parsed as an int; a scaled value of
							// exactly 100000 (price 1000) is sent as 999900 instead.
							String price = params.getPrice() * 100 == 100000 ? 999900 +"": params.getPrice() * 100  + "";
							
							TwControlCenter
									.getInstance()
									.payForCoin(
											Integer.parseInt(price),
											params.getOrderID(),
											params.getServerId(),
											U8SDK.getInstance().getContext(),
											new EltaTorCallBackListener.OnPayProcessListener() {

												@Override
												public void finishPayProcess(
														int code) {

													// -152 (cancel) and -150 (failure) both report code
													// 11, 0 reports code 10, and any other code reports
													// nothing.
													switch (code) {
													case -152:
														U8SDK.getInstance()
																.onResult(
																		11,
																		"pay canceled");

														break;
													case -150:

														U8SDK.getInstance()
																.onResult(
																		11,
																		"pay failed. error:"
																		);
														break;

													case 0:

														U8SDK.getInstance()
																.onResult(
																		10,
																		"pay success");

														break;
													}

												}
											});

						} else {
							// Any other accepted answer pays through U8ThirdSDK.doThirdPay,
							// whatever the login flag.
							mListener.doThirdPay(params);
						}

					} else if (result == null) {
						U8SDK.getInstance().onResult(11, "pay failed.");
					}

					super.onPostExecute(result);
				}

			};

			payAsyncTask.execute("");
		}
	}

	/**
	 * Builds login JSON for third-party logins: up to two caller-chosen pairs, each skipped when
	 * its key is empty, then device and channel fields, openid and access_token. The fixed keys
	 * are put last, so they overwrite a caller key with the same name. A null key throws inside
	 * the try; it is printed and the JSON built so far is returned.
	 */
	protected String getThirdLoginParam(String openid, String access_token,
			String firstKey, String firstValue, String secondKey, String secondValue) {
		JSONObject ext = new JSONObject();
		try {
			if (!firstKey.equals("")) {
				ext.put(firstKey, firstValue);
			}

			if (!secondKey.equals("")) {
				ext.put(secondKey, secondValue);
			}

			ext.put("uuid", Util.getDeviceParams(U8SDK.getInstance().getContext()));
			ext.put("agent_id", CommonFunctionUtils.getAgentId(U8SDK.getInstance().getContext()));
			ext.put("site_id", CommonFunctionUtils.getPlaceId(U8SDK.getInstance().getContext()));
			ext.put("openid", openid);
			ext.put("access_token", access_token);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return ext.toString();
	}

	/**
	 * Declared in progress order; isInited and isLogined compare ordinals, so reordering or
	 * inserting constants changes what counts as inited or logged in.
	 */
	public enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined,
	}

	/**
	 * True when this object or the U8ThirdSDK singleton is at StateInited or later. For example,
	 * this object in StateDefault with the singleton in StateLogin gives true.
	 */
	public boolean isInited() {

		return state.ordinal() >= SDKState.StateInited.ordinal()
				|| U8ThirdSDK.getSdkInstance().state.ordinal() >= SDKState.StateInited
						.ordinal();
	}

	/**
	 * The same two-object check, at StateLogined, the last stage.
	 */
	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal()
				|| U8ThirdSDK.getSdkInstance().state.ordinal() >= SDKState.StateLogined
						.ordinal();
	}
	
	/**
	 * Set when login is asked before init ends; whichever init completion runs clears it and
	 * replays the login.
	 */
	protected boolean loginAfterInit;
	protected void exit(){
		
		// Only flag 0 forwards to mListener; for flag 1 nothing happens here.
		if(mLoginPlatformFlag == 0){
			mListener.exit();
		}
		
	};
	
}
