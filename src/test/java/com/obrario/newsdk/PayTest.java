package com.obrario.newsdk;

import static com.obrario.newsdk.TestSupport.awaitStart;
import static com.obrario.newsdk.TestSupport.click;
import static com.obrario.newsdk.TestSupport.clickLater;
import static com.obrario.newsdk.TestSupport.initSdk;
import static com.obrario.newsdk.TestSupport.network;
import static com.obrario.newsdk.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.eltator.jxss.obrario9665.R;
import com.obrario.newsdk.account.PreferenceUtils;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.activity.GamePayActivity;
import com.obrario.newsdk.activity.OldGamePayActivity;
import com.obrario.newsdk.activity.RechargeActivity;
import com.obrario.newsdk.interf.KWSdkGamePayCallback;
import com.obrario.newsdk.out.KWSdk;
import com.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** KWSdk.gamePay through the pay screen to the game's result, the coupon recharge and the legacy pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private StandInServer server;
	private Activity game;
	/**
	 * Last outcome written by payCallback; null means no callback has run yet, so a test that pays
	 * more than once must clear it between payments.
	 */
	private String result;
	private final KWSdkGamePayCallback payCallback = new KWSdkGamePayCallback() {
		@Override
		public void OnPaySuccess() {
			result = "success";
		}

		@Override
		public void OnPayFailed() {
			result = "failed";
		}

		@Override
		public void OnPayCancel() {
			result = "cancel";
		}
	};

	@Before
	public void setUp() {
		// A new server per test, stopped in tearDown, so no balance or request from an earlier
		// test carries over.
		server = StandInServer.start();
		server.addUser("payer", "pw123");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		network(true);
		// Init needs the connection set just above; initSdk fails the test if OnSuccess has not
		// come within waitFor's 10 s.
		initSdk(game);
		// a logged-in player, as the login screens leave it
		PreferenceUtils.put(game, "username", "payer");
		PreferenceUtils.put(game, "userid", server.userId("payer"));
		PreferenceUtils.put(game, "sessionid", server.login("payer"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** gamePay for a 6 yuan order, up to the pay screen */
	private Intent gamePay() {
		// A 6-yuan order under id G1001; the balances checked in the tests are worked out against
		// that price.
		KWSdk.getInstance().gamePay(game, "宝石", "G1001", "6", payCallback);
		// Consumes the recorded start, so each call needs exactly one new start of GamePayActivity
		// to wait for.
		return awaitStart(GamePayActivity.class);
	}

	/** the pay-cancel / success dialog holding that button, once it is shown */
	private static Dialog dialogWith(int id) {
		// Waits until the newest showing dialog is the one holding id, not one shown earlier,
		// giving background replies time to post it.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void couponsCoveringThePricePay() {
		// Only the second balance slot is funded, 10 against the 6-yuan order, and the default pay
		// button is tapped without choosing a channel.
		server.setBalance("payer", 0, 10, 0);
		Activity pay = Robolectric.buildActivity(GamePayActivity.class, gamePay()).setup().get();
		clickLater(pay, R.id.bt_acpw_pay_now);
		assertTrue(waitFor(() -> result != null));
		assertEquals("success", result);
		// 10 - 6 = 4 left in the second slot; the other two stay 0.
		assertArrayEquals(new int[] { 0, 4, 0 }, server.balance("payer"));
		assertTrue(dialogWith(R.id.bt_dkps_sure).findViewById(R.id.bt_dkps_sure).performClick());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void coinsShortOfThePriceFail() {
		// 10 coins cover the price when the screen opens, so the coin option can be chosen.
		server.setBalance("payer", 10, 0, 0);
		Activity pay = Robolectric.buildActivity(GamePayActivity.class, gamePay()).setup().get();
		click(pay, R.id.ll_acpw_kwb_pay); // pay with coins
		// Lowered after the choice but before paying, so it is the server that must refuse the
		// order.
		server.setBalance("payer", 3, 0, 0); // spent elsewhere meanwhile
		clickLater(pay, R.id.bt_acpw_pay_now);
		assertTrue(waitFor(() -> result != null));
		assertEquals("failed", result);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new int[] { 3, 0, 0 }, server.balance("payer"));
	}

	@Test
	public void unpaidChannelPayEndsInCancelDialog() {
		server.setBalance("payer", 0, 0, 0);
		Activity pay = Robolectric.buildActivity(GamePayActivity.class, gamePay()).setup().get();
		clickLater(pay, R.id.bt_acpw_pay_now);
		Dialog ask = dialogWith(R.id.bt_dt_cancel);
		// The cancel dialog is up, but the game hears nothing until it is answered.
		assertNull(result);
		assertTrue(ask.findViewById(R.id.bt_dt_cancel).performClick());
		assertEquals("cancel", result);
		assertTrue(pay.isFinishing());
		assertTrue(server.requests().toString().contains("a=alipaysign"));
	}

	@Test
	public void unpaidWeChatAndUnionPayEndInCancelDialog() {
		PreferenceUtils.put(game, "whichWx", "2"); // WeChat through SwiftPass, UnionPay through iPaynow
		for (int channel = 1; channel <= 2; channel++) {
			// The previous round left cancel in the shared field.
			result = null;
			Activity pay = Robolectric.buildActivity(GamePayActivity.class, gamePay()).setup().get();
			RadioButton way = (RadioButton) ((RadioGroup) pay.findViewById(R.id.rg_acpw_choose_pay_way)).getChildAt(channel);
			way.performClick();
			assertTrue(way.isChecked());
			clickLater(pay, R.id.bt_acpw_pay_now);
			assertTrue(dialogWith(R.id.bt_dt_cancel).findViewById(R.id.bt_dt_cancel).performClick());
			assertEquals("cancel", result);
		}
		String requests = server.requests().toString();
		assertTrue(requests.contains("pay.swiftpass.cn/pay/gateway"));
		assertTrue(requests.contains("www.paysdk.example/sign.php"));
	}

	@Test
	public void paidAlipayOutcomeSucceeds() {
		server.setBalance("payer", 0, 0, 0);
		Activity pay = Robolectric.buildActivity(GamePayActivity.class, gamePay()).setup().get();
		// Set before the tap; PayTask uses it for one payment only, then goes back to 6001.
		PayTask.setNextResult("9000");
		clickLater(pay, R.id.bt_acpw_pay_now);
		assertTrue(waitFor(() -> result != null));
		assertEquals("success", result);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void gamePayRejectsEmptyOrderIdAndFractionalPrice() throws Exception {
		// Count taken before the rejected calls, which must not add to it.
		int before = server.requests().size();
		KWSdk.getInstance().gamePay(game, "宝石", "", "6", payCallback);
		assertEquals("订单id不能为空", ShadowToast.getTextOfLatestToast());
		KWSdk.getInstance().gamePay(game, "宝石", "G1001", "12.5", payCallback);
		assertEquals("订单金额需为整数！", ShadowToast.getTextOfLatestToast());
		// Gives background work time to post before the checks, so a late request or activity
		// start would still be caught.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(before, server.requests().size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void couponRechargeCreatesItsOrder() {
		RequestManager.activatePay(game); // the user centre's recharge button
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, awaitStart(RechargeActivity.class))
				.setup().get();
		// Runs the posted work so the grid's items exist before getChildAt reads them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		GridView grid = (GridView) recharge.findViewById(R.id.mgv_ar);
		// The item at position 1 fills the amount field with 30.
		assertTrue(grid.performItemClick(grid.getChildAt(1), 1, 0));
		assertEquals("30", ((EditText) recharge.findViewById(R.id.et_ar_pay_money)).getText().toString());
		clickLater(recharge, R.id.bt_ar_pay_now);
		// the order is created, then handed to Alipay, which leaves it unpaid
		Dialog ask = dialogWith(R.id.bt_dt_cancel);
		String requests = server.requests().toString();
		// The recharge order reaches the server with the picked amount and a pay name built from
		// it.
		assertTrue(requests.contains("a=createKwbOrder"));
		assertTrue(requests.contains("rechargePrice=30"));
		assertTrue(requests.contains("cpPayName=30优惠券"));
		assertTrue(ask.findViewById(R.id.bt_dt_cancel).performClick());
		assertTrue(recharge.isFinishing());
		// The recharge path never calls payCallback.
		assertNull(result);
	}

	@Test
	public void legacyScreenPaysWithCoins() {
		server.setBalance("payer", 10, 0, 0);
		// The legacy screen gets the same extras the SDK put on the GamePayActivity start.
		Intent intent = new Intent(game, OldGamePayActivity.class).putExtras(gamePay());
		Activity pay = Robolectric.buildActivity(OldGamePayActivity.class, intent).setup().get();
		click(pay, R.id.ll_acpw_kwb_pay);
		clickLater(pay, R.id.bt_acpw_pay_now);
		assertTrue(waitFor(() -> result != null));
		assertEquals("success", result);
		// Coins go from 10 to 10 - 6 = 4.
		assertArrayEquals(new int[] { 4, 0, 0 }, server.balance("payer"));
		// Unlike the new screen, the legacy one stays open after paying and shows the success
		// dialog, which dialogWith asserts.
		assertFalse(pay.isFinishing());
		dialogWith(R.id.bt_dkps_sure);
	}
}
