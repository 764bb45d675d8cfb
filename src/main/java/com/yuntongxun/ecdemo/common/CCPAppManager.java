package com.yuntongxun.ecdemo.common;

import android.content.Context;

import com.yuntongxun.ecdemo.core.ClientUser;

/**
 * Holds the application context that the chat storage opens its database with, and the user
 * logged into the IM service.
 */
public class CCPAppManager {
	private static Context sContext;
	private static ClientUser sClientUser;

	public static void setContext(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	public static void setClientUser(ClientUser user) {
		sClientUser = user;
	}

	public static ClientUser getClientUser() {
		return sClientUser;
	}
}
