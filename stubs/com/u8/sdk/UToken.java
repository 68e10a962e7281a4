package com.u8.sdk;

/** Stand-in for the host framework's login token (not project code): made by U8SDK from the plug-in's login. */
public class UToken {

	private final int userID;
	private final String username;
	private final String token;

	public UToken(int userID, String username, String token) {
		this.userID = userID;
		this.username = username;
		this.token = token;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}
