/*
 * Stand-in for the xUtils library (org.xutils), which no package registry serves.
 * Entry point: x.Ext.init(Application) once, then x.http() for requests, x.image() for pictures
 * and x.app() for the Application.
 */
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

public final class x {
	private static final HttpManager HTTP = new HttpManager();
	private static final ImageManager IMAGE = new ImageManager();

	private x() {
	}

	public static boolean isDebug() {
		return Ext.debug;
	}

	public static Application app() {
		return Ext.app;
	}

	public static HttpManager http() {
		return HTTP;
	}

	public static ImageManager image() {
		return IMAGE;
	}

	public static class Ext {
		private static Application app;
		private static boolean debug;

		private Ext() {
		}

		public static void init(Application app) {
			Ext.app = app;
		}

		public static void setDebug(boolean debug) {
			Ext.debug = debug;
		}
	}
}
