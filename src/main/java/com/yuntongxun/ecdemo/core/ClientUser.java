/*
 * Holds the IM login identity. The id, fixed at construction, is what SDKCoreHelper passes to
 * ECDevice.login and what ChattingActivity sends messages from. Key, token, name and auth type
 * have setters but no getters in this class.
 */
package com.yuntongxun.ecdemo.core;

import com.yuntongxun.ecsdk.ECInitParams;

/** The user logged into the IM service: the account is the phone number. */
public class ClientUser {
	private final String userId;
	private String appKey;
	private String appToken;
	private String userName;
	private ECInitParams.LoginAuthType loginAuthType;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
		this.loginAuthType = loginAuthType;
	}
}
