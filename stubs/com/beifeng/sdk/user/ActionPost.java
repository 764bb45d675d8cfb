// Stand-in for the beifeng HTTP library's ActionPost: a form POST to http://api.example/AppServer/<servlet>.
package com.beifeng.sdk.user;

import com.beifeng.sdk.util.Request;

public class ActionPost extends Request {

	public ActionPost(int actionId, String servletName) {
		super(actionId, servletName, true);
	}
}
