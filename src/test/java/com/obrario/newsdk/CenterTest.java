/*
 * Robolectric tests for the user centre and the screens its controls open. Each test logs player01
 * in through the login form, opens UserCenterActivity, clicks a control, builds the started
 * activity and checks its views against data held by a local StandInServer. The helpers share
 * these steps: frames runs pending layout; screen clears recorded starts, clicks and builds the
 * started activity; row maps a list position to its view. post sends requests straight to the
 * server with the saved session id to create data outside the UI. requests counts how often an
 * action appears in the server's request log.
 */
package com.obrario.newsdk;

import static com.obrario.newsdk.TestSupport.app;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.jxss.obrario9665.R;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.activity.BindPhoneActivity;
import com.obrario.newsdk.activity.ChangePswActivity;
import com.obrario.newsdk.activity.CommonLoginActivity;
import com.obrario.newsdk.activity.FAQActivity;
import com.obrario.newsdk.activity.GameGiftActivity;
import com.obrario.newsdk.activity.MsgDetailActivity;
import com.obrario.newsdk.activity.MyMsgActivity;
import com.obrario.newsdk.activity.RechargeActivity;
import com.obrario.newsdk.activity.RecommendGameActivity;
import com.obrario.newsdk.activity.RecordActivity;
import com.obrario.newsdk.activity.UserCenterActivity;
import com.obrario.newsdk.config.AppConfig;
import com.obrario.newsdk.interf.LoginCallback;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.widget.ContactServiceDialog;
import com.standin.server.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre, opened from the float ball, and the screens its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class CenterTest {
	private StandInServer server;
	private Activity game;
	/**
	 * Set by the login callback, which runs asynchronously, so userCentre polls it with waitFor.
	 */
	private boolean loggedIn;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.addUser("player01", "secret1");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk(game);
	}

	@After
	public void tearDown() {
		KWSdk.getInstance().clearFloatDlg();
		server.stop();
	}

	/** Lets posted frames (layout passes) run. */
	private static void frames() {
		// idleFor advances the main looper clock by 100 ms and runs every task due by then, posted
		// layout passes included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Logs in through the form and taps the float ball. */
	private UserCenterActivity userCentre() {
		// Clearing first means later lookups only see activities started after this point.
		shadowOf(app()).clearNextStartedActivities();
		KWSdk.getInstance().judgeToLogin(game, new LoginCallback() {
			@Override
			public void loginSuccess(String username, String userid, String sessionid) {
				loggedIn = true;
			}

			@Override
			public void loginFailed() {
			}
		});
		submitLoginForm(started(CommonLoginActivity.class), "player01", "secret1");
		assertTrue(waitFor(() -> loggedIn));
		UserCenterActivity centre = openUserCentre();
		frames();
		return centre;
	}

	/** Opens the screen behind a user-centre menu item. */
	private static <T extends Activity> ActivityController<T> screen(Activity centre, int item, Class<T> cls) {
		// Cleared so startOf finds the intent started by this click and not an earlier one.
		shadowOf(app()).clearNextStartedActivities();
		centre.findViewById(item).performClick();
		Intent intent = startOf(cls);
		assertNotNull("not started: " + cls.getSimpleName(), intent);
		// setup drives the activity through create, start, resume and becoming visible before its
		// views are checked.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		frames();
		return controller;
	}

	private static <T extends Activity> T open(Activity centre, int item, Class<T> cls) {
		return screen(centre, item, cls).get();
	}

	/** A text in the latest dialog, "" while that dialog has no such view. */
	private static String dialogText(int id) {
		View view = ShadowDialog.getLatestDialog().findViewById(id);
		// An empty string instead of an exception lets waitFor lambdas keep polling until the
		// dialog's content exists.
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	private static ListAdapter adapterOf(ListView list) {
		return list.getAdapter();
	}

	/** The row at position, as the list shows it. */
	private static View row(ListView list, int position) {
		frames();
		// getChildAt takes a child index, not an adapter position. With the first visible position
		// at 2, position 3 is child 1; the result is null for a row not laid out.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A request straight to the stand-in server for the logged-in player (orders made elsewhere). */
	private String post(String action, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://www.sdk-server.example/index.php?m=sdk&c=yxsdk&a=" + action).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// The form carries the username, the session id saved in preferences, then the caller's
		// fields, encoded as UTF-8 bytes.
		out.write(("username=player01&sessionid=" + PreferenceUtils.getString(app(), "sessionid") + "&" + form)
				.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		// The \A delimiter makes next() return the whole stream as one token.
		String reply = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return reply;
	}

	@Test
	public void refreshShowsTheNewBalances() {
		UserCenterActivity centre = userCentre();
		assertEquals("用户名：player01", text(centre, R.id.tv_auc_account));
		// The first two values show up as "120 币" and "30 券" after the refresh.
		server.setBalance("player01", 120, 30, 0);
		sleep(510);
		centre.findViewById(R.id.iv_auc_kwb_update).performClick();
		assertTrue(waitFor(() -> text(centre, R.id.tv_auc_left_money).equals("120 币")));
		assertEquals("30 券", text(centre, R.id.tv_auc_yhq_count));
		// A successful refresh also saves the balance in preferences under "amount".
		assertEquals("120", PreferenceUtils.getString(app(), "amount"));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_auc_kwb_update).getVisibility());
	}

	@Test
	public void userCentreControlsOpenTheirScreens() {
		UserCenterActivity centre = userCentre();
		// Clicking the checkbox saves agreement in preferences.
		centre.findViewById(R.id.cb_auc_al).performClick();
		assertTrue(PreferenceUtils.isAgreed(app()));
		shadowOf(app()).clearNextStartedActivities();
		centre.findViewById(R.id.tv_auc_bind_phone).performClick();
		assertNotNull(startOf(BindPhoneActivity.class));
		centre.findViewById(R.id.tv_fuct_two).performClick();
		assertNotNull(startOf(ChangePswActivity.class));
		centre.findViewById(R.id.tv_offical_url).performClick();
		// The official site control starts an intent whose data is the site's URL.
		assertEquals("http://www.funbox.example", shadowOf(app()).getNextStartedActivity().getDataString());
		centre.findViewById(R.id.bt_auc_recharge).performClick();
		Intent[] recharge = new Intent[1];
		// The recharge screen starts asynchronously. A one-element array lets the lambda hand the
		// intent out, since captured locals must be effectively final.
		assertTrue(waitFor(() -> (recharge[0] = startOf(RechargeActivity.class)) != null));
		assertEquals("0", recharge[0].getStringExtra("discount"));
	}

	@Test
	public void failedRefreshSaysSoAndKeepsTheSavedBalances() {
		UserCenterActivity centre = userCentre();
		// The cast makes overload resolution pick the put variant taking Object.
		PreferenceUtils.put(app(), "amount", (Object) "50");
		// Makes the voucher request fail with this message. Both balance fields then show "刷新失败",
		// the toast repeats the server's message, the saved amount stays "50" and pendingRefresh
		// ends false.
		server.setSetting("fail.getUserYhq", "登录已失效，请重新登录");
		sleep(510);
		centre.findViewById(R.id.iv_auc_kwb_update).performClick();
		assertTrue(waitFor(() -> text(centre, R.id.tv_auc_left_money).equals("刷新失败")));
		assertEquals("刷新失败", text(centre, R.id.tv_auc_yhq_count));
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("50", PreferenceUtils.getString(app(), "amount"));
		assertFalse(UserCenterActivity.pendingRefresh);
	}

	@Test
	public void recordsListConsumptionAndRechargeOrders() throws Exception {
		UserCenterActivity centre = userCentre();
		// Ten coins are seeded, enough for the 6-coin purchase posted next.
		server.setBalance("player01", 10, 0, 0);
		assertTrue(post("p_pay1", "value=6&kwb=6&contactname=" + "月卡").contains("\"result\":1"));
		// One consumption order and one recharge order of 30, both confirmed with result 1.
		assertTrue(post("createKwbOrder", "rechargePrice=30&paymentMethod=20").contains("\"result\":1"));
		RecordActivity records = open(centre, R.id.tv_auc_two, RecordActivity.class);
		assertEquals("消费记录", text(records, R.id.tv_htwbbg_title));
		ListView[] lists = new ListView[2];
		// Each fragment's list that holds exactly one row is taken in fragment order, so lists[0]
		// is the consumption list and lists[1] the recharge list. Polling continues until both are
		// filled.
		assertTrue(waitFor(() -> {
			int i = 0;
			for (Fragment f : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
				ListView list = (ListView) f.getView().findViewById(R.id.lv_fr_data);
				if (list.getAdapter().getCount() == 1) {
					lists[i++] = list;
				}
			}
			return i == 2;
		}));
		// getView with a null convertView builds a fresh row, independent of what the list has
		// laid out.
		View consume = adapterOf(lists[0]).getView(0, null, lists[0]);
		assertEquals("测试游戏-月卡", text(consume, R.id.tv_iod_title));
		assertEquals("6.0 快玩币", text(consume, R.id.tv_iod_pay_money));
		View recharge = adapterOf(lists[1]).getView(0, null, lists[1]);
		assertEquals("￥30.0", text(recharge, R.id.tv_iod_pay_money));
		// the recharge tab turns the pager and the title; turning the pager back checks the first tab
		ViewPager pager = (ViewPager) records.findViewById(R.id.vp_ar_record);
		((ViewGroup) records.findViewById(R.id.rg_ar_record)).getChildAt(1).performClick();
		assertEquals("充值记录", text(records, R.id.tv_htwbbg_title));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals("消费记录", text(records, R.id.tv_htwbbg_title));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h240dp")
	public void giftIsClaimedAndASecondClaimIsToldItWasClaimed() throws Exception {
		UserCenterActivity centre = userCentre();
		// the last gift is used up
		assertTrue(post("getCardnumber", "snid=1003").contains("\"result\":1"));
		GameGiftActivity gifts = open(centre, R.id.tv_auc_three, GameGiftActivity.class);
		ListView list = (ListView) gifts.findViewById(R.id.lv_agg_gift);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals("测试游戏", text(gifts, R.id.tv_agg_gname));
		TextView button = (TextView) row(list, 0).findViewById(R.id.bt_igg_get_gift);
		// the label has room for its whole line
		assertTrue(button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom() >= button
				.getLineHeight());
		button.performClick();
		assertTrue(waitFor(() -> dialogText(R.id.tv_dt_content).startsWith("礼包码：")));
		Dialog first = ShadowDialog.getLatestDialog();
		// substring(4) drops the four-character prefix "礼包码：", leaving the code itself.
		String code = dialogText(R.id.tv_dt_content).substring(4);
		// The confirm button copies the code to the clipboard, checked next.
		first.findViewById(R.id.bt_dt_sure).performClick();
		android.content.ClipboardManager clip = (android.content.ClipboardManager) app()
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
		button.performClick();
		// Waits for a dialog other than the first, so the old dialog's text cannot satisfy the
		// check.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != first
				&& dialogText(R.id.tv_dt_content).startsWith("您已领取过")));
		assertEquals("您已领取过该礼包，礼包码：" + code, dialogText(R.id.tv_dt_content));
		// a short screen: rows are recycled both ways, and each button matches its own gift
		assertTrue(list.getChildCount() < 3);
		// Scrolling one row plus one divider moves the list down one position, bringing row 2 into
		// view.
		int rowHeight = row(list, 0).getHeight() + list.getDividerHeight();
		list.scrollListBy(rowHeight);
		Button used = (Button) row(list, 2).findViewById(R.id.bt_igg_get_gift);
		// Gift 1003, claimed above, shows "暂无" and has no click listener.
		assertEquals("暂无", used.getText().toString());
		assertFalse(used.hasOnClickListeners());
		list.scrollListBy(-rowHeight);
		// Scrolling back up shows that the recycled row got its own gift's label and listener
		// back.
		Button top = (Button) row(list, 0).findViewById(R.id.bt_igg_get_gift);
		assertEquals("领取", top.getText().toString());
		assertTrue(top.hasOnClickListeners());
	}

	private int requests(String action) {
		// Limit -1 keeps trailing empty strings, so the piece count minus one equals the number of
		// occurrences: "xa" split on "a" gives ["x", ""], so 1.
		return server.requests().toString().split(action, -1).length - 1;
	}

	/** Back on the list after its first message was read: that message can now be deleted, here and on the server. */
	private void deleteReadFirstMessage(ActivityController<MyMsgActivity> controller, ListView list) {
		// Pausing and resuming returns to the list; the read first row must then show its delete
		// icon.
		controller.pause().resume();
		assertTrue(waitFor(() -> row(list, 0) != null
				&& row(list, 0).findViewById(R.id.iv_imm_delete_msg).getVisibility() == View.VISIBLE));
		// Counts are taken first. The adapter drops the row at once, while the server's delete
		// request arrives asynchronously.
		int count = list.getAdapter().getCount();
		int deletes = requests("a=del_messages");
		row(list, 0).findViewById(R.id.iv_imm_delete_msg).performClick();
		assertEquals(count - 1, list.getAdapter().getCount());
		assertTrue(waitFor(() -> requests("a=del_messages") > deletes));
		controller.pause().resume();
	}

	@Test
	public void messageIsReadAndAnotherDeleted() {
		UserCenterActivity centre = userCentre();
		// The unread badge shows the two messages held by the server.
		assertTrue(waitFor(() -> "2".equals(text(centre, R.id.tv_auc_un_read_msg_count))));
		ActivityController<MyMsgActivity> controller = screen(centre, R.id.fl_auc_one, MyMsgActivity.class);
		MyMsgActivity messages = controller.get();
		ListView list = (ListView) messages.findViewById(R.id.lv_amm);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		View first = row(list, 0);
		assertEquals("新礼包上线", text(first, R.id.tv_imm_title));
		// An unread message has no delete icon.
		assertEquals(View.GONE, first.findViewById(R.id.iv_imm_delete_msg).getVisibility());
		shadowOf(app()).clearNextStartedActivities();
		list.performItemClick(first, 0, 0);
		MsgDetailActivity detail = started(MsgDetailActivity.class);
		assertEquals("新礼包上线", text(detail, R.id.tv_htwbbg_title));
		// Opening the detail screen sends one check_messages request.
		assertTrue(waitFor(() -> requests("a=check_messages") == 1));
		deleteReadFirstMessage(controller, list);
		sleep(200);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1
				&& "欢迎加入".equals(((com.obrario.newsdk.bean.UnReadMsgInfo) list.getAdapter().getItem(0)).getSubject())));
		// the last one read and deleted: the empty inbox says so
		list.performItemClick(row(list, 0), 0, 0);
		started(MsgDetailActivity.class);
		assertTrue(waitFor(() -> requests("a=check_messages") == 2));
		deleteReadFirstMessage(controller, list);
		// After the second delete the empty-inbox text becomes visible.
		assertTrue(waitFor(() -> messages.findViewById(R.id.tv_amm_no_data).getVisibility() == View.VISIBLE));
		assertEquals("暂无消息", text(messages, R.id.tv_amm_no_data));
	}

	@Test
	public void faqPageIsLoaded() {
		FAQActivity faq = open(userCentre(), R.id.tv_auc_five, FAQActivity.class);
		assertEquals("常见问题", text(faq, R.id.tv_htwbbg_title));
		android.webkit.WebView web = (android.webkit.WebView) faq.findViewById(R.id.wv_afaq);
		// The WebView loads the FAQ page asynchronously, so this polls its last loaded URL.
		assertTrue(waitFor(() -> "http://www.sdk-server.example/faq/charge.html"
				.equals(shadowOf(web).getLastLoadedUrl())));
	}

	@Test
	public void gamesArePagedDownloadedAndShownInstalled() {
		ActivityController<RecommendGameActivity> controller = screen(userCentre(), R.id.tv_auc_eight,
				RecommendGameActivity.class);
		RecommendGameActivity games = controller.get();
		ListView list = (ListView) games.findViewById(R.id.lv_arg);
		// The first page fills the adapter with 8 games plus one more row; the next page brings it
		// to 12 plus one.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 8 + 1));
		// scrolled to the bottom: the next page is appended
		list.setSelection(list.getCount() - 1);
		frames();
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The test calls the list's own scroll listener with IDLE at the last position to ask for
		// the next page.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12 + 1));
		// past the last page: paging stops and the user is told
		list.setSelection(list.getCount() - 1);
		frames();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast())));
		// Past the last page the count drops to exactly 12, and the scroll listener is removed so
		// paging stops.
		assertEquals(12, list.getAdapter().getCount());
		assertNull(shadowOf(list).getOnScrollListener());
		// scrolled: the game's row is not the list's child at its position
		list.setSelection(2);
		// With the first visible position at 2, adapter position 3 is child 1.
		View row = row(list, 3);
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals("梦幻西游记", text(row, R.id.tv_irg_title));
		// not on wifi: the warning comes first
		row.findViewById(R.id.bt_irg_download).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		// Confirming the non-wifi warning starts the download. The server's 8192-byte file is
		// written to AppConfig.downloadDir under the game's name, and the row then offers "安装".
		warning.findViewById(R.id.bt_dt_sure).performClick();
		File apk = new File(AppConfig.downloadDir, "梦幻西游记.apk");
		assertTrue(waitFor(() -> "安装".equals(text(row, R.id.bt_irg_download))));
		assertEquals(8192, apk.length());
		assertEquals("下载完成", text(row, R.id.tv_irg_download_state));
		// installed: the row offers to open the game
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.menghuan";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = "梦幻西游记";
		shadowOf(app().getPackageManager()).installPackage(info);
		// The package-added broadcast is delivered when the main looper idles. Pause and resume
		// then refresh the row to "打开".
		games.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.menghuan")));
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		assertEquals("打开", text(row, R.id.bt_irg_download));
	}

	@Test
	public void shareDialogListsItsTargets() {
		UserCenterActivity centre = userCentre();
		centre.findViewById(R.id.tv_fuct_one).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		GridView grid = (GridView) share.findViewById(R.id.dialog_share_gridView);
		// Exactly four targets, in the order of names.
		assertEquals(4, grid.getAdapter().getCount());
		String[] names = {"微信好友", "朋友圈", "QQ好友", "新浪微博"};
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(grid.getAdapter().getView(i, null, grid), R.id.item_sharetext));
		}
		share.findViewById(R.id.dialog_share_cancel_btn).performClick();
		assertTrue(!share.isShowing());
		// with WeChat installed and the platform's file Uri check on, 朋友圈 sends a content Uri it may read
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app().getPackageManager()).installPackage(wechat);
		centre.findViewById(R.id.tv_fuct_one).performClick();
		Dialog moments = ShadowDialog.getLatestDialog();
		GridView targets = (GridView) moments.findViewById(R.id.dialog_share_gridView);
		shadowOf(app()).clearNextStartedActivities();
		// The current policy is saved first. While the stricter policy is on, a file Uri leaving
		// the app would kill the process, so a completed click shows a content Uri was sent. The
		// old policy is restored in finally.
		StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure()
				.penaltyDeathOnFileUriExposure().build());
		try {
			// Position 1 is the second target.
			targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 0);
		} finally {
			StrictMode.setVmPolicy(policy);
		}
		Intent send = shadowOf(app()).getNextStartedActivity();
		// The share intent names an explicit component, carries a content Uri with a read grant,
		// and the dialog is dismissed afterwards.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertFalse(moments.isShowing());
	}

	@Test
	public void contactDialogDialsTheStoredNumber() {
		UserCenterActivity centre = userCentre();
		centre.findViewById(R.id.tv_contact_serve).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ContactServiceDialog);
		assertEquals("客服电话：400-000-0000", text(dialog.getWindow().getDecorView(), R.id.bt_dcs_call));
		assertEquals("客服QQ：800012345", text(dialog.getWindow().getDecorView(), R.id.bt_dcs_qq));
		shadowOf(app()).clearNextStartedActivities();
		// Tapping the number starts ACTION_DIAL with a tel: Uri, which only opens the dialer, then
		// closes the dialog.
		dialog.findViewById(R.id.bt_dcs_call).performClick();
		Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		assertTrue(!dialog.isShowing());
	}
}
