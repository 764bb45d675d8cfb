// Stand-in for the beifeng HTTP library's FormFile: one file part of a multipart upload.
package com.beifeng.sdk.util;

public class FormFile {

	final String fileName;
	final byte[] data;
	final String formName;
	final String contentType;

	public FormFile(String fileName, byte[] data, String formName, String contentType) {
		this.fileName = fileName;
		this.data = data;
		this.formName = formName;
		this.contentType = contentType;
	}
}
