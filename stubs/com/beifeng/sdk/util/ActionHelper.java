// Stand-in for the beifeng HTTP library's ActionHelper: request(0, ...) is an ActionGet, request(1, ...) an ActionPost.
package com.beifeng.sdk.util;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;

import java.util.HashMap;
import java.util.Map;

public class ActionHelper {

	public static void request(int method, int actionId, String servletName, HashMap<String, String> params,
			OnActionListener listener) {
		Request request = method == 1 ? new ActionPost(actionId, servletName) : new ActionGet(actionId, servletName);
		for (Map.Entry<String, String> e : params.entrySet()) {
			request.setString(e.getKey(), e.getValue());
		}
		request.setOnActionListener(listener);
		request.startAction();
	}
}
