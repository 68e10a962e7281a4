/*
 * Hosts several platform screens in one Activity, chosen in onCreate from the view code in the
 * launching Intent. Register and pay do blocking work on raw threads and return to the UI through
 * mHandler. A static sCurrent lets back() close the topmost instance from anywhere. Payment
 * outcomes from the back key, the Alipay worker and the IpaynowPlugin callback all converge on
 * finishPay. finishPay passes the first one to the registered listener and closes the screen.
 */
package com.eltator.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.base.R;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.service.LoginService;
import com.eltator.mobile.service.PayService;
import com.eltator.mobile.service.SystemService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utilss.StringHelper;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Tw 平台的界面，按界面码显示：100 快速注册，200 游戏社区，600 个人中心，604 忘记密码，9001 支付中心。
 */
public class TwChangeCenterView extends Activity implements ReceivePayResult {

	private static final String TAG = "TwChangeCenterView";
	private static final String EXTRA_VIEW = "tw_view_code";
	private static final String EXTRA_INFO = "tw_transfer_info";
	/** 最上面的平台界面，back 关掉它 */
	private static TwChangeCenterView sCurrent;

	/**
	 * Bound to the main looper so results from worker threads can update views and fire listeners
	 * on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mViewCode;
	private TwTransferInfo mInfo;
	/**
	 * Set by the first pay-button tap and never reset, so one screen instance starts at most one
	 * order.
	 */
	private boolean mPaying;
	/**
	 * Lets finishPay report only once, even when the back key, a worker thread and the Ipaynow
	 * callback all deliver a result.
	 */
	private boolean mPayFinished;

