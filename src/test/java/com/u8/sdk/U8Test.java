package com.u8.sdk;

import static com.obrario.newsdk.TestSupport.awaitStart;
import static com.obrario.newsdk.TestSupport.clickLater;
import static com.obrario.newsdk.TestSupport.serverDown;
import static com.obrario.newsdk.TestSupport.submitLoginForm;
import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.jxss.obrario9665.R;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.example.game.ExampleGameActivity;
import com.obrario.newsdk.activity.CommonLoginActivity;
import com.obrario.newsdk.activity.GamePayActivity;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.service.KWSdkDownloadService;
import com.obrario.newsdk.widget.ExitGameDialog;
import com.standin.server.StandInServer;
import com.standin.server.TwBackend;
import com.u8.sdk.control.U8ThirdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The plug-in's jobs, driven by the example game through the framework stand-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class U8Test {

	/**
	 * What the game records once the plug-in's init succeeds; several tests wait for it before
	 * acting.
	 */
	private static final String INIT = "result 1 init success";
	private StandInServer server;
	private TwBackend tw;
	private ActivityController<ExampleGameActivity> controller;
	private ExampleGameActivity game;

	@Before
	public void setUp() throws Exception {
		// the singletons outlive a test in the same sandbox
		reset(U8SDK.class, "instance", null);
		reset(U8ThirdSDK.class, "instance", null);
		// The static click time is put back to 0 as well, as in a fresh sandbox.
		reset(U8ThirdSDK.class, "mLastClickTime", 0L);
		reset(KWSdk.class, "instance", null);
		server = StandInServer.start();
		server.setSetting("notice.off", "1");
		server.addUser("player01", "secret1");
		tw = server.backend(TwBackend.class);
		// The Tw account used by loginTw; any password other than pw123 fails.
		tw.addAccount("tom", "pw123");
	}

	@After
	public void tearDown() {
		// Called on the KWSdk instance this test used, before the server stops; the next setUp
		// replaces that instance.
		KWSdk.getInstance().clearFloatDlg();
		server.stop();
	}

	/**
	 * Only works on static fields, since set gets a null target; a long field takes the boxed 0L.
	 */
	private static void reset(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static ThirdSDK plugin() {
		return U8ThirdSDK.getInstance();
	}

	/** The game with the server's login flag for it. */
	private void start(String flag) {
		// Set before the activity is built, so it is already in place for anything the game's
		// setup asks the server.
		server.setSetting("platformFlag." + ExampleGameActivity.APP_ID, flag);
		controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		game = controller.get();
	}

	private void await(String result) {
		// The message lists the results so far, showing what did arrive when the wait runs out.
		assertTrue(result + " in " + game.results, waitFor(() -> game.results.contains(result)));
	}

	private void awaitPrefix(String prefix) {
		assertTrue(prefix + " in " + game.results, waitFor(() -> lastStartingWith(prefix) != null));
	}

	/**
	 * Scans from the end, so the newest match wins.
	 */
	private String lastStartingWith(String prefix) {
		for (int i = game.results.size() - 1; i >= 0; i--) {
			if (game.results.get(i).startsWith(prefix)) {
				return game.results.get(i);
			}
		}
		return null;
	}

	private int flagRequests() {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts. For
		// example, "x pay/loginflag y pay/loginflag" splits into 3 pieces, giving 2.
		return server.requests().toString().split("pay/loginflag", -1).length - 1;
	}

	/** The next start of cls the SDK asked for, created and shown. */
	private static <T extends Activity> T started(Class<T> cls) {
		// Unlike TestSupport.started, it waits for the start while replies arrive, rather than
		// expecting it to be recorded already.
		return Robolectric.buildActivity(cls, awaitStart(cls)).setup().get();
	}

	private static Dialog twLoginDialog() {
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tw_account_login_log) != null));
		return ShadowDialog.getLatestDialog();
	}

	/** The game with that flag, its login pressed while the plug-in's background work is held back. */
	private void startAndLoginBeforeInitEnds(String flag) {
		List<Runnable> held = new ArrayList<>();
		// AsyncTask runnables are collected instead of run, so init cannot end before the press.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		start(flag);
		game.loginButton.performClick();
		// Proves the press came before init ended.
		assertFalse(plugin().isInited());
		// The executor is restored before the held work is released, so tasks it queues run
		// normally instead of being held too.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable r : held) {
			// Real threads, so the work goes on while waitFor turns the main looper.
			new Thread(r).start();
		}
	}

	/** Tw flag; login is pressed before init has ended. */
	private void loginTw(String password) {
		startAndLoginBeforeInitEnds("1");
		Dialog d = twLoginDialog();
		((EditText) d.findViewById(R.id.tw_account_login_account)).setText("tom");
		((EditText) d.findViewById(R.id.tw_account_login_password)).setText(password);
		d.findViewById(R.id.tw_account_login_log).performClick();
	}

	/** KWSdk flag; login is pressed before init has ended. */
	private void loginKWSdk() throws Exception {
		startAndLoginBeforeInitEnds("0");
		// With flag 0, the login opens the KWSdk login screen, which is filled in with the
		// server's user.
		submitLoginForm(started(CommonLoginActivity.class), "player01", "secret1");
		awaitPrefix("login ");
	}

	@Test
	public void initOnTwFlagLeavesKWSdkAlone() {
		start("1");
		await(INIT);
		assertTrue(plugin().isInited());
		// On the Tw flag, KWSdk's init callback is never set.
		assertNull(KWSdk.getInstance().getKWSdkInitCallback());
		assertFalse(U8SDK.getInstance().onBackPressed()); // no KWSdk back-key hook
	}

	@Test
	public void initOnKWSdkFlagReportsOnceKWSdkIsReady() {
		start("0");
		assertTrue(waitFor(() -> plugin().isInited()));
		assertTrue(KWSdk.getInstance().getKWSdkInitCallback() != null);
		// Exactly one entry, so init was reported once.
		assertEquals("[" + INIT + "]", game.results.toString());
	}

	@Test
	public void noFlagFromTheServerLetsTheNextLoginInitAgain() {
		start("-1");
		// With no flag, the plug-in goes back to StateDefault instead of reporting init.
		assertTrue(waitFor(() -> plugin().state == ThirdSDK.SDKState.StateDefault));
		game.loginButton.performClick();
		// The login press asks the server for the flag again, after the first ask made during
		// start.
		assertTrue(waitFor(() -> flagRequests() == 2));
		assertTrue(game.results.isEmpty());
	}

	@Test
	public void initWithTheServerDownReportsInitFailed() {
		// Stopped before the game starts, so its first request is refused.
		serverDown(server);
		start("0");
		await("result 2 init failed");
		assertFalse(plugin().isInited());
	}

	@Test
	public void loginBeforeInitIsReplayedOnTw() {
		loginTw("pw123");
		awaitPrefix("login ");
		// Order matters: init first, then the Tw session result, then the login, so the held press
		// ran after init.
		assertEquals(INIT, game.results.get(0));
		assertEquals("result 4 " + TwBaseInfo.gSessionObj.getSessionid(), game.results.get(1));
		assertEquals("login userID=1 username=tom token=" + TwBaseInfo.gSessionObj.getSessionid(),
				game.results.get(2));
		assertTrue(plugin().isLogined());
		// One flag request, so the replayed login did not start a second init.
		assertEquals(1, flagRequests());
	}

	@Test
	public void wrongTwPasswordReportsLoginFailed() {
		loginTw("nope");
		await("result 5 login failed");
		assertFalse(plugin().isLogined());
	}

	@Test
	public void loginBeforeInitIsReplayedOnKWSdk() throws Exception {
		loginKWSdk();
		// The token is a session id made up by the server, so only its form is checked.
		assertTrue(lastStartingWith("login ").matches("login userID=1 username=player01 token=\\w+"));
		assertEquals(1, flagRequests()); // one init, so no loading dialog is left behind
		assertTrue(plugin().isLogined());
	}

	@Test
	public void payOnChargeFlag1OpensTwPayCentreForAKWSdkLogin() throws Exception {
		loginKWSdk();
		// Set after login; pay then goes to the Tw pay centre even for a KWSdk player.
		server.setSetting("chargeFlag." + ExampleGameActivity.APP_ID, "1");
		game.payButton.performClick();
		Activity pay = started(TwChangeCenterView.class);
		assertEquals(9001, pay.getIntent().getIntExtra("tw_view_code", 0));
		assertEquals("账号：player01", ((TextView) pay.findViewById(R.id.tw_current_account)).getText().toString());
	}

	@Test
	public void payOnATwAppOpensTwPayCentreForATwLogin() {
		loginTw("pw123"); // no charge flag set: the server names the app's platform, Tw
		awaitPrefix("login ");
		game.payButton.performClick();
		Activity pay = started(TwChangeCenterView.class);
		assertTrue(((TextView) pay.findViewById(R.id.tw_pay_fragment_pay_money)).getText().toString()
				.contains("6.00 元"));
		pay.findViewById(R.id.tw_alipayButton).performClick(); // the billing stand-in leaves it unpaid
		await("result 11 pay canceled");
	}

	@Test
	public void payOnChargeFlag0GoesToKWSdkOnceForADoubleClick() throws Exception {
		loginKWSdk();
		// 10 in the second slot covers the 6-yuan order, leaving 10 - 6 = 4, as checked below.
		server.setBalance("player01", 0, 10, 0);
		game.payButton.performClick();
		// The second press comes right after the first and is dropped, with the toast checked
		// below.
		game.payButton.performClick();
		Activity pay = started(GamePayActivity.class);
		assertTrue(waitFor(() -> "请勿频繁点击!".equals(ShadowToast.getTextOfLatestToast())));
		clickLater(pay, R.id.bt_acpw_pay_now);
		await("result 10 pay success");
		assertEquals(4, server.balance("player01")[1]);
		// No second GamePayActivity start was recorded after started consumed the first.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void payWithTheServerDownReportsPayFailed() throws Exception {
		loginKWSdk();
		// Down after login, so the pay request is refused.
		serverDown(server);
		game.payButton.performClick();
		await("result 11 pay failed.");
	}

	@Test
	public void payBeforeLoginReportsAndOpensLogin() {
		start("0");
		await(INIT);
		game.payButton.performClick();
		await("result 5 the user not logined.");
		started(CommonLoginActivity.class);
	}

	@Test
	public void roleDataOnKWSdkGoesToKWSdk() throws Exception {
		loginKWSdk();
		game.roleButton.performClick();
		assertTrue(waitFor(() -> "1/一区/r1001/勇者/10".equals(server.role("player01"))));
	}

	@Test
	public void roleDataAndExitOnTw() {
		loginTw("pw123");
		awaitPrefix("login ");
		game.roleButton.performClick();
		assertTrue(waitFor(() -> tw.uploads().toString().contains("role ")));
		game.exitButton.performClick(); // no KWSdk exit dialog on Tw
		assertFalse(ShadowDialog.getLatestDialog() instanceof ExitGameDialog);
	}

	@Test
	public void logoutOnKWSdk() throws Exception {
		loginKWSdk();
		game.logoutButton.performClick();
		// No wait: the KWSdk logout is reported before performClick returns.
		assertEquals("logout", game.results.get(game.results.size() - 1));
		assertFalse(plugin().isLogined());
		game.logoutButton.performClick();
		await("result 5 the user not logined.");
	}

	@Test
	public void logoutOnTwEndsTheTwSession() {
		loginTw("pw123");
		awaitPrefix("login ");
		assertEquals("[tom]", tw.loggedIn().toString());
		game.logoutButton.performClick();
		// On Tw the logout is reported later, so it is awaited.
		await("logout");
		assertFalse(plugin().isLogined());
		assertTrue(tw.loggedIn().isEmpty());
	}

	@Test
	public void backKeyAndExitShowKWSdkExitDialog() {
		start("0");
		await(INIT);
		game.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitGameDialog && exit.isShowing());
		// Dismissed so the next check can only pass on a dialog shown by the exit button.
		exit.dismiss();
		game.exitButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ExitGameDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void backKeyOnTwFlagIsTheGames() {
		start("1");
		await(INIT);
		game.onBackPressed();
		// With the Tw flag, back goes to the game's own handling, which finishes it.
		assertTrue(game.isFinishing());
	}

	@Test
	public void destroyReleasesKWSdk() {
		start("0");
		await(INIT);
		controller.pause().stop().destroy();
		Intent stopped = shadowOf(game).getNextStoppedService();
		// Destroying the game stops KWSdk's download service.
		assertEquals(KWSdkDownloadService.class.getName(), stopped.getComponent().getClassName());
	}
}
