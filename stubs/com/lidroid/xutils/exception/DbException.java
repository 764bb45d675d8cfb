// Stand-in for xUtils 2's DbException: the checked exception of the DbUtils subset.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
