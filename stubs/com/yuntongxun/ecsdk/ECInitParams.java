package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK's login parameters (the vendor SDK is not served here): the auth type and
 * login mode that the app passes when it logs its user in.
 */
public class ECInitParams {

	public enum LoginAuthType {
		NORMAL_AUTH
	}

	/** FORCE_LOGIN takes over a session of the same account. */
	public enum LoginMode {
		FORCE_LOGIN
	}
}
