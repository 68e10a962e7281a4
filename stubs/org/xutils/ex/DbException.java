/*
 * Stand-in for the xUtils library (org.xutils), which no package registry serves.
 * The checked exception of its database layer.
 */
package org.xutils.ex;

public class DbException extends Exception {
	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
