// Stand-in for the beifeng HTTP library's listener: the three answers of a request, called on the main looper.
package com.beifeng.sdk.util;

public interface OnActionListener {

	/** HTTP 200; ret.getObject() is the reply text. */
	void onActionSuccess(int actionId, ResponseParam ret);

	/** Another HTTP status. */
	void onActionFailed(int actionId, int httpStatus);

	/** The request did not complete (no connection, timeout, I/O error). */
	void onActionException(int actionId, String exception);
}
