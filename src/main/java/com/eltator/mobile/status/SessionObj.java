/*
 * Immutable holder for the logged-in session: account name, session id and user id are fixed at
 * construction and only read afterwards, e.g. the pay screen takes getSessionid for orders.
 */
package com.eltator.mobile.status;

/** 当前登录的会话：账号、会话 id、用户 id。 */
public class SessionObj {

	private final String uname;
	private final String sessionid;
	private final String uid;

	public SessionObj(String uname, String sessionid, String uid) {
		this.uname = uname;
		this.sessionid = sessionid;
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUid() {
		return uid;
	}
}
