/*
 * Runs the account flows of KWSdk against a StandInServer, acting as the player would: screens are
 * taken from the started-activity queue, fields are typed in and buttons are clicked, and success
 * is read from the list of usernames that loginCallback collects. Many tests begin with
 * loginPlayer01. After that the SDK remembers the account, so judgeToLogin opens
 * AutoOrQuickLoginActivity instead of the form, and loginAgain finishes a login along whichever
 * path that screen was opened for. Delays such as the three-second auto login and the notice that
 * follows a login are moved forward on the main looper with idleFor. Server replies are awaited
 * with waitFor.
 */
package com.obrario.newsdk;

import static com.obrario.newsdk.TestSupport.app;
import static com.obrario.newsdk.TestSupport.click;
import static com.obrario.newsdk.TestSupport.clickLater;
import static com.obrario.newsdk.TestSupport.floatBall;
import static com.obrario.newsdk.TestSupport.initSdk;
import static com.obrario.newsdk.TestSupport.openUserCentre;
import static com.obrario.newsdk.TestSupport.sleep;
import static com.obrario.newsdk.TestSupport.startOf;
import static com.obrario.newsdk.TestSupport.started;
import static com.obrario.newsdk.TestSupport.submitLoginForm;
import static com.obrario.newsdk.TestSupport.text;
import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.jxss.obrario9665.R;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.activity.AutoOrQuickLoginActivity;
import com.obrario.newsdk.activity.BindPhoneActivity;
import com.obrario.newsdk.activity.ChangePswActivity;
import com.obrario.newsdk.activity.CommonLoginActivity;
import com.obrario.newsdk.activity.FindPswActivity;
import com.obrario.newsdk.activity.NoticeActivity;
import com.obrario.newsdk.activity.RegistActivity;
import com.obrario.newsdk.activity.SmallBindPhoneActivity;
import com.obrario.newsdk.activity.UserCenterActivity;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.dao.LoginDao;
import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.interf.RoleInfoCallback;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.widget.CheckCodeDialog;
import com.obrario.newsdk.widget.FloatDialog;
import com.standin.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, password reset, phone binding, role upload, float ball and the after-login prompts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StandInServer server;
	private Activity game;
	/**
	 * Every successful login appends its username in order; tests compare its size to tell whether
	 * a new login finished.
	 */
	private final List<String> logins = new ArrayList<>();
	private int loginFailures;
	/**
	 * One callback serves every judgeToLogin in a test, so all logins in the test land in the same
	 * list.
	 */
	private final LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void loginSuccess(String username, String userid, String sessionid) {
			logins.add(username);
		}

		@Override
		public void loginFailed() {
			loginFailures++;
		}
	};

	@Before
	public void setUp() {
		server = StandInServer.start();
		// Turning the notice off keeps NoticeActivity from starting after each login; the notice
		// test turns it back on and calls init again.
		server.setSetting("notice.off", "1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk(game);
	}

	@After
	public void tearDown() {
		// KWSdk is reached through getInstance, so the float ball shown by a login is cleared here
		// before the next test.
		KWSdk.getInstance().clearFloatDlg();
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets late replies arrive (about a second). */
	private static void settle() {
		// Each round runs the work already posted to the main looper and then sleeps 100 ms,
		// giving replies from other threads time to post more.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(100);
		}
	}

	private static void idleFor(long seconds) {
		// Moves the main looper's clock forward, running the delayed work that falls due, with no
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private CommonLoginActivity openForm() {
		// Clearing the queue first means started() finds this form and not a screen left from an
		// earlier step.
		shadowOf(app()).clearNextStartedActivities();
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		return started(CommonLoginActivity.class);
	}

	private void loginByForm(String user, String password) {
		// Comparing with the count taken before the login makes the wait work whatever earlier
		// logins there were.
		int before = logins.size();
		submitLoginForm(openForm(), user, password);
		assertTrue(waitFor(() -> logins.size() > before));
	}

	/** player01, an account on the server, logged in through the form. */
	private void loginPlayer01() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
	}

	/** The login asked for while the SDK remembers an account: the auto or quick login screen. */
	private AutoOrQuickLoginActivity openRemembered() {
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		return started(AutoOrQuickLoginActivity.class);
	}

	/** Logs in again with the account the SDK remembers (auto or quick login). */
	private void loginAgain() {
		int before = logins.size();
		shadowOf(app()).clearNextStartedActivities();
		AutoOrQuickLoginActivity again = openRemembered();
		// For loginType 741 the screen logs in by itself once three seconds pass; for any other
		// type, such as 147 in the quick login test, the button must be pressed.
		if (again.getIntent().getIntExtra("loginType", 0) == 741) {
			idleFor(3);
		} else {
			click(again, R.id.bt_daoql);
		}
		assertTrue(waitFor(() -> logins.size() > before));
	}

	/** Waits for the code the server "sent" to mobile. */
	private String codeSentTo(String mobile) {
		// Polls until the server has a code recorded for that number, then reads it.
		assertTrue(waitFor(() -> server.smsCode(mobile) != null));
		return server.smsCode(mobile);
	}

	/** Binds mobile on a bind screen: the code is asked for, typed in and sent; the screen closes. */
	private void bindPhone(Activity screen, String mobile) {
		type(screen, R.id.et_dbp_phone_number, mobile);
		click(screen, R.id.tv_dbp_get_auth_code);
		type(screen, R.id.et_dbp_auth_code, codeSentTo(mobile));
		click(screen, R.id.bt_dbp_submit);
		assertTrue(waitFor(screen::isFinishing));
		// A successful bind stores the new mobile in preferences.
		assertEquals(mobile, PreferenceUtils.getString(app(), "mobile"));
	}

	@Test
	public void loginByFormSavesTheUserAndShowsTheFloatBall() {
		server.addUser("player01", "secret1");
		server.setBalance("player01", 120, 30, 0);
		server.setSetting("announce.content", "今晚维护");
		CommonLoginActivity form = openForm();
		// the one-line notice and the service QQ at the bottom of the form
		assertTrue(waitFor(() -> "今晚维护".equals(text(form.getWindow().getDecorView(), R.id.mtv_foln))));
		assertEquals("客服QQ:800012345", text(form, R.id.tv_qw_qq_serve));
		submitLoginForm(form, "player01", "secret1");
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("player01", logins.get(0));
		assertTrue(form.isFinishing());
		assertEquals("player01", PreferenceUtils.getString(app(), "username"));
		// These are the balance values given to setBalance, as they were stored at login.
		assertEquals("120", PreferenceUtils.getString(app(), "amount"));
		assertEquals("30", PreferenceUtils.getString(app(), "yhq"));
		assertEquals("secret1", new LoginDao(app()).findByUsername("player01").getPassword());
		assertNotNull(floatBall());
		assertTrue(ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void wrongPasswordShowsTheLoginFailedDialog() {
		server.addUser("player01", "secret1");
		CommonLoginActivity form = openForm();
		submitLoginForm(form, "player01", "wrong99");
		assertTrue(waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Each step is checked in turn because the newest dialog may be missing, hidden or a
			// different dialog without this title view.
			return d != null && d.isShowing() && d.findViewById(R.id.tv_dt_title) != null
					&& "登录提示".equals(text(d.getWindow().getDecorView(), R.id.tv_dt_title));
		}));
		assertTrue(logins.isEmpty());
		assertFalse(form.isFinishing());
		// "忘记密码" in the dialog opens the reset screen
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_dt_cancel).performClick();
		assertEquals(FindPswActivity.class.getName(),
				shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void accountDropDownFillsTheFormFromSavedUsers() {
		// The account is only saved on the device, so judgeToLogin offers it on the remembered
		// screen, and changing the account leads to the form.
		new LoginDao(app()).saveUser(new User("saved001", "savedpw1"));
		click(openRemembered(), R.id.tv_daoql_change_account);
		CommonLoginActivity form = started(CommonLoginActivity.class);
		clickLater(form, R.id.iv_dcl_account_list);
		// The drop-down is a popup whose content is the ListView of saved accounts.
		ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
		// Row 0 is built through the adapter so its shown name can be read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("saved001", text(row, R.id.tv_choose_user));
		// Choosing the row fills both the name and the saved password.
		list.performItemClick(row, 0, 0);
		View window = form.getWindow().getDecorView();
		assertEquals("saved001", text(window, R.id.et_dcl_username));
		assertEquals("savedpw1", text(window, R.id.et_dcl_psw));
		// a name with no saved account clears the password
		type(form, R.id.et_dcl_username, "other01");
		assertEquals("", text(window, R.id.et_dcl_psw));
	}

	@Test
	public void autoLoginWithAKnownAccount() {
		loginPlayer01();
		AutoOrQuickLoginActivity auto = openRemembered();
		assertEquals(741, auto.getIntent().getIntExtra("loginType", 0));
		assertEquals("player01", text(auto.getWindow().getDecorView(), R.id.tv_daoql_account));
		// After three seconds the auto login fires, which makes two logins counting the one from
		// loginPlayer01.
		idleFor(3);
		assertTrue(waitFor(() -> logins.size() == 2));
		assertTrue(auto.isFinishing());
	}

	@Test
	public void autoLoginWithAStalePasswordOpensTheForm() {
		loginPlayer01();
		// Adding the user again gives the server a new password, so the remembered one no longer
		// works.
		server.addUser("player01", "changed1");
		AutoOrQuickLoginActivity auto = openRemembered();
		idleFor(3);
		assertTrue(waitFor(auto::isFinishing));
		// A failed auto login falls back to the form and reports no success.
		assertNotNull(startOf(CommonLoginActivity.class));
		assertEquals(1, logins.size());
	}

	@Test
	public void changingAccountCancelsTheAutoLogin() {
		loginPlayer01();
		AutoOrQuickLoginActivity auto = openRemembered();
		// Changing the account before three seconds pass stops the timed login; idling and
		// settling then show that no login follows.
		click(auto, R.id.tv_daoql_change_account);
		assertNotNull(started(CommonLoginActivity.class));
		idleFor(3);
		settle();
		assertEquals(1, logins.size());
	}

	@Test
	public void quickLoginWithAnAccountSavedOnTheDevice() {
		server.addUser("quick001", "quickpw1");
		// The account is only saved on the device, not kept by a login, so the screen opens with
		// loginType 147 and waits for the button.
		new LoginDao(app()).saveUser(new User("quick001", "quickpw1"));
		AutoOrQuickLoginActivity quick = openRemembered();
		assertEquals(147, quick.getIntent().getIntExtra("loginType", 0));
		click(quick, R.id.bt_daoql);
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("quick001", logins.get(0));
		assertTrue(quick.isFinishing());
	}

	private RegistActivity openRegistration() {
		click(openForm(), R.id.bt_dcl_regist);
		return started(RegistActivity.class);
	}

	/** The registration screen on its account tab, with that name typed in. */
	private RegistActivity openAccountRegistration(String user) {
		RegistActivity regist = openRegistration();
		((android.widget.RadioGroup) regist.findViewById(R.id.rg_dr)).getChildAt(1).performClick();
		type(regist, R.id.et_dr_username, user);
		return regist;
	}

	@Test
	public void registrationByAccount() {
		RegistActivity regist = openAccountRegistration("newbie01");
		type(regist, R.id.et_dr_psw, "newpass1");
		clickLater(regist, R.id.bt_dr_enter_game);
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("newbie01", logins.get(0));
		assertEquals("newpass1", new LoginDao(app()).findByUsername("newbie01").getPassword());
		// the account now exists on the server
		loginAgain();
	}

	@Test
	public void registrationByPhone() {
		RegistActivity regist = openRegistration();
		// Phone registration needs only the number, which then serves as the login name.
		type(regist, R.id.et_dr_phone, "13800138000");
		clickLater(regist, R.id.bt_dr_enter_game);
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("13800138000", logins.get(0));
		assertTrue(regist.isFinishing());
	}

	@Test
	public void everyThirdFailedRegistrationShowsTheCaptcha() {
		server.addUser("taken001", "takenpw1");
		RegistActivity regist = openAccountRegistration("taken001");
		// The name is taken, so each try fails with a toast; the captcha dialog is showing only
		// after the third try.
		for (int i = 1; i <= 3; i++) {
			// Taking the toast count before each click lets every round wait for its own toast.
			final int shown = ShadowToast.shownToastCount();
			clickLater(regist, R.id.bt_dr_enter_game);
			assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown));
			boolean captcha = ShadowDialog.getLatestDialog() instanceof CheckCodeDialog
					&& ShadowDialog.getLatestDialog().isShowing();
			assertEquals(i == 3, captcha);
		}
		assertTrue(logins.isEmpty());
	}

	@Test
	public void passwordResetWithTheCodeTheServerKept() {
		server.addUser("forget01", "oldpass1");
		// The bound mobile is the number the reset code is sent to.
		server.setMobile("forget01", "13900000001");
		CommonLoginActivity form = openForm();
		click(form, R.id.tv_dcl_forget_psw);
		// The reset screen is started for a result; Robolectric only records that start, so the
		// test builds the screen from the recorded intent.
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		FindPswActivity reset = Robolectric.buildActivity(FindPswActivity.class, intent).setup().get();
		type(reset, R.id.et_dfp_bind_phone, "13900000001");
		click(reset, R.id.tv_dfp_get_auth_code);
		type(reset, R.id.et_dfp_auth_code, codeSentTo("13900000001"));
		type(reset, R.id.et_dfp_new_psw, "newpass2");
		click(reset, R.id.bt_dfp_submit);
		assertTrue(waitFor(reset::isFinishing));
		// The reset screen returns result code 1120 with the mobile as an extra.
		assertEquals(1120, shadowOf(reset).getResultCode());
		assertEquals("13900000001", shadowOf(reset).getResultIntent().getStringExtra("mobile"));
		// Finishing the old form lets openForm's new form be the one that started() finds.
		form.finish();
		loginByForm("forget01", "newpass2");
	}

	@Test
	public void bindPhoneThenChangeTheBoundPhone() {
		loginPlayer01();
		click(openUserCentre(), R.id.tv_auc_bind_phone);
		BindPhoneActivity bind = started(BindPhoneActivity.class);
		assertEquals("绑定手机", text(bind.getWindow().getDecorView(), R.id.tv_htwbbg_title));
		bindPhone(bind, "13700000001");

		// rebinding sends the code to the bound number
		click(openUserCentre(), R.id.tv_auc_bind_phone);
		BindPhoneActivity change = started(BindPhoneActivity.class);
		assertEquals("更换绑定手机", text(change.getWindow().getDecorView(), R.id.tv_htwbbg_title));
		// When changing the number, the code is not requested for the new number; the button
		// beside it asks for a code sent to the old number.
		assertEquals(View.GONE, change.findViewById(R.id.tv_dbp_get_auth_code).getVisibility());
		click(change, R.id.tv_dbp_get_oldauthcode);
		String code = codeSentTo("13700000001");
		type(change, R.id.et_dbp_phone_number, "13700000002");
		type(change, R.id.et_dbp_auth_code, code);
		click(change, R.id.bt_dbp_submit);
		assertTrue(waitFor(change::isFinishing));
		assertEquals("13700000002", PreferenceUtils.getString(app(), "mobile"));
	}

	@Test
	public void changePasswordThenLoginWithTheNewOne() {
		loginPlayer01();
		UserCenterActivity centre = openUserCentre();
		click(centre, R.id.tv_fuct_two);
		ChangePswActivity change = started(ChangePswActivity.class);
		type(change, R.id.et_acp_old_psw, "secret1");
		type(change, R.id.et_acp_new_psw, "secret2");
		type(change, R.id.et_acp_sure_psw, "secret2");
		click(change, R.id.bt_acp_submit);
		// success closes the screens of the user centre
		assertTrue(waitFor(change::isFinishing));
		assertTrue(centre.isFinishing());
		// The saved password is updated too, so loginAgain logs in with the remembered account and
		// the new password.
		assertEquals("secret2", new LoginDao(app()).findByUsername("player01").getPassword());
		loginAgain();
	}

	@Test
	public void roleInfoIsUploadedOncePerLogin() {
		loginPlayer01();
		final int[] answers = {0};
		RoleInfoCallback callback = new RoleInfoCallback() {
			@Override
			public void OnSuccess() {
				answers[0]++;
			}

			@Override
			public void OnFailed(String message) {
				fail(message);
			}
		};
		// Two uploads in one login: only one is answered, and settle then shows that the second
		// never answers.
		KWSdk.getInstance().getRoleInfo("r1", "勇士", "10", "s1", "一区", callback);
		KWSdk.getInstance().getRoleInfo("r1", "勇士", "11", "s1", "一区", callback);
		assertTrue(waitFor(() -> answers[0] == 1));
		settle();
		assertEquals(1, answers[0]);
		// the next login allows one more upload
		loginAgain();
		KWSdk.getInstance().getRoleInfo("r1", "勇士", "12", "s1", "一区", callback);
		assertTrue(waitFor(() -> answers[0] == 2));
	}

	@Test
	public void floatBallOpensTheUserCentreAndLongPressRemovesIt() {
		loginPlayer01();
		FloatDialog ball = floatBall();
		// The click and long-click handlers sit on the parent of the ball's icon.
		View root = (View) ball.findViewById(R.id.iv_kfv_float).getParent();
		shadowOf(app()).clearNextStartedActivities();
		root.performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
		// A long click asks for confirmation; confirming hides the ball and floatBall then returns
		// null.
		root.performLongClick();
		Dialog remove = ShadowDialog.getLatestDialog();
		assertEquals("移除悬浮球", text(remove.getWindow().getDecorView(), R.id.tv_dt_title));
		remove.findViewById(R.id.bt_dt_sure).performClick();
		assertFalse(ball.isShowing());
		assertEquals(null, floatBall());
	}

	@Test
	public void cachedNoticeOpensFourSecondsAfterLogin() {
		server.setSetting("notice.off", "0");
		server.setSetting("notice.title", "开服公告");
		// init runs again so the startup requests pick up the notice settings just changed.
		initSdk(game);
		loginPlayer01();
		idleFor(3);
		// Three seconds after the login no notice has started, but after five it has.
		assertEquals(null, startOf(NoticeActivity.class));
		idleFor(2);
		NoticeActivity notice = started(NoticeActivity.class);
		assertEquals("开服公告", text(notice.getWindow().getDecorView(), R.id.tv_dn_title));
	}

	@Test
	public void bindPhonePromptOnEveryThirdLoginWithoutAPhone() {
		loginPlayer01();
		// The first login without a phone brings no prompt; the third one does.
		assertEquals(null, startOf(SmallBindPhoneActivity.class));
		loginAgain();
		loginAgain();
		SmallBindPhoneActivity prompt = started(SmallBindPhoneActivity.class);
		// The small prompt uses the same field and button ids as the bind screen, so bindPhone
		// drives it too.
		bindPhone(prompt, "13600000001");
	}
}
