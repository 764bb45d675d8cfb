package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK's device entry point (the vendor SDK and its cloud are not served here):
 * logs one account at a time into the in-process relay (ECChatManager). Accounts are phone numbers.
 */
public final class ECDevice {
	private static volatile String account;
	private static final ECChatManager CHAT_MANAGER = new ECChatManager();

	private ECDevice() {
	}

	/** Logs the account in; with FORCE_LOGIN it takes over whatever session was open. */
	public static void login(String userAccount, ECInitParams.LoginMode mode) {
		account = userAccount;
	}

	public static void logout() {
		account = null;
	}

	/** The logged-in account, or null. */
	public static String getAccount() {
		return account;
	}

	public static ECChatManager getECChatManager() {
		return CHAT_MANAGER;
	}
}
