package com.example.homeuser;

/**
 * A bean holding a single string field named head_url.
 */
public class Invite {

	String head_url;
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
}
