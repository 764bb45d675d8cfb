package com.yuntongxun.ecsdk.log;

import android.util.Log;

/** Stand-in for the IM SDK's logger: writes to android.util.Log. */
public final class LogUtil {
	private LogUtil() {
	}

	public static void printf(String tag, String format, Object... args) {
		Log.d(tag, String.format(format, args));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
