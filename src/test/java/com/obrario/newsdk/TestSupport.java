package com.obrario.newsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltator.jxss.obrario9665.R;
import com.obrario.newsdk.activity.UserCenterActivity;
import com.obrario.newsdk.interf.KWSdkInitCallback;
import com.obrario.newsdk.out.KWSdk;
import com.obrario.newsdk.widget.FloatDialog;
import com.standin.server.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared by the tests: replies arrive on the main looper, so tests turn it until a state is reached. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Idles the main looper (with short sleeps) until the condition holds or 10 s pass; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) {
		// The condition is checked after each idle and before the deadline test, so a state
		// reached in the last round still counts. The 20 ms sleep lets network threads move on.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				// Any exception from the condition or the sleep fails the test unchecked.
				throw new RuntimeException(e);
			}
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** KWSdk.init for the test game, waited for until it reports success. */
	public static void initSdk(Activity game) {
		// This is an array so the anonymous callback can set it. OnFailed does nothing, so a
		// failed init surfaces as a 10 s timeout.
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

	/** Connected on mobile data, or no network at all. */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how Android reports no connection.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Stops the server; the proxy keeps pointing at its closed port, so every request is refused. */
	public static void serverDown(StandInServer server) {
		int port = server.port();
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** A start of cls the SDK asked for (starts looked at are used up), or null. */
	public static Intent startOf(Class<?> cls) {
		Intent intent;
		// Each call removes a start from Robolectric's queue, matching or not, and starts without
		// a component are passed over.
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** A start of cls, waited for while replies arrive. */
	public static Intent awaitStart(Class<?> cls) {
		Intent[] found = new Intent[1];
		// The assignment in the lambda keeps the intent, since waitFor returns only a boolean.
		assertTrue("not started: " + cls.getSimpleName(), waitFor(() -> (found[0] = startOf(cls)) != null));
		return found[0];
	}

	/** The started cls, created and shown. */
	public static <T extends Activity> T started(Class<T> cls) {
		Intent intent = startOf(cls);
		assertNotNull("not started: " + cls.getSimpleName(), intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** A click on a button that drops taps closer than 500 ms to the last one anywhere (ClickUtil, real clock). */
	public static void clickLater(Activity a, int id) {
		// 510 ms clears the 500 ms window on the real clock, so each such click costs half a
		// second.
		sleep(510);
		click(a, id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Fills in the login form and taps its login button. */
	public static void submitLoginForm(Activity form, String user, String password) {
		((TextView) form.findViewById(R.id.et_dcl_username)).setText(user);
		((TextView) form.findViewById(R.id.et_dcl_psw)).setText(password);
		clickLater(form, R.id.bt_dcl_login);
	}

	/** The float ball shown after a login, or null. */
	public static FloatDialog floatBall() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs keeps dismissed dialogs too, hence the isShowing check.
			if (d instanceof FloatDialog && d.isShowing()) {
				return (FloatDialog) d;
			}
		}
		return null;
	}

	/** The user centre, opened from the float ball. */
	public static UserCenterActivity openUserCentre() {
		// Queued starts are dropped so an older UserCenterActivity start cannot be taken for this
		// one.
		shadowOf(app()).clearNextStartedActivities();
		((View) floatBall().findViewById(R.id.iv_kfv_float).getParent()).performClick();
		return started(UserCenterActivity.class);
	}
}
