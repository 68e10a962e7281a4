// Stand-in for the SwiftPass payment library's start result (the real library is not available).
package com.switfpass.pay.activity;

public class Result {

	private final String status;

	private final String message;

	Result(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
