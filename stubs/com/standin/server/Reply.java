/*
 * Part of the stand-in server (see StandInServer): the answer to one request.
 */
package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;

public class Reply {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public final int status;
	public final String contentType;
	public final byte[] body;

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** 200 with the object (maps, lists, strings, numbers) as JSON */
	public static Reply json(Object value) {
		return new Reply(200, "application/json;charset=utf-8", GSON.toJson(value).getBytes(UTF8));
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain;charset=utf-8", text.getBytes(UTF8));
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html;charset=utf-8", html.getBytes(UTF8));
	}

	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain;charset=utf-8", text.getBytes(UTF8));
	}
}
