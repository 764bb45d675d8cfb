// Stand-in for the beifeng HTTP library's SocketHttpRequester: a synchronous multipart/form-data POST
// (HttpURLConnection) to the full URL given; the listener is called on the main looper.
package com.beifeng.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class SocketHttpRequester {

	public interface onRequestLister extends OnActionListener {
	}

	/** Text parts for params, one file part per FormFile; null slots are skipped. */
	public static void post(String path, Map<String, String> params, FormFile[] files, onRequestLister listener)
			throws IOException {
		String boundary = "----stub" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.write(Request.bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n"));
		}
		for (FormFile f : files) {
			if (f == null) {
				continue;
			}
			body.write(Request.bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.formName
					+ "\"; filename=\"" + f.fileName + "\"\r\nContent-Type: " + f.contentType + "\r\n\r\n"));
			body.write(f.data);
			body.write(Request.bytes("\r\n"));
		}
		body.write(Request.bytes("--" + boundary + "--\r\n"));
		Request.send(path, "multipart/form-data; boundary=" + boundary, body.toByteArray(), 0, listener);
	}
}
