/*
 * Immutable pair that LoginService builds from the u and p fields of each history entry.
 */
package com.eltator.mobile.model;

/** 本机登录过的账号：u 为账号，p 为服务器发的登录凭据（代替密码用于再次登录）。 */
public class LoginInfo {

	private final String u;
	private final String p;

	public LoginInfo(String u, String p) {
		this.u = u;
		this.p = p;
	}

	public String getU() {
		return u;
	}

	public String getP() {
		return p;
	}
}