	/** requestCode 为 -1 时不等返回结果 */
	public static void toShowView(Context ctx, int requestCode, int viewCode, TwTransferInfo info) {
		// The view code and the info travel as Intent extras; info is Serializable and may be null
		// for screens that don't read it.
		Intent intent = new Intent(ctx, TwChangeCenterView.class);
		intent.putExtra(EXTRA_VIEW, viewCode);
		intent.putExtra(EXTRA_INFO, info);
		// From an Activity the screen starts for a result with requestCode (-1 means no result
		// comes back). Any other Context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
		// added and requestCode is ignored.
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public static void back(Context ctx) {
		// ctx is not used: whichever instance is current gets finished, and nothing happens when
		// none is open.
		if (sCurrent != null) {
			sCurrent.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before dispatch, so back() can reach this screen even when an unknown view code
		// makes it finish at once.
		sCurrent = this;
		// Applies the shared orientation before any layout is set.
		setRequestedOrientation(TwBaseInfo.screenOrientation);
		// A missing extra gives 0, which falls to the default branch and closes the screen
		// immediately.
		mViewCode = getIntent().getIntExtra(EXTRA_VIEW, 0);
		// mInfo may be null; only the 9001 pay screen reads it, and it needs an Integer
		// productCount and a payDescription there.
		mInfo = (TwTransferInfo) getIntent().getSerializableExtra(EXTRA_INFO);
		switch (mViewCode) {
		case 100:
			showRegister();
			break;
		case 200:
			setContentView(R.layout.tw_game_main);
			// Layout 200 fills the whole window, so the decor view serves as the root to search
			// for the web views; the personal center passes an inflated container instead.
			showWebPage(getWindow().getDecorView());
			break;
		case 600:
			showPersonalCenter();
			break;
		case 604:
			setContentView(R.layout.tw_forget_password);
			findViewById(R.id.tw_password_i_know).setOnClickListener(finishClick());
			break;
		case 9001:
			showPayCenter();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so an older screen being destroyed after a newer
		// one opened cannot wipe the newer reference.
		if (sCurrent == this) {
			sCurrent = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back on the pay screen reports -152 through finishPay instead of just closing, so the
		// pay listener hears an outcome even without a payment attempt.
		if (mViewCode == 9001) {
			finishPay(-152);
		} else {
			super.onBackPressed();
		}
	}

	private View.OnClickListener finishClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	/**
	 * Must run on the main thread; worker code posts through mHandler before calling it.
	 */
	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// ---- 100 快速注册：注册成功后用新账号登录 ----

	private void showRegister() {
		// Wires the quick-register form: the show-password box toggles masking, the login button
		// closes the screen, and the register button validates the input before calling register.
		setContentView(R.layout.tw_account_register_quick);
		final EditText account = (EditText) findViewById(R.id.tw_account_register_account);
		final EditText password = (EditText) findViewById(R.id.tw_account_register_password);
		final CheckBox agree = (CheckBox) findViewById(R.id.tw_account_register_is_agree);
		((CheckBox) findViewById(R.id.tw_account_register_show_password))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Swapping transformation methods switches between plain and masked
						// display without changing the text.
						password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
								: PasswordTransformationMethod.getInstance());
					}
				});
		findViewById(R.id.tw_register_login_button).setOnClickListener(finishClick());
		findViewById(R.id.tw_register_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is not, so surrounding spaces stay part
				// of the password; a password of only spaces still fails isBlank.
				final String name = account.getText().toString().trim();
				final String pwd = password.getText().toString();
				// The agreement is checked first, so an unchecked box shows its message even when
				// the fields are empty.
				if (!agree.isChecked()) {
					toast("请先同意用户协议");
				} else if (StringHelper.isBlank(name) || StringHelper.isBlank(pwd)) {
					toast("请输入账号和密码");
				} else {
					register(name, pwd);
				}
			}
		});
	}

	/**
	 * Runs the blocking register call off the UI thread. If the call or parsing throws, code stays
	 * -1 and msg the generic network message. A reply without "msg" also keeps the generic text.
	 */
	private void register(final String name, final String pwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String msg = "网络异常，请稍后再试";
				try {
					JSONObject json = new LoginService().register(TwBaseInfo.gAppId, name, pwd);
					// getInt throws when "code" is missing, so the catch leaves code at -1.
					code = json.getInt("code");
					msg = json.optString("msg", msg);
				} catch (Exception e) {
					Log.i(TAG, "register: " + e);
				}
				final int result = code;
				final String text = msg;
				// Back on the main thread, the register listener receives every result, including
				// -1. On 0 the control center continues with the new account; otherwise the
				// server's or the fallback message is toasted.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (EltaTorCallBackListener.mRegisterListener != null) {
							EltaTorCallBackListener.mRegisterListener.callback(result);
						}
						if (result == 0) {
							TwControlCenter.getInstance().registerSuccess(TwChangeCenterView.this, name, pwd, true);
						} else {
							toast(text);
						}
					}
				});
			}
		}).start();
	}

	// ---- 200 游戏社区（网页，可后退、前进） ----

	private void showWebPage(View root) {
		// Takes the root to search in, so it works both for the full-window layout (200) and for
		// the page inflated into the personal-center container.
		final WebView web = (WebView) root.findViewById(R.id.tw_game_main);
		final View progress = root.findViewById(R.id.tw_web_load_progress);
		web.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView; the spinner is hidden
		// on the first finished page, and nothing here shows it again for later pages.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}
		});
		root.findViewById(R.id.tw_webview_goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back walks the web history first and closes the whole screen only when there is
				// nothing left to go back to.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					finish();
				}
			}
		});
		root.findViewById(R.id.tw_webview_goForward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (web.canGoForward()) {
					web.goForward();
				}
			}
		});
		// Loaded after the listeners are attached.
		web.loadUrl(SystemService.getBbsUrl(TwBaseInfo.gAppId));
	}

	// ---- 600 个人中心：账号页（账号、修改密码、注销）和社区页；打开哪页由 eltator_personcenter_radiobutton_number 定 ----

	private void showPersonalCenter() {
		// Two tab buttons each replace the container's content with their page; the stored
		// preference picks which one opens first.
		setContentView(R.layout.tw_personal_center);
		findViewById(R.id.tw_personcenter_homepage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHomepage();
			}
		});
		findViewById(R.id.tw_personcenter_bbs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWebPage(content(R.layout.tw_game_main));
			}
		});
		// A missing preference reads as 1, so only a stored 4 opens the community tab; any other
		// value opens the homepage.
		int tab = ImageUtils.getIntKeyForValue(this, "eltator_personcenter_radiobutton_number");
		// performClick reuses the tab listeners, so the first page is built exactly as if the user
		// had tapped it.
		findViewById(tab == 4 ? R.id.tw_personcenter_bbs : R.id.tw_personcenter_homepage).performClick();
	}

	private View content(int layout) {
		ViewGroup container = (ViewGroup) findViewById(R.id.tw_personcenter_fragment);
		// Emptied before inflating, so only one page is ever shown in the container.
		container.removeAllViews();
		// With attachToRoot true, inflate returns the container itself, so callers search inside
		// the container for the new page's views.
		return LayoutInflater.from(this).inflate(layout, container, true);
	}

	private void showHomepage() {
		View page = content(R.layout.tw_personcenter_homepage_fragment);
		// Read once when the page is built; the change-password page receives this same value.
		final String account = TwControlCenter.getInstance().getAccount(this);
		((TextView) page.findViewById(R.id.tw_personal_center_persondata_layout)).setText("账号：" + account);
		page.findViewById(R.id.tw_personal_center_changepwd_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePassword(account);
			}
		});
		page.findViewById(R.id.tw_logout_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwControlCenter.getInstance().logout(TwChangeCenterView.this, null);
				finish();
			}
		});
	}

	private void showChangePassword(final String account) {
		final View page = content(R.layout.tw_changepwd_layout);
		page.findViewById(R.id.tw_changepwd_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read when the button is clicked, not when the page is built.
				String oldPwd = ((EditText) page.findViewById(R.id.tw_changepwd_old_pwd)).getText().toString();
				String newPwd = ((EditText) page.findViewById(R.id.tw_changepwd_new_pwd)).getText().toString();
				String confirm = ((EditText) page.findViewById(R.id.tw_changepwd_confirm_pwd)).getText().toString();
				// Only the old and new passwords are checked for blank; an empty confirmation then
				// fails the equality test and shows the mismatch message.
				if (StringHelper.isBlank(oldPwd) || StringHelper.isBlank(newPwd)) {
					toast("请输入原密码和新密码");
				} else if (!newPwd.equals(confirm)) {
					toast("两次输入的新密码不一致");
				} else {
					// Sending the request and reporting its result are left to changePassword;
					// this handler only validates.
					TwControlCenter.getInstance().changePassword(TwChangeCenterView.this, account, oldPwd, newPwd, null);
				}
			}
		});
	}

	// ---- 9001 支付中心：金额 productCount 以分计，payDescription 为订单号，结果交给 finishPayProcess ----

	private void showPayCenter() {
		// The amount is shown in yuan from cents, e.g. productCount 1234 formats as 12.34.
		// Locale.CHINA fixes the decimal point. A null mInfo or a missing productCount throws
		// NullPointerException here.
		setContentView(R.layout.tw_pay_center);
		((TextView) findViewById(R.id.tw_current_account))
				.setText("账号：" + TwControlCenter.getInstance().getAccount(this));
		((TextView) findViewById(R.id.tw_pay_fragment_pay_money)).setText(String.format(Locale.CHINA,
				"金额：%.2f 元\n订单：%s", (Integer) mInfo.getElement("productCount") / 100.0,
				mInfo.getElement("payDescription")));
		// The rate comes from the cached CoinInfo; when none was cached it is null and the label
		// keeps its layout text.
		CoinInfo coinInfo = ImageUtils.getCoinInfoFromSharePreferences(this);
		if (coinInfo.getExchange_rate() != null) {
			((TextView) findViewById(R.id.tw_show_exchange_rate_text))
					.setText("兑换比例：1 元 = " + coinInfo.getExchange_rate() + " 游戏币");
		}
		// The three buttons differ only in the payType string sent to the server.
		bindPayButton(R.id.tw_alipayButton, "alipay");
		bindPayButton(R.id.tw_weChatButton, "wechat");
		bindPayButton(R.id.tw_upmpButton, "upmp");
	}

	private void bindPayButton(int viewId, final String payType) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap wins; because mPaying is never cleared, later taps on any pay
				// button are ignored, even after a failed order.
				if (!mPaying) {
					mPaying = true;
					pay(payType);
				}
			}
		});
	}

	/** 向服务器下单，再把订单交给支付宝（alipay）或现在支付（wechat 微信、upmp 银联） */
	private void pay(final String payType) {
		// Both values are read on the UI thread before the worker starts; sessionid is null when
		// gSessionObj is unset.
		final String account = TwControlCenter.getInstance().getAccount(this);
		final String sessionid = TwBaseInfo.gSessionObj == null ? null : TwBaseInfo.gSessionObj.getSessionid();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts at -150, so an exception, a non-zero server code or an unrecognized
				// Alipay result all report -150.
				int code = -150;
				try {
					JSONObject order = new PayService().createOrder(TwBaseInfo.gAppId, account, sessionid,
							(Integer) mInfo.getElement("productCount"), (String) mInfo.getElement("payDescription"),
							(String) mInfo.getElement("payServerId"), payType);
					// getInt throws when "code" is missing, which lands in the catch with -150.
					if (order.getInt("code") == 0) {
						String payInfo = order.getString("pay_info");
						// Every type except alipay goes to the IpaynowPlugin. This thread returns
						// without calling finishPay, because that outcome arrives later in
						// onIpaynowTransResult.
						if (!"alipay".equals(payType)) {
							IpaynowPlugin.getInstance().init(TwChangeCenterView.this)
									.setCallResultReceiver(TwChangeCenterView.this).pay(payInfo);
							return;
						}
						// PayTask.pay is a blocking call, so it runs on this worker thread.
						String result = new PayTask(TwChangeCenterView.this).pay(payInfo, true);
						// The result string is searched for markers: status 9000 gives 0, 6001
						// gives -152, and anything else keeps -150.
						if (result.contains("resultStatus={9000}")) {
							code = 0;
						} else if (result.contains("resultStatus={6001}")) {
							code = -152;
						}
					}
				} catch (Exception e) {
					Log.i(TAG, "pay: " + e);
				}
				// Reached for alipay and for every failure, including exceptions thrown before the
				// ipaynow branch.
				finishPay(code);
			}
		}).start();
	}

	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		// respCode "00" maps to 0, "02" to -152, and anything else, including null, to -150.
		finishPay("00".equals(responseParams.respCode) ? 0 : "02".equals(responseParams.respCode) ? -152 : -150);
	}

	/**
	 * Callable from any thread. The post moves the check onto the main thread, where mPayFinished
	 * lets only the first code through. E.g. back pressed (-152) and then a worker's 0: the
	 * listener sees -152 only.
	 */
	private void finishPay(final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPayFinished) {
					return;
				}
				mPayFinished = true;
				if (EltaTorCallBackListener.mOnPayProcessListener != null) {
					EltaTorCallBackListener.mOnPayProcessListener.finishPayProcess(code);
				}
				// The screen closes whether or not a pay listener is registered.
				finish();
			}
		});
	}
}
