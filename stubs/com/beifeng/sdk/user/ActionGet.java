// Stand-in for the beifeng HTTP library's ActionGet: a GET of http://api.example/AppServer/<servlet>?<params>.
package com.beifeng.sdk.user;

import com.beifeng.sdk.util.Request;

public class ActionGet extends Request {

	public ActionGet(int actionId, String servletName) {
		super(actionId, servletName, false);
	}
}
