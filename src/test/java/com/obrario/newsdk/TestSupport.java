package com.obrario.newsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Shared by the tests: replies arrive on the main looper, so tests turn it until a state is reached. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Idles the main looper (with short sleeps) until the condition holds or 10 s pass; returns the last answer. */
	public static boolean waitFor(Callable<Boolean> condition) {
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
				throw new RuntimeException(e);
			}
		}
	}
}
