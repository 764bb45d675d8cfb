/*
 * CCPAppManager.setClientUser must run before init, because login reads that user's id; logout
 * clears the user after ECDevice.logout.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Context;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

/** Logs the CCPAppManager's ClientUser into the IM service, and out. */
public class SDKCoreHelper {

	public static void init(Context context, ECInitParams.LoginMode mode) {
		CCPAppManager.setContext(context);
		ECDevice.login(CCPAppManager.getClientUser().getUserId(), mode);
	}

	public static void logout() {
		ECDevice.logout();
		CCPAppManager.setClientUser(null);
	}
}
