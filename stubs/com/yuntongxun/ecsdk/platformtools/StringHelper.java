package com.yuntongxun.ecsdk.platformtools;

/** Stand-in for the IM SDK's string helper. */
public final class StringHelper {
	private StringHelper() {
	}

	/** The text handed to the native layer: never null. */
	public static String prepareForSend(String s) {
		return s == null ? "" : s;
	}
}
