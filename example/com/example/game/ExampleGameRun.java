package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.obrario.newsdk.TestSupport;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The start: runs the example game against the stand-in server, initialises the plug-in, clicks
 * login and writes what the SDK shows (example-screen.png) and the results the game received
 * (example-results.txt) to the build directory. Run it with
 * mvn -B test -Dtest=ExampleGameRun -Dsurefire.failIfNoSpecifiedTests=false
 * (-Dexample.flag=1 asks the server for the Tw login instead of KWSdk's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleGameRun {

	@Test
	public void run() throws Exception {
		StandInServer server = StandInServer.start();
		try {
			// The server reads platformFlag.<appId>; without -Dexample.flag the value is "0", and
			// "1" selects the Tw login.
			server.setSetting("platformFlag." + ExampleGameActivity.APP_ID, System.getProperty("example.flag", "0"));
			final ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
			// Login is clicked only after init has reported success to the game.
			TestSupport.waitFor(() -> game.results.contains("result 1 init success"));
			// The dialog showing before the click, so one opened by login can be told apart from
			// it.
			final Dialog before = ShadowDialog.getLatestDialog();
			game.loginButton.performClick();

			// the SDK answers with a screen of its own (an Activity it starts) or a dialog
			final Intent[] started = new Intent[1];
			TestSupport.waitFor(() -> {
				// getNextStartedActivity removes the intent it returns, so it is kept in
				// started[0]. Robolectric records a started activity without launching it, so it
				// is built by hand below.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null || ShadowDialog.getLatestDialog() != before;
			});
			Activity top = game;
			if (started[0] != null) {
				top = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
						.asSubclass(Activity.class), started[0]).setup().get();
			}
			// let the screen load what it asks the server for
			long end = System.currentTimeMillis() + 1500;
			// A fixed 1.5 s wait, counted from the moment the screen was built.
			TestSupport.waitFor(() -> System.currentTimeMillis() > end);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog is drawn only if it is newer than the one seen before the click and still
			// showing.
			View dialogView = dialog != before && dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

			File dir = buildDir();
			dir.mkdirs();
			File png = new File(dir, "example-screen.png");
			writePng(top.getWindow().getDecorView(), dialogView, png);
			File txt = new File(dir, "example-results.txt");
			// UTF-8 keeps the Chinese result lines intact.
			PrintWriter out = new PrintWriter(txt, "UTF-8");
			for (String line : game.results) {
				out.println(line);
			}
			out.close();
			System.out.println("SDK screen: " + (dialogView != null ? dialog.getClass().getName() : top.getClass().getName()));
			System.out.println("wrote " + png + " and " + txt + ": " + game.results);
		} finally {
			// The server is stopped even when a wait or a write throws.
			server.stop();
		}
	}

	private static File buildDir() {
		File dir = new File(System.getProperty("buildDir", "target"));
		// A relative buildDir, including the default "target", is resolved against user.dir.
		return dir.isAbsolute() ? dir : new File(System.getProperty("user.dir"), dir.getPath());
	}

	/** Draws the screen, with the dialog (if any) centred on it, into a PNG. */
	private static void writePng(View screen, View dialog, File file) throws Exception {
		// The screen is drawn at no more than 720 x 1280 px.
		layout(screen, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		if (dialog != null) {
			// The dialog gets at most 90% of the screen, for example 648 x 1152 on 720 x 1280.
			layout(dialog, screen.getWidth() * 9 / 10, screen.getHeight() * 9 / 10);
			// 0x99 alpha is about 60% black, dimming the screen behind the dialog.
			canvas.drawColor(0x99000000);
			// Centres the dialog: a 600 px wide dialog on 720 px is shifted (720 - 600) / 2 = 60
			// px.
			canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void layout(View view, int width, int height) {
		// A view that already has a size keeps it; only views not yet laid out are measured here.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			// AT_MOST lets wrap_content views stay smaller than the given bounds.
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}
}
