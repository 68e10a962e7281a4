package com.obrario.newsdk;

import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.obrario.newsdk.interf.KWSdkInitCallback;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, password reset, phone binding, role upload, float ball and the after-login prompts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StandInServer server;
	private Activity game;
	private final List<String> logins = new ArrayList<>();
	private int loginFailures;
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
		server.setSetting("notice.off", "1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk();
	}

	private void initSdk() {
		final boolean[] inited = {false};
		KWSdk.getInstance().init(game, "测试游戏", "sp01", false, new KWSdkInitCallback() {
			@Override
			public void OnSuccess() {
				inited[0] = true;
			}

			@Override
			public void OnFailed() {
			}
		});
		assertTrue(waitFor(() -> inited[0]));
	}

	@After
	public void tearDown() {
		KWSdk.getInstance().clearFloatDlg();
		server.stop();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A start of cls the SDK asked for (starts looked at are used up), or null. */
	private static Intent startOf(Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The started cls, created and shown. */
	private static <T extends Activity> T started(Class<T> cls) {
		Intent intent = startOf(cls);
		assertNotNull("not started: " + cls.getSimpleName(), intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A click on a button that drops taps closer than 500 ms (ClickUtil). */
	private static void clickLater(Activity a, int id) {
		try {
			Thread.sleep(510);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		click(a, id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lets late replies arrive (about a second). */
	private static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void idleFor(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private CommonLoginActivity openForm() {
		shadowOf(app()).clearNextStartedActivities();
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		return started(CommonLoginActivity.class);
	}

	private void submitForm(CommonLoginActivity form, String user, String password) {
		type(form, R.id.et_dcl_username, user);
		type(form, R.id.et_dcl_psw, password);
		clickLater(form, R.id.bt_dcl_login);
	}

	private void loginByForm(String user, String password) {
		int before = logins.size();
		submitForm(openForm(), user, password);
		assertTrue(waitFor(() -> logins.size() > before));
	}

	/** Logs in again with the account the SDK remembers (auto or quick login). */
	private void loginAgain() {
		int before = logins.size();
		shadowOf(app()).clearNextStartedActivities();
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		AutoOrQuickLoginActivity again = started(AutoOrQuickLoginActivity.class);
		if (again.getIntent().getIntExtra("loginType", 0) == 741) {
			idleFor(3);
		} else {
			click(again, R.id.bt_daoql);
		}
		assertTrue(waitFor(() -> logins.size() > before));
	}

	private static FloatDialog floatBall() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof FloatDialog && d.isShowing()) {
				return (FloatDialog) d;
			}
		}
		return null;
	}

	/** The user centre, opened from the float ball. */
	private static UserCenterActivity userCentre() {
		shadowOf(app()).clearNextStartedActivities();
		((View) floatBall().findViewById(R.id.iv_kfv_float).getParent()).performClick();
		return started(UserCenterActivity.class);
	}

	/** Waits for the code the server "sent" to mobile. */
	private String codeSentTo(String mobile) {
		assertTrue(waitFor(() -> server.smsCode(mobile) != null));
		return server.smsCode(mobile);
	}

	@Test
	public void loginByFormSavesTheUserAndShowsTheFloatBall() {
		server.addUser("player01", "secret1");
		CommonLoginActivity form = openForm();
		submitForm(form, "player01", "secret1");
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("player01", logins.get(0));
		assertTrue(form.isFinishing());
		assertEquals("player01", PreferenceUtils.getString(app(), "username"));
		assertEquals("secret1", new LoginDao(app()).findByUsername("player01").getPassword());
		assertNotNull(floatBall());
		assertTrue(ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void wrongPasswordShowsTheLoginFailedDialog() {
		server.addUser("player01", "secret1");
		CommonLoginActivity form = openForm();
		submitForm(form, "player01", "wrong99");
		assertTrue(waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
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
		new LoginDao(app()).saveUser(new User("saved001", "savedpw1"));
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		click(started(AutoOrQuickLoginActivity.class), R.id.tv_daoql_change_account);
		CommonLoginActivity form = started(CommonLoginActivity.class);
		clickLater(form, R.id.iv_dcl_account_list);
		ListView list = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("saved001", text(row, R.id.tv_choose_user));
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
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		AutoOrQuickLoginActivity auto = started(AutoOrQuickLoginActivity.class);
		assertEquals(741, auto.getIntent().getIntExtra("loginType", 0));
		assertEquals("player01", text(auto.getWindow().getDecorView(), R.id.tv_daoql_account));
		idleFor(3);
		assertTrue(waitFor(() -> logins.size() == 2));
		assertTrue(auto.isFinishing());
	}

	@Test
	public void autoLoginWithAStalePasswordOpensTheForm() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		server.addUser("player01", "changed1");
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		AutoOrQuickLoginActivity auto = started(AutoOrQuickLoginActivity.class);
		idleFor(3);
		assertTrue(waitFor(auto::isFinishing));
		assertNotNull(startOf(CommonLoginActivity.class));
		assertEquals(1, logins.size());
	}

	@Test
	public void changingAccountCancelsTheAutoLogin() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		AutoOrQuickLoginActivity auto = started(AutoOrQuickLoginActivity.class);
		click(auto, R.id.tv_daoql_change_account);
		assertNotNull(started(CommonLoginActivity.class));
		idleFor(3);
		settle();
		assertEquals(1, logins.size());
	}

	@Test
	public void quickLoginWithAnAccountSavedOnTheDevice() {
		server.addUser("quick001", "quickpw1");
		new LoginDao(app()).saveUser(new User("quick001", "quickpw1"));
		KWSdk.getInstance().judgeToLogin(game, loginCallback);
		AutoOrQuickLoginActivity quick = started(AutoOrQuickLoginActivity.class);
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

	@Test
	public void registrationByAccount() {
		RegistActivity regist = openRegistration();
		((android.widget.RadioGroup) regist.findViewById(R.id.rg_dr)).getChildAt(1).performClick();
		type(regist, R.id.et_dr_username, "newbie01");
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
		type(regist, R.id.et_dr_phone, "13800138000");
		clickLater(regist, R.id.bt_dr_enter_game);
		assertTrue(waitFor(() -> logins.size() == 1));
		assertEquals("13800138000", logins.get(0));
		assertTrue(regist.isFinishing());
	}

	@Test
	public void everyThirdFailedRegistrationShowsTheCaptcha() {
		server.addUser("taken001", "takenpw1");
		RegistActivity regist = openRegistration();
		((android.widget.RadioGroup) regist.findViewById(R.id.rg_dr)).getChildAt(1).performClick();
		type(regist, R.id.et_dr_username, "taken001");
		for (int i = 1; i <= 3; i++) {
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
		server.setMobile("forget01", "13900000001");
		CommonLoginActivity form = openForm();
		click(form, R.id.tv_dcl_forget_psw);
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		FindPswActivity reset = Robolectric.buildActivity(FindPswActivity.class, intent).setup().get();
		type(reset, R.id.et_dfp_bind_phone, "13900000001");
		click(reset, R.id.tv_dfp_get_auth_code);
		type(reset, R.id.et_dfp_auth_code, codeSentTo("13900000001"));
		type(reset, R.id.et_dfp_new_psw, "newpass2");
		click(reset, R.id.bt_dfp_submit);
		assertTrue(waitFor(reset::isFinishing));
		assertEquals(1120, shadowOf(reset).getResultCode());
		assertEquals("13900000001", shadowOf(reset).getResultIntent().getStringExtra("mobile"));
		form.finish();
		loginByForm("forget01", "newpass2");
	}

	@Test
	public void bindPhoneThenChangeTheBoundPhone() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		click(userCentre(), R.id.tv_auc_bind_phone);
		BindPhoneActivity bind = started(BindPhoneActivity.class);
		assertEquals("绑定手机", text(bind.getWindow().getDecorView(), R.id.tv_htwbbg_title));
		type(bind, R.id.et_dbp_phone_number, "13700000001");
		click(bind, R.id.tv_dbp_get_auth_code);
		type(bind, R.id.et_dbp_auth_code, codeSentTo("13700000001"));
		click(bind, R.id.bt_dbp_submit);
		assertTrue(waitFor(bind::isFinishing));
		assertEquals("13700000001", PreferenceUtils.getString(app(), "mobile"));

		// rebinding sends the code to the bound number
		click(userCentre(), R.id.tv_auc_bind_phone);
		BindPhoneActivity change = started(BindPhoneActivity.class);
		assertEquals("更换绑定手机", text(change.getWindow().getDecorView(), R.id.tv_htwbbg_title));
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
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		UserCenterActivity centre = userCentre();
		click(centre, R.id.tv_fuct_two);
		ChangePswActivity change = started(ChangePswActivity.class);
		type(change, R.id.et_acp_old_psw, "secret1");
		type(change, R.id.et_acp_new_psw, "secret2");
		type(change, R.id.et_acp_sure_psw, "secret2");
		click(change, R.id.bt_acp_submit);
		// success closes the screens of the user centre
		assertTrue(waitFor(change::isFinishing));
		assertTrue(centre.isFinishing());
		assertEquals("secret2", new LoginDao(app()).findByUsername("player01").getPassword());
		loginAgain();
	}

	@Test
	public void roleInfoIsUploadedOncePerLogin() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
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
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		FloatDialog ball = floatBall();
		View root = (View) ball.findViewById(R.id.iv_kfv_float).getParent();
		shadowOf(app()).clearNextStartedActivities();
		root.performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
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
		initSdk();
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		idleFor(3);
		assertEquals(null, startOf(NoticeActivity.class));
		idleFor(2);
		NoticeActivity notice = started(NoticeActivity.class);
		assertEquals("开服公告", text(notice.getWindow().getDecorView(), R.id.tv_dn_title));
	}

	@Test
	public void bindPhonePromptOnEveryThirdLoginWithoutAPhone() {
		server.addUser("player01", "secret1");
		loginByForm("player01", "secret1");
		assertEquals(null, startOf(SmallBindPhoneActivity.class));
		loginAgain();
		loginAgain();
		SmallBindPhoneActivity prompt = started(SmallBindPhoneActivity.class);
		type(prompt, R.id.et_dbp_phone_number, "13600000001");
		click(prompt, R.id.tv_dbp_get_auth_code);
		type(prompt, R.id.et_dbp_auth_code, codeSentTo("13600000001"));
		click(prompt, R.id.bt_dbp_submit);
		assertTrue(waitFor(prompt::isFinishing));
		assertEquals("13600000001", PreferenceUtils.getString(app(), "mobile"));
	}
}
