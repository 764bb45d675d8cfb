// Stand-in for the beifeng HTTP library's reply holder: getObject() is the reply text.
package com.beifeng.sdk.util;

public class ResponseParam {

	private final Object object;

	public ResponseParam(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
