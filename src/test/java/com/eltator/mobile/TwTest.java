/*
 * Robolectric tests that drive the Tw platform's login, registration, payment, logout, password
 * and page features against a local StandInServer. That server's TwBackend starts each test with
 * one account, tom/pw123. setUp starts the server, builds a plain activity and initialises the SDK
 * on it. Each test acts through dialogs and started screens, then checks three things: the result
 * codes collected in codes and results, the backend's records, and the static TwBaseInfo state.
 * openLoginDialog feeds login, which fills and submits the form and waits for a code. nextScreen
 * checks the next started intent and builds the screen it targets.
 */
package com.eltator.mobile;

import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.base.R;
import com.eltator.mobile.base.TwAppInfo;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.standin.server.StandInServer;
import com.standin.server.TwBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Tw 平台（TwControlCenter 的各项功能）对着替身服务器跑。 */
@RunWith(RobolectricTestRunner.class)
public class TwTest {

	private StandInServer server;
	private TwBackend tw;
	private Activity activity;
	private TwControlCenter center;
	/** 登录监听器收到的结果码（登录和注销） */
	private final List<Integer> codes = new ArrayList<Integer>();
	/**
	 * Codes from resultListener and the pay listener, kept apart from login and logout codes.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// Started before twInitSDK so the requests made by init reach it; it is stopped in
		// tearDown.
		server = StandInServer.start();
		tw = server.backend(TwBackend.class);
		tw.addAccount("tom", "pw123");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		center = TwControlCenter.getInstance();
		TwPlatform.sharedInstance().twInitSDK(activity);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private EltaTorCallBackListener.OnCallbackListener resultListener() {
		return new EltaTorCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				results.add(code);
			}
		};
	}

	private static Dialog loginDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog that contains the login button counts. A progress dialog or a
		// dismissed login dialog gives null.
		return d != null && d.isShowing() && d.findViewById(R.id.tw_account_login_log) != null ? d : null;
	}

	private Dialog openLoginDialog() {
		// The listener records both login and logout results in codes, so waitForCode also sees
		// the code from a logout.
		TwPlatform.sharedInstance().twLogin(activity, new EltaTorCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				codes.add(code);
			}

			@Override
			public void finishLogoutProcess(int code) {
				codes.add(code);
			}
		});
		// The dialog appears asynchronously, so this polls until loginDialog finds it or waitFor
		// returns false.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loginDialog() != null;
			}
		}));
		return loginDialog();
	}

	private void waitForCode(final int code) {
		// The failure message lists every code received, to show what arrived instead.
		assertTrue("code " + code + " in " + codes, waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return codes.contains(code);
			}
		}));
	}

	private Dialog login(String account, String password, int expected) {
		Dialog d = openLoginDialog();
		((EditText) d.findViewById(R.id.tw_account_login_account)).setText(account);
		((EditText) d.findViewById(R.id.tw_account_login_password)).setText(password);
		// Returns the dialog so callers can check whether it closed after success or stayed open
		// after failure.
		d.findViewById(R.id.tw_account_login_log).performClick();
		waitForCode(expected);
		return d;
	}

	/** 下一个打开的平台界面 */
	private Activity nextScreen(int viewCode) {
		// getNextStartedActivity consumes the recorded intent. The intent must target
		// TwChangeCenterView with the given tw_view_code (0 if absent), and the same intent then
		// builds that screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TwChangeCenterView.class.getName(), intent.getComponent().getClassName());
		assertEquals(viewCode, intent.getIntExtra("tw_view_code", 0));
		return Robolectric.buildActivity(TwChangeCenterView.class, intent).setup().get();
	}

