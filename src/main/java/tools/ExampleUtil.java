package tools;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks around the push alias and tags.
 */
public class ExampleUtil {
	/** Letters, digits, Chinese characters and _!@#$&*+=.| are allowed; nothing else. */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		return Utils.isNetworkConnected(context);
	}
}
