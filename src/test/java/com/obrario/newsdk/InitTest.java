/*
 * Drives KWSdk.init from start to finish against a StandInServer that is started for each test.
 * Every init reports to one shared callback that counts OnSuccess and OnFailed calls, and the
 * tests then check what init left in preferences and on disk. Server replies arrive
 * asynchronously, so the tests poll with waitFor. Dialogs are fetched with
 * ShadowDialog.getLatestDialog just after the step that opens them, so every check reads the
 * newest dialog. The download-retry test moves HTTP traffic by changing the http.proxyPort
 * property, first to a refused port and then to the server's port.
 */
package com.obrario.newsdk;

import static com.obrario.newsdk.TestSupport.network;
import static com.obrario.newsdk.TestSupport.serverDown;
import static com.obrario.newsdk.TestSupport.sleep;
import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.eltator.jxss.obrario9665.R;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.activity.GameUpdateDownloadingActivity;
import com.obrario.newsdk.config.SdkConfig;
import com.obrario.newsdk.interf.CancelExitGameCallback;
import com.obrario.newsdk.interf.ExitGameCallback;
import com.obrario.newsdk.interf.KWSdkInitCallback;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.service.KWSdkDownloadService;
import com.obrario.newsdk.widget.ExitGameDialog;
import com.standin.server.StandInServer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** KWSdk.init with its startup requests, the offline and update prompts, the update download, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
	/**
	 * Stopped after each test unless a test has already taken it down and set it to null.
	 */
	private StandInServer server;
	private Activity game;
	/**
	 * Bumped from the callback; the waitFor conditions poll these counters.
	 */
	private int successes;
	private int failures;
	/**
	 * One instance serves every init in a test, so a second init adds to the same counts.
	 */
	private final KWSdkInitCallback callback = new KWSdkInitCallback() {
		@Override
		public void OnSuccess() {
			successes++;
		}

		@Override
		public void OnFailed() {
			failures++;
		}
	};

	@Before
	public void setUp() {
		server = StandInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Each test starts online; the offline test switches this off and back on.
		network(true);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private void init() {
		KWSdk.getInstance().init(game, "测试游戏", "sp01", true, callback);
	}

	private static void click(Dialog dialog, int id) {
		// performClick returns true only when a click listener actually ran, so the assertion
		// fails for a view with no handler.
		assertTrue(dialog.findViewById(id).performClick());
	}

	@Test
	public void initStoresStartupDataAndSucceeds() {
		init();
		// Read right after init, before any reply, the newest dialog is the loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("加载中...", ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
		assertTrue(waitFor(() -> successes == 1));
		assertEquals(0, failures);
		// The loading dialog is dismissed once init reports its result.
		assertFalse(loading.isShowing());
		assertEquals("1", PreferenceUtils.getPayMsgInfo(game).getAlipay_status());
		assertEquals("jh0001", PreferenceUtils.getString(game, "jhPayId"));
		assertEquals("400-000-0000", PreferenceUtils.getServeNumbersInfo(game).getTel());
		assertEquals("0", PreferenceUtils.getString(game, "rate"));
		assertEquals("游戏公告", PreferenceUtils.getNoticeInfo(game).getTitle());
		assertTrue(PreferenceUtils.getExitGameAdInfo(game).getThumb().endsWith("/pic/exitad.png"));
		assertEquals("测试游戏", PreferenceUtils.getString(game, "title"));
		// A nonzero length shows that the game logo was fetched and written to the external cache
		// directory.
		assertTrue(new File(game.getExternalCacheDir(), "gameLogo.png").length() > 0);
	}

	@Test
	public void initWithServerDownFails() {
		serverDown(server);
		// Clearing the field stops tearDown from stopping the server a second time.
		server = null;
		try {
			init();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(waitFor(() -> failures == 1));
			assertFalse(loading.isShowing());
			assertEquals(1, failures);
			assertEquals(0, successes);
			// the game's retry fails again, and hears so again
			sleep(300);
			init();
			assertTrue(waitFor(() -> failures == 2));
		} finally {
			// Running in finally keeps these proxy properties from leaking into later tests, even
			// when an assertion fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void initOfflineShowsRetryPrompt() {
		network(false);
		init();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("服务器或网络连接有误，请检查您的网络！",
				((TextView) prompt.findViewById(R.id.tv_dt_content)).getText().toString());
		// While still offline, the retry button only shows a toast and leaves the prompt open.
		click(prompt, R.id.bt_dt_cancel);
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
		assertTrue(prompt.isShowing());
		network(true);
		// Once the network is back, the same button closes the prompt and init goes on to succeed.
		click(prompt, R.id.bt_dt_cancel);
		assertFalse(prompt.isShowing());
		assertTrue(waitFor(() -> successes == 1));
	}

	@Test
	public void updateIsDownloadedAndOffered() {
		// These two settings make the startup replies offer an update, whose file is fetched from
		// this URL.
		server.setSetting("update.url", "http://www.sdk-server.example/download/game.apk");
		server.setSetting("update.special", "game");
		init();
		// text returns null until the dialog and its title exist, so the check simply fails until
		// the update prompt appears.
		assertTrue(waitFor(() -> "升级提示".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_dt_title))));
		// OnSuccess is held back while the update prompt is waiting for an answer.
		assertEquals(0, successes);
		click(ShadowDialog.getLatestDialog(), R.id.bt_dt_sure);
		// mobile data: the non-wifi prompt comes first
		Dialog nonWifi = ShadowDialog.getLatestDialog();
		assertEquals("检测到当前非wifi环境，继续更新会产生流量费用！", text(nonWifi, R.id.tv_dt_content));
		click(nonWifi, R.id.bt_dt_sure);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GameUpdateDownloadingActivity.class.getName(), intent.getComponent().getClassName());
		// Building the screen starts KWSdkDownloadService, which the next assertion reads from the
		// shadow application.
		GameUpdateDownloadingActivity screen = Robolectric.buildActivity(GameUpdateDownloadingActivity.class, intent)
				.setup().get();
		assertEquals(KWSdkDownloadService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The screen finishes itself when the download completes.
		assertTrue(waitFor(() -> screen.isFinishing()));
		File apk = new File(SdkConfig.DOWNLOAD_DIR, "game.apk");
		// The served apk is 8192 bytes, so an exact match shows the whole file was written.
		assertEquals(8192, apk.length());
		// On completion the system installer is opened: ACTION_VIEW with the Android package
		// archive MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// opened again, the screen finds the file in the same directory and offers to install it
		GameUpdateDownloadingActivity again = Robolectric.buildActivity(GameUpdateDownloadingActivity.class, intent)
				.setup().get();
		TextView button = (TextView) again.findViewById(R.id.bt_dd_redownload);
		// Once the file exists, the redownload button shows the install label instead.
		assertEquals("安装", button.getText().toString());
		assertTrue(button.performClick());
		assertTrue(again.isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void updateDownloadErrorOffersRetry() throws Exception {
		// A plain successful init readies the SDK before the download screen is opened directly
		// with a hand-built intent.
		KWSdk.getInstance().init(game, "测试游戏", "sp01", false, callback);
		assertTrue(waitFor(() -> successes == 1));
		Intent intent = new Intent(game, GameUpdateDownloadingActivity.class).putExtra("gameName", "retry")
				.putExtra("updateUrl", "http://www.sdk-server.example/download/retry.apk");
		// Binding to port 0 gets a free port from the system; after closing it, connections to
		// that port are refused, so the first download fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		GameUpdateDownloadingActivity screen = Robolectric.buildActivity(GameUpdateDownloadingActivity.class, intent)
				.setup().get();
		TextView state = (TextView) screen.findViewById(R.id.tv_dd_state);
		assertTrue(waitFor(() -> "下载失败".equals(state.getText().toString())));
		// Pointing the proxy back at the server lets the retry succeed.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		assertTrue(screen.findViewById(R.id.bt_dd_redownload).performClick());
		assertTrue(waitFor(() -> screen.isFinishing()));
		assertEquals(8192, new File(SdkConfig.DOWNLOAD_DIR, "retry.apk").length());
	}

	@Test
	public void exitDialogDestroysAndExits() {
		init();
		assertTrue(waitFor(() -> successes == 1));
		// calls[0] counts exits and calls[1] counts cancels; an array lets the lambdas change
		// them.
		final int[] calls = new int[2];
		ExitGameCallback exit = () -> calls[0]++;
		CancelExitGameCallback cancel = () -> calls[1]++;
		KWSdk.getInstance().showExitGameDlg(exit, cancel);
		ExitGameDialog dialog = (ExitGameDialog) ShadowDialog.getLatestDialog();
		assertEquals("退出游戏", text(dialog, R.id.tv_htwd_title));
		// the back key cancels
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, calls[1]);
		assertFalse(dialog.isShowing());
		KWSdk.getInstance().showExitGameDlg(exit, cancel);
		ExitGameDialog shown = (ExitGameDialog) ShadowDialog.getLatestDialog();
		// the advert picture loads and the operate button takes its text
		assertTrue(waitFor(() -> shown.isAdLoaded()));
		assertEquals("更多好玩的游戏", text(shown, R.id.bt_deg_operate));
		// The exit button runs the exit callback, finishes the game activity and stops the
		// download service.
		click(shown, R.id.bt_deg_out);
		assertEquals(1, calls[0]);
		assertTrue(game.isFinishing());
		assertEquals(KWSdkDownloadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Returns null when there is no dialog or no such view, so polling before a dialog appears
	 * yields null instead of throwing.
	 */
	private static String text(Dialog dialog, int id) {
		TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