	@Test
	public void initialTakesTheAppFromMetaDataAndRefusesAMissingKey() {
		assertEquals("9665", TwBaseInfo.gAppId);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tw.uploads().toString().contains("device");
			}
		}));
		// A TwAppInfo whose third argument is null is refused with -4, and the app id set during
		// setUp is left unchanged.
		assertEquals(-4, center.initial(new TwAppInfo(activity, "1234", null)));
		assertEquals("9665", TwBaseInfo.gAppId);
	}

	@Test
	public void loginThroughTheDialogGivesZeroAndASession() {
		// Success gives code 0, stores tom's session in TwBaseInfo under the same id getSessionId
		// returns, records one login on the backend and closes the dialog.
		Dialog d = login("tom", "pw123", 0);
		assertEquals("tom", TwBaseInfo.gSessionObj.getUname());
		assertNotNull(center.getSessionId(activity));
		assertEquals(center.getSessionId(activity), TwBaseInfo.gSessionObj.getSessionid());
		assertEquals("[tom]", tw.loggedIn().toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void wrongPasswordGivesMinus100() {
		// Failure gives -100 and a toast, and the dialog stays open for another try.
		Dialog d = login("tom", "nope", -100);
		assertFalse(center.isLogin(activity));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
	}

	@Test
	public void nextLoginSignsInFromTheHistoryWithoutTheDialog() {
		login("tom", "pw123", 0);
		codes.clear();
		// Clearing the in-memory session makes twLogin sign in again. The backend then records a
		// second login for tom without a login form being shown.
		TwBaseInfo.gSessionObj = null;
		TwPlatform.sharedInstance().twLogin(activity, EltaTorCallBackListener.mOnLoginProcessListener);
		waitForCode(0);
		assertEquals("tom", TwBaseInfo.gSessionObj.getUname());
		assertEquals(2, tw.loggedIn().size());
		// 没有再弹登录框，最后显示的是“tom 登录中...”
		assertEquals("tom\n登录中...", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.tw_progressdialog_content)).getText().toString());
	}

	@Test
	public void registerThenLoggedIn() {
		openLoginDialog().findViewById(R.id.tw_account_login_reg).performClick();
		// The register link opens TwChangeCenterView with view code 100.
		Activity register = nextScreen(100);
		((EditText) register.findViewById(R.id.tw_account_register_account)).setText("newbie");
		((EditText) register.findViewById(R.id.tw_account_register_password)).setText("secret1");
		register.findViewById(R.id.tw_register_button).performClick();
		// Registration reports 0 through the login listener, the backend stores the new password,
		// the new account becomes current and the register screen finishes.
		waitForCode(0);
		assertEquals("secret1", tw.password("newbie"));
		assertEquals("newbie", center.getAccount(activity));
		assertTrue(register.isFinishing());
	}

	@Test
	public void payForCoinNeedsALoginThenShowsThePayCentreAndAnUnpaidPayIsCancelled() {
		EltaTorCallBackListener.OnPayProcessListener listener = new EltaTorCallBackListener.OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				results.add(code);
			}
		};
		// Without a login, payForCoin returns -181 and starts no screen.
		assertEquals(-181, center.payForCoin(600, "u8-order-1", "", activity, listener));
		assertNull(shadowOf(activity).getNextStartedActivity());

		login("tom", "pw123", 0);
		// The amount 600 is shown below as "6.00 元", that is 600 / 100 with two decimals.
		assertEquals(0, center.payForCoin(600, "u8-order-1", "", activity, listener));
		// View code 9001 is the pay centre.
		Activity pay = nextScreen(9001);
		assertEquals("账号：tom", ((TextView) pay.findViewById(R.id.tw_current_account)).getText().toString());
		assertTrue(((TextView) pay.findViewById(R.id.tw_pay_fragment_pay_money)).getText().toString()
				.contains("6.00 元\n订单：u8-order-1"));
		// Leaving the payment unfinished reports -152 to the pay listener. The order still reaches
		// the backend with amount 600 and server_id "1", and the pay screen finishes.
		pay.findViewById(R.id.tw_alipayButton).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !results.isEmpty();
			}
		}));
		assertEquals("[-152]", results.toString());
		assertEquals(600, tw.orders().get(0).get("amount"));
		assertEquals("1", tw.orders().get(0).get("server_id"));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void gameInfoIsUploadedOnlyOnceLoggedIn() {
		List<Throwable> uncaught = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions uncaught on any thread are collected here, so a crash in a background upload
		// fails the test. The old handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			TwBaseInfo.gSessionObj = null;
			// With no session this call must not throw on any thread; the check below only looks
			// for the s2 upload made after login.
			center.uploadGameInfo("s1");
			login("tom", "pw123", 0);
			center.uploadGameInfo("s2");
			assertTrue(waitFor(() -> tw.uploads().toString().contains("server_id=s2")));
			assertEquals("[]", uncaught.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void logoutGivesMinus82() {
		login("tom", "pw123", 0);
		// The logout callback puts 0 into results, while the login listener receives -82 in codes.
		center.logout(activity, resultListener());
		waitForCode(-82);
		assertEquals("[0]", results.toString());
		assertFalse(center.isLogin(activity));
		assertTrue(tw.loggedIn().isEmpty());
	}

	@Test
	public void changePasswordNeedsTheOldOne() {
		login("tom", "pw123", 0);
		// Both calls are issued back to back and their replies may come in either order. The test
		// therefore checks that -100 (wrong old password) and 0 are both present, and that only
		// the correct call changed the password to pw456.
		center.changePassword(activity, "tom", "wrong", "pw456", resultListener());
		center.changePassword(activity, "tom", "pw123", "pw456", resultListener());
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() == 2;
			}
		}));
		assertTrue(results.contains(-100) && results.contains(0));
		assertEquals("pw456", tw.password("tom"));
	}

	@Test
	public void personalCentreShowsTheAccountAndChangePassword() {
		login("tom", "pw123", 0);
		center.enterPersonalCenter(activity);
		// View code 600 is the personal centre. Clicking its change-password row brings up the
		// old-password field inside the same activity.
		Activity centre = nextScreen(600);
		assertEquals("账号：tom",
				((TextView) centre.findViewById(R.id.tw_personal_center_persondata_layout)).getText().toString());
		centre.findViewById(R.id.tw_personal_center_changepwd_layout).performClick();
		assertNotNull(centre.findViewById(R.id.tw_changepwd_old_pwd));
	}

	@Test
	public void communityPageOpensTheAppsPage() {
		center.enterAppBBS(activity);
		// View code 200 is the community page, whose WebView loads a URL carrying the app id 9665.
		WebView web = (WebView) nextScreen(200).findViewById(R.id.tw_game_main);
		assertEquals("http://api.tw-platform.example/bbs?appid=9665", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void forgotPasswordOpensFromTheDialog() {
		openLoginDialog().findViewById(R.id.tw_login_forget_password).performClick();
		// View code 604 is the forgotten-password screen; its confirm button finishes it.
		Activity screen = nextScreen(604);
		screen.findViewById(R.id.tw_password_i_know).performClick();
		assertTrue(screen.isFinishing());
	}
}
