/*
 * Serves as the one shared entry point for setup, login, payment, logout and the account screens.
 * initial stores the app id, key and context in TwBaseInfo statics that login and getCoinRate
 * read, so initial has to come before them. login checks history accounts on an AsyncTask, then
 * either passes the last account to autoLogin or opens the login dialog; autoLogin sends its
 * integer result to the login process listener. Listeners sit in static fields of
 * EltaTorCallBackListener, the account, auto-login flag and coin info are kept through ImageUtils,
 * and login and autoLogin share the progress dialog in mDialog.
 */
package com.eltator.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltator.mobile.bainap.datas.BaiNapDatas;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.R;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.context.ApplicationContext;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.floatView.TwFloatView;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.model.LoginInfo;
import com.eltator.mobile.service.LoginService;
import com.eltator.mobile.service.SystemService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utilss.StringHelper;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwControlCenter {
	
	private static final String TAG = "TwControlCenter";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TwControlCenter instance = null;

	private TelephonyManager mTeleManager = null;

	private SystemService mSystemService = null;
	private LoginService mLoginService = null;

	/**
	 * Starts true; cancelDialog sets it to false, and callers read it through isContinue.
	 */
	private boolean isContinue = true;
	
	/**
	 * Shared progress dialog: login and setDialog store dialogs here, and autoLogin shows whatever
	 * is stored at the moment it is called.
	 */
	private Dialog mDialog=null;
	/**
	 * Set by login; its result callback and registerSuccess use it, so registerSuccess relies on
	 * an earlier login call.
	 */
	private Context mContext;
	
	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}
	
	public void setDialog(Dialog dialog) {
		CommonFunctionUtils.cancelDialog(dialog);
		this.mDialog = dialog;
	}
	public void cancelDialog(){
		CommonFunctionUtils.cancelDialog(this.mDialog);
		setContinue(false);
	}
	
	private TwControlCenter() {
		mSystemService=new SystemService();
		mLoginService=new LoginService();
	}

	public static TwControlCenter getInstance() {
		if (instance == null) {
			instance = new TwControlCenter();
		}
		return instance;
	}
	/**
	 * switchAccount reads this global to choose between relaunching the app and calling login
	 * again.
	 */
	public boolean isRestartSwitchAccount(){
		return TwBaseInfo.gIsRestartWhenSwitchAccount;
	}
	
	public void setRestartSwitchAccount(boolean isReStart){
		 TwBaseInfo.gIsRestartWhenSwitchAccount=isReStart;
	}
	
	
	/**
	 * Logged-in state comes only from the stored "eltator_account" value, not from a session
	 * object. An empty string means logged out.
	 */
	public boolean isLogin(Context ctx) {
		boolean success=false;
		String account = ImageUtils.getStringKeyForValue(ctx,"eltator_account");
		if (!account .equals("")) {
			success=true;
		}
		return success;
	}

	public String getAccount(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx,"eltator_account");
	}

	public String getGameRoleName(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx,"game_role");
	}

	/**
	 * Returns -181 when isLogin fails, -4 for a null ctx after that check, and 0 once the request
	 * goes to toShowView with code 9001.
	 */
	public int payForCoin(int needPayCoins, String desc, String payServerId,
			Context ctx, EltaTorCallBackListener.OnPayProcessListener payProcessListener) {
		int errorCode = 0;
		CoinInfo coinInfo=ImageUtils.getCoinInfoFromSharePreferences(ctx);
		// getCoinRate runs on its own thread and is not waited for, so the pay view can open
		// before a rate is stored.
		if (coinInfo.getExchange_rate()==null) {
			getCoinRate(ctx);
		}
		if (!isLogin(ctx)) {
			errorCode = -181;
		} else {
			if (payProcessListener != null) {
				EltaTorCallBackListener.mOnPayProcessListener = payProcessListener;
			}
			if (ctx == null) {
				errorCode = -4;
			} else {
				// TextUtils.isEmpty covers null too, so both null and "" become "1".
				if (TextUtils.isEmpty(payServerId)) {
					payServerId="1";
				}
				// Negative counts are clamped, e.g. -5 becomes 0.
				if (needPayCoins < 0) {
					needPayCoins = 0;
				}
				TwTransferInfo requestFormsInfo = new TwTransferInfo(
						9001);
				requestFormsInfo.addElement(
						"productCount",
						needPayCoins);
				requestFormsInfo.addElement(
						"payDescription", desc);
				requestFormsInfo.addElement(
						"payServerId", payServerId);
				TwChangeCenterView.toShowView(ctx, -1,
						9001, requestFormsInfo);
			}
		}
		return errorCode;
	}

	/**
	 * A null argument is ignored and the exit listener set before stays; every listener setter in
	 * this class follows the same rule.
	 */
	public void setOnExitPlatform(
			EltaTorCallBackListener.OnExitPlatformListener exitPlatformListener) {
		if (exitPlatformListener != null) {
			EltaTorCallBackListener.mExitPlatformListener = exitPlatformListener;
		}
	}

	/**
	 * Returns -4 and changes nothing when appInfo or its context, id or key is null; otherwise
	 * returns 0.
	 */
	public int initial(TwAppInfo appInfo) {
		
		int errorCode = 0;
		
		if (appInfo==null||appInfo.getCtx() == null || appInfo.getAppId() == null
				|| appInfo.getAppKey() == null) {
			
			errorCode = -4;
		} else {
			TwBaseInfo.gAppId = appInfo.getAppId();
			TwBaseInfo.gAppKey = appInfo.getAppKey();
			TwBaseInfo.gContext = appInfo.getCtx();
			MobilePlatformApplication.getApp();
			// Clearing the session makes getSessionId and getUserID return null until gSessionObj
			// is set again.
			TwBaseInfo.gSessionObj = null;
			R.init(appInfo.getCtx());
			
			// "eltator_is_upload" stays true until the device info has been uploaded once.
			if (ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(), "eltator_is_upload")) {
				TwLoginControl.getInstance().uploadInfo(appInfo.getCtx());
			}

			Log.i(TAG, "sdk version:" + getVersion());
		}
		return errorCode;
	}

	/**
	 * Maps 0 to portrait, 1 to landscape, and 2 or any other value to sensor, e.g. 7 gives
	 * SCREEN_ORIENTATION_SENSOR; the ActivityInfo constant, not the input, is stored.
	 */
	public void setScreenOrientation(int screenOrientation) {
		switch (screenOrientation) {
		case 0:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 2:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		default:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		TwBaseInfo.screenOrientation = screenOrientation;
	}

	public void login(final Context context,boolean isFirst, String account) {
		TwFloatView.getInstance().onDestroyFloatView();
		
		mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mContext=context;
		CommonFunctionUtils.cancelDialog(mDialog);
		
		AsyncTask<Void,Integer,List<LoginInfo>> asyncTask = new AsyncTask<Void, Integer, List<LoginInfo>>() {
			@Override
			protected List<LoginInfo> doInBackground(Void... voids) {
				
				if(BaiNapDatas.getInstance().isBaiNapSwitchOn()){
					TwLoginControl.setOnLoginSendListener(BaiNapDatas.getInstance());
				}
				List<LoginInfo> loginInfoList = null;
				try {
					if(mSystemService==null){
						mSystemService=new SystemService();
					}
					// The app's private key is installed in ApplicationContext before the history
					// request is made.
					String key = mSystemService
							.getPrivateKey(TwBaseInfo.gAppId);
					ApplicationContext.shareContext().constructPrivateKey(key);
					// The UDID joins the value stored under the ANDROID_ID key and the telephony
					// device id with a hyphen, e.g. "abc" and "123" give "abc-123".
					ApplicationContext.shareContext().UDID = android.provider.Settings.System.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID)
							+ "-"
							+ mTeleManager.getDeviceId();
					
					Map<String, String> params = new HashMap<String, String>();
					// The server id is fixed to "1" for the history request.
					params.put("server_id", "1");
					params.put("appid", TwBaseInfo.gAppId);
					params.put("agent_id",CommonFunctionUtils.getAgentId(mContext));
					params.put("placeid",CommonFunctionUtils.getPlaceId(mContext));
					String platformType = ImageUtils.getStringKeyForValue(context,"eltator_platformType");
					loginInfoList = mLoginService.getHistoryAccount(TwBaseInfo.gAppId, params,platformType);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "1234567890+"+e.toString());
				}
				return loginInfoList;
			}
			// Not called if the checking dialog was dismissed first, since its listener cancels
			// the task and a cancelled AsyncTask skips onPostExecute.
			@Override
			protected void onPostExecute(final List<LoginInfo> result) {
				CommonFunctionUtils.cancelDialog(mDialog);
				final Handler mainHandler = new Handler(Looper.getMainLooper());
				
				// A last login with a non-blank user name signs in directly when auto-login is on,
				// or opens the login dialog with the history list when it is off; with no such
				// login the dialog opens with null and true.
				LoginInfo loginInfo = TwLoginControl.getLastLoginInfo(context,result);
				if (loginInfo != null && !StringHelper.isBlank(loginInfo.getU())) {
					if (isAutoLogin(mContext)) {
						// Stored before autoLogin so that autoLogin finds this dialog in mDialog,
						// shows it and hooks its dismissal.
						mDialog = new CustProgressDialog(mContext,
								R.style.tw_LoginDialog, loginInfo.getU()+"\n"+"登录中...");
						autoLogin(mContext,loginInfo.getU(),loginInfo.getP(),false);
					}else{
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								TwLoginControl.createLoginDialog(mContext,result,false).show();
							}
						});
					}
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							TwLoginControl.createLoginDialog(mContext,null,true).show();
						}
					});
				}
				super.onPostExecute(result);
			}

		};
		// Created after the task and before execute, so its dismiss listener can already cancel
		// the lookup.
		mDialog = new CustProgressDialog(context,
				R.style.tw_LoginDialog, "账号检测中...");
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.i(TAG,"login: getHistoryAccount dialog onDismiss listener");
				if (asyncTask != null) {
					asyncTask.cancel(true);
				}
			}
		});
		mDialog.show();
		getCoinRate(context);
		asyncTask.execute();
	}
	
	/**
	 * Tries up to three times on a new thread and stops at the first reply with ret 1, which is
	 * saved to preferences; e.g. an exception, then ret 0, then ret 1 stores the third reply. If
	 * all three fail nothing is stored and the caller is not told.
	 */
	public void getCoinRate(final Context context){
		Thread getRate=new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
				boolean isSuccess = false;
				for (int index = 0;index < 3 && !isSuccess; index++) {
					CoinInfo coinInfo=null;
					try {
						coinInfo=mSystemService.getGameCoinInfo(TwBaseInfo.gAppId);
						// A null reply throws here and counts as one failed attempt.
						if (coinInfo.getRet()==1) {
							Log.i(TAG,"CoinInfo:"+coinInfo);
							ImageUtils.setCoinInfoToSharePreferences(context,coinInfo);
							isSuccess = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			 }
			}
		});
		getRate.start();
	}

	/**
	 * Clearing auto-login first means the next login shows the login dialog instead of signing in
	 * the last account.
	 */
	public void logout(Context ctx,
			EltaTorCallBackListener.OnCallbackListener logoutListener) {
		ImageUtils.setSharePreferences(ctx, "eltator_is_auto_login",false);
		if (logoutListener != null) {
			EltaTorCallBackListener.mLogoutListener = logoutListener;
		}
		TwLoginControl.getInstance().startLogoutThread(ctx);
	}

	public void changePassword(Context ctx, String accountName,
			String accountPassword, String newPassword,
			EltaTorCallBackListener.OnCallbackListener changePasswordListener) {
		if (changePasswordListener != null) {
			EltaTorCallBackListener.mChangePasswordListener = changePasswordListener;
		}
		TwLoginControl.getInstance().startChangePasswordThread(ctx,accountName, accountPassword, newPassword);
	}

	/**
	 * Auto-login is cleared so the following login shows the account dialog rather than reusing
	 * the last account.
	 */
	public void switchAccount(final Context context,EltaTorCallBackListener.OnLoginProcessListener switchAccountListener) {
		if (switchAccountListener != null) {
			EltaTorCallBackListener.mOnLoginProcessListener = switchAccountListener;
		}
		ImageUtils.setSharePreferences(context, "eltator_is_auto_login",false);
		if (isRestartSwitchAccount()) {
			// With restart on, context must be an Activity for this cast; the app's launch intent
			// is started with CLEAR_TOP instead of calling login.
			Activity pActivity = (Activity) context;
			Intent intent = pActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(pActivity.getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			login(context, false,"");
		}
	}

	public void register(Context ctx) {
		TwChangeCenterView.toShowView(ctx,-1, 100, null);
	}

	/**
	 * Uses the context saved by login, not ctx, and passes isInput through to autoLogin.
	 */
	public void registerSuccess(Context ctx, String name, String pwd,boolean isInput) {
		autoLogin(mContext,name,pwd,isInput);
	}

	public boolean isAutoLogin(Context ctx) {
		return ImageUtils.getStringKeyForBoolValue(ctx, "eltator_is_auto_login");
	}

	public void enterAppBBS(Context ctx) {
		TwChangeCenterView.toShowView(ctx, -1, 200, null);
	}

	public void enterPersonalCenter(Context ctx) {
		ImageUtils.setSharePreferences(ctx, "eltator_personcenter_radiobutton_number", 1);
		TwChangeCenterView.toShowView(ctx, -1, 600, null);
	}

	public void enterForgetPwdCenter(Context ctx) {
		TwChangeCenterView.toShowView(ctx, -1, 604, null);
	}
	public int enterAppPromotion(Context unused) {
		return -1;
	}
	// 设置DEBUG模式
	public void setDebugMode(Context ctx) {
		if( !CommonFunctionUtils.isEmulator(ctx) )
			Log.setDebugMode();
	}
	/**
	 * Returns at once; the upload sends the session's user name with serverID on a new thread.
	 */
	public void uploadGameInfo(final String serverID){
		Thread uploadThread=new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					// Before a login there is no session, and no account to upload for.
					if (TwBaseInfo.gSessionObj != null) {
						TwLoginControl.getInstance().startUploadInfo(TwBaseInfo.gSessionObj.getUname(), serverID);
					}
				}
			}
		});
		uploadThread.start();
		
	}
	/**
	 * Runs startAutoLogin on an AsyncTask and sends its integer result to the login process
	 * listener with sendEmptyMessage. If mDialog is set it is shown, and dismissing it cancels the
	 * task and calls TwChangeCenterView.back.
	 */
	public void autoLogin(final Context context, final String accountName,	final String accountPassword, final boolean isInput) {
		AsyncTask<Void,Integer, Integer> asyncTask = new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return TwLoginControl.getInstance().startAutoLogin(context,accountName, accountPassword, isInput);
			}
			@Override
			protected void onPostExecute(Integer result) {
				CommonFunctionUtils.cancelDialog(mDialog);
				// Without a registered login process listener the result is only logged.
				if (EltaTorCallBackListener.mOnLoginProcessListener != null) {
					EltaTorCallBackListener.mOnLoginProcessListener.sendEmptyMessage(result);
				} else {
					Log.i(TAG, "EltaTorCallBackListener.mOnLoginProcessListener = null");
				}
				super.onPostExecute(result);
			}
		};
		
		if(mDialog!=null){
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG,"autoLogin: autoLogin dialog onDismiss listener");
					if (asyncTask != null) {
						asyncTask.cancel(true);
					}
					TwChangeCenterView.back(context);
				}
			});
			mDialog.show();
		}
		asyncTask.execute();
	}

	/**
	 * Needs both a stored account and a session object; if either is missing the result is null.
	 */
	public String getSessionId(Context context) {
		boolean islogin = isLogin(context);
		String sessionId = null;
		if (islogin && TwBaseInfo.gSessionObj != null) {
			sessionId = TwBaseInfo.gSessionObj.getSessionid();
		}
		return sessionId;
	}


	/**
	 * Checks only the session object, not the stored account as getSessionId does.
	 */
	public String getUserID() {
		String userID=null;
		if(TwBaseInfo.gSessionObj!=null){
			userID=TwBaseInfo.gSessionObj.getUid();
		}
		return userID;
	}


	public String getVersion() {
		return "1.0";
	}

	public void setRegisterListener(EltaTorCallBackListener.OnCallbackListener registerListener) {
		if (registerListener != null) {
			EltaTorCallBackListener.mRegisterListener = registerListener;
		}
	}
}
